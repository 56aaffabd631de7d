/*
 * Activity subclass that injects session helpers and saved orientation into the parent, sets the
 * feedback layout and binds its text input. onCreate installs this activity's notifier and
 * registers itself before the parent's onCreate, then sets the layout. That layout's notification
 * runs onViewChanged to bind messageInput and call the setup methods. The menu's send item calls
 * sendFeedback, and the nested IntentBuilder starts the activity from a support fragment.
 */
package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.FeedbackActivity;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackActivity_
  extends FeedbackActivity
  implements HasViews, OnViewChangedListener
{


  public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  /**
   * The builder takes its context from the fragment and keeps it as supportFragment, so it
   * starts through that fragment.
   */
  public static IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's notifier is current only while it is being created
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // The listener goes to this activity's notifier, the same field every setContentView overload
    // notifies, so the layout set at the end of onCreate still reaches onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    autoLogoutManager = AppAutoLogoutManager.getInstance(this);
    logoutHelper = ContextLogoutHelper.getInstance(this);
    if (savedInstanceState!= null) {
      // Only read on a restore; the key matches the one written in onSaveInstanceState.
      savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
    }
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set after super.onCreate and after the previous notifier is restored, so the
    // managers and orientation are already assigned.
    setContentView(R.layout.activity_feedback);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflates the menu that holds the send item handled below.
    getMenuInflater().inflate(R.menu.menu_feedback, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        close();
        return true;
      // Send calls sendFeedback and consumes the event; unhandled ids go to the parent.
      case R.id.send:
        sendFeedback();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("orientation", savedOrientation);
  }

  @Override
  public void setContentView(int layoutResID) {
    getDelegate().setContentView(layoutResID);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    messageInput = ((EditText) hasViews.internalFindViewById(R.id.editText));
    // lockIfIdle, setupToolbar and setupInput run in this order after each setContentView, with
    // messageInput already bound; an id absent from the layout leaves it null.
    lockIfIdle();
    setupToolbar();
    setupInput();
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

  public static class IntentBuilder
    extends ActivityIntentBuilder<IntentBuilder>
  {

    public Fragment fragment;
    public androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(androidx.fragment.app.Fragment fragment) {
      // supportFragment is set here, so the start takes the fragment branch unless the field is
      // cleared later.
      super(fragment.getActivity(), FeedbackActivity_.class);
      this.supportFragment = fragment;
    }


    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment route passes no lastOptions; otherwise a platform fragment, then an
      // Activity context, start for a result, and any other context uses startActivity, which
      // returns none.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }

}
