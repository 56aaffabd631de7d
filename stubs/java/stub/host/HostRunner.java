// Robolectric host setup for this app, shared by the tests and the README's start command: the
// device parts that Robolectric lacks are put in place before any app code runs (the device key
// store stand-in under the name "AndroidKeyStore"), and the VM reports itself as a device's, so
// that libraries which ask (Retrofit) deliver their callbacks on the main thread as on a device.
package stub.host;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import stub.keystore.AndroidKeyStoreProvider;

public class HostRunner extends RobolectricTestRunner {

    static {
        AndroidKeyStoreProvider.install();
        System.setProperty("java.vm.name", "Dalvik");
    }

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return HostLifecycle.class;
    }
}
