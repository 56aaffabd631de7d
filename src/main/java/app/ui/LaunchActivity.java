/*
 * Entry screen that checks for a rooted device, decides whether to show the login form, and fills
 * in the version and legal text. The constructor builds the login fragment once, and both
 * openLoginForm and checkAppVersion add that same instance over the whole content area with a
 * back-stack entry. The loginFormShown flag links those two: once either has shown the form,
 * checkAppVersion does nothing. The version string written to preferences on a version change is
 * what later lets checkAppVersion open the form directly.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.login.ui.BaseLoginFormFragment;
import app.login.ui.LoginFormFragment;
import app.message.di.UserPreferences;
import app.util.CacheUtils;
import app.util.LinkTransformationMethod;

import com.pelrilio.imxmessages.R;

import java.io.File;

/**
 * Entry screen: runs the rooted-device checks, shows the version and legal links, and opens the
 * login form.
 */
public class LaunchActivity extends BaseActivity {

	public TextView versionText;

	public TextView legalText;

	public BaseLoginFormFragment loginFormFragment;

	public UserPreferences preferences;

	/**
	 * Once true, checkAppVersion returns at once. openLoginForm sets it without checking it.
	 */
	public boolean loginFormShown;

	public LaunchActivity() {
		// The builder supplies only the argument bundle; the fragment itself is created directly
		// and given those arguments.
		LoginFormFragment.Builder builder = LoginFormFragment.builder();

		LoginFormFragment fragment = new LoginFormFragment();
		fragment.setArguments(builder.args());
		loginFormFragment = fragment;
		loginFormShown = false;
	}

	/**
	 * Runs up to four checks in order, each only while none of the earlier ones matched. If any
	 * matches, it clears the app cache and shows a dialog that cannot be dismissed and whose only
	 * button ends the process.
	 */
	public void checkRootAccess() {
		Context context = getApplicationContext();

		// Each check only runs while none of the previous ones matched
		boolean flagged = CacheUtils.ENABLED || (Build.TAGS != null
				&& Build.TAGS.contains(
				"test-keys"));

		boolean checkApp = false;
		if (!flagged) {
			try {
				// A fixed APK path whose presence counts as a match; any exception while checking
				// it leaves the result false.
				File file = new File("/system/app/Superuser.apk");
				checkApp = file.exists();
			} catch (Exception e) {
				// Do Nothing
			}
		}

		boolean checkLocation = false;
		String[] suPaths = new String[] {
				"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
				"/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"
		};

		if (!flagged && !checkApp) {
			// Each listed directory is checked for an su binary, and the first one found ends the
			// loop.
			for (String path: suPaths) {
				if (new File(path + "su").exists()) {
					checkLocation = true;
					break;
				}
			}
		}

		boolean checkSuperSuApp = false;
		if (!flagged && !checkApp && !checkLocation) {
			try {
				PackageManager packageManager = context.getPackageManager();
				// The lookup throws NameNotFoundException when the package is not installed, so
				// reaching the next line means it is installed.
				packageManager.getPackageInfo("eu.chainfire.supersu", PackageManager.GET_ACTIVITIES);
				checkSuperSuApp = true;
			} catch (PackageManager.NameNotFoundException e) {
				//Do Nothing
			}
		}

		boolean hacked = flagged || checkApp || checkLocation || checkSuperSuApp;
		if (hacked) {
			CacheUtils.clearAppCache(getApplicationContext());

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.rooted);
			builder.setCancelable(false);
			// The dialog cannot be cancelled, so System.exit(0) from this button is the only way
			// out of it.
			DialogInterface.OnClickListener listener = (dialog, which) -> System.exit(0);
			builder.setPositiveButton(R.string.close, listener);
			builder.create().show();

		}
	}

	/**
	 * Opens the login form in response to a user action, sliding it in from the right. The
	 * back-stack entry lets back remove it again.
	 */
	public void openLoginForm() {
		loginFormShown = true;

		InputMethodManager inputManager = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard's current visibility, with no flags.
		inputManager.toggleSoftInput(0, 0);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right,
				R.anim.enter_from_right, R.anim.exit_to_right);
		transaction.add(android.R.id.content, loginFormFragment, null);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Opens the login form only when the stored last version equals the current one. Otherwise,
	 * for example on a fresh install where the stored value defaults to empty, it stores the
	 * current version and leaves the form closed. The next call then finds a match and opens it.
	 */
	public void checkAppVersion() {
		if (loginFormShown) {
			return;
		}

		String currentVersion = "3.2.1";
		String lastVersion = preferences.getPreference("lastApplicationVersion", "").get();

		if (currentVersion.equals(lastVersion)) {
			loginFormShown = true;

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Unlike openLoginForm, no custom animation is set and the keyboard is left alone.
			transaction.add(android.R.id.content, loginFormFragment, null);
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			UserPreferences.Editor editor = preferences.getEditor();
			editor.getLastApplicationVersionPref().put(currentVersion).apply();
		}
	}

	public void setupLegalText() {
		String version = "3.2.1";

		// The version, the number 200 and an empty string fill the version_format resource.
		versionText.setText(getString(R.string.version_format, version, 200,
				""));

		String linkStyle = "<b><u>%s</u></b>";
		String links = String.format(linkStyle, "<a href=\"https://www.company.example/legal/privacy-policy\">Privacy " +
				"Policy</a>");
		links += " and " + String.format(linkStyle, "<a href=\"https://www.company.example/terms-conditions\">Terms &amp;" +
                " Conditions</a>");
		String legalString = "By proceeding, you agree to Examplecorp's<br>" + links + ".";

		Spanned linksText;
		// FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the one-argument
		// form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			linksText = Html.fromHtml(legalString, Html.FROM_HTML_MODE_LEGACY);
		} else {
			linksText = Html.fromHtml(legalString);
		}

		legalText.setTransformationMethod(new LinkTransformationMethod());
		// LinkMovementMethod is what makes the anchor tags in the text respond to taps.
		legalText.setMovementMethod(LinkMovementMethod.getInstance());
		legalText.setText(linksText);
	}

}
