package app.util;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.fingerprint.dialog.AlertDialogFragment;
import app.fingerprint.dialog.ViewAlertDialogFragment;

import com.pelrilio.imxmessages.MessagesApplication_;
import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager;
import com.pelrilio.imxmessages.network.NetworkManager_;

import java.io.IOException;

import retrofit2.Response;

/**
 * Utility to display errors and confirmations to the user.
 */
public class DialogUtils {
    public static LocalBroadcastManager broadcastManager;

    /**
     * Posts to the UI thread so it can be called from any thread. The dialog has no negative
     * button and no target fragment.
     */
    public static void showDialogAsync(final Activity activity, final String title,
                                       final String message, final int requestCode, final String positiveButton) {
        activity.runOnUiThread(() -> DialogUtils.showDialogFragment(activity, title, message, requestCode, positiveButton, null, null));
    }

    @Deprecated
    public static void showResponseErrorDialog(final Activity activity, final Response<?> response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The message is built on the calling thread, before the dialog is posted.
        final String message = getResponseErrorMessage(activity.getApplication(), response);
        final DialogInterface.OnClickListener positiveListener = new FinishActivityListener(activity);

        activity.runOnUiThread(() -> {
            // Checked again on the UI thread, because the activity may finish between posting and
            // running.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

            // A null title leaves only the message in the dialog.
            alertDialog.setTitle(null);
            alertDialog.setMessage(message);
            // Pressing OK calls FinishActivityListener for this activity.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, MessagesApplication_.instance.getString(android.R.string.ok), positiveListener);
            alertDialog.show();
        });
    }

    /**
     * Shows a DialogFragment to the user which displays the title and the message.
     * If target is not null, it is passed to the dialog together with the request code.
     *
     * @param activity The activity used to get the fragment manager
     * @param title The title of the dialog
     * @param message The message of the dialog
     * @param requestCode The request code of the dialog
     * @param positiveButton The label of the positive button
     * @param negativeButton The label of the negative button
     * @param target The target fragment, may be null
     */
    public static void showDialogFragment(final Activity activity, final String title,
                                          final String message, int requestCode, final String positiveButton, final String negativeButton, final Fragment target) {
        // Only an AppCompatActivity can host the fragment. For any other activity type, or a
        // finishing activity, nothing is shown.
        if (!(activity instanceof AppCompatActivity) || activity.isFinishing()) {
            return;
        }

        final ViewAlertDialogFragment.Builder builder = ViewAlertDialogFragment.newBuilder();
        // Null title, message or button labels are stored as null arguments.
        builder.arg("title", title);
        builder.arg("message", message);
        builder.arg("positiveButton", positiveButton);
        builder.arg("negativeButton", negativeButton);
        builder.arg("requestCode", requestCode);
        final AlertDialogFragment notificationDialog = builder.build();
        if (target != null) {
            notificationDialog.setTargetFragment(target, requestCode);
        }
        // The title is also used as the fragment tag, so the untitled error dialogs are added with
        // a null tag.
        showFragment(notificationDialog, activity, title);
    }

