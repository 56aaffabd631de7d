/*
 * Activity subclass that feeds the recipient picker its title, selected user ids and show-all flag
 * from the launching intent and from saved state, and binds its list view. onCreate reads intent
 * extras first and saved state second, so after a restore the saved values win. The parent's
 * onCreate runs next, then the list layout is set, which notifies onViewChanged.
 * onSaveInstanceState writes the same keys back, plus the search query, and the nested
 * IntentBuilder starts the activity from a context.
 */
package com.pelrilio.imxmessages.activities;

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

import androidx.core.app.ActivityCompat;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.RecipientPickerActivity;

import com.pelrilio.imxmessages.R;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditRecipientsActivity_
  extends RecipientPickerActivity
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
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    autoLogoutManager = AppAutoLogoutManager.getInstance(this);
    logoutHelper = ContextLogoutHelper.getInstance(this);
    // Runs before the saved-state block, so on a restore the saved title, ids and flag replace the
    // intent's; for example an intent with individuals=false and saved individuals=true leaves
    // showAll true.
    injectExtras();
    if (savedInstanceState!= null) {
      savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
      groupName = savedInstanceState.getString("title");
      // Null when the key is absent, so selectedIds may be null.
      selectedIds = savedInstanceState.getIntegerArrayList("selectedUserIds");
      // getBoolean yields false when the key is absent.
      showAll = savedInstanceState.getBoolean("individuals");
      // The search query is restored only from saved state; no intent extra supplies it.
      searchQuery = savedInstanceState.getString("searchQuery");
    }
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_list);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Adds the search menu; only the home item is handled here, and other items go to the parent.
    getMenuInflater().inflate(R.menu.menu_search, menu);
    return super.onCreateOptionsMenu(menu);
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
    outState.putString("title", groupName);
    // Each key matches one read in onCreate; a null selectedIds is stored as null and comes back
    // null.
    outState.putIntegerArrayList("selectedUserIds", selectedIds);
    outState.putBoolean("individuals", showAll);
    outState.putString("searchQuery", searchQuery);
  }

  @Override
  public void setContentView(int layoutResID) {
    getDelegate().setContentView(layoutResID);
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading extras here can overwrite values restored from saved state, since the new
    // intent's keys are applied as they are found.
    injectExtras();
  }

  public final void injectExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras!= null) {
      if (extras.containsKey("title")) {
        groupName = extras.getString("title");
      }
      // Each field changes only when its key is present, so a missing extra keeps the current
      // value.
      if (extras.containsKey("selectedUserIds")) {
        selectedIds = extras.getIntegerArrayList("selectedUserIds");
      }
      if (extras.containsKey("individuals")) {
        showAll = extras.getBoolean("individuals");
      }
    }
  }

  public static IntentBuilder intent(Context context) {
    return new IntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // listView is assigned before lockIfIdle, setupToolbar and setupList, which run in this order.
    listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
    lockIfIdle();
    setupToolbar();
    setupList();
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
    extends PublicIntentBuilder<IntentBuilder>
  {

    public Fragment fragment;
    public androidx.fragment.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, EditRecipientsActivity_.class);
    }


    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Neither fragment field is set by this builder's constructor, so unless the caller assigns
      // one the context route is taken: an Activity starts for a result, and any other context
      // uses startActivity, which returns none.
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
