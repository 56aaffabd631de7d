package com.pelrilio.imxmessages.activities;

import a.r.A;
import a.r.C;
import a.r.D;
import a.r.G;
import a.r.p;
import a.r.y;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.message.di.UserPreferences;
import app.session.AppAutoLogoutManager;
import app.session.ContextLogoutHelper;
import app.ui.SettingsFragment;

import com.pelrilio.imxmessages.R;

import f.a.a.b.h;
import f.a.a.b.j;
import f.a.a.c.b_2;
import f.a.a.c.c_2;

public final class SettingsActivity_ extends SettingsFragment implements f.a.a.c.a_2, b_2 {

    public final c_2 viewInjector = new c_2();

    @Override
    public <T extends View> T a(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's notifier is the current one while the superclass is created
        c_2 oldContext = c_2.a;
        c_2.a = this.viewInjector;
        // userStore and the session fields are set before super.onCreate runs.
        this.userStore = new UserPreferences(this);
        this.autoLogoutManager = AppAutoLogoutManager.getInstance(this);
        this.logoutHelper = ContextLogoutHelper.getInstance(this);
        if (savedInstanceState != null) {
            orientation = (Integer)savedInstanceState.getSerializable("orientation");
        }
        c_2.a((b_2) this);
        super.onCreate(savedInstanceState);
        // Puts back the value saved before the swap, so c_2.a is unchanged once creation is done.
        c_2.a = oldContext;
        setContentView(R.layout.activity_settings);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().b(layoutResID);
        this.viewInjector.a((f.a.a.c.a_2)this);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().a(view);
        this.viewInjector.a((f.a.a.c.a_2)this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().b(view, params);
        this.viewInjector.a((f.a.a.c.a_2)this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only orientation is kept across recreation.
        outState.putSerializable("orientation", orientation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            navigateUp();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    @Override
    public void a(f.a.a.c.a_2 finder) {
        setupViews();
        setupToolbar();
    }

    public static class Builder extends f.a.a.a.a_2<Builder> {
        public Fragment fragment;
        public a.m.a.h host;

        public Builder(Context context) {
            super(context, SettingsActivity_.class);
        }

        @Override
        public f.a.a.a.d_2 a(int requestCode) {
            if (this.host != null) {
                this.host.a(this.b, requestCode);
            } else {
                if (this.fragment != null) {
                    this.fragment.startActivityForResult(this.b, requestCode, this.c);
                } else {
                    if ((this.a_4 instanceof Activity)) {
                        a.i.a.b_2.a((Activity)this.a_4, this.b, requestCode, this.c);
                    } else {
                        this.a_4.startActivity(this.b, this.c);
                    }
                }
            }
            return new f.a.a.a.d_2(this.a_4);
        }
    }

    public final static class SettingsPreferenceFragment_ extends SettingsFragment.SettingsPreferenceFragment implements f.a.a.c.a_2 {

        public final c_2 viewInjector = new c_2();
        public View rootView;

        public static FragmentBuilder fragmentBuilder() {
            return new FragmentBuilder();
        }

        @Override
        public void A() {
            // Once A() has run the root view is dropped, and a(id) returns null from then on.
            super.A();
            this.rootView = null;
        }

        @Override
        public <T extends View> T a(int id) {
            // Gives null instead of throwing before the view exists or after A().
            if (this.rootView == null) {
                return null;
            }
            return (T)this.rootView.findViewById(id);
        }

        @Override
        public void b(Bundle savedInstanceState) {
            // The same save, swap and restore of c_2.a as the activities use, here around super.b.
            c_2 oldContext = c_2.a;
            c_2.a = this.viewInjector;
            super.b(savedInstanceState);
            c_2.a = oldContext;
        }

        @Override
        public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // All style attributes are read before recycle(). The TypedArray must not be used
            // after that call.
            TypedArray attributes = k().obtainStyledAttributes(null, G.PreferenceFragmentCompat, A.preferenceFragmentCompatStyle, 0);
            // Keeps the current ca when the style names no layout.
            this.ca = attributes.getResourceId(G.PreferenceFragmentCompat_android_layout, this.ca);
            Drawable divider = attributes.getDrawable(G.PreferenceFragmentCompat_android_divider);
            // -1 means the style gives no height. The height is applied below only when one is
            // given.
            int dividerHeight = attributes.getDimensionPixelSize(G.PreferenceFragmentCompat_android_dividerHeight, -1);
            boolean allowDividerAfterLastItem = attributes.getBoolean(G.PreferenceFragmentCompat_allowDividerAfterLastItem, true);
            attributes.recycle();
            LayoutInflater themedInflater = inflater.cloneInContext(k());
            // Inflated with attachToRoot false. The view is returned, not attached to container.
            View view = themedInflater.inflate(this.ca, container, false);
            View listContainer = view.findViewById(android.R.id.list_container);
            // The layout must supply android.R.id.list_container as a ViewGroup, or creation fails
            // with IllegalStateException.
            if (!(listContainer instanceof ViewGroup))
                throw new IllegalStateException("Content has view with id attribute 'android.R.id.list_container' that is not a ViewGroup class");
            ViewGroup listGroup = (ViewGroup)listContainer;
            RecyclerView recyclerView;
            // automotive layouts may already contain the list; otherwise it is inflated here
            if (!k().getPackageManager().hasSystemFeature("android.hardware.type.automotive")
                    || (recyclerView = (RecyclerView)listGroup.findViewById(C.recycler_view)) == null) {
                // Off automotive devices a new list is always inflated here. Only automotive
                // devices may reuse a recycler_view already in the layout.
                recyclerView = (RecyclerView)themedInflater.inflate(D.preference_recyclerview, listGroup, false);
                recyclerView.setLayoutManager(new LinearLayoutManager(k()));
                recyclerView.setAccessibilityDelegateCompat(new y(recyclerView));
            }
            this.Z = recyclerView;
            this.Z.a(this.X);
            this.X.a(divider);
            if (dividerHeight != -1) {
                p.a_2 decoration = this.X;
                decoration.b = dividerHeight;
                this.Z.p();
            }
            this.X.c = allowDividerAfterLastItem;
            // A list reused from the layout already has a parent, and adding it again would throw.
            // Only a newly inflated list is added.
            if (this.Z.getParent() == null) {
                listGroup.addView(this.Z);
            }
            this.ea.post(this.fa);
            this.rootView = view;
            return rootView;
        }

        @Override
        public void a(int requestCode, int resultCode, Intent data) {
            // Code 1001 stores the picked folder under the inbox key and 1002 under the sent key.
            // Other codes are ignored.
            if (requestCode != 1001) {
                if (requestCode == 1002) {
                    String item = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                            .getString("RESULT_ITEM");
                    // -1 is Activity.RESULT_OK. Any other result writes nothing.
                    if (resultCode == -1) {
                        UserPreferences preferences = new UserPreferences(g());
                        Long folderId = SettingsFragment.SettingsPreferenceFragment.getFolderId(folders, item);
                        UserPreferences.Editor editor = preferences.edit();
                        String key = editor.context.getString(R.string.setting_key_sent);
                        f.a.a.b.a_2 field = new h<>(editor, key);
                        // Unboxing needs getFolderId to return a non-null value here, or it throws
                        // NullPointerException.
                        long value = folderId;
                        field.a.a.putLong(field.b, value);
                        j.a(((UserPreferences.Editor) field.a).a);
                        // Preferences are refreshed only after the new value is written.
                        refreshPreferences();
                    }
                }
            } else {
                String item = (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                        .getString("RESULT_ITEM");
                if (resultCode == -1) {
                    UserPreferences preferences = new UserPreferences(g());
                    Long folderId = SettingsFragment.SettingsPreferenceFragment.getFolderId(folders, item);
                    UserPreferences.Editor editor = preferences.edit();
                    String key = editor.context.getString(R.string.setting_key_inbox);
                    f.a.a.b.a_2 field = new h<>(editor, key);
                    long value = folderId;
                    field.a.a.putLong(field.b, value);
                    j.a(((UserPreferences.Editor) field.a).a);
                    refreshPreferences();
                }
            }
        }

        @Override
        public void a(View view, Bundle savedInstanceState) {
            // Restores preference state saved under "android:preferences", and only when a root
            // preference exists.
            if (savedInstanceState != null) {
                Bundle container = savedInstanceState.getBundle("android:preferences");
                if (container != null) {
                    Preference preference = this.Y.i;
                    if (preference != null) {
                        preference.c(container);
                    }
                }
            }
            if (this.aa) {
                L();
                if (this.da != null) {
                    this.da.run();
                    // Cleared after running, so this runnable runs at most once.
                    this.da = null;
                }
            }
            this.ba = true;
            // Runs last, after the preference state has been restored.
            this.viewInjector.a(this);
        }

        public static class FragmentBuilder extends f.a.a.a.c_2<FragmentBuilder, SettingsFragment.SettingsPreferenceFragment> {
        }
    }
}
