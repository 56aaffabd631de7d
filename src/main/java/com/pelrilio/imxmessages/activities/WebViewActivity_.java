package com.pelrilio.imxmessages.activities;

import a.m.a.h;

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

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class WebViewActivity_ extends WebViewBaseActivity
										implements f.a.a.c.a_2, b_2 {
	
	public final c_2 viewHelper = new c_2();
	
	@Override
	public <T extends View> T a(int id) {
		return (T) findViewById(id);
	}
	
	@Override
	public void onCreate(Bundle saved) {
		// Make this activity's notifier the current one while the base class is created
		c_2 previous = c_2.a;
		c_2.a = viewHelper;
		c_2.a((b_2) this);
		inactivityHandler = AppAutoLogoutManager.getInstance(this);
		sessionTimer = ContextLogoutHelper.getInstance(this);
		// The extras are read before super.onCreate, so url, title, html and allowEditing are set
		// before the base class's onCreate runs.
		readExtras();
		if (saved != null) {
			savedOrientation = (Integer) saved.getSerializable("orientation");
		}
		super.onCreate(saved);
		c_2.a = previous;
		setContentView(R.layout.activity_webview);
	}
	
	@Override
	public void setContentView(int layoutResId) {
		l().b(layoutResId);
		viewHelper.a((f.a.a.c.a_2) this);
	}
	
	@Override
	public void setContentView(View view) {
		l().a(view);
		viewHelper.a((f.a.a.c.a_2) this);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		l().b(view, params);
		viewHelper.a((f.a.a.c.a_2) this);
	}
	
	@Override
	public void a(f.a.a.c.a_2 openable) {
		webView = (WebView) openable.a(R.id.webView);
		errorTextView = (TextView) openable.a(R.id.errorTextView);
		progressBarLayout = openable.a(R.id.progressBarLayout);
		errorLayout = (SwipeRefreshLayout) openable.a(R.id.errorLayout);
		// Any lookup may return null when the layout lacks the id. The click listener is attached
		// only if the button exists.
		View errorButton = openable.a(R.id.errorButton);
		if (errorButton != null) {
			errorButton.setOnClickListener(new WebViewClickListener(this));
		}
		lockIfIdle();
		setupToolbar();
		setupWebView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("orientation", savedOrientation);
	}
	
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-read so the fields follow the replacement intent. Only the fields change here.
		readExtras();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				close();
				return true;
			// The edit item opens the editor and consumes the event. Other items go to the base
			// class.
			case R.id.edit:
				openEditor();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Only keys present in the extras overwrite a field, so an absent key keeps its earlier value.
	 * A present key with a null string stores null. With no extras, nothing changes.
	 */
	public final void readExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		// Key strings must match those written by the IntentBuilder setters.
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
			allowEditing = extras.getBoolean("allowEditing");
		}
	}
	
	public static IntentBuilder intentBuilder(Context context) {
		return new IntentBuilder(context);
	}
	
	public static class IntentBuilder extends f.a.a.a.a_2<IntentBuilder> {
		
		public Fragment fragment;
		public h fragmentManager;
		
		public IntentBuilder(Context context) {
			super(context, WebViewActivity_.class);
		}
		
		public IntentBuilder setHtml(String value) {
			b.putExtra("html", value);
			return this;
		}
		
		public IntentBuilder setTitle(String value) {
			b.putExtra("title", value);
			return this;
		}
		
		@Override
		public d_2 a(int requestCode) {
			// First match wins: fragmentManager, fragment, then an Activity context. A
			// non-Activity context drops the request code.
			if (fragmentManager != null) {
				fragmentManager.a(b, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(b, requestCode, c);
			} else if (a_4 instanceof Activity) {
				a.i.a.b_2.a(((Activity) a_4), b, requestCode, c);
			} else {
				a_4.startActivity(b, c);
			}
			return new d_2(a_4);
		}
	}
}
