package app.ui;

import a.b.a.m;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import app.login.ui.BaseFragment;
import app.login.ui.LoginFormFragment;
import app.message.di.UserPreferences;
import app.util.CacheUtils;
import app.util.LinkTransformationMethod;

import com.pelrilio.imxmessages.R;

import f.a.a.a.c_2;
import f.a.a.b.j;
import f.a.a.b.l;

import java.io.File;

/**
 * Entry screen: runs the rooted-device checks, shows the version and legal links, and opens the
 * agreement fragment.
 */
public class LaunchActivity extends BaseActivity {

	public TextView versionText;

	public TextView legalText;

	public BaseFragment agreementFragment;

	public UserPreferences preferences;

	/**
	 * Once true, checkAppVersion returns at once. openAgreement sets it without checking it.
	 */
	public boolean accepted;

	public LaunchActivity() {
		c_2 builder = LoginFormFragment.builder();

		LoginFormFragment fragment = new LoginFormFragment();
		fragment.e(builder.a);
		agreementFragment = fragment;
		accepted = false;
	}

	/**
	 * The checks run in order and stop at the first match. Any match clears the app cache and
	 * shows a dialog that can't be cancelled and whose only button exits the process.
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
				// Any exception while checking the file counts as not found.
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
				// Throws NameNotFoundException when the package is absent, which leaves the flag
				// false.
				packageManager.getPackageInfo("eu.chainfire.supersu", PackageManager.GET_ACTIVITIES);
				checkSuperSuApp = true;
			} catch (PackageManager.NameNotFoundException e) {
				//Do Nothing
			}
		}

		boolean hacked = flagged || checkApp || checkLocation || checkSuperSuApp;
		if (hacked) {
			CacheUtils.clearAppCache(getApplicationContext());

			m.a_2 builder = new m.a_2(this);
			AlertController.a_2 params = builder.a_4;
			params.h = params.a.getText(R.string.rooted);
			params.r = false;
			DialogInterface.OnClickListener listener = (dialog, which) -> System.exit(0);
			params.i = params.a.getText(R.string.close);
			params.k = listener;
			builder.a().show();

		}
	}

	public void openAgreement() {
		accepted = true;

		InputMethodManager inputManager = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, 0);
		a.m.a.C transaction = i().a();
		transaction.b_4 = R.anim.enter_from_right;
		transaction.c = R.anim.exit_to_right;
		transaction.d = R.anim.enter_from_right;
		transaction.e = R.anim.exit_to_right;
		transaction.a(android.R.id.content, agreementFragment, null, 1);
		transaction.a((String) null);
		transaction.a();
	}

	public void checkAppVersion() {
		if (accepted) {
			return;
		}

		// Same literal as in setupLegalText. When it equals the stored value, the agreement
		// fragment opens at once. Otherwise the value is saved, so the next launch with this
		// version opens it directly.
		String currentVersion = "3.2.1";
		// The empty default means a first install never matches.
		String lastVersion = preferences.getPreference("lastApplicationVersion", "").b();

		if (currentVersion.equals(lastVersion)) {
			accepted = true;

			a.m.a.C transaction = i().a();
			transaction.a(android.R.id.content, agreementFragment, null, 1);
			transaction.a((String) null);
			transaction.a();
		} else {
			UserPreferences.PreferencesEditor editor = preferences.edit();
			f.a.a.b.a_2 field = new l<>(editor, "lastApplicationVersion");
			field.a.a.putString(field.b, currentVersion);
			j.a(((UserPreferences.PreferencesEditor) field.a).a);
		}
	}

	public void setupLegalText() {
		String version = "3.2.1";

		versionText.setText(getString(R.string.version_format, version, 200,
				""));

		String linkStyle = "<b><u>%s</u></b>";
		String links = String.format(linkStyle, "<a href=\"https://www.company.example/legal/privacy-policy\">Privacy " +
				"Policy</a>");
		links += " and " + String.format(linkStyle, "<a href=\"https://www.company.example/terms-conditions\">Terms &amp;" +
                " Conditions</a>");
		String legalString = "By proceeding, you agree to Examplecorp's<br>" + links + ".";

		Spanned linksText;
		// FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older devices use the one-argument
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			linksText = Html.fromHtml(legalString, Html.FROM_HTML_MODE_LEGACY);
		} else {
			linksText = Html.fromHtml(legalString);
		}

		// The links are clickable only with LinkMovementMethod set.
		legalText.setTransformationMethod(new LinkTransformationMethod());
		legalText.setMovementMethod(LinkMovementMethod.getInstance());
		legalText.setText(linksText);
	}

}
