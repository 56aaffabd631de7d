/*
 * Activity subclass that supplies the parent with session helpers, a network manager and a Message
 * taken from the launching intent, then binds its layout views. onCreate injects these, restores
 * orientation, runs the parent's onCreate and then sets the scroll-view layout. That
 * setContentView notifies onViewChanged, which binds the container and loading views and calls the
 * setup methods and populateResults. Results from a launch with request code 1001 go to
 * handleResult, and the nested IntentBuilder starts the activity from a support fragment.
 */
package com.pelrilio.imxmessages.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.DeliveryResultsActivity;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.network.NetworkManager_;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeliveryResultsActivity_
        extends DeliveryResultsActivity
        implements HasViews, OnViewChangedListener {


  public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  /**
   * The builder takes its context from the fragment and keeps it as supportFragment, so it
   * starts through that fragment.
   */
  public static IntentBuilder intent(androidx.fragment.app.Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Only request code 1001 is handled; its result message is read from the "RESULT_MESSAGE"
      // extra.
      case 1001:
        // A null intent or one without extras becomes an empty Bundle, so the lookup below returns
        // null instead of failing; for example a result with data == null reaches
        // handleResult(resultCode, null).
        Bundle extras = ((data == null) || (data.getExtras() == null)) ? new Bundle() : data.getExtras();
        handleResult(resultCode, (Message) extras.getSerializable("RESULT_MESSAGE"));
      default:
        break;
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // this activity's notifier is current only while it is being created
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Registration goes to the notifier current at this point, which is this activity's own and is
    // the field the setContentView overloads notify, so the later call in onCreate still reaches
    // onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    autoLogoutManager = AppAutoLogoutManager.getInstance(this);
    logoutHelper = ContextLogoutHelper.getInstance(this);
    networkManager = NetworkManager_.getInstance_(this);
    // Extras are read before super.onCreate, so message is already set when the parent's onCreate
    // runs.
    injectExtras();
    if (savedInstanceState!= null) {
      savedOrientation = ((Integer) savedInstanceState.getSerializable("orientation"));
    }
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after super.onCreate and after the old notifier is back, so managers, message and
    // orientation are already set.
    setContentView(R.layout.activity_scrollview);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Adds the refresh item handled in onOptionsItemSelected.
    getMenuInflater().inflate(R.menu.menu_refresh, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        close();
        return true;
      // The refresh item reloads through refreshOutbox and consumes the event.
      case R.id.refresh:
        refreshOutbox();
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
  public void setIntent(Intent newIntent) {
    // The new intent is stored first, so injectExtras reads it; if it lacks "message", the old
    // message is kept because the key is checked before assigning.
    super.setIntent(newIntent);
    injectExtras();
  }

  public final void injectExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras!= null) {
      // A present key with a null value still overwrites message with null.
      if (extras.containsKey("message")) {
        message = ((Message) extras.getSerializable("message"));
      }
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Container and loadingView are assigned before setup runs so setupToolbar and populateResults
    // can use them; an id absent from the layout leaves null.
    container =((LinearLayout) hasViews.internalFindViewById(R.id.contentLayout));
    loadingView = hasViews.internalFindViewById(R.id.progressBarLayout);
    lockIfIdle();
    setupToolbar();
    populateResults();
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

    public IntentBuilder(androidx.fragment.app.Fragment fragment) {
      // supportFragment is set here, so the start takes the fragment branch unless the field is
      // cleared later.
      super(fragment.getActivity(), DeliveryResultsActivity_.class);
      this.supportFragment = fragment;
    }


    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment route passes no lastOptions; without any fragment an Activity context
      // starts for a result, and any other context falls back to startActivity, which gives no
      // result.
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
