package com.pelrilio.imxmessages.activities;

import a.m.a.h;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.session.AppAutoLogoutManager_;
import app.session.ContextLogoutHelper_;
import app.ui.AboutActivity;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class AboutActivity_
  extends AboutActivity
  implements f.a.a.c.a_2, b_2
{


  /**
   * One injector per activity; every setContentView overload passes this activity to it.
   */
  public final c_2 viewInjector = new c_2();

  @Override
  public <T extends View> T a(int paramInt) {
    return findViewById(paramInt);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's notifier is current only while it is being created
    c_2 previousViewInjector = c_2.a;
    c_2.a = viewInjector;
    autoLogoutManager = AppAutoLogoutManager_.getInstance_(this);
    logoutHelper = ContextLogoutHelper_.getInstance_(this);
    // Orientation is restored only on recreation; the key must match the one written in
    // onSaveInstanceState, and a missing key yields null.
    if (savedInstanceState!= null) {
      orientation = ((Integer) savedInstanceState.getSerializable("orientation"));
    }
    c_2.a((b_2) this);
    super.onCreate(savedInstanceState);
    c_2.a = previousViewInjector;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written after super under the same key onCreate reads back.
    outState.putSerializable("orientation", orientation);
  }

  public static IntentBuilder intentFor(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void a(f.a.a.c.a_2 _viewfinder) {
    initToolbar();
    initContent();
  }

  @Override
  public void setContentView(int layoutResID) {
    // All three overloads hand the layout to l() and then call viewInjector.a(this); keep them
    // matching.
    l().b(layoutResID);
    viewInjector.a((f.a.a.c.a_2) this);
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

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Up navigation is consumed here; every other item goes to super.
      case android.R.id.home:
        navigateUp();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public static class IntentBuilder
    extends f.a.a.a.a_2<IntentBuilder>
  {

    public Fragment fragment;
    public h supportFragment;

    public IntentBuilder(Context context) {
      super(context, AboutActivity_.class);
    }


    @Override
    public d_2 a(int requestCode) {
      // Precedence: support fragment, then platform fragment, then an Activity context. A context
      // that is not an Activity starts without a result, so requestCode is ignored.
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
      // The same d_2 is built from a_4 whichever branch started the activity.
      return new d_2(a_4);
    }
  }

}
