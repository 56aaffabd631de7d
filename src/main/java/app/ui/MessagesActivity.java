/*
 * Main message screen built around a navigation drawer and a fragment back stack. The inbox
 * fragment sits at the bottom with no back-stack entry. Outbox and message fragments are pushed
 * over it with entry names equal to their tags. Every back-stack change runs
 * updateNavigationState, which picks the toolbar title, the checked drawer item, the floating
 * button and the drawer-versus-back indicator from the top entry. configureActionBar creates the
 * drawer toggle, so it must run before onPostCreate and the drawer listeners touch it. onNewIntent
 * and onResume share the pendingRefresh flag to reload the sent folder.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.login.ui.BaseMessageListFragment;
import app.login.ui.InboxFragment;
import app.login.ui.MessageDetailFragment;
import app.message.di.UserPreferences;
import app.util.DrawableTinter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.TemplateListActivity_;

import java.util.List;

public class MessagesActivity extends BaseActivity {

	/**
	 * These listeners are created with the activity and only attached later, in configureActionBar
	 * and showInbox.
	 */
	public final NavigationView.OnNavigationItemSelectedListener navigationListener = new DrawerMenuListener(this);

	public final FragmentManager.OnBackStackChangedListener backStackListener = this::updateNavigationState;

	public final DrawerLayout.DrawerListener drawerListener = new DrawerToggleListener(this);

	public ActionBarDrawerToggle drawerToggle;

	public UserPreferences preferences;

	public NavigationView navigationView;

	public Toolbar toolbar;

	public DrawerLayout drawerLayout;

	public FloatingActionButton fab;

	/**
	 * Set by onNewIntent and cleared by onResume after one refresh attempt.
	 */
	public boolean pendingRefresh = false;

	@Override
	public void configureActionBar(ActionBar actionBar) {
		super.configureActionBar(actionBar);

		// The drawer toggle is created here, so syncState in onPostCreate and the calls from
		// DrawerToggleListener depend on this running first.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open,
				R.string.drawer_close);

		navigationView.setNavigationItemSelectedListener(navigationListener);

		actionBar.setTitle(R.string.app_name);

		FragmentManager manager = getSupportFragmentManager();
		// From here on, every push or pop recomputes the toolbar, button and drawer state.
		manager.addOnBackStackChangedListener(backStackListener);
		actionBar.setDisplayHomeAsUpEnabled(true);

		drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.blue_dark));

		View headerView = navigationView.inflateHeaderView(R.layout.view_navigation_header);
		TextView nameText = headerView.findViewById(R.id.nameTextView);
		// Missing name preferences default to empty strings, so the header still formats.
		String first = preferences.getPreference("firstName", "").get();
		String last = preferences.getPreference("lastName", "").get();
		nameText.setText(getString(R.string.name_format, first, last));
	}

	/**
	 * Adds the inbox only when no fragment with its tag exists, for example not again after
	 * recreation. It is added without a back-stack entry, so pops never remove it and an empty
	 * stack means the inbox is showing.
	 */
	public void showInbox () {
		if (getSupportFragmentManager().findFragmentByTag("TAG_INBOX") == null) {
			InboxFragment.Builder builder = InboxFragment.builder();
			builder.arg("folderType", 0);
			Fragment inbox = builder.build();
			inbox.setHasOptionsMenu(true);

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.content, inbox, "TAG_INBOX");
			transaction.commit();
		}

		updateNavigationState();

		fab.setImageDrawable(DrawableTinter.getTintedDrawableWithColor(R.drawable.ic_edit, Color
				.WHITE));
		drawerLayout.addDrawerListener(drawerListener);
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Signals onResume() to refresh the sent folder
		if (intent.getBooleanExtra("RESULT_REFRESH_SENT", false)) {
			pendingRefresh = true;
		}

		super.onNewIntent(intent);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Let the drawer toggle adapt to the new configuration
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (pendingRefresh) {
			BaseMessageListFragment outbox = (BaseMessageListFragment)getSupportFragmentManager().findFragmentByTag("TAG_OUTBOX");
			if (outbox != null) {
				getSupportFragmentManager().popBackStack("TAG_OUTBOX", 0);
				// Posting the fetch runs it after the queued pop has been handled rather than
				// inside this call.
				drawerLayout.post(() -> outbox.viewModel.fetch(true));
			}

			// The flag is cleared even when no outbox exists, so the request is dropped rather
			// than kept for later.
			pendingRefresh = false;
		}
	}

	/**
	 * The drawer indicator is enabled only for the inbox and outbox states, so there the home
	 * button opens the drawer; on other screens it pops one entry.
	 */
	@Override
	public void close() {
		if (drawerToggle.isDrawerIndicatorEnabled()) {
			drawerLayout.openDrawer(navigationView);
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	public void openTemplatePicker () {
		TemplateListActivity_.intent(this).start();
	}

	/**
	 * Turns off the options menu of every fragment and then turns it on for the one on screen. The
	 * top entry's name is used as a fragment tag, which works because pushed entries are named
	 * after their tags. With an empty stack the inbox state applies. If no fragment matches the
	 * top entry's name, it returns with every menu off and the toolbar unchanged.
	 */
	public final void updateNavigationState() {
		FragmentManager manager = getSupportFragmentManager();

		// Disable all fragments before enabling the one on top of the back stack
		List<Fragment> fragmentList = manager.getFragments();
		for (Fragment fragment: fragmentList) {
			if (fragment != null) {
				fragment.setHasOptionsMenu(false);
			}
		}

		if (manager.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1);
			Fragment currentFragment = manager.findFragmentByTag(backStackEntry.getName());

			if (currentFragment == null) {
				return;
			}

			currentFragment.setHasOptionsMenu(true);

			switch (currentFragment.getTag()) {
				case "TAG_OUTBOX":
					toolbar.setTitle(getString(R.string.sent));

					navigationView.setCheckedItem(R.id.menu_sent);
					fab.show();
					setDrawerIndicatorEnabled(true);

					break;

				case "TAG_MESSAGE":
					MessageDetailFragment messageFragment = (MessageDetailFragment)currentFragment;

					String title = "";

					// Folder type 0 gets the received title and 1 the sent title; any other value
					// leaves the title empty.
					if (messageFragment.folderType == 0) {
						title = messageFragment.getString(R.string.received_title);
					} else if (messageFragment.folderType == 1) {
						title = messageFragment.getString(R.string.sent_title);
					}

					toolbar.setTitle(title);

					fab.hide();
					setDrawerIndicatorEnabled(false);

					break;

				// Any other tagged fragment gets back navigation and no button.
				default:
					fab.hide();
					setDrawerIndicatorEnabled(false);

					break;
			}
		} else {
			toolbar.setTitle(R.string.inbox);

			navigationView.setCheckedItem(R.id.menu_inbox);
			fab.show();

			Fragment inboxFragment = getSupportFragmentManager().findFragmentByTag("TAG_INBOX");
			if (inboxFragment != null) {
				inboxFragment.setHasOptionsMenu(true);
			}

			setDrawerIndicatorEnabled(true);
		}
	}

	/**
	 * Posting runs after the current layout pass. Setting the opposite value first means the
	 * second call always changes the indicator, even when it already held the requested value.
	 */
	public void setDrawerIndicatorEnabled(boolean enabled) {
		navigationView.post(() -> {
			drawerToggle.setDrawerIndicatorEnabled(!enabled);
			drawerToggle.setDrawerIndicatorEnabled(enabled);
		});
	}

	/**
	 * Static accessors used by the listener classes of this package to reach the activity's state.
	 */
	public static void refreshNavigation(MessagesActivity owner) {
		owner.updateNavigationState();
	}

	public static ActionBarDrawerToggle getDrawerToggle(MessagesActivity owner) {
		return owner.drawerToggle;
	}

	/**
	 * Pops entry 0 and everything above it, so any non-empty stack ends up empty and the inbox
	 * shows. An empty stack is left as it is.
	 */
	public static void popToFirstEntry(MessagesActivity owner) {
		if (owner.getSupportFragmentManager().getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry backStackEntry = owner.getSupportFragmentManager().getBackStackEntryAt(0);
			owner.getSupportFragmentManager().popBackStack(backStackEntry.getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

}
