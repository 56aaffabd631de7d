/*
 * Forwards every editor action to LoginFormFragment.handleEditorAction and always returns true, so
 * the framework treats the action as consumed.
 */
package app.login.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public class EditorActionAdapter implements TextView.OnEditorActionListener {

  public final LoginFormFragment fragment;

  public EditorActionAdapter(LoginFormFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    fragment.handleEditorAction(actionId, event);
    return true;
  }
}
