package com.pelrilio.imxmessages.activities;

import a.m.a.h;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.TemplateClickListener;
import app.ui.TemplatePickerActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.network.NetworkManager_;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class TemplateListActivity_ extends TemplatePickerActivity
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
		networkManager = NetworkManager_.getInstance_(this);
		if (saved != null) {
			savedOrientation = (Integer) saved.getSerializable("orientation");
		}
		super.onCreate(saved);
		c_2.a = previous;
		// This runs after the previous value is restored, so the layout is set outside the swapped
		// window. Each setContentView overload then calls viewHelper.a(this).
		setContentView(R.layout.activity_list_loading);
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
		// A lookup returns null when the layout lacks the id. The click listener is attached only
		// if the list exists, while the remaining setup still runs.
		templateList = (ListView) openable.a(R.id.listView);
		emptyView = openable.a(R.id.progressBarLayout);
		if (templateList != null) {
			templateList.setOnItemClickListener(new TemplateClickListener(this));
		}
		lockIfIdle();
		setupToolbar();
		fetchTemplates();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Put after super so this key is added to the bundle the base class has already filled.
		outState.putSerializable("orientation", savedOrientation);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Home closes the screen and consumes the event. Other items go to the base class.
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
			super(context, TemplateListActivity_.class);
		}
		
		@Override
		public d_2 a(int requestCode) {
			// First match wins: fragmentManager, fragment, then an Activity context. A
			// non-Activity context starts the screen without the request code, so no result comes
			// back.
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
