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

import app.message.di.UserPreferences_;
import app.util.ContextAttachmentDownloader;
import app.util.DialogUtils;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.network.NetworkManager_;

/**
 * Fills fields from the arguments bundle and the inflated layout, then loads the message. A
 * "message" argument is required: without it message stays null and bindMessage dereferences it.
 */
public final class InjectedMessageDetailFragment extends MessageDetailFragment implements f.a.a.c.a_2, f.a.a.c.b_2
{
	public View rootView;
	public final f.a.a.c.c_2 viewInjector = new f.a.a.c.c_2();

	@SuppressWarnings( {"UnusedDeclaration"} )
	public static FragmentBuilder newBuilder()
	{
		return new FragmentBuilder();
	}

	/**
	 * Clears every view reference so the fragment does not keep the old hierarchy alive.
	 */
	@Override
	public void A()
	{
		F_2 = true;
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
	 * Returns null before the view exists and after A() clears it.
	 */
	@Override
	public <T extends View> T a(int id)
	{
		if (rootView == null)
		{
			return null;
		}
		return rootView.findViewById(id);
	}

	@Override
	public void b(Bundle savedInstanceState)
	{
		// Puts this fragment's injector in the static slot for the call and restores the previous
		// one at the end, so nested calls unwind correctly.
		f.a.a.c.c_2 previousViewInjector = f.a.a.c.c_2.a;
		f.a.a.c.c_2.a = viewInjector;
		Resources resources = g().getResources();
		new UserPreferences_(g());
		f.a.a.c.c_2.a((f.a.a.c.b_2) this);
		resources.getInteger(R.integer.message_line_count);
		Bundle args = g_3;
		// Missing keys keep the defaults: null message and folderType 0.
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
		networkManager = NetworkManager_.getInstance_(g());
		Context context = g();
		// Created once per process from the application context, so it does not hold this
		// activity. The static slot is emptied while it is built and then restored.
		if (ContextAttachmentDownloader.instance == null)
		{
			f.a.a.c.c_2 outerViewInjector = f.a.a.c.c_2.a;
			f.a.a.c.c_2.a = null;
			ContextAttachmentDownloader.instance = new ContextAttachmentDownloader(context.getApplicationContext());
			ContextAttachmentDownloader.instance.initialize();
			f.a.a.c.c_2.a = outerViewInjector;
		}
		permissionHelper = ContextAttachmentDownloader.instance;
		// Runs after the fields are set, so the base sees them.
		super.b(savedInstanceState);
		f.a.a.c.c_2.a = previousViewInjector;
	}

	@Override
	public View a(
	        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Falls back to fragment_message when the base returns no view.
		rootView = super.a(inflater, container, savedInstanceState);
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_message, container, false);
		}
		return rootView;
	}

	@Override
	public void a(View view, Bundle savedInstanceState)
	{
		viewInjector.a((f.a.a.c.a_2) this);
	}

	@Override
	public void a(f.a.a.c.a_2 finder)
	{
		subjectTextView = finder.a(R.id.subjectTextView);
		fromTextView = finder.a(R.id.fromTextView);
		messageBody = finder.a(R.id.messageBody);
		voiceMessageBody = finder.a(R.id.voiceMessageBody);
		shortMessageBody = finder.a(R.id.shortMessageBody);
		attachmentsContainer = finder.a(R.id.attachmentsContainer);
		responsesContainer = finder.a(R.id.responsesContainer);
		progressBarLayout = finder.a(R.id.progressBarLayout);
		listProgressBarLayout = finder.a(R.id.listProgressBarLayout);
		// Shows the passed-in copy first, then refetches. A folderType other than 0 or 1 skips the
		// fetch.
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
	public boolean a(MenuItem item)
	{
		if (item.getItemId() == R.id.delete)
		{
			DialogUtils.showCustomConfirmDialog(
			        g(),
			        "",
			        c(R.string.delete_confirm),
			        c(R.string.delete),
			        c(android.R.string.cancel),
			        this::onDeleteConfirmed
			);
			return true;
		}
		return false;
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data)
	{
		// 1000 returns a selected option id and 1001 a whole message. Missing extras are read from
		// an empty Bundle, giving id 0 and a null message. Results are used only with RESULT_OK.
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
			        .getInt("RESULT_RESPONSE_ID_KEY");
			if (resultCode == Activity.RESULT_OK)
			{
				message.setSelectedResponseOptionId(resultId);
				rebuildResponses();
			}
		}
	}

	@SuppressWarnings( {"unused"} )
	public static class FragmentBuilder extends f.a.a.a.c_2<FragmentBuilder, MessageDetailFragment>
	{

		// Always creates the injected subclass, so the injection above runs.
		public MessageDetailFragment build()
		{
			InjectedMessageDetailFragment fragment_ = new InjectedMessageDetailFragment();
			fragment_.e(a);
			return fragment_;
		}

	}

}
