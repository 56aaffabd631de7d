/*
 * Concrete login-form fragment that wires dependencies and views onto BaseLoginFormFragment
 * through AndroidAnnotations' notifier hooks. onCreate assigns preferences, network manager,
 * logout helper and sender cache, and registers for view notifications. onCreateView supplies the
 * root view, and onViewCreated fires the notifier, which calls onViewChanged to look up the fields
 * and toolbar and to attach listeners, delayed focus and the toolbar menu. onDestroyView clears
 * the root and every bound view until the next view is created, and the nested Builder creates
 * instances with arguments attached.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.message.di.UserPreferences;
import app.session.ContextLogoutHelper;
import app.session.SenderCache;

import com.pelrilio.imxmessages.network.NetworkManager_;

import androidx.appcompat.app.AppCompatActivity;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginFormFragment extends BaseLoginFormFragment implements HasViews, OnViewChangedListener {
  public View rootView;

  public static Builder builder() {
    return new Builder();
  }

  public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // With rootView cleared, internalFindViewById returns null, and the field nulls release the
    // destroyed view hierarchy.
    rootView = null;

    urlField = null;
    userField = null;
    passwordField = null;

    toolbar = null;
    progressLayout = null;
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Lookups search only the view returned by onCreateView; before it or after onDestroyView
    // every lookup yields null.
    return rootView == null ? null : rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's binding context for the injection below and restores the previous
    // one afterward. Dependencies are assigned before super.onCreate runs.
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    preferences = new UserPreferences(getActivity());
    // Registration goes to the notifier installed just above, which is why notifyViewChanged in
    // onViewCreated reaches onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    networkManager = NetworkManager_.getInstance_(getActivity());
    logoutHelper = ContextLogoutHelper.getInstance(getActivity());
    senderCache = SenderCache.getInstance(getActivity());
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view from the superclass takes precedence; the login layout is inflated only when it
    // returns null, with attachToRoot false so the framework attaches it.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(com.pelrilio.imxmessages.R.layout.fragment_login_form, container, false);
    }
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(final HasViews finder) {
    urlField = finder.internalFindViewById(com.pelrilio.imxmessages.R.id.urlText);
    userField = finder.internalFindViewById(com.pelrilio.imxmessages.R.id.userText);
    passwordField = finder.internalFindViewById(com.pelrilio.imxmessages.R.id.passwordText);
    ViewGroup contentLayout = finder.internalFindViewById(com.pelrilio.imxmessages.R.id.contentLayout);
    toolbar = finder.internalFindViewById(com.pelrilio.imxmessages.R.id.toolbar);
    progressLayout = finder.internalFindViewById(com.pelrilio.imxmessages.R.id.progressBarLayout);
    // Only the password field gets the adapter, so its IME action is what triggers
    // handleEditorAction.
    if (passwordField != null) {
      passwordField.setOnEditorActionListener(new EditorActionAdapter(LoginFormFragment.this));
    }
    // Posting with a 100 ms delay runs focusEmptyField on the UI thread after this binding pass
    // has returned, not during it.
    userField.postDelayed(this::focusEmptyField, 100);

    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    getActivity().setTitle(com.pelrilio.imxmessages.R.string.app_name_full);
    setHasOptionsMenu(true);
    toolbar.inflateMenu(com.pelrilio.imxmessages.R.menu.menu_login);
    toolbar.setNavigationIcon(com.pelrilio.imxmessages.R.drawable.ic_clear_24dp);
    toolbar.setNavigationOnClickListener(this::onNavigationClick);
    toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
  }

  public static class Builder extends FragmentBuilder<LoginFormFragment.Builder, BaseLoginFormFragment> {

    @Override
    public BaseLoginFormFragment build() {
      // Creates the concrete subclass but returns it typed as BaseLoginFormFragment, carrying the
      // argument bundle collected by the builder.
      LoginFormFragment fragment = new LoginFormFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
