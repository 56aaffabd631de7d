/*
 * Base message detail screen that shows one message's subject, sender, bodies, attachments and a
 * single responses row, and handles delete and attachment download. Its service, state and view
 * fields are public and are filled from outside before use: networkManager, attachmentDownloader,
 * message and folderType in the subclass's onCreate, and the views once the layout exists.
 * bindMessage, rebuildResponses and addAttachments therefore need all of them set. A folderType of
 * 0 selects inbox behaviour and 1 outbox behaviour. Server replies arrive through callback and
 * listener objects built with this fragment, and storage permission answers are forwarded to the
 * attachment downloader.
 */
package app.login.ui;

import androidx.fragment.app.Fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.message.widget.EllipsizingTextView;
import app.message.widget.ImageItem;
import app.message.widget.ValueItemBase;
import app.util.AttachmentDownloader;
import app.util.DrawableTinter;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Attachment;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.model.ResponseOption;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.text.SimpleDateFormat;

import retrofit2.Callback;

public class MessageDetailFragment extends Fragment
{
	public NetworkManager networkManager;
	public Message message;
	public int folderType;
	public TextView subjectTextView;
	public TextView fromTextView;
	public EllipsizingTextView messageBody;
	public EllipsizingTextView voiceMessageBody;
	public EllipsizingTextView shortMessageBody;
	public LinearLayout attachmentsContainer;
	public LinearLayout responsesContainer;
	public View listProgressBarLayout;
	public VisibilityController progressHelper;
	public View progressBarLayout;

	public AttachmentDownloader attachmentDownloader;

	/**
	 * Can return null, because the controller is created only on the first confirmed delete.
	 */
	public static VisibilityController getProgressHelper(MessageDetailFragment fragment)
	{
		return fragment.progressHelper;
	}

	public void bindMessage()
	{
		subjectTextView.setText(this.message.getSubject());
		// Builds a two-line sender text: the localized date and time, a newline, then the
		// sent_from string with the sender name. Without a sent date, only the second line
		// appears.
		StringBuilder senderBuilder = new StringBuilder();
		if (this.message.getSentDateTime() != null)
		{
			senderBuilder.append(SimpleDateFormat.getDateTimeInstance().format(this.message.getSentDateTime()));
			senderBuilder.append("\n");
		}
		senderBuilder.append(getString(R.string.sent_from, this.message.getSenderName()));
		fromTextView.setText(senderBuilder.toString());
		messageBody.setContent(getString(R.string.message), this.message.getLongMessage());
		voiceMessageBody.setContent(getString(R.string.voice_message), this.message.getVoiceMessage());
		shortMessageBody.setContent(getString(R.string.short_message), this.message.getShortMessage());
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Releases the downloader on every pause, so it must already be set, which the subclass's
		// onCreate does.
		attachmentDownloader.release();
	}

	public static void refreshResponses(MessageDetailFragment fragment)
	{
		fragment.rebuildResponses();
	}

	public static void addAttachments(MessageDetailFragment fragment)
	{
		// Old rows are cleared first so repeated calls do not duplicate attachments. One tappable
		// row is added per attachment, tagged with it and routed to onAttachmentClick.
		fragment.attachmentsContainer.removeAllViews();

		for (final Attachment attachment : fragment.message.getAttachments())
		{
			ValueItemBase valueItem = ImageItem.create(fragment.getActivity());
			String attachmentName = attachment.getAttachmentName();
			long size = attachment.getAttachmentSize();
			String sizeText;
			// Sizes below 1000 print as bytes, and larger sizes use decimal units picked by the
			// base-1000 logarithm. For example, 1500 gives exponent 1, unit k and the text 1.5 kB,
			// and 2,500,000 gives exponent 2 and 2.5 MB.
			if (size < 1000)
			{
				sizeText = size + " B";
			}
			else
			{
				// Decimal units: k, M, G, T, P, E
				double bytes = size;
				double unitBase = 1000;
				int exponent = (int) (Math.log(bytes) / Math.log(unitBase));
				String unit = "" + "kMGTPE".charAt(exponent - 1);
				sizeText = String.format("%.1f %sB", bytes / Math.pow(unitBase, exponent), unit);
			}
			valueItem.setValues(
			        attachmentName,
			        sizeText,
			        DrawableTinter.getTintedDrawableWithColor(R.drawable.ic_attachment, fragment.getResources().getColor(R.color.gray_dark))
			);
			valueItem.setValueTextColor(fragment.getResources().getColor(R.color.blue_accent));
			valueItem.setOnClickListener(view -> fragment.onAttachmentClick(attachment, view));
			valueItem.setTag(attachment);

			DrawableTinter.setSelectableBackground(fragment.getActivity(), valueItem);
			fragment.attachmentsContainer.addView(valueItem);
		}
	}

