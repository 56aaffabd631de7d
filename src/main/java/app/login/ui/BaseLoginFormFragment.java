/*
 * Runs the login screen: validateAndLogin checks the fields, authenticate points networkManager at
 * the URL and posts the credentials, and the flow then goes on through fetchUser, checkFingerprint
 * and completeLogin, which opens the main screen. The fields url, username, password,
 * tokenResponse, user and marketUrl are the state that these steps share, and the callback objects
 * set and read it through the static accessors. Fingerprint and alert dialogs report back through
 * onAuthenticated, onCancelled and onButtonClick, and the request code they carry picks the
 * branch. Progress display and orientation lock are switched on and off together by showProgress
 * and hideProgress.
 */
package app.login.ui;

import app.util.AppHelpers;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.fingerprint.dialog.AlertDialogFragment;
import app.fingerprint.dialog.BaseFingerprintDialogFragment;
import app.fingerprint.dialog.FingerprintEnableDialogFragment;
import app.message.di.UserPreferences;
import app.session.LogoutHelper;
import app.session.SenderCache;
import app.ui.BaseActivity;
import app.util.DeviceIdentifier;
import app.util.DialogUtils;
import app.util.FingerprintKeyManager;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.MessagesApplication_;
import com.pelrilio.imxmessages.activities.MainActivity_;
import com.pelrilio.imxmessages.model.SenderTypeList;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.network.NetworkManager;
import com.pelrilio.imxmessages.network.model.AuthenticateRequest;
import com.pelrilio.imxmessages.network.model.TokenResponse;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.androidannotations.api.sharedpreferences.IntPrefEditorField;

import retrofit2.Callback;

/**
 * Login form logic, shared with the fingerprint dialogs and alert dialogs. Request codes tie them
 * together: 101/102 for server errors and warnings, 103/104 for those with an app link, and also
 * 103 for fingerprint enrolment, 104 for fingerprint login.
 */
public class BaseLoginFormFragment extends Fragment implements AlertDialogFragment.ButtonCallback, BaseFingerprintDialogFragment.FingerprintCallback {

  /**
   * validateAndLogin reads these fields and onResume refills them. The password field is wiped on
   * pause unless the activity is only rotating.
   */
  public EditText userField;
  public EditText urlField;
  public EditText passwordField;

  public Toolbar toolbar;
  public View progressLayout;
  /**
   * showProgress builds this. onCreateView resets it to null because it holds a view from the
   * previous layout.
   */
  public VisibilityController progressHelper;

  public UserPreferences preferences;
  public LogoutHelper logoutHelper;
  public SenderCache senderCache;
  /**
   * fetchUser reads the token and user id from this, so it must be non-null before fetchUser runs.
   */
  public TokenResponse tokenResponse;
  public NetworkManager networkManager;

  /**
   * These hold the credentials of the current attempt. validateAndLogin sets them, or
   * onAuthenticated for a fingerprint login. authenticate, checkFingerprint, completeLogin and the
   * enrolment branch read them.
   */
  public String url;
  public String username;
  public String password;
  /**
   * The store page opened by the 103/104 dialogs. When it is null, onButtonClick builds one from
   * the app's package name.
   */
  public String marketUrl;
  /**
   * Must be set before completeLogin, which saves its names, email and user name.
   */
  public User user;

  /**
   * Each callback keeps a reference to this fragment and reaches its state through the static
   * accessors below.
   */
  public final Callback<TokenResponse> tokenCallback = new TokenCallback(this);
  public final Callback<User> userCallback = new UserCallback(this);
  public final Callback<SenderTypeList> senderTypeCallback = new SenderTypesCallback(this);

  /**
   * Setters return the assigned value so a caller can assign and use it in one expression.
   */
  public static TokenResponse setTokenResponse(BaseLoginFormFragment fragment, TokenResponse tokenResponse) {
    fragment.tokenResponse = tokenResponse;
    return tokenResponse;
  }

  /**
   * Gives callback objects access to the sender-type callback.
   */
  public static Callback getSenderTypeCallback(BaseLoginFormFragment fragment) {
    return fragment.senderTypeCallback;
  }

  /**
   * Lets a callback move on to the fingerprint step. checkFingerprint ends in completeLogin on
   * every path except the one that shows the enrolment dialog.
   */
  public static void callCheckFingerprint(BaseLoginFormFragment fragment) {
    fragment.checkFingerprint();
  }

  public static String setMarketUrl(BaseLoginFormFragment fragment, String marketUrl) {
    fragment.marketUrl = marketUrl;
    return marketUrl;
  }

