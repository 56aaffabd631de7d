package app.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.message.di.UserPreferences;
import app.session.ContextLogoutHelper;
import app.session.SenderCache;

import com.pelrilio.imxmessages.network.NetworkManager_;

public final class LoginFormFragment extends BaseFragment implements f.a.a.c.a_2, f.a.a.c.b_2 {
  public View contentView;

  public static Builder newBuilder() {
    return new Builder();
  }

  public final f.a.a.c.c_2 m_bindingHelper = new f.a.a.c.c_2();

  /**
   * Drops all view references once the view is destroyed so they cannot outlive it.
   */
  @Override
  public void A() {
    F_2 = true;
    contentView = null;

    urlField = null;
    userField = null;
    passwordField = null;

    toolbar = null;
    progressLayout = null;
  }

  @Override
  public <T extends View> T a(int id) {
    // Returns null when no view exists yet or after it is destroyed.
    return contentView == null ? null : contentView.findViewById(id);
  }

  @Override
  public void b(Bundle savedInstanceState) {
    // Installs this fragment's binding context for the injection below and restores the previous
    // one afterward. Dependencies are assigned before super.b runs.
    final f.a.a.c.c_2 previousContext = f.a.a.c.c_2.a;
    f.a.a.c.c_2.a = m_bindingHelper;
    preferences = new UserPreferences(g());
    f.a.a.c.c_2.a((f.a.a.c.b_2) this);
    networkManager = NetworkManager_.getInstance_(g());
    senderTypeStore = ContextLogoutHelper.getInstance(g());
    userStore = SenderCache.getInstance(g());
    super.b(savedInstanceState);
    f.a.a.c.c_2 replacedContext = f.a.a.c.c_2.a;
    f.a.a.c.c_2.a = previousContext;
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView = super.a(inflater, container, savedInstanceState);
    // Falls back to the login layout when the superclass supplies no view.
    if (contentView == null) {
      contentView = inflater.inflate(com.pelrilio.imxmessages.R.layout.fragment_login_form, container, false);
    }
    return contentView;
  }

  @Override
  public void a(View view, Bundle savedInstanceState) {
    m_bindingHelper.a((f.a.a.c.a_2) this);
  }

  @Override
  public void a(final f.a.a.c.a_2 finder) {
    urlField = finder.a(com.pelrilio.imxmessages.R.id.urlText);
    userField = finder.a(com.pelrilio.imxmessages.R.id.userText);
    passwordField = finder.a(com.pelrilio.imxmessages.R.id.passwordText);
    ViewGroup contentLayout = finder.a(com.pelrilio.imxmessages.R.id.contentLayout);
    toolbar = finder.a(com.pelrilio.imxmessages.R.id.toolbar);
    progressLayout = finder.a(com.pelrilio.imxmessages.R.id.progressBarLayout);
    if (passwordField != null) {
      passwordField.setOnEditorActionListener(new EditorActionAdapter(LoginFormFragment.this));
    }
    // Focus waits 100 ms so the restored field texts are in place when the empty field is chosen.
    userField.postDelayed(this::focusEmptyField, 100);

    ((a.b.a.n) g()).a(toolbar);
    g().setTitle(com.pelrilio.imxmessages.R.string.app_name_full);
    c(true);
    toolbar.b(com.pelrilio.imxmessages.R.menu.menu_login);
    toolbar.setNavigationIcon(com.pelrilio.imxmessages.R.drawable.ic_clear_24dp);
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
    toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
  }

  public static class Builder extends f.a.a.a.c_2<LoginFormFragment.Builder, BaseFragment> {
  }
}
