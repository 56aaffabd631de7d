package app.ui;

import a.b.a.b_2;
import a.b.a.c_2;
import a.m.a.h;
import a.m.a.n;
import a.m.a.v;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the inbox, sent and message fragments under one toolbar and drawer. updateNavigationState
 * keeps the title, checked menu item, fab and drawer indicator in line with the top back stack
 * entry.
 */
public class MessagesActivity extends BaseActivity {

	public final NavigationView.a_2 navigationListener = new DrawerMenuListener(this);

	/**
	 * Registered in configureActionBar; runs updateNavigationState.
	 */
	public final n.c_2 backStackListener = this::updateNavigationState;

	public final DrawerLayout.c_2 drawerListener = new DrawerToggleListener(this);

	public c_2 drawerToggle;

	public UserPreferences preferences;

	public NavigationView navigationView;

	public Toolbar toolbar;

	public DrawerLayout drawerLayout;

	public FloatingActionButton fab;

	public boolean pendingRefresh = false;

	@Override
	public void configureActionBar(b_2 actionBar) {
		super.configureActionBar(actionBar);

		// Created only here. onPostCreate, onConfigurationChanged, close and
		// setDrawerIndicatorEnabled all use it, so configureActionBar must run first.
		drawerToggle = new c_2(this, drawerLayout, R.string.drawer_open,
				R.string.drawer_close);

		navigationView.setNavigationItemSelectedListener(navigationListener);

		actionBar.c(R.string.app_name);

		n manager = i();
		v managerImpl = (v) manager;
		// The listener list starts out null and is created on first use.
		if (managerImpl.q == null) {
			managerImpl.q = new ArrayList<>();
		}
		managerImpl.q.add(backStackListener);
		actionBar.c(true);

		drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.blue_dark));

		View headerView = navigationView.b(R.layout.view_navigation_header);
		TextView nameText = (TextView)headerView.findViewById(R.id.nameTextView);
		// A missing first or last name falls back to an empty string.
		f.a.a.b.b_2 firstName = preferences.getPreference("firstName", "");
		String first = firstName.b.getString(firstName.c, "");
		f.a.a.b.b_2 lastName = preferences.getPreference("lastName", "");
		String last = lastName.b.getString(lastName.c, "");
		nameText.setText(getString(R.string.name_format, first, last));
	}

	public void showInbox () {
		if (i().a("TAG_INBOX") == null) {
			InboxFragment.InboxFragmentFactory builder = InboxFragment.builder();
			builder.a.putInt("folderType", 0);
			h inbox = builder.a();
			inbox.c(true);

			a.m.a.C transaction = i().a();
			transaction.a(R.id.content, inbox, "TAG_INBOX", 1);
			transaction.a();
		}

		updateNavigationState();

		fab.setImageDrawable(DrawableTinter.getTintedDrawableWithColor(R.drawable.ic_edit, Color
				.WHITE));
		drawerLayout.a(drawerListener);
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout.f(8388611)) {
			drawerLayout.a(8388611);
		} else {
			d_4.a();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Signals onResume() to refresh the sent folder
		if (intent.getBooleanExtra("RESULT_REFRESH_SENT", false)) {
			// onResume acts on this flag and then clears it.
			pendingRefresh = true;
		}

		super.onNewIntent(intent);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		drawerToggle.b();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Let the drawer toggle adapt to the new configuration
		c_2 toggle = drawerToggle;
		if (!toggle.g) {
			toggle.e = toggle.a();
		}
		toggle.b();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The refresh happens only if an outbox fragment exists, but the flag is cleared either
		// way.
		if (pendingRefresh) {
			BaseMessageListFragment outbox = (BaseMessageListFragment)i().a("TAG_OUTBOX");
			if (outbox != null) {
				i().a("TAG_OUTBOX", 0);
				// The fetch is queued on the drawer view's message queue, not run inline.
				drawerLayout.post(() -> outbox.messageLoader.fetch(true));
			}

			pendingRefresh = false;
		}
	}

	@Override
	public void close() {
		if (drawerToggle.f ) {
			drawerLayout.l(navigationView);
		} else {
			i().e();
		}
	}

	public void openTemplatePicker () {
		TemplateListActivity_.intent(this).a();
	}

	/**
	 * Runs on back stack changes and after every drawer selection.
	 */
	public final void updateNavigationState() {
		n manager = i();

		// Disable all fragments before enabling the one on top of the back stack
		manager.d();

		List<h> fragmentList = manager.d();
		for (h fragment: fragmentList) {
			if (fragment != null) {
				fragment.c(false);
			}
		}

		// With entries, the top entry's fragment tag picks the screen. With none, the inbox screen
		// applies.
		if (manager.b() > 0) {
			a.m.a.a_2 backStackEntry = (a.m.a.a_2)manager.a(manager.b() - 1);
			h currentFragment = manager.a(backStackEntry.j);

			// If the top entry's fragment is missing, every fragment stays disabled and the
			// toolbar is unchanged.
			if (currentFragment == null) {
				return;
			}

			currentFragment.c(true);

			switch (currentFragment.y) {
				case "TAG_OUTBOX":
					toolbar.setTitle(getString(R.string.sent));

					navigationView.setCheckedItem(R.id.menu_sent);
					fab.f();
					setDrawerIndicatorEnabled(true);

					break;

				case "TAG_MESSAGE":
					MessageDetailFragment messageFragment = (MessageDetailFragment)currentFragment;

					String title = "";

					// Any folderType other than 0 or 1 leaves the title empty.
					if (messageFragment.folderType == 0) {
						title = messageFragment.c(R.string.received_title);
					} else if (messageFragment.folderType == 1) {
						title = messageFragment.c(R.string.sent_title);
					}

					toolbar.setTitle(title);

					fab.b();
					setDrawerIndicatorEnabled(false);

					break;

				default:
					fab.b();
					setDrawerIndicatorEnabled(false);

					break;
			}
		} else {
			toolbar.setTitle(R.string.inbox);

			navigationView.setCheckedItem(R.id.menu_inbox);
			fab.f();

			h inboxFragment = i().a("TAG_INBOX");
			if (inboxFragment != null) {
				inboxFragment.c(true);
			}

			setDrawerIndicatorEnabled(true);
		}
	}

	public void setDrawerIndicatorEnabled(boolean enabled) {
		// Deferred to the navigation view's queue. The toggle gets the opposite value first, then
		// the requested one.
		navigationView.post(() -> {
			drawerToggle.a(!enabled);
			drawerToggle.a(enabled);
		});
	}

	public static void refreshNavigation(MessagesActivity owner) {
		owner.updateNavigationState();
	}

	public static c_2 getDrawerToggle(MessagesActivity owner) {
		return owner.drawerToggle;
	}

	/**
	 * Does nothing when the back stack is empty.
	 */
	public static void popToFirstEntry(MessagesActivity owner) {
		if (owner.i().b() > 0) {
			a.m.a.a_2 backStackEntry = (a.m.a.a_2)owner.i().a(0);
			owner.i().a(backStackEntry.u, 1);
		}
	}

}
