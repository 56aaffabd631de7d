/*
 * Handles taps on the navigation drawer of MessagesActivity by changing its fragment back stack or
 * starting other activities. Inbox clears the back stack. Sent either returns to an existing
 * outbox entry or clears the stack and pushes a new outbox. Settings, about and support start
 * their activities, and logout goes through the owner's logout helper. After any item, including
 * an unknown one, the drawer is closed and the owner's toolbar, checked item and button state are
 * recomputed from the new back stack.
 */
package app.ui;

import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.AboutActivity_;
import com.pelrilio.imxmessages.activities.SettingsActivity_;
import com.pelrilio.imxmessages.activities.SupportActivity_;

import app.login.ui.BaseMessageListFragment;
import app.login.ui.InboxFragment;

public class DrawerMenuListener implements NavigationView.OnNavigationItemSelectedListener {

    public final MessagesActivity owner;

    public DrawerMenuListener(MessagesActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_inbox:
                // Popping the first entry inclusively empties the back stack, leaving only the
                // inbox, which is added without a back-stack entry.
                MessagesActivity.popToFirstEntry(owner);

                break;
            case R.id.menu_sent:
                // If an outbox is already on the stack, popping to its name without the inclusive
                // flag keeps it and drops everything above it, so a stack of outbox then message
                // comes back to the outbox.
                if (owner.getSupportFragmentManager().findFragmentByTag("TAG_OUTBOX") != null) {
                    owner.getSupportFragmentManager().popBackStack("TAG_OUTBOX", 0);
                } else {
                    // Clearing the stack first keeps the outbox as the single entry directly above
                    // the inbox.
                    MessagesActivity.popToFirstEntry(owner);

                    InboxFragment.Builder builder = InboxFragment.builder();
                    builder.arg("folderType", 1);
                    BaseMessageListFragment outbox = builder.build();

                    FragmentTransaction transaction = owner.getSupportFragmentManager().beginTransaction();
                    // The back-stack entry name matches the fragment tag because
                    // updateNavigationState looks up the top fragment by the entry name.
                    transaction.add(R.id.content, outbox, "TAG_OUTBOX");
                    transaction.addToBackStack("TAG_OUTBOX");
                    transaction.commit();
                }

                break;
            case R.id.menu_settings:
                SettingsActivity_.intent(owner).start();

                break;
            case R.id.menu_logout:
                owner.logoutHelper.logout();

                break;
            case R.id.menu_about:
                AboutActivity_.intent(owner).start();

                break;
            case R.id.menu_support:
                SupportActivity_.intent(owner).start();

                break;
            default:
                break;
        }

        owner.drawerLayout.closeDrawers();

        // The navigation state is rebuilt here, but pops and commits are asynchronous, so the
        // back-stack listener rebuilds it again once they apply.
        MessagesActivity.refreshNavigation(owner);

        // Returning true shows the tapped item as the selected item.
        return true;
    }

}
