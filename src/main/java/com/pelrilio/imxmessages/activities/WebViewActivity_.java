/*
 * Sets up a web view screen on top of WebViewBaseActivity, fed by the url, title, html and
 * allowEditing extras. onCreate fills the session helpers, copies the extras with injectExtras and
 * restores the saved orientation. After base creation it sets the web view layout. That change
 * fires onViewChanged, which binds the web view and the error and progress views, hooks the error
 * button and calls setupWebView. setIntent re-reads the extras, and the edit menu item calls
 * openEditor.
 */
package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.messages.core.ui.WebViewBaseActivity;
import app.ui.WebViewClickListener;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewActivity_ extends WebViewBaseActivity
										implements HasViews, OnViewChangedListener {
	
	/**
	 * Each setContentView overload fires it, and that firing drives onViewChanged and
	 * setupWebView.
	 */
	public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
	
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}
	
	@Override
	public void onCreate(Bundle saved) {
		// Make this activity's notifier the current one while the base class is created
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		autoLogoutManager = AppAutoLogoutManager.getInstance(this);
		logoutHelper = ContextLogoutHelper.getInstance(this);
		// Done before super.onCreate, so the extra-backed fields already hold the launch values
		// during base creation and when setupWebView runs later.
		injectExtras();
		if (saved != null) {
			savedOrientation = (Integer) saved.getSerializable("orientation");
		}
		super.onCreate(saved);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Fires onViewChanged through the overload below, which binds the views from this layout.
		setContentView(R.layout.activity_webview);
	}
	
	@Override
	public void setContentView(int layoutResId) {
		getDelegate().setContentView(layoutResId);
		// Notifying after the delegate has the layout lets the lookups in onViewChanged succeed.
		onViewChangedNotifier.notifyViewChanged(this);
	}
	
	@Override
	public void setContentView(View view) {
		getDelegate().setContentView(view);
		onViewChangedNotifier.notifyViewChanged(this);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getDelegate().setContentView(view, params);
		onViewChangedNotifier.notifyViewChanged(this);
	}
	
	@Override
	public void onViewChanged(HasViews hasViews) {
		webView = (WebView) hasViews.internalFindViewById(R.id.webView);
		errorTextView = (TextView) hasViews.internalFindViewById(R.id.errorTextView);
		progressBarLayout = hasViews.internalFindViewById(R.id.progressBarLayout);
		errorLayout = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.errorLayout);
		// The error button is kept only as a local, because it needs just a click listener. It is
		// skipped when the layout lacks it.
		View errorButton = hasViews.internalFindViewById(R.id.errorButton);
		if (errorButton != null) {
			errorButton.setOnClickListener(new WebViewClickListener(this));
		}
		lockIfIdle();
		setupToolbar();
		// Runs after every view field is assigned; any of those fields is null if the layout has
		// no view with its id.
		setupWebView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the key that onCreate reads on recreate.
		outState.putSerializable("orientation", savedOrientation);
	}
	
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the extras from the new intent. Fields whose keys are absent keep their
		// previous values.
		injectExtras();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				close();
				return true;
			// The edit item calls openEditor and consumes the event; other ids go to the base
			// class.
			case R.id.edit:
				openEditor();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Only keys present in the extras overwrite a field, and null extras change nothing. So after
	 * setIntent with an intent carrying only "url", the html from the first intent is still kept.
	 */
	public final void injectExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		if (extras.containsKey("url")) {
			url = extras.getString("url");
		}
		if (extras.containsKey("title")) {
			title = extras.getString("title");
		}
		if (extras.containsKey("html")) {
			html = extras.getString("html");
		}
		if (extras.containsKey("allowEditing")) {
			// getBoolean is reached only when the key exists, so its false default never replaces
			// an earlier value.
			allowEditing = extras.getBoolean("allowEditing");
		}
	}
	
	public static IntentBuilder intent(Context context) {
		return new IntentBuilder(context);
	}
	
	/**
	 * A caller can set fragment or supportFragment before calling startForResult to pick which
	 * fragment receives the result.
	 */
	public static class IntentBuilder extends PublicIntentBuilder<IntentBuilder> {
		
		public Fragment fragment;
		public androidx.fragment.app.Fragment supportFragment;
		
		public IntentBuilder(Context context) {
			super(context, WebViewActivity_.class);
		}
		
		/**
		 * The setters write the "html" and "title" keys that injectExtras reads, and each returns
		 * this for chaining.
		 */
		public IntentBuilder setHtml(String value) {
			intent.putExtra("html", value);
			return this;
		}
		
		public IntentBuilder setTitle(String value) {
			intent.putExtra("title", value);
			return this;
		}
		
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// First match wins: supportFragment, fragment, then an Activity context. A
			// non-Activity context drops the request code.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else if (context instanceof Activity) {
				androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}
	}
}
