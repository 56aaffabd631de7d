// Starts the app as the README says: the manifest's launcher activity under Robolectric as its
// host, printing the texts its first screen shows.
package stub.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(HostRunner.class)
@Config(sdk = 35)
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = Host.launch().get();
        Host.waitFor(() -> true);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Host.visibleTexts(activity)) {
            System.out.println(text);
        }
    }
}
