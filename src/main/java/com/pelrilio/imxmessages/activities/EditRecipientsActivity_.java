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
import android.widget.ListView;

import app.session.AppAutoLogoutManager_;
import app.session.ContextLogoutHelper_;
import app.ui.RecipientPickerActivity;

import com.pelrilio.imxmessages.R;

import f.a.a.a.d_2;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class EditRecipientsActivity_
  extends RecipientPickerActivity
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
    c_2.a((b_2) this);
    autoLogoutManager = AppAutoLogoutManager_.getInstance_(this);
    logoutHelper = ContextLogoutHelper_.getInstance_(this);
    // Intent extras are read before saved state, so on recreation the saved title, selection and
    // individuals override the intent's values.
    readIntentExtras();
    if (savedInstanceState!= null) {
      orientation = ((Integer) savedInstanceState.getSerializable("orientation"));
      title = savedInstanceState.getString("title");
      // Null when the key is absent, so selectedUserIds may be null.
      selectedUserIds = savedInstanceState.getIntegerArrayList("selectedUserIds");
      // Defaults to false when the key is absent.
      individuals = savedInstanceState.getBoolean("individuals");
      // searchQuery comes only from saved state, never from the intent.
      searchQuery = savedInstanceState.getString("searchQuery");
    }
    super.onCreate(savedInstanceState);
    c_2.a = previousViewInjector;
    // The layout is set after super.onCreate, once every field above is restored.
    setContentView(R.layout.activity_list);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_search, menu);
    return super.onCreateOptionsMenu(menu);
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
    // Keys must match the names onCreate reads back; searchQuery is saved too, although the intent
    // never supplies it.
    super.onSaveInstanceState(outState);
    outState.putSerializable("orientation", orientation);
    outState.putString("title", title);
    outState.putIntegerArrayList("selectedUserIds", selectedUserIds);
    outState.putBoolean("individuals", individuals);
    outState.putString("searchQuery", searchQuery);
  }

  @Override
  public void setContentView(int layoutResID) {
    l().b(layoutResID);
    viewInjector.a((f.a.a.c.a_2) this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // The extras are re-read; keys missing from the new intent leave the earlier values in place.
    readIntentExtras();
  }

  public final void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras!= null) {
      if (extras.containsKey("title")) {
        title = extras.getString("title");
      }
      if (extras.containsKey("selectedUserIds")) {
        selectedUserIds = extras.getIntegerArrayList("selectedUserIds");
      }
      if (extras.containsKey("individuals")) {
        individuals = extras.getBoolean("individuals");
      }
    }
  }

  public static IntentBuilder intentFor(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void a(f.a.a.c.a_2 _viewfinder) {
    // listView is assigned before setupList and the init calls, which run in this order.
    listView = ((ListView) _viewfinder.a(R.id.listView));
    initToolbar();
    initContent();
    setupList();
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
      super(context, EditRecipientsActivity_.class);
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
