package com.pelrilio.imxmessages.activities;

import a.m.a.h;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.UserPreferences_;
import app.session.AppAutoLogoutManager_;
import app.session.ContextLogoutHelper_;
import app.ui.LaunchActivity;
import app.ui.LoginClickListener;

import com.pelrilio.imxmessages.R;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class LoginActivity_
  extends LaunchActivity
  implements f.a.a.c.a_2, b_2
{


  public final c_2 viewInjector = new c_2();

  @Override
  public <T extends View> T a(int i1) {
    return findViewById(i1);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's notifier is current only while it is being created
    c_2 previousViewInjector = c_2.a;
    c_2.a = viewInjector;
    // preferences is created before super.onCreate, so the base class already has it.
    preferences = new UserPreferences_(this);
    c_2.a((b_2) this);
    autoLogoutManager = AppAutoLogoutManager_.getInstance_(this);
    logoutHelper = ContextLogoutHelper_.getInstance_(this);
    if (savedInstanceState!= null) {
      orientation = ((Integer) savedInstanceState.getSerializable("orientation"));
      // Read only on recreation; getBoolean gives false when the key is absent.
      loginFormShown = savedInstanceState.getBoolean("loginFormShown");
    }
    super.onCreate(savedInstanceState);
    c_2.a = previousViewInjector;
    setContentView(R.layout.activity_login);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        navigateUp();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("orientation", orientation);
    // Both keys must match the names onCreate reads back.
    outState.putBoolean("loginFormShown", loginFormShown);
  }

  @Override
  public void setContentView(int layoutResID) {
    l().b(layoutResID);
    viewInjector.a((f.a.a.c.a_2) this);
  }

  public static IntentBuilder intentFor(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void a(f.a.a.c.a_2 _viewfinder) {
    versionText = ((TextView) _viewfinder.a(R.id.versionText));
    legalText = ((TextView) _viewfinder.a(R.id.copyrightText));
    // The listener is attached only if the layout has a login button.
    View loginButton = _viewfinder.a(R.id.loginButton);
    if (loginButton!= null) {
      loginButton.setOnClickListener(new LoginClickListener(this));
    }
    initToolbar();
    initContent();
    // Legal text setup needs legalText assigned above; the root and version checks run last, after
    // the toolbar and content are ready.
    setupLegalText();
    checkRootAccess();
    checkAppVersion();
  }

  @Override
  public void setContentView(View view) {
    l().a(view);
    viewInjector.a((f.a.a.c.a_2) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    l().b(view, params);
    viewInjector.a((f.a.a.c.a_2) this);
  }

  public static class IntentBuilder
    extends f.a.a.a.a_2<IntentBuilder>
  {

    public Fragment fragment;
    public h supportFragment;

    public IntentBuilder(Context context) {
      super(context, LoginActivity_.class);
    }


    @Override
    public d_2 a(int requestCode) {
      // Precedence: support fragment, platform fragment, Activity; a non-Activity context starts
      // without a result and ignores requestCode.
      if (supportFragment!= null) {
        supportFragment.a(b, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(b, requestCode, c);
        } else {
          if (a_4 instanceof Activity) {
            Activity activity = ((Activity)a_4);
            a.i.a.b_2.a(activity, b, requestCode, c);
          } else {
            a_4.startActivity(b, c);
          }
        }
      }
      return new d_2(a_4);
    }
  }

}
