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
import android.widget.EditText;
import android.widget.TextView;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.TextEditorActionListener;
import app.ui.TextEntryActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrilio.imxmessages.R;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class TextInputActivity_ extends TextEntryActivity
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
		// The extras are read before super.onCreate, so these fields are set before the base
		// class's onCreate runs.
		readExtras();
		if (saved != null) {
			savedOrientation = (Integer) saved.getSerializable("orientation");
		}
		super.onCreate(saved);
		c_2.a = previous;
		setContentView(R.layout.activity_text_input);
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
		editText = (EditText) openable.a(R.id.editText);
		inputLayout = (TextInputLayout) openable.a(R.id.editTextLayout);
		helperText = (TextView) openable.a(R.id.noteTextView);
		// The action listener is attached only when the field was found in the layout.
		if (editText != null) {
			editText.setOnEditorActionListener(new TextEditorActionListener(this));
		}
		lockIfIdle();
		setupToolbar();
		setupInput();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("orientation", savedOrientation);
	}
	
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-read so the fields follow the replacement intent. This only reassigns fields.
		readExtras();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				close();
				return true;
			// The save item submits the text and, like home, consumes the event.
			case R.id.save:
				submitText();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Only keys present in the extras overwrite a field. An absent key leaves the current value,
	 * so after setIntent a field keeps its old value unless the new intent carries it. With no
	 * extras at all, nothing changes.
	 */
	public final void readExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		// A present key with a null value sets the field to null. Key strings must match those
		// used by the IntentBuilder setters.
		if (extras.containsKey("text")) {
			prefill = extras.getString("text");
		}
		if (extras.containsKey("title")) {
			itemLabel = extras.getString("title");
		}
		if (extras.containsKey("hint")) {
			hint = extras.getString("hint");
		}
		if (extras.containsKey("notes")) {
			subtitle = extras.getString("notes");
		}
		if (extras.containsKey("maxLength")) {
			maxLength = extras.getInt("maxLength");
		}
		if (extras.containsKey("minLength")) {
			minLength = extras.getInt("minLength");
		}
		if (extras.containsKey("singleLine")) {
			singleLine = extras.getBoolean("singleLine");
		}
		if (extras.containsKey("showCharactersLeft")) {
			counterEnabled = extras.getBoolean("showCharactersLeft");
		}
	}
	
	public static IntentBuilder intentBuilder(Context context) {
		return new IntentBuilder(context);
	}
	
	public static class IntentBuilder extends f.a.a.a.a_2<IntentBuilder> {
		
		public Fragment fragment;
		public h fragmentManager;
		
		public IntentBuilder(Context context) {
			super(context, TextInputActivity_.class);
		}
		
		public IntentBuilder setTitle(String value) {
			b.putExtra("title", value);
			return this;
		}
		
		public IntentBuilder setShowCharactersLeft(boolean value) {
			b.putExtra("showCharactersLeft", value);
			return this;
		}
		
		public IntentBuilder setSingleLine(boolean value) {
			b.putExtra("singleLine", value);
			return this;
		}
		
		public IntentBuilder setMinLength(int value) {
			b.putExtra("minLength", value);
			return this;
		}
		
		public IntentBuilder setText(String value) {
			b.putExtra("text", value);
			return this;
		}
		
		public IntentBuilder setMaxLength(int value) {
			b.putExtra("maxLength", value);
			return this;
		}
		
		@Override
		public d_2 a(int requestCode) {
			// First match wins: fragmentManager, fragment, then an Activity context. A plain
			// Context ignores the request code and returns no result.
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
