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

  /**
   * The progress view is hidden on failure as well as on every response.
   */
  @Override
  public void onFailure(Call<String> call, Throwable t) {
    DialogUtils.showThrowableError(fragment.g(), t);
    MessageDetailFragment.getProgressHelper(fragment).hideAll();
  }

  @Override
  public void onResponse(Call<String> call, Response<String> response) {
    // A detached fragment ignores the response entirely.
    if (fragment.g() == null) {
      return;
    }
    if (response.isSuccessful()) {
      if (fragment.g() != null) {
        Toast.makeText(fragment.g(), response.body(), Toast.LENGTH_LONG).show();
      }
      fragment.s.e();
      int id = fragment.message.getMessageId();
      // Broadcasts the deleted message id so other screens can drop it.
      DialogUtils.broadcastManager.a(new Intent("MESSAGE_DELETED").putExtra("EXTRA_ID", id));
    } else {
      DialogUtils.showResponseError(fragment.g(), response);
    }
    MessageDetailFragment.getProgressHelper(fragment).hideAll();
  }
}
