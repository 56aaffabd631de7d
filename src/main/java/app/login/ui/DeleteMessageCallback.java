/*
 * Handles the result of the Retrofit request that deletes the message shown in a
 * MessageDetailFragment. On success it shows the server's text body as a long toast, pops the
 * fragment's back stack and broadcasts MESSAGE_DELETED with the message id as EXTRA_ID. Otherwise
 * it shows an error dialog, and then it hides the progress indicators.
 */
package app.login.ui;

import android.content.Intent;
import android.widget.Toast;

import app.util.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteMessageCallback implements Callback<String> {

  public final MessageDetailFragment fragment;

  public DeleteMessageCallback(MessageDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(Call<String> call, Throwable t) {
    DialogUtils.showThrowableError(fragment.getActivity(), t);
    MessageDetailFragment.getProgressHelper(fragment).hideAll();
  }

  @Override
  public void onResponse(Call<String> call, Response<String> response) {
    // A detached fragment returns early, so no toast, navigation, broadcast or hideAll runs for
    // it.
    if (fragment.getActivity() == null) {
      return;
    }
    if (response.isSuccessful()) {
      if (fragment.getActivity() != null) {
        Toast.makeText(fragment.getActivity(), response.body(), Toast.LENGTH_LONG).show();
      }
      fragment.requireFragmentManager().popBackStack();
      int id = fragment.message.getMessageId();
      DialogUtils.broadcastManager.sendBroadcast(new Intent("MESSAGE_DELETED").putExtra("EXTRA_ID", id));
    } else {
      DialogUtils.showResponseError(fragment.getActivity(), response);
    }
    MessageDetailFragment.getProgressHelper(fragment).hideAll();
  }
}
