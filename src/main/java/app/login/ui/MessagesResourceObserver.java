/*
 * Drives a message list fragment's screens from a Resource of MessagesResponse. A null or loading
 * value starts the refresh spinners, an error shows its message on the error layout, and a success
 * either fills the list through a new MessageAdapter or shows a folder-specific empty text. It
 * reads and writes the fragment's views and state directly, so those views must exist before the
 * first onChanged. Search is enabled only when a non-empty list is shown.
 */
package app.login.ui;

import android.os.Parcelable;
import android.view.View;

import app.message.adapter.MessageAdapter;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.model.viewmodel.Resource;
import com.pelrilio.imxmessages.model.viewmodel.Status;
import com.pelrilio.imxmessages.network.model.MessagesResponse;

import java.util.List;

/**
 * Observes messages list live data changes and updates the UI.
 */
public class MessagesResourceObserver implements androidx.lifecycle.Observer<Resource<MessagesResponse>>
{
	public final BaseMessageListFragment fragment;

	public MessagesResourceObserver(BaseMessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(Resource<MessagesResponse> messagesResponseResource)
	{
		if (messagesResponseResource == null || messagesResponseResource.getStatus() == Status.LOADING)
		{
			// If the error layout is already refreshing, nothing changes but search. Otherwise
			// both spinners start and the list layout is shown, unless the progress layout is
			// visible.
			if (!fragment.errorRefreshLayout.isRefreshing())
			{
				fragment.refreshLayout.setRefreshing(true);
				fragment.errorRefreshLayout.setRefreshing(true);
				if (fragment.progressLayout.getVisibility() != View.VISIBLE) {
					BaseMessageListFragment.getLoadingHelper(fragment).setVisibleView(fragment.refreshLayout);
				}
			}
			BaseMessageListFragment.setSearchEnabled(fragment, false);
		}
		else if (messagesResponseResource.getStatus() == Status.ERROR)
		{
			fragment.errorText.setText(messagesResponseResource.getMessage());
			BaseMessageListFragment.getLoadingHelper(fragment).setVisibleView(fragment.errorRefreshLayout);
			fragment.errorButton.setVisibility(View.VISIBLE);
			fragment.refreshLayout.setRefreshing(false);
			// The error layout accepts pull-to-refresh here, and the list loses its adapter so old
			// rows are not left on screen.
			fragment.errorRefreshLayout.setEnabled(true);
			fragment.errorRefreshLayout.setRefreshing(false);
			fragment.listView.setAdapter(null);
			BaseMessageListFragment.setSearchEnabled(fragment, false);
		}
		else
		{
			List<Message> messages = messagesResponseResource.getData().getMessages();
			fragment.refreshLayout.setRefreshing(false);
			fragment.errorRefreshLayout.setRefreshing(false);
			fragment.errorRefreshLayout.setEnabled(false);
			fragment.errorButton.setVisibility(View.GONE);
			// The unread count is updated only for the inbox, including when the list is empty or
			// null.
			if (fragment.folderType == 0)
			{
				BaseMessageListFragment.updateUnreadCount(fragment, messages);
			}
			if (messages != null && !messages.isEmpty())
			{
				// The adapter reports its filtered count: zero shows the no_results text on the
				// error layout, and any other count shows the list again.
				BaseMessageListFragment.setAdapter(fragment, new MessageAdapter(messages, fragment.getActivity(), count -> {
					if (count == 0) {
						BaseMessageListFragment.getLoadingHelper(fragment).setVisibleView(fragment.errorRefreshLayout);
						fragment.errorText.setText(R.string.no_results);
					}
					else {
						BaseMessageListFragment.getLoadingHelper(fragment).setVisibleView(fragment.refreshLayout);
					}
				}));
				fragment.listView.setAdapter(BaseMessageListFragment.getAdapter(fragment));
				// Saved list state is restored once and then cleared, so later loads do not
				// restore it again.
				Parcelable listViewState = fragment.listViewState;
				if (listViewState != null)
				{
					fragment.listView.onRestoreInstanceState(listViewState);
					fragment.listViewState = null;
				}
				BaseMessageListFragment.getLoadingHelper(fragment).setVisibleView(fragment.refreshLayout);
				BaseMessageListFragment.setSearchEnabled(fragment, true);
			}
			else
			{
				BaseMessageListFragment.getLoadingHelper(fragment).setVisibleView(fragment.errorRefreshLayout);
				if (fragment.folderType == 0)
				{
					fragment.errorText.setText(R.string.error_no_messages_inbox);
				}
				else
				{
					fragment.errorText.setText(R.string.error_no_messages_sent);
				}
				fragment.listView.setAdapter(null);
				BaseMessageListFragment.setSearchEnabled(fragment, false);
				fragment.errorRefreshLayout.setEnabled(true);
			}
		}
	}
}
