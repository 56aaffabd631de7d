package app.ui;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Opening, closing and drawer state changes each call b() on the MessagesActivity drawer toggle.
 * Slide offsets are ignored.
 */
public class DrawerToggleListener implements DrawerLayout.c_2 {

    public final MessagesActivity owner;

    public DrawerToggleListener(MessagesActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(View drawerView) {
        MessagesActivity.getDrawerToggle(owner).b();
    }

    @Override
    public void b(View drawerView) {
        MessagesActivity.getDrawerToggle(owner).b();
    }

    @Override
    public void a(int newState) {
        MessagesActivity.getDrawerToggle(owner).b();
    }

    @Override
    public void a(View drawerView, float slideOffset) {
        // Do nothing
    }

}
