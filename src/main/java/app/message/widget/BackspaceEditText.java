/*
 * Edit text that spots a backspace on a blank field. Hardware deletes reach handleBackspace
 * through onKeyDown, and soft-keyboard deletes reach it through the BackspaceInputConnection
 * returned by onCreateInputConnection. Subclasses override onBackspaceEmpty to react.
 */
package app.message.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

public class BackspaceEditText
  extends AppCompatEditText {
  
  public BackspaceEditText(Context context) {
    super(context);
  }
  
  /**
   * Returns true when it consumes the backspace, which needs the cursor at 0 and blank text. Text
   * "  " selected 0..2 is cleared, and an empty field with the cursor at 0..0 calls
   * onBackspaceEmpty.
   */
  public boolean handleBackspace() {
    String text = getText().toString();
    if ((getSelectionStart() == 0) && (text.trim().length() == 0)) {
      if (getSelectionEnd() - getSelectionStart() > 0) {
        setText("");
      } else {
        onBackspaceEmpty();
      }
      return true;
    }
    return false;
  }
  
  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
    InputConnection connection = super.onCreateInputConnection(editorInfo);
    editorInfo.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
    return new BackspaceInputConnection(this, this, false, connection);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      handleBackspace();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  public void onBackspaceEmpty() {}
}
