/*
 * Launch activity subclass that gives the parent its preferences, session helpers and restored
 * state, and binds its login screen views. onCreate creates UserPreferences, installs this
 * activity's notifier, registers itself, injects the helpers and restores orientation and
 * loginFormShown before the parent's onCreate, then sets the login layout. That layout notifies
 * onViewChanged, which binds the text views, attaches the login click listener and runs the setup
 * and check methods in turn. The nested IntentBuilder starts the activity from a context.
 */
package com.pelrilio.imxmessages.activities;

import androidx.core.app.ActivityCompat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.message.di.UserPreferences;
import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.LaunchActivity;
import app.ui.LoginClickListener;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
  extends LaunchActivity
  implements HasViews, OnViewChangedListener
{


  public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's notifier is current only while it is being created
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Preferences are created first, so they exist for the parent's onCreate and for
    // onViewChanged.
    preferences = new UserPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    autoLogoutManager = AppAutoLogoutManager.getInstance(this);
    logoutHelper = ContextLogoutHelper.getInstance(this);
    if (savedInstanceState!= null) {
      savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
      // getBoolean gives false when the key is absent, so a restore without it leaves
      // loginFormShown false.
      loginFormShown = savedInstanceState.getBoolean("loginFormShown");
    }
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_login);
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

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("orientation", savedOrientation);
    // Written under the same key read in onCreate, so the form state survives recreation.
    outState.putBoolean("loginFormShown", loginFormShown);
  }

  @Override
  public void setContentView(int layoutResID) {
    getDelegate().setContentView(layoutResID);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  public static IntentBuilder intent(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    versionText = ((TextView) hasViews.internalFindViewById(R.id.versionText));
    legalText = ((TextView) hasViews.internalFindViewById(R.id.copyrightText));
    View loginButton = hasViews.internalFindViewById(R.id.loginButton);
    // The button is optional in the layout; without it no click listener is attached, and the
    // setup calls below still run.
    if (loginButton!= null) {
      loginButton.setOnClickListener(new LoginClickListener(this));
    }
    // Runs in order on each setContentView: lock, toolbar, legal text, then the root and app
    // version checks, after the views above are bound.
    lockIfIdle();
    setupToolbar();
    setupLegalText();
    checkRootAccess();
    checkAppVersion();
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

    public IntentBuilder(Context context) {
      super(context, LoginActivity_.class);
    }


    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Neither fragment field is set by this constructor, so unless a caller assigns one an
      // Activity context starts for a result and any other context uses startActivity, which
      // returns no result.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }

}
