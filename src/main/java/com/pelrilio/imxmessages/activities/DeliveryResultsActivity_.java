package com.pelrilio.imxmessages.activities;

import a.m.a.h;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.session.AppAutoLogoutManager_;
import app.session.ContextLogoutHelper_;
import app.ui.DeliveryResultsActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.network.NetworkManager_;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class DeliveryResultsActivity_
        extends DeliveryResultsActivity
        implements f.a.a.c.a_2, b_2 {


  public final c_2 viewInjector = new c_2();

  /**
   * The builder takes its context from the fragment and keeps it as supportFragment, so a(...)
   * starts through that fragment.
   */
  public static IntentBuilder intentFor(h fragment) {
    return new IntentBuilder(fragment);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Missing data or extras become an empty Bundle, so message is null instead of throwing;
      // handleResult still gets resultCode. The case falls into default, which only breaks.
      case 1001:
        Bundle extras = ((data == null) || (data.getExtras() == null)) ? new Bundle() : data.getExtras();
        final Message message = (Message) extras.getSerializable("RESULT_MESSAGE");
        handleResult(resultCode, message);
      default:
        break;
    }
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
    networkManager = NetworkManager_.getInstance_(this);
    // The extra is read before super.onCreate, so the base class already sees message from the
    // launching intent.
    readMessageExtra();
    if (savedInstanceState!= null) {
      orientation = ((Integer) savedInstanceState.getSerializable("orientation"));
    }
    super.onCreate(savedInstanceState);
    c_2.a = previousViewInjector;
    // Runs after super.onCreate and after the static slot is restored, so managers, message and
    // orientation are already set.
    setContentView(R.layout.activity_scrollview);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_refresh, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        navigateUp();
        return true;
      // Refresh is consumed here and not passed to super.
      case R.id.refresh:
        refreshOutbox();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("orientation", orientation);
  }

  @Override
  public void setContentView(int layoutResID) {
    l().b(layoutResID);
    viewInjector.a((f.a.a.c.a_2) this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // The extra is re-read; a new intent without "message" keeps the previous message.
    super.setIntent(newIntent);
    readMessageExtra();
  }

  public final void readMessageExtra() {
    Bundle extras = getIntent().getExtras();
    if (extras!= null) {
      if (extras.containsKey("message")) {
        // The value under "message" must be a Message, or the cast throws ClassCastException.
        message = ((Message) extras.getSerializable("message"));
      }
    }
  }

  @Override
  public void a(f.a.a.c.a_2 _viewfinder) {
    // Container and loadingView are assigned before setup runs so initContent and populateResults
    // can use them; an id absent from the layout leaves null.
    container =((LinearLayout) _viewfinder.a(R.id.contentLayout));
    loadingView = _viewfinder.a(R.id.progressBarLayout);
    initToolbar();
    initContent();
    populateResults();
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
      super(fragment.g(), DeliveryResultsActivity_.class);
      this.supportFragment = fragment;
    }


    @Override
    public d_2 a(int requestCode) {
      // Same precedence as the other builders: support fragment, platform fragment, Activity, else
      // plain start with requestCode ignored.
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
