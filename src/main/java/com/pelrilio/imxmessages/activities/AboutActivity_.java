/*
 * Activity subclass that fills the parent's session helpers and saved orientation, then sets up
 * the toolbar whenever a content view is set. onCreate installs this activity's view notifier,
 * injects autoLogoutManager and logoutHelper, restores the orientation, registers itself as
 * listener and only then calls the parent's onCreate. Each setContentView overload notifies that
 * listener, which runs onViewChanged. The nested IntentBuilder starts the activity from a context.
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
import app.ui.AboutActivity;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_
  extends AboutActivity
  implements HasViews, OnViewChangedListener
{


  /**
   * One notifier per activity; every setContentView overload passes this activity to it.
   */
  public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's notifier is current only while it is being created
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Both helpers are assigned before super.onCreate, so they are already set when the parent's
    // onCreate runs.
    autoLogoutManager = AppAutoLogoutManager.getInstance(this);
    logoutHelper = ContextLogoutHelper.getInstance(this);
    if (savedInstanceState!= null) {
      // Only read when there is saved state; the key matches the one written in
      // onSaveInstanceState.
      savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
    }
    // Registering while this activity's notifier is current ties onViewChanged to that notifier,
    // which every setContentView overload here calls.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("orientation", savedOrientation);
  }

  public static IntentBuilder intent(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Runs on every setContentView call, so lockIfIdle and setupToolbar run again for each new
    // view.
    lockIfIdle();
    setupToolbar();
  }

  @Override
  public void setContentView(int layoutResID) {
    // All three overloads hand the layout to the delegate and then notify the listeners; keep them
    // matching.
    getDelegate().setContentView(layoutResID);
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
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The toolbar's home button closes the activity; any other item goes to the parent.
      case android.R.id.home:
        close();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public static class IntentBuilder
    extends ActivityIntentBuilder<IntentBuilder>
  {

    public Fragment fragment;
    public androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, AboutActivity_.class);
    }


    /**
     * Picks the first available route: support fragment (without lastOptions), platform fragment,
     * then an Activity context via ActivityCompat; any other context gets startActivity, which
     * returns no result, so requestCode is unused there.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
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
