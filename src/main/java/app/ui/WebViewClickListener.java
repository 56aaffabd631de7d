package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.WebViewActivity_;

/**
 * Forwards a click to onErrorButtonClicked on the web view activity.
 */
public class WebViewClickListener implements View.OnClickListener {
  public final WebViewActivity_ activity;

  public WebViewClickListener(WebViewActivity_ activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.onErrorButtonClicked();
  }
}