	public final void rebuildResponses()
	{
		// Each call replaces the one responses row rather than adding another.
		responsesContainer.removeAllViews();

		String title = "";
		String value;
		boolean hasListener = true;
		// Inbox messages with options show the selected option's text, or a plural count of the
		// options when none is selected. Inbox messages without options show a hint-coloured,
		// non-clickable "none" row, and outbox messages show the responder count from the delivery
		// statistics. Any other folder value leaves the title and value empty but still clickable.
		if (folderType == 0)
		{
			if (message.hasResponseOptions())
			{
				title = getString(R.string.response_options);
				ResponseOption selectedOption = ResponseOption.findResponseOptionById(message.getResponseOptions(), message
				        .getSelectedResponseOptionId());
				if (selectedOption != null)
				{
					value = selectedOption.getResponseOptionText();
				}
				else
				{
					value = getResources().getQuantityString(R.plurals.response_options_count, message.getResponseOptions().size(), message
					        .getResponseOptions().size());
				}
			}
			else
			{
				title = getString(R.string.response_options_none);
				hasListener = false;
				value = "";
			}
		}
		else if (folderType == 1)
		{
			title = getString(R.string.delivery_results);
			value = getString(R.string.responder_count, message.getStatistics().getTotal().getDeliveryResponded());
		}
		else
		{
			value = "";
		}

		ImageItem responseItem = new ImageItem(getActivity());
		// Called by hand because the item is built in code rather than inflated from a layout.
		responseItem.onFinishInflate();
		responseItem.setValues(
		        title,
		        value,
		        DrawableTinter.getTintedDrawableWithColor(R.drawable.ic_reply, getResources().getColor(R.color.gray_dark))
		);
		if (hasListener)
		{
			responseItem.setValueTextColor(getResources().getColor(R.color.blue_accent));
			responseItem.setOnClickListener(responseClickListener);
		}
		else
		{
			responseItem.setValueTextColor(getResources().getColor(R.color.text_color_hint));
		}

		responsesContainer.addView(responseItem);
		DrawableTinter.setSelectableBackground(getActivity(), responseItem);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.menu_message, menu);
	}

	/**
	 * Delete callback.
	 */
	public final Callback<String> deleteCallback = new DeleteMessageCallback(this);

	/**
	 * Message response callback.
	 */
	public final Callback<Message> messageCallback = new MessageLoadCallback(this);

	/**
	 * These callbacks and the listener hold this fragment and are created with each instance;
	 * messageCallback receives load replies and deleteCallback receives delete replies.
	 */
	public final View.OnClickListener responseClickListener = new MessageActionClickListener(this);

	public void onAttachmentClick(Attachment attachment, View view)
	{
		AttachmentDownloader downloader = this.attachmentDownloader;
		// The attachment is stored on the downloader before either path, so it is already set when
		// a later permission answer reaches the downloader.
		downloader.attachment = attachment;
		String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Before Android 6.0, permissions are granted at install time, so the download starts at
		// once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			downloader.startDownload();
		}
		else
		{
			boolean granted = true;
			for (String permission : permissions)
			{
				// Every listed permission must be granted.
				granted &= androidx.core.content.ContextCompat.checkSelfPermission(downloader.context, permission) == PackageManager.PERMISSION_GRANTED;
			}
			if (granted)
			{
				downloader.startDownload();
			}
			else
			{
				// The answer comes back with code 468 through onRequestPermissionsResult, which hands
				// it to the downloader. A detached fragment has no host and throws instead.
				// Request code of the storage permission request
				requestPermissions(permissions, 468);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Forwards every answer with its request code, including the 468 request made in
		// onAttachmentClick.
		attachmentDownloader.onRequestPermissionsResult(requestCode, grantResults);
	}

	public void onDeleteConfirmed(DialogInterface dialog, int which)
	{
		// Only the positive dialog button deletes. Folder 0 uses the inbox call and any other
		// value uses the outbox call, with the reply going to deleteCallback.
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			if (folderType == 0)
			{
				networkManager.apiService().deleteInboxMessage(message.getMessageId()).enqueue(deleteCallback);
			}
			else
			{
				networkManager.apiService().deleteOutboxMessage(message.getMessageId()).enqueue(deleteCallback);
			}

			// The progress controller is created once, holding only the progress layout, which is
			// then shown while the delete runs.
			if (progressHelper == null)
			{
				progressHelper = new VisibilityController();
				progressHelper.views.add(progressBarLayout);
			}
			progressHelper.setVisibleView(progressBarLayout);
		}
	}
}
