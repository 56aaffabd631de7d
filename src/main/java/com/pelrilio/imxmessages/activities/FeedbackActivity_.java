package com.pelrilio.imxmessages.activities;

import a.m.a.h;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.session.AppAutoLogoutManager_;
import app.session.ContextLogoutHelper_;
import app.ui.FeedbackActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrilio.imxmessages.R;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class FeedbackActivity_
  extends FeedbackActivity
  implements f.a.a.c.a_2, b_2
{


  public final c_2 viewInjector = new c_2();

  /**
   * The builder takes its context from the fragment and keeps it as supportFragment, so a(...)
   * starts through that fragment.
   */
  public static IntentBuilder intentFor(h fragment) {
    return new IntentBuilder(fragment);
  }

  @Override
  public <T extends View> T a(int i1) {
    return findViewById(i1);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's notifier is current only while it is being created
    c_2 previousViewInjector = c_2.a;
    c_2.a = viewInjector;
    c_2.a((b_2) this);
    autoLogoutManager = AppAutoLogoutManager_.getInstance_(this);
    logoutHelper = ContextLogoutHelper_.getInstance_(this);
    if (savedInstanceState!= null) {
      orientation = ((Integer) savedInstanceState.getSerializable("orientation"));
    }
    super.onCreate(savedInstanceState);
    c_2.a = previousViewInjector;
    // The layout is set after super.onCreate and after the static slot is restored, so the
    // managers and orientation are already assigned.
    setContentView(R.layout.activity_feedback);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_feedback, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        navigateUp();
        return true;
      // Send is consumed here; only unhandled items reach super.
      case R.id.send:
        sendFeedback();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Written under the key onCreate reads back on recreation.
    outState.putSerializable("orientation", orientation);
  }

  @Override
  public void setContentView(int layoutResID) {
    l().b(layoutResID);
    viewInjector.a((f.a.a.c.a_2) this);
  }

  @Override
  public void a(f.a.a.c.a_2 _viewfinder) {
    // messageInput is assigned before setupInput, which runs last; an absent id leaves null.
    messageInput = ((EditText) _viewfinder.a(R.id.editText));
    TextInputLayout textInputLayout = ((TextInputLayout) _viewfinder.a(R.id.editTextLayout));
    TextView noteTextView = ((TextView) _viewfinder.a(R.id.noteTextView));
    initToolbar();
    initContent();
    setupInput();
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

    public IntentBuilder(h fragment) {
      // supportFragment is set here, so a(...) takes the fragment branch unless the field is
      // cleared later.
      super(fragment.g(), FeedbackActivity_.class);
      this.supportFragment = fragment;
    }


    @Override
    public d_2 a(int requestCode) {
      // Precedence: support fragment, platform fragment, Activity; otherwise a plain start that
      // ignores requestCode.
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
