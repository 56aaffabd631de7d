/*
 * Downloads the current attachment through the system DownloadManager and opens it in a viewer
 * app. startDownload ignores repeat taps for the same attachment within 5 seconds, and reuses
 * earlier downloads of the same URL found in a static id-to-URL map. Otherwise it enqueues a new
 * request carrying the stored token header. openDownload turns a finished download's local URI
 * into a viewer intent. DownloadCompleteReceiver calls openDownload for ids in that map. The
 * context, manager, network and preference fields must be assigned before either method runs,
 * since both use them directly.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.message.di.UserPreferences;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Attachment;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class AttachmentDownloader {
    @SuppressLint("UseSparseArrays")
    public static final HashMap<Long, String> downloadUrls = new HashMap<>();
    /**
     * The attachment that startDownload acts on; it must be set before each call.
     */
    public Attachment attachment;
    public Context context;
    public DownloadManager downloadManager;
    /**
     * Built with this downloader, so a completed download is opened through this instance's
     * context.
     */
    public final BroadcastReceiver receiver = new DownloadCompleteReceiver(this);
    public NetworkManager networkManager;
    public UserPreferences preferences;
    /**
     * Elapsed-realtime timestamp of the last enqueue per attachment; lookups depend on
     * Attachment's equals and hashCode.
     */
    public HashMap<Attachment, Long> requestTimes = new HashMap<>();

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Every grant must be PERMISSION_GRANTED. An empty result
        // array leaves success true and starts the download.
        if (requestCode == 468) {
            boolean success = true;
            for (int grantResult : grantResults) {
                success &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (success) {
                startDownload();
            } else {
                Toast.makeText(this.context, R.string.error_permission, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void release() {
    }

    public final void startDownload() {
        Attachment current = this.attachment;
        // Debounce: an enqueue at elapsed 10000 ms followed by a tap at 13000 ms gives 10000 >
        // 8000, so the tap is dropped. A tap at 16000 ms goes on.
        if (this.requestTimes.containsKey(current) && this.requestTimes.get(current) > SystemClock.elapsedRealtime() - 5000) {
            return;
        }
        String attachmentUrl = this.networkManager.getAttachmentUrl(current.getAttachmentId());
        Uri downloadUri = Uri.parse(attachmentUrl);
        // Reuses an earlier download of the same URL. A successful one is opened; a failed one
        // moves on and may enqueue anew. Any other status reports it as in progress.
        if (downloadUrls.containsValue(attachmentUrl)) {
            for (Map.Entry<Long, String> entry : downloadUrls.entrySet()) {
                if (entry.getValue().equals(attachmentUrl)) {
                    // Query through the injected manager; the cursor is closed on every path
                    // before leaving or moving on.
                    Cursor cursor = this.downloadManager.query(new DownloadManager.Query().setFilterById(entry.getKey()));
                    cursor.moveToFirst();
                    if (cursor.getCount() != 0) {
                        switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                cursor.close();
                                openDownload(entry.getKey());
                                return;
                            case DownloadManager.STATUS_FAILED:
                                // A failed earlier download is passed over, so the loop may find
                                // another entry or fall through to a fresh enqueue.
                                break;
                            default:
                                cursor.close();
                                Toast.makeText(this.context, R.string.download_in_progress, Toast.LENGTH_LONG).show();
                                return;
                        }
                    }
                    cursor.close();
                }
            }
        }
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL;
        // such URLs get the unknown-error toast instead of a request.
        if (HttpUrl.parse(attachmentUrl) != null) {
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            // Reads the token written by UserPreferences.Editor.getTokenPref; an empty string is
            // sent if none was stored.
            request.addRequestHeader(NetworkManager.HEADER_KEY_TOKEN, this.preferences.getPreference("token", "").get());
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(current.getAttachmentName());
            request.setDescription(this.context.getString(R.string.download_description));
            request.setVisibleInDownloadsUi(true);
            // Saves into the app-specific external Downloads directory under the attachment's own
            // name.
            request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS, current.getAttachmentName());
            long downloadId = this.downloadManager.enqueue(request);
            // Recording the id lets the completion broadcast and later taps find this download.
            downloadUrls.put(downloadId, attachmentUrl);
            this.requestTimes.put(current, SystemClock.elapsedRealtime());
            Toast.makeText(this.context, R.string.starting_download, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(this.context, R.string.error_unknown, Toast.LENGTH_LONG).show();
    }

    public final boolean openDownload(long downloadId) {
        // Uses the system service rather than the downloadManager field. It returns true only when
        // the download succeeded, has a local URI and a viewer activity was started. Every other
        // case returns false after closing the cursor.
        Cursor cursor = ((DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if (status == DownloadManager.STATUS_SUCCESSFUL && uriString != null) {
                try {
                    Uri uri = Uri.parse(uriString);
                    if (uri != null) {
                        if ("file".equals(uri.getScheme())) {
                            // Map the downloaded file to a content URI of the app's file provider
                            File file = new File(uri.getPath());
                            // A file URI can't be shared with other apps, so it is mapped to a
                            // content URI under this authority; the authority must match the app's
                            // FileProvider declaration.
                            uri = FileProvider.getUriForFile(this.context, "com.pelrilio.imxmessages.provider", file);
                        }
                        Intent openIntent = new Intent(Intent.ACTION_VIEW);
                        openIntent.setDataAndType(uri, mediaType);
                        // NEW_TASK allows starting from a non-activity context, and the read-grant
                        // flag lets the viewer open the content URI.
                        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        this.context.startActivity(openIntent);
                        cursor.close();
                        return true;
                    }
                } catch (ActivityNotFoundException e) {
                    // No app handles this media type; control falls through to close the cursor
                    // and return false.
                    Toast.makeText(this.context, this.context.getString(R.string.no_app_to_open), Toast.LENGTH_LONG).show();
                }
            }
        }
        cursor.close();
        return false;
    }
}