    @Deprecated
    public static void showThrowableErrorDialog(final Activity activity, final Throwable throwable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final String message = getThrowableErrorMessage(activity.getApplication(), throwable);
        // Pressing OK calls FinishActivityListener for this activity.
        final DialogInterface.OnClickListener positiveListener = new FinishActivityListener(activity);

        activity.runOnUiThread(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

            alertDialog.setTitle(null);
            alertDialog.setMessage(message);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, MessagesApplication_.instance.getString(android.R.string.ok), positiveListener);
            alertDialog.show();
        });
    }

    /**
     * Shows a response error dialog with no title,
     * the server's response message,
     * 105 as the request code,
     * and the string "Ok" as the button title
     * @param activity The activity used to get the fragment manager
     * @param response The {@link Response} from the server
     */
    public static void showResponseError(final Activity activity, final Response<?> response) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // 105 is the request code shared by all the error helpers in this class.
        showDialogAsync(activity, null, getResponseErrorMessage(activity.getApplication(), response), 105, activity.getString(android.R.string.ok));
    }

    /**
     * Shows an error dialog with no title, a message describing the failure,
     * 105 as the request code,
     * and the string "Ok" as the button title
     * @param activity The activity used to get the fragment manager
     * @param throwable The failure to describe
     */
    public static void showThrowableError(final Activity activity, final Throwable throwable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // showErrorMessage checks the activity again before posting.
        showErrorMessage(activity, getThrowableErrorMessage(activity.getApplication(), throwable));
    }

    /**
     * Shows an error dialog with no title,
     * the given error message,
     * 105 as the request code,
     * and the string "Ok" as the button title
     * @param activity The activity used to get the fragment manager
     * @param message The message to display in the error dialog
     */
    public static void showErrorMessage(final Activity activity, final String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        showDialogAsync(activity, null, message, 105, activity.getString(android.R.string.ok));
    }

    /**
     * Shows a {@link DialogFragment} by trying to add it to the passed in {@link Activity}.
     *
     * @param fragment The fragment to add
     * @param activity The Activity to attempt to add the fragment to
     * @param tag The tag to add the fragment with
     */
    public static void showFragment(final DialogFragment fragment, final Activity activity, final String tag) {

        // An activity that is not an AppCompatActivity shows nothing.
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            try {
                fragment.show(appCompatActivity.getSupportFragmentManager(), tag);
            } catch (Exception e) {
                // If the fragment cannot be added, it is not shown.
            }
        }
    }

    /**
     * Returns a simple error message from the server (on null or empty it returns a localized
     * generic server error)
     * @param application The application with which to get the error message string
     * @param response The {@link Response} from the server
     */
    public static String getResponseErrorMessage(Application application, Response<?> response) {

        // A null response gives the generic server error, and so does an empty parsed message.
        final String errorMsg;
        if (response == null) {
            errorMsg = "";
        } else {
            errorMsg = NetworkManager_.getInstance_(application).parseErrorBody(response).getErrorMessage();
        }

        // If the message is empty, use the generic server error string
        return TextUtils.isEmpty(errorMsg) ? application.getString(R.string.error_server) : errorMsg;
    }

    /**
     * Returns a localized error message for a failed request: a network error when not connected,
     * a timeout error for an {@link IOException}, else a generic server error
     * @param application The application with which to get the error message string
     * @param throwable The failure of the request
     */
    public static String getThrowableErrorMessage(Application application, Throwable throwable) {

        // Connectivity is checked first, so any failure while offline reads as a network error
        // whatever the throwable is. A null throwable while connected gives the server error.
        if (!NetworkManager.isConnected()) {
            return application.getString(R.string.error_network);
        } else if (throwable instanceof IOException) {
            throwable.printStackTrace();
            return application.getString(R.string.error_timeout);
        } else {
            return application.getString(R.string.error_server);
        }
    }

    /**
     * This method is not posted to the UI thread, so the dialog is built on the caller's thread.
     * One listener receives both buttons and tells them apart by the button id.
     */
    public static void showConfirmDialog(final Activity activity, String title, String message, final DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, MessagesApplication_.instance.getString(android.R.string.ok), listener);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, MessagesApplication_.instance.getString(android.R.string.cancel), listener);
        alertDialog.show();
    }

    @Deprecated
    public static void showCustomConfirmDialog(final Activity activity, String title,
                                               String message, String positiveButton,
                                               String negativeButton, final DialogInterface.OnClickListener listener) {
        // The button labels come from the caller, and one listener handles both buttons.
        activity.runOnUiThread(() -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }

            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

            alertDialog.setTitle(title);
            alertDialog.setMessage(message);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButton, listener);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, listener);
            alertDialog.show();
        });
    }


}
