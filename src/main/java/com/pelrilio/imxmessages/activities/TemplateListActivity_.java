/*
 * Drives a template picker screen built on TemplatePickerActivity. onCreate fills the session
 * helpers and the network manager, registers for view changes and restores a saved orientation.
 * After the base class is created it sets the loading list layout. Setting any content view fires
 * onViewChanged, which binds the list and progress views, attaches a click listener, runs
 * lockIfIdle and setupToolbar, and then calls fetchTemplates. The orientation goes through the
 * "orientation" key across recreates, and the static intent method builds the launch intent.
 */
package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.TemplateClickListener;
import app.ui.TemplatePickerActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TemplateListActivity_ extends TemplatePickerActivity
										implements HasViews, OnViewChangedListener {
	
	/**
	 * Fired by each setContentView overload, which drives onViewChanged and with it the template
	 * fetch.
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
		// Set before super.onCreate, like the session helpers, so all three are non-null by the
		// time the base class's onCreate runs.
		networkManager = NetworkManager_.getInstance_(this);
		if (saved != null) {
			// Holds null when the bundle has no "orientation" entry, because getSerializable
			// returns null for a missing key.
			savedOrientation = (Integer) saved.getSerializable("orientation");
		}
		super.onCreate(saved);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This runs after the previous value is restored, so the layout is set outside the swapped
		// window. Each setContentView overload then notifies the listeners.
		setContentView(R.layout.activity_list_loading);
	}
	
	@Override
	public void setContentView(int layoutResId) {
		getDelegate().setContentView(layoutResId);
		// Notification comes after the layout is in place, so the lookups in onViewChanged find
		// views from this layout.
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
		// Either lookup returns null if the current layout lacks that id, and the click listener
		// is attached only when the list exists.
		templateList = (ListView) hasViews.internalFindViewById(R.id.listView);
		emptyView = hasViews.internalFindViewById(R.id.progressBarLayout);
		if (templateList != null) {
			templateList.setOnItemClickListener(new TemplateClickListener(this));
		}
		lockIfIdle();
		setupToolbar();
		// Runs on every content-view change, so setting a layout again through any overload starts
		// another fetch. It comes last so that the list fields are already assigned.
		fetchTemplates();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the key that onCreate reads back.
		outState.putSerializable("orientation", savedOrientation);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item closes the screen and consumes the event; other ids fall through to the
		// base class.
		switch (item.getItemId()) {
			case android.R.id.home:
				close();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public static IntentBuilder intent(Context context) {
		return new IntentBuilder(context);
	}
	
	/**
	 * To route the result to a fragment, set one of the public fragment fields before calling
	 * startForResult.
	 */
	public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
		
		public Fragment fragment;
		public androidx.fragment.app.Fragment supportFragment;
		
		public IntentBuilder(Context context) {
			super(context, TemplateListActivity_.class);
		}
		
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// First match wins: supportFragment, fragment, then an Activity context. A
			// non-Activity context starts the screen without the request code, so no result comes
			// back.
			if (supportFragment != null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode, lastOptions);
			} else if (context instanceof Activity) {
				ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
			return new PostActivityStarter(context);
		}
	}
}
