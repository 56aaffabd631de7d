/*
 * Attachment downloader bound to a Context that fills in its own dependencies. Callers construct
 * it, then call initialize, which sets the preferences, DownloadManager, NetworkManager and
 * context fields. It also registers the completion receiver. startDownload must not run before
 * initialize.
 */
package app.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;

import app.message.di.UserPreferences;

import com.pelrilio.imxmessages.network.NetworkManager_;

public final class ContextAttachmentDownloader extends AttachmentDownloader {
    public static ContextAttachmentDownloader instance;
    public Context appContext;

    public ContextAttachmentDownloader(Context context) {
        this.appContext = context;
    }

    public final void initialize() {
        this.preferences = new UserPreferences(this.appContext);
        this.downloadManager = (DownloadManager) this.appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        this.networkManager = NetworkManager_.getInstance_(this.appContext);
        this.context = this.appContext;
        // From here on, each system download-complete broadcast reaches DownloadCompleteReceiver,
        // which acts only on ids this process enqueued.
        this.context.registerReceiver(this.receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
