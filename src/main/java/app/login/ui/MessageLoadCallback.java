/*
 * Handles the result of the Retrofit request that loads one Message for MessageDetailFragment. A
 * successful response stores the body in the fragment, binds it to the views, then refreshes
 * responses and adds attachments, in that order. Other responses or failures show an error dialog,
 * and the list progress bar is hidden unless the fragment was detached when the response arrived.
 */
package app.login.ui;

import android.view.View;

import app.util.DialogUtils;

import com.pelrilio.imxmessages.model.Message;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageLoadCallback implements Callback<Message> {

  public final MessageDetailFragment fragment;

  public MessageLoadCallback(MessageDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure(Call<Message> call, Throwable t) {
    DialogUtils.showThrowableError(fragment.getActivity(), t);
    fragment.listProgressBarLayout.setVisibility(View.GONE);
  }

  @Override
  public void onResponse(Call<Message> call, Response<Message> response) {
    if (fragment.getActivity() == null) {
      return;
    }
    if (response.isSuccessful() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
      fragment.message = response.body();
      fragment.bindMessage();
      MessageDetailFragment.refreshResponses(fragment);
      MessageDetailFragment.addAttachments(fragment);
    } else {
      DialogUtils.showResponseError(fragment.getActivity(), response);
    }
    fragment.listProgressBarLayout.setVisibility(View.GONE);
  }
}
