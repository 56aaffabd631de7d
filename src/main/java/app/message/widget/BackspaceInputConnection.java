/*
 * Wraps the input connection of a BackspaceEditText so soft-keyboard deletions are offered to its
 * handleBackspace first. Each override other than deleteSurroundingText passes its arguments
 * straight to the stored wrapped connection and returns that result. deleteSurroundingText
 * forwards only when handleBackspace declines, so a blank-field backspace never reaches the
 * underlying editor.
 */
package app.message.widget;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

public class BackspaceInputConnection 
  extends InputConnectionWrapper {
  
  /**
   * The connection created by AppCompatEditText. Every override calls it directly rather than
   * going through super.
   */
  public final InputConnection wrapped;
  /**
   * Consulted only by deleteSurroundingText.
   */
  public final BackspaceEditText editText;
  
  public BackspaceInputConnection(BackspaceEditText editText, View view, boolean mutable, InputConnection target)
  {
    // The base wrapper is given the same target, so methods not overridden here also reach it.
    super(target, true);
    this.editText = editText;
    this.wrapped = target;
  }
  
  @Override
  public boolean beginBatchEdit()
  {
    return this.wrapped.beginBatchEdit();
  }
  
  @Override
  public boolean clearMetaKeyStates(int states)
  {
    return this.wrapped.clearMetaKeyStates(states);
  }
  
  @Override
  public boolean commitCompletion(CompletionInfo text)
  {
    return this.wrapped.commitCompletion(text);
  }
  
  @Override
  public boolean commitCorrection(CorrectionInfo correctionInfo)
  {
    return this.wrapped.commitCorrection(correctionInfo);
  }
  
  @Override
  public boolean commitText(CharSequence text, int newCursorPosition)
  {
    return this.wrapped.commitText(text, newCursorPosition);
  }
  
  /**
   * Soft keyboards can send backspace as this call rather than as a key event. When the field is
   * blank with the cursor at 0, handleBackspace clears it or fires onBackspaceEmpty, and true is
   * returned without deleting anything. Otherwise the call goes to the wrapped connection, so (1,
   * 0) removes one character before the cursor.
   */
  @Override
  public boolean deleteSurroundingText(int beforeLength, int afterLength)
  {
    if (this.editText.handleBackspace()) {
      return true;
    }
    return this.wrapped.deleteSurroundingText(beforeLength, afterLength);
  }
  
  @Override
  public boolean endBatchEdit()
  {
    return this.wrapped.endBatchEdit();
  }
  
  @Override
  public boolean finishComposingText()
  {
    return this.wrapped.finishComposingText();
  }
  
  @Override
  public int getCursorCapsMode(int reqModes)
  {
    return this.wrapped.getCursorCapsMode(reqModes);
  }
  
  @Override
  public ExtractedText getExtractedText(ExtractedTextRequest request, int flags)
  {
    return this.wrapped.getExtractedText(request, flags);
  }
  
  @Override
  public CharSequence getSelectedText(int flags)
  {
    return this.wrapped.getSelectedText(flags);
  }
  
  @Override
  public CharSequence getTextAfterCursor(int n, int flags)
  {
    return this.wrapped.getTextAfterCursor(n, flags);
  }
  
  @Override
  public CharSequence getTextBeforeCursor(int n, int flags)
  {
    return this.wrapped.getTextBeforeCursor(n, flags);
  }
  
  @Override
  public boolean performContextMenuAction(int id)
  {
    return this.wrapped.performContextMenuAction(id);
  }
  
  @Override
  public boolean performEditorAction(int editorAction)
  {
    return this.wrapped.performEditorAction(editorAction);
  }
  
  @Override
  public boolean performPrivateCommand(String action, Bundle data)
  {
    return this.wrapped.performPrivateCommand(action, data);
  }
  
  @Override
  public boolean reportFullscreenMode(boolean enabled)
  {
    return this.wrapped.reportFullscreenMode(enabled);
  }
  
  /**
   * InputConnection.requestCursorUpdates exists only from API 21, so the annotation ties this
   * override to that level.
   */
  @Override
  @TargetApi(21)
  public boolean requestCursorUpdates(int cursorUpdateMode)
  {
    return this.wrapped.requestCursorUpdates(cursorUpdateMode);
  }
  
  /**
   * Key events pass through unchanged; only deletion through deleteSurroundingText is intercepted
   * here.
   */
  @Override
  public boolean sendKeyEvent(KeyEvent event)
  {
    return this.wrapped.sendKeyEvent(event);
  }
  
  @Override
  public boolean setComposingRegion(int start, int end)
  {
    return this.wrapped.setComposingRegion(start, end);
  }
  
  @Override
  public boolean setComposingText(CharSequence text, int newCursorPosition)
  {
    return this.wrapped.setComposingText(text, newCursorPosition);
  }
  
  @Override
  public boolean setSelection(int start, int end)
  {
    return this.wrapped.setSelection(start, end);
  }
}
