/*
 * Wires a support screen on top of SupportActivity, using the AndroidAnnotations view-change
 * notifier. onCreate fills the two session helpers, restores a saved orientation and registers
 * this object as a listener before the base class is created. Each setContentView overload hands
 * the layout to the delegate and then fires onViewChanged, which runs lockIfIdle and setupToolbar.
 * onSaveInstanceState writes the orientation back under the key that onCreate reads. The static
 * intent method returns a builder that launches this screen.
 */
package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.SupportActivity;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportActivity_ extends SupportActivity
										implements HasViews, OnViewChangedListener {
	
	/**
	 * Belongs to this instance only; the setContentView overloads fire it, so onViewChanged runs
	 * again after every new content view.
	 */
	public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
	
	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Listeners use this lookup when they bind views; findViewById returns null when the
		// current content has no view with that id.
		return findViewById(id);
	}
	
	@Override
	public void onCreate(Bundle saved) {
		// Make this activity's notifier the current one while the base class is created
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
		autoLogoutManager = AppAutoLogoutManager.getInstance(this);
		logoutHelper = ContextLogoutHelper.getInstance(this);
		// On a first launch saved is null and savedOrientation keeps its default. On a recreate it
		// takes what onSaveInstanceState stored, and getSerializable gives null if nothing was
		// stored under the key.
		if (saved != null) {
			savedOrientation = (Integer) saved.getSerializable("orientation");
		}
		// This registers with the notifier that was just made current, which is this one. Doing it
		// before super.onCreate means a content view set during base creation already reaches
		// onViewChanged.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(saved);
		// Restore the previous value only after super.onCreate returns, so the base class runs
		// with this activity's notifier installed and the earlier value comes back afterward.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	@Override
	public void setContentView(int layoutResId) {
		getDelegate().setContentView(layoutResId);
		// Notify only after the delegate has put the layout in place, so lookups made in
		// onViewChanged find the new views.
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
		lockIfIdle();
		setupToolbar();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads, so the value survives a recreate such as a
		// rotation.
		outState.putSerializable("orientation", savedOrientation);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item is handled here: it closes the screen and reports the event as
		// consumed. Any other id goes to the base class.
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
	 * fragment and supportFragment are public so a caller can set one before startForResult and
	 * have the result delivered to that fragment.
	 */
	public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
		
		public Fragment fragment;
		public androidx.fragment.app.Fragment supportFragment;
		
		public IntentBuilder(Context context) {
			super(context, SupportActivity_.class);
		}
		
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// First match wins: supportFragment, then fragment, then an Activity context. A plain
			// Context cannot get a result, so the request code is dropped there.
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
