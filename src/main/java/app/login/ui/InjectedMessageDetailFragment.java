/*
 * Concrete message detail screen built on MessageDetailFragment. It reads the message and folder
 * type from the fragment arguments, wires the network manager and the attachment downloader, and
 * binds the layout views into the inherited fields. The lifecycle order matters: onCreate
 * registers this fragment as a listener on its own OnViewChangedNotifier, onCreateView keeps the
 * root view, and onViewCreated fires the notifier. That notifier calls onViewChanged, which looks
 * up the views, shows the cached message and requests a fresh copy from the server. onDestroyView
 * clears the root and every bound view, and results from started activities update the message and
 * rebuild the responses row.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.message.di.UserPreferences;
import app.ui.ResponseOptionsActivity;
import app.util.ContextAttachmentDownloader;
import app.util.DialogUtils;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.network.NetworkManager_;

public final class InjectedMessageDetailFragment extends MessageDetailFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
	public View rootView;
	public final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

	@SuppressWarnings( {"UnusedDeclaration"} )
	public static Builder newBuilder()
	{
		return new Builder();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		rootView = null;
		subjectTextView = null;
		fromTextView = null;
		messageBody = null;
		voiceMessageBody = null;
		shortMessageBody = null;
		attachmentsContainer = null;
		responsesContainer = null;
		progressBarLayout = null;
		listProgressBarLayout = null;
	}

	/**
	 * Returns null before the view exists and after onDestroyView clears it.
	 */
	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		if (rootView == null)
		{
			return null;
		}
		return rootView.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Puts this fragment's notifier in the static slot for the call and restores the previous
		// one at the end, so nested calls unwind correctly.
		org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		Resources resources = getActivity().getResources();
		new UserPreferences(getActivity());
		org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
		resources.getInteger(R.integer.message_line_count);
		// Arguments are optional; a missing key leaves message null and folderType 0, which the
		// rest of the code treats as the inbox.
		Bundle args = getArguments();
		if (args != null)
		{
			if (args.containsKey("message"))
			{
				message = (Message) args.getSerializable("message");
			}
			if (args.containsKey("folderType"))
			{
				folderType = args.getInt("folderType");
			}
		}
		networkManager = NetworkManager_.getInstance_(getActivity());
		Context context = getActivity();
		// The downloader is held in a static field and built once from the application context,
		// not the activity. While it is built, the notifier slot is emptied so that nothing it
		// registers is attached to this fragment's notifier.
		if (ContextAttachmentDownloader.instance == null)
		{
			org.androidannotations.api.view.OnViewChangedNotifier outerNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(null);
			ContextAttachmentDownloader.instance = new ContextAttachmentDownloader(context.getApplicationContext());
			ContextAttachmentDownloader.instance.initialize();
			org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(outerNotifier);
		}
		attachmentDownloader = ContextAttachmentDownloader.instance;
		// The previous notifier is restored only after super.onCreate, so any listeners registered
		// during it also attach to this fragment's notifier.
		super.onCreate(savedInstanceState);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View onCreateView(
	        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Falls back to inflating the message layout when the superclass supplies no view; the
		// kept root is what internalFindViewById searches.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_message, container, false);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Reaches onViewChanged through the listener registered in onCreate.
		onViewChangedNotifier.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews finder)
	{
		subjectTextView = finder.internalFindViewById(R.id.subjectTextView);
		fromTextView = finder.internalFindViewById(R.id.fromTextView);
		messageBody = finder.internalFindViewById(R.id.messageBody);
		voiceMessageBody = finder.internalFindViewById(R.id.voiceMessageBody);
		shortMessageBody = finder.internalFindViewById(R.id.shortMessageBody);
		attachmentsContainer = finder.internalFindViewById(R.id.attachmentsContainer);
		responsesContainer = finder.internalFindViewById(R.id.responsesContainer);
		progressBarLayout = finder.internalFindViewById(R.id.progressBarLayout);
		listProgressBarLayout = finder.internalFindViewById(R.id.listProgressBarLayout);
		// Shows the message from the arguments at once, then requests the server copy with the
		// same ID. Folder 0 uses the inbox call and 1 the outbox call, while any other value
		// fetches nothing; both replies go to messageCallback.
		bindMessage();
		if (folderType == 0)
		{
			networkManager.apiService().getInboxMessage(message.getMessageId()).enqueue(messageCallback);
		}
		else if (folderType == 1)
		{
			networkManager.apiService().getOutboxMessage(message.getMessageId()).enqueue(messageCallback);
		}
	}

	/**
	 * Asks for confirmation when the delete menu item is selected.
	 */@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.delete)
		{
			DialogUtils.showCustomConfirmDialog(
			        getActivity(),
			        "",
			        getString(R.string.delete_confirm),
			        getString(R.string.delete),
			        getString(android.R.string.cancel),
			        this::onDeleteConfirmed
			);
			// Only the delete item is consumed; returning false for other items leaves them to
			// other handlers.
			return true;
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1000 returns a selected response option ID that is stored on the current
		// message; 1001 returns a whole message that replaces the current one. Other codes, and
		// results other than RESULT_OK, change nothing; on success both branches rebuild the
		// responses row.
		if (requestCode != 1000)
		{
			if (requestCode == 1001)
			{
				// The message returned by the started activity
				Message resultMessage = (Message) (data != null && data.getExtras() != null ? data.getExtras()
				        : new Bundle()).getSerializable("RESULT_MESSAGE");
				if (resultCode == Activity.RESULT_OK)
				{
					message = resultMessage;
					rebuildResponses();
				}
			}
		}
		else
		{
			// The ID of the selected option
			int resultId = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
			        .getInt(ResponseOptionsActivity.RESULT_RESPONSE_ID_KEY);
			if (resultCode == Activity.RESULT_OK)
			{
				message.setSelectedResponseOptionId(resultId);
				rebuildResponses();
			}
		}
	}

	@SuppressWarnings( {"unused"} )
	public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, MessageDetailFragment>
	{

		public MessageDetailFragment build()
		{
			// Builds the concrete subclass and hands it the builder's arguments, which onCreate
			// reads under the keys message and folderType.
			InjectedMessageDetailFragment fragment = new InjectedMessageDetailFragment();
			fragment.setArguments(args);
			return fragment;
		}

	}

}
