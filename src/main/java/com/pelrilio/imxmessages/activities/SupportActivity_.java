package com.pelrilio.imxmessages.activities;

import a.m.a.h;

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

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class SupportActivity_ extends SupportActivity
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
		inactivityHandler = AppAutoLogoutManager.getInstance(this);
		sessionTimer = ContextLogoutHelper.getInstance(this);
		if (saved != null) {
			// Null when the bundle has no such key. It is written under the same key in
			// onSaveInstanceState.
			savedOrientation = (Integer) saved.getSerializable("orientation");
		}
		// Unlike the sibling activities, this call comes after the session helpers and the saved
		// orientation are set.
		c_2.a((b_2) this);
		super.onCreate(saved);
		// Restore the previous value only after super.onCreate returns, so the base class runs
		// with this activity's viewHelper installed and the earlier value comes back afterward.
		c_2.a = previous;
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
		lockIfIdle();
		setupToolbar();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("orientation", savedOrientation);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				close();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public static IntentBuilder intentBuilder(Context context) {
		return new IntentBuilder(context);
	}
	
	public static class IntentBuilder extends f.a.a.a.a_2<IntentBuilder> {
		
		public Fragment fragment;
		public h fragmentManager;
		
		public IntentBuilder(Context context) {
			super(context, SupportActivity_.class);
		}
		
		@Override
		public d_2 a(int requestCode) {
			// First match wins: fragmentManager, then fragment, then an Activity context. A plain
			// Context cannot get a result, so the request code is dropped there.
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
