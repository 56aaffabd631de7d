package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Opening, closing and state changes each call syncState() on the MessagesActivity drawer toggle.
 * Slide offsets are ignored.
 */
public class DrawerToggleListener implements DrawerLayout.DrawerListener {

    public final MessagesActivity owner;

    public DrawerToggleListener(MessagesActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        MessagesActivity.getDrawerToggle(owner).syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        MessagesActivity.getDrawerToggle(owner).syncState();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        MessagesActivity.getDrawerToggle(owner).syncState();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Do nothing
    }

}