  /**
   * Lets a callback move from the token step to the user request. tokenResponse must be set first.
   */
  public static void callFetchUser(BaseLoginFormFragment fragment) {
    fragment.fetchUser();
  }

  public static User setUser(BaseLoginFormFragment fragment, User user) {
    fragment.user = user;
    return user;
  }

  /**
   * Request code example: isAppLink=true with isWarning=false gives 103, both false gives
   * 101. Default button texts apply only when both texts are null.
   */
  static public void showDialog(BaseLoginFormFragment fragment,
                                final String message,
                                final String positiveBtnText,
                                final String negativeBtnText,
                                final boolean isWarning,
                                final boolean isAppLink) {
    int requestCode;
    String positiveText = positiveBtnText;
    String negativeText = negativeBtnText;
    if (isAppLink) {
      requestCode = isWarning ? 104 : 103;
    } else {
      requestCode = isWarning ? 102 : 101;
    }
    // When neither text is given, a warning gets only a continue button (positive) and an error
    // only an OK button (negative). If just one text is given, the other stays as passed, possibly
    // null.
    if (positiveBtnText == null && negativeBtnText == null) {
      if (isWarning) {
        positiveText = fragment.getString(com.pelrilio.imxmessages.R.string.continue_button);
      } else {
        negativeText = fragment.getString(android.R.string.ok);
      }
    }
    // Final copies are needed because positiveText and negativeText are reassigned above, so the
    // lambda below cannot capture them.
    final String finalPositiveText = positiveText;
    final String finalNegativeText = negativeText;
    final int finalRequestCode = requestCode;

    // A detached fragment shows nothing. Posting to the UI thread lets callers run off the main
    // thread.
    final Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }

    // The fragment is passed as the button callback, so clicks arrive in onButtonClick with the
    // request code chosen above.
    activity.runOnUiThread(
        () -> DialogUtils.showDialogFragment(activity, null, message, finalRequestCode, finalPositiveText, finalNegativeText, fragment));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    // Forces showProgress to build a new controller around the new view's progressLayout.
    progressHelper = null;
    return super.onCreateView(inflater, container, bundle);
  }

  @Override
  public void onPause() {
    // The keyboard is hidden and kept hidden while the screen is away. onResume makes it visible
    // again.
    AppHelpers.hideKeyboard(getContext(), userField);
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // A rotation keeps the typed password. Leaving the screen for any other reason wipes it.
    if (!getActivity().isChangingConfigurations()) { // clear the password text field
      passwordField.getText().clear();
    }
    // store the entered url and user name
    UserPreferences.Editor editor = preferences.getEditor();
    // Persisted so the fields are refilled on the next resume.
    editor.getLoginSystemUrlPref()
        .put(urlField.getText().toString())
        .getLoginUserNamePref()
        .put(userField.getText().toString())
        .apply();
    super.onPause();
  }

  @Override
  public void onResume() {
    // Shows the keyboard and resizes the layout so the form stays above it.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    // Show previous system url
    String url = preferences.getLoginSystemUrlPref().get();
    // An empty stored URL is replaced by the https prefix, so only the host needs typing.
    // focusEmptyField treats that prefix on its own as empty.
    if (TextUtils.isEmpty(url)) {
      url = "https://";
    }
    urlField.setText(url);
    // Falls back to an empty string when nothing is stored.
    String username = preferences.getPreference("loginUserName", "").get();
    userField.setText(username);

    // The dialog check runs 300 ms after resume. The activity may be gone by then, hence the null
    // check.
    passwordField.postDelayed(() -> {
      // Fingerprint login needs API level 23. Older devices skip the whole block.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        @SuppressWarnings("ConstantConditions")
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
          return;
        }
        // Always initialize KeyStore
        try {
          // A missing AndroidKeyStore provider is fatal here instead of quietly skipping
          // fingerprint login.
          KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
          throw new IllegalStateException(
              "Failed to get an instance of KeyStore", e);
        }

        final KeyguardManager keyguardManager = activity.getSystemService(KeyguardManager.class);
        @SuppressWarnings("ConstantConditions")
        final FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(activity);
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();

        boolean fingerprintAvailable = false;
        // A SecurityException leaves fingerprint login unavailable.
        try {
          // All three must hold: the hardware is present, the lock screen is secure and at least
          // one fingerprint is enrolled. The && stops at the first check that is false.
          fingerprintAvailable = fingerprintManager.isHardwareDetected()
              && keyguardManager.isKeyguardSecure()
              && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
          // Ignore
        }

        // Offered only when a fingerprint user is stored and the dialog is not already showing.
        // Without the tag check, every resume would stack another dialog.
        if (fingerprintAvailable
            && !TextUtils.isEmpty(preferences.getFingerprintUsernamePref().get())
            && fragmentManager.findFragmentByTag("TAG_FINGERPRINT_DIALOG") == null) {
          final FingerprintEnableDialogFragment.Builder builder = FingerprintEnableDialogFragment.newBuilder();
          builder.setTitle(getString(com.pelrilio.imxmessages.R.string.log_in));
          // The prompt names the stored fingerprint user, not whatever is typed in the field.
          builder.setMessage(getString(
              com.pelrilio.imxmessages.R.string.confirm_fingerprint,
              preferences.getFingerprintUsernamePref().get()));
          // Decrypt mode with code 104 sends the result to the stored-password branch of
          // onAuthenticated.
          builder.setEncrypt(false);
          builder.setRequestCode(104);
          final BaseFingerprintDialogFragment dialog = builder.build();
          // This fragment implements the dialog's FingerprintCallback. onAuthenticated and
          // onCancelled receive the request code set above.
          dialog.setTargetFragment(this, 0);
          // Same tag as the lookup above, so a later resume finds this dialog and does not add a
          // second one.
          DialogUtils.showFragment(dialog, activity, "TAG_FINGERPRINT_DIALOG");
          // Orientation stays locked while the dialog is up.
          activity.setOrientationLocked(true);
        }
      }
    }, 300);

    super.onResume();
  }

  /**
   * The controller is built lazily. Orientation is locked so a rotation cannot recreate the screen
   * mid-request. hideProgress unlocks it.
   */
  public void showProgress() {
    if (progressHelper == null) {
      View[] views = {progressLayout};
      VisibilityController controller = new VisibilityController();
      controller.views.addAll(Arrays.asList(views));
      progressHelper = controller;
    }
    progressHelper.setVisibleView(progressLayout);
    FragmentActivity activity = getActivity();
    // The lock only applies when the host is a BaseActivity. Any other host just gets the progress
    // view.
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).setOrientationLocked(true);
    }
  }

  public void hideProgress() {
    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).setOrientationLocked(false);
    }
    // hideProgress can run before any showProgress, for example when fingerprint login is
    // cancelled, so a null controller is skipped.
    if (progressHelper != null) {
      progressHelper.hideAll();
    }
  }

  public void validateAndLogin() {
    // Only the URL is trimmed. A password of spaces passes the empty checks.
    url = urlField.getText().toString().trim();
    // The username is kept exactly as typed. checkFingerprint later compares it with the stored
    // user, ignoring case.
    username = userField.getText().toString();
    password = passwordField.getText().toString();

    // Fields are checked in order URL, username, password. Only the first empty one is reported.
    if (TextUtils.isEmpty(url)) {
      DialogUtils.showErrorMessage(getActivity(), getString(com.pelrilio.imxmessages.R.string.error_is_required, getString(com.pelrilio.imxmessages.R.string.system_url)));
      return;
    }
    if (TextUtils.isEmpty(username)) {
      DialogUtils.showErrorMessage(getActivity(), getString(com.pelrilio.imxmessages.R.string.error_is_required, getString(com.pelrilio.imxmessages.R.string.username)));
      return;
    }
    if (TextUtils.isEmpty(password)) {
      DialogUtils.showErrorMessage(getActivity(), getString(com.pelrilio.imxmessages.R.string.error_is_required, getString(com.pelrilio.imxmessages.R.string.password)));
      return;
    }

    // Example: a URL field holding only the https prefix is not empty, so it passes here and
    // authenticate hands it to initWithUrl.
    authenticate();
  }

  public final void authenticate() {
    try {
      // A URL rejected with IllegalArgumentException shows an error before any progress is shown.
      networkManager.initWithUrl(url);
    } catch (IllegalArgumentException e) {
      DialogUtils.showErrorMessage(getActivity(), getString(com.pelrilio.imxmessages.R.string.error_cant_connect));
      return;
    }
    // Progress and the orientation lock stay on while the request runs, until hideProgress turns
    // both off.
    showProgress();

    // Posted to the field's queue, so the keyboard is hidden after the current event has been
    // handled.
    passwordField.post(() -> AppHelpers.hideKeyboard(getActivity(), passwordField));
    // Clears the stored token and cached sender data first so nothing from a previous session
    // outlives a new login attempt.
    preferences.getEditor().getTokenPref().put(null).apply();
    senderCache.methods = null;
    senderCache.senderTypes = null;
    final AuthenticateRequest body = new AuthenticateRequest(username, password, DeviceIdentifier.getUniqueId());
    // Asynchronous. The reply arrives in tokenCallback, which carries the login on.
    networkManager.apiService()
        .authenticateUserPost(body)
        .enqueue(tokenCallback);
  }

  /**
   * tokenResponse must already be set. Token and user id are saved in one commit before the user
   * request starts.
   */
  public final void fetchUser() {
    IntPrefEditorField<UserPreferences.Editor> userIdPref = preferences.getEditor()
        .getTokenPref().put(tokenResponse.getToken())
        .getUserIdPref();
    int userId = tokenResponse.getUserId();
    userIdPref.put(userId).apply();

    // The user id from the token response selects the profile, and the reply goes to userCallback.
    networkManager.apiService().getUser(tokenResponse.getUserId()).enqueue(userCallback);
  }

  /**
   * Does nothing when detached. Otherwise saves the profile, starts the main screen and finishes
   * the login activity.
   */
  public final void completeLogin() {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }

    UserPreferences.Editor editor = preferences.getEditor();
    editor.getFirstNamePref().put(user.getFirstName())
        .getLastNamePref().put(user.getLastName())
        .getEmailPref().put(user.getEmail())
        .getUserNamePref().put(user.getUserName())
        .apply();
    // The plain password and the logged-in flag are kept on logoutHelper's fields for the session.
    logoutHelper.password = password;
    logoutHelper.loggedIn = true;
    // The main screen is started first. finish then removes the login activity, so Back does not
    // return to the form.
    MainActivity_.intent(this).start();
    activity.finish();
  }

  public final void checkFingerprint() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Init keys
      final FingerprintKeyManager fingerprintKeyManager = new FingerprintKeyManager(getActivity());
      // Three outcomes. With no stored fingerprint user and enrolment never declined, the
      // enrolment dialog is offered and login completes from its callbacks. For the same user,
      // compared case-insensitively, the new password is re-encrypted. Everyone else logs in
      // directly.
      if (fingerprintKeyManager.isFingerprintAvailable()) {
        // Ask user
        if (!preferences.getFingerprintCancelledPref().get()
            && TextUtils.isEmpty(preferences.getFingerprintUsernamePref().get())) {
          final FingerprintEnableDialogFragment.Builder builder = FingerprintEnableDialogFragment.newBuilder();
          // Encrypt mode with code 103 sends a successful scan to the enrolment branch of
          // onAuthenticated, which saves url, username and encrypted password.
          builder.setEncrypt(true);
          builder.setTitle(getString(com.pelrilio.imxmessages.R.string.fingerprint_authentication));
          builder.setMessage(getString(com.pelrilio.imxmessages.R.string.fingerprint_authentication_description, username));
          builder.setRequestCode(103);
          final BaseFingerprintDialogFragment dialog = builder.build();
          dialog.setTargetFragment(this, 0);
          DialogUtils.showFragment(dialog, getActivity(), "TAG_FINGERPRINT_DIALOG");
          // Returns without completeLogin. The 103 branch of onAuthenticated or onCancelled
          // finishes the login instead.
          return;
        }
        // Same user as stored for fingerprint login: store the new password
        else if (username.equalsIgnoreCase(preferences.getFingerprintUsernamePref().get())) {
          final FingerprintManagerCompat.CryptoObject cryptoObject = fingerprintKeyManager.getEncryptionCrypto();
          // Without a cipher the previously stored password stays.
          if (cryptoObject != null) {
            preferences.getEditor()
                .getFingerprintPasswordPref().put(AppHelpers.encrypt(cryptoObject.getCipher(), password))
                .apply();
          }
        }
      }
    }
    // Reached below API level 23, when fingerprint is unavailable, and after the same-user or
    // other-user branches.
    completeLogin();
  }

  public void onNavigationClick(View view) {
    // Back from the form hides the keyboard, then pops this fragment off the back stack.
    AppHelpers.hideKeyboard(getActivity(), userField);
    getFragmentManager().popBackStack();
  }

  public boolean onMenuItemClick(MenuItem item) {
    if (item.getItemId() == com.pelrilio.imxmessages.R.id.login) {
      validateAndLogin();
    }
    return false;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clears items added by the host first, so only the login menu shows.
    menu.clear();
    inflater.inflate(com.pelrilio.imxmessages.R.menu.menu_login, menu);
  }

  // Called once the fingerprint dialog has authenticated the user
  @Override
  public void onAuthenticated(int requestCode, Cipher cipher) {
    // A failed decrypt leaves password null. authenticate still runs with it.
    if (requestCode == 104) {
      // Load the stored values
      username = preferences.getFingerprintUsernamePref().get();
      String encryptedPassword = preferences.getPreference(
          "fingerprintPassword", "").get();
      // Decrypt password
      try {
        // The stored value is Base64 text without line breaks. The cipher supplied by the dialog
        // decrypts it.
        byte[] bytes = Base64.decode(encryptedPassword, Base64.NO_WRAP);
        password = new String(cipher.doFinal(bytes));
      } catch (Exception e) {
        password = null;
      }
      // The URL saved at enrolment, so the login goes to the server that the password was stored
      // for.
      url = preferences.getPreference("fingerprintUrl", "").get();

      userField.setText(username);
      urlField.setText(url);
      // Clear the password text field
      passwordField.getText().clear();

      // Follows the same network path as a typed login, using the stored credentials.
      authenticate();
    }
    // URL, username and encrypted password are saved in one commit, so they always match each
    // other.
    if (requestCode == 103) {
      // Encrypts the password of the login that just succeeded, using the cipher that the dialog
      // built in encrypt mode.
      final String encryptedPassword = AppHelpers.encrypt(cipher, password);
      preferences.getEditor()
          .getFingerprintUrlPref().put(url)
          .getFingerprintUsernamePref().put(username)
          .getFingerprintPasswordPref().put(encryptedPassword)
          .apply();
      completeLogin();
      // Posted so that the keyboard is hidden after this callback returns.
      passwordField.post(() -> AppHelpers.hideKeyboard(getActivity(), passwordField));
    }
  }

  @Override
  public void onCancelled(int requestCode) {
    if (requestCode == 104) {
      // Turns off any progress and orientation lock, leaving the form for a typed login.
      hideProgress();
    }
    // Declining enrolment still logs in. The cancelled flag stops checkFingerprint from asking
    // again.
    if (requestCode == 103) {
      completeLogin();
      passwordField.post(() -> AppHelpers.hideKeyboard(getActivity(), passwordField));
      Toast.makeText(getActivity(), com.pelrilio.imxmessages.R.string.fingerprint_cancelled, Toast.LENGTH_LONG).show();
      preferences.getFingerprintCancelledPref().put(true);
    }
  }

  @Override
  public void onButtonClick(int requestCode, int buttonPressed) {
    // 102 is the continue button; login proceeds to fetching the user.
    if (requestCode == 102) {
      // Any button on a 102 dialog continues, since buttonPressed is not checked. tokenResponse is
      // already set, so the user request follows.
      showProgress();
      fetchUser();
    }
    if (requestCode == 103
        || requestCode == 104) {
      // User selected Google Play
      if (buttonPressed == DialogInterface.BUTTON_POSITIVE) {
        // Progress goes off because the app is leaving for the store page.
        hideProgress();
        if (marketUrl == null) {
          // The default store page is built from the app's package name when none was supplied.
          marketUrl = "market://details?id=" + MessagesApplication_.instance.getPackageName();
        }
        // Go to Google Play
        try {
          Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
          startActivity(i);
        } catch (ActivityNotFoundException e) {
          // No app can open the link, so the link text is shown in a dialog instead.
          DialogUtils.showDialogAsync(getActivity(), null, marketUrl, 0, MessagesApplication_.instance
              .getString(android.R.string.ok));
        }
      }
      // Don't go to Google Play
      if (buttonPressed == DialogInterface.BUTTON_NEGATIVE
          && requestCode == 104) {
        // Only the warning variant (104) lets the user skip the store and go on. Declining the
        // error variant (103) does nothing more.
        showProgress();
        fetchUser();
      }
    }
  }

  public void focusEmptyField() {
    // The https prefix on its own counts as empty. The cursor goes to its end so the host can be
    // typed right after it.
    if (TextUtils.isEmpty(urlField.getText())
        || urlField.getText().toString().equals("https://")) {
      urlField.setSelection(urlField.getText().length());
      urlField.requestFocus();
    } else if (TextUtils.isEmpty(userField.getText())) {
      userField.requestFocus();
    } else {
      passwordField.requestFocus();
    }
  }

  public void handleEditorAction(int actionId, KeyEvent event) {
    // Covers both a hardware Enter key and the IME Done action. The event is null for the latter.
    if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
        || actionId == EditorInfo.IME_ACTION_DONE) {
      validateAndLogin();
    }
  }
}
