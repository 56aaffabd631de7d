/*
 * Broadcast receiver for download completion that opens the finished file through its downloader.
 * It shows a toast only when opening succeeded.
 */
package app.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelrilio.imxmessages.R;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    public final AttachmentDownloader downloader;

    public DownloadCompleteReceiver(AttachmentDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which is never a key in downloadUrls, so the broadcast is
        // ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // Ids not in the shared map came from other apps or an earlier process and are left alone.
        if (AttachmentDownloader.downloadUrls.containsKey(id) && this.downloader.openDownload(id)) {
            Toast.makeText(this.downloader.context, R.string.download_finished, Toast.LENGTH_LONG).show();
        }
    }
}
