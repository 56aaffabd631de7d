/*
 * Runs a text-entry screen on top of TextEntryActivity, configured by intent extras. onCreate
 * fills the session helpers, copies the extras into fields with injectExtras and restores the
 * saved orientation. After the base class is created it sets the text input layout, which fires
 * onViewChanged. That binds the edit text, its layout and the note text, hooks the editor action
 * listener and calls setupInput. setIntent re-reads the extras, the save menu item calls
 * submitText, and the builder writes extras under the same keys injectExtras reads.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.TextEditorActionListener;
import app.ui.TextEntryActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrilio.imxmessages.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextInputActivity_ extends TextEntryActivity
										implements HasViews, OnViewChangedListener {
	
	/**
	 * Fired by each setContentView overload so that onViewChanged rebinds the input views.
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
		// Extras are copied before super.onCreate and before the layout is set, so the fields
		// already hold the launch values when setupInput runs.
		injectExtras();
		if (saved != null) {
			savedOrientation = (Integer) saved.getSerializable("orientation");
		}
		super.onCreate(saved);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after the previous notifier is restored. The overload below still notifies this
		// instance's own notifier, so onViewChanged runs here.
		setContentView(R.layout.activity_text_input);
	}
	
	@Override
	public void setContentView(int layoutResId) {
		getDelegate().setContentView(layoutResId);
		// Notifying after the delegate has the layout lets onViewChanged find the new views.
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
		// Each lookup yields null when the layout has no such id; only editText is checked before
		// a listener is attached.
		editText = (EditText) hasViews.internalFindViewById(R.id.editText);
		inputLayout = (TextInputLayout) hasViews.internalFindViewById(R.id.editTextLayout);
		helperText = (TextView) hasViews.internalFindViewById(R.id.noteTextView);
		if (editText != null) {
			editText.setOnEditorActionListener(new TextEditorActionListener(this));
		}
		lockIfIdle();
		setupToolbar();
		// Called last, once all three view fields are assigned.
		setupInput();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads when the activity is recreated.
		outState.putSerializable("orientation", savedOrientation);
	}
	
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the extras of the new intent. Keys missing from it leave the fields with their
		// earlier values.
		injectExtras();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				close();
				return true;
			// The save item passes the entry to submitText and consumes the event; unmatched ids
			// go to the base class.
			case R.id.save:
				submitText();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Copies each extra that is present into its field. A missing key leaves the field untouched,
	 * and null extras change nothing. Example: an intent holding only "maxLength" = 40 sets
	 * maxLength to 40 and keeps every other field as it was.
	 */
	public final void injectExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		// Some extra keys differ from the fields they fill: "text" fills prefill, "title" fills
		// itemLabel, "notes" fills subtitle and "showCharactersLeft" fills counterEnabled.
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
			// getInt is reached only when the key exists, so its zero default never overwrites the
			// field. The boolean reads below follow the same rule with false.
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
	
	public static IntentBuilder intent(Context context) {
		return new IntentBuilder(context);
	}
	
	/**
	 * fragment and supportFragment are public so a caller can choose which fragment receives the
	 * result before calling startForResult.
	 */
	public static class IntentBuilder extends PublicIntentBuilder<IntentBuilder> {
		
		public Fragment fragment;
		public androidx.fragment.app.Fragment supportFragment;
		
		public IntentBuilder(Context context) {
			super(context, TextInputActivity_.class);
		}
		
		/**
		 * Each setter writes one extra under the key that injectExtras reads and returns this for
		 * chaining. The "title" written here ends up in itemLabel.
		 */
		public IntentBuilder setTitle(String value) {
			intent.putExtra("title", value);
			return this;
		}
		
		public IntentBuilder setShowCharactersLeft(boolean value) {
			intent.putExtra("showCharactersLeft", value);
			return this;
		}
		
		public IntentBuilder setSingleLine(boolean value) {
			intent.putExtra("singleLine", value);
			return this;
		}
		
		public IntentBuilder setMinLength(int value) {
			intent.putExtra("minLength", value);
			return this;
		}
		
		public IntentBuilder setText(String value) {
			intent.putExtra("text", value);
			return this;
		}
		
		public IntentBuilder setMaxLength(int value) {
			intent.putExtra("maxLength", value);
			return this;
		}
		
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// First match wins: supportFragment, fragment, then an Activity context. A plain
			// Context ignores the request code and returns no result.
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
