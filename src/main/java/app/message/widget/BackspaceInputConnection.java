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

/**
 * Wraps the editor's own connection and forwards every call unchanged except
 * deleteSurroundingText, so that backspace from a soft keyboard can be intercepted. Soft keyboards
 * often delete text through this connection instead of sending key events, and then onKeyDown in
 * BackspaceEditText never sees the press.
 */
public class BackspaceInputConnection 
  extends InputConnectionWrapper {
  
  public final InputConnection wrapped;
  public final BackspaceEditText editText;
  
  public BackspaceInputConnection(BackspaceEditText paramBackspaceEditText, View paramView, boolean paramBoolean, InputConnection paramInputConnection)
  {
    super(paramInputConnection, true);
    this.editText = paramBackspaceEditText;
    this.wrapped = paramInputConnection;
  }
  
  @Override
  public boolean beginBatchEdit()
  {
    return this.wrapped.beginBatchEdit();
  }
  
  @Override
  public boolean clearMetaKeyStates(int paramInt)
  {
    return this.wrapped.clearMetaKeyStates(paramInt);
  }
  
  @Override
  public boolean commitCompletion(CompletionInfo paramCompletionInfo)
  {
    return this.wrapped.commitCompletion(paramCompletionInfo);
  }
  
  @Override
  public boolean commitCorrection(CorrectionInfo paramCorrectionInfo)
  {
    return this.wrapped.commitCorrection(paramCorrectionInfo);
  }
  
  @Override
  public boolean commitText(CharSequence paramCharSequence, int paramInt)
  {
    return this.wrapped.commitText(paramCharSequence, paramInt);
  }
  
  @Override
  public boolean deleteSurroundingText(int paramInt1, int paramInt2)
  {
    // When the field is blank with the cursor at the start, the delete is consumed and the wrapped
    // connection never runs it.
    if (this.editText.handleBackspace()) {
      return true;
    }
    return this.wrapped.deleteSurroundingText(paramInt1, paramInt2);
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
  public int getCursorCapsMode(int paramInt)
  {
    return this.wrapped.getCursorCapsMode(paramInt);
  }
  
  @Override
  public ExtractedText getExtractedText(ExtractedTextRequest paramExtractedTextRequest, int paramInt)
  {
    return this.wrapped.getExtractedText(paramExtractedTextRequest, paramInt);
  }
  
  @Override
  public CharSequence getSelectedText(int paramInt)
  {
    return this.wrapped.getSelectedText(paramInt);
  }
  
  @Override
  public CharSequence getTextAfterCursor(int paramInt1, int paramInt2)
  {
    return this.wrapped.getTextAfterCursor(paramInt1, paramInt2);
  }
  
  @Override
  public CharSequence getTextBeforeCursor(int paramInt1, int paramInt2)
  {
    return this.wrapped.getTextBeforeCursor(paramInt1, paramInt2);
  }
  
  @Override
  public boolean performContextMenuAction(int paramInt)
  {
    return this.wrapped.performContextMenuAction(paramInt);
  }
  
  @Override
  public boolean performEditorAction(int paramInt)
  {
    return this.wrapped.performEditorAction(paramInt);
  }
  
  @Override
  public boolean performPrivateCommand(String paramString, Bundle paramBundle)
  {
    return this.wrapped.performPrivateCommand(paramString, paramBundle);
  }
  
  @Override
  public boolean reportFullscreenMode(boolean paramBoolean)
  {
    return this.wrapped.reportFullscreenMode(paramBoolean);
  }
  
  /**
   * requestCursorUpdates exists on InputConnection only from API 21.
   */
  @Override
  @TargetApi(21)
  public boolean requestCursorUpdates(int paramInt)
  {
    return this.wrapped.requestCursorUpdates(paramInt);
  }
  
  @Override
  public boolean sendKeyEvent(KeyEvent paramKeyEvent)
  {
    return this.wrapped.sendKeyEvent(paramKeyEvent);
  }
  
  @Override
  public boolean setComposingRegion(int paramInt1, int paramInt2)
  {
    return this.wrapped.setComposingRegion(paramInt1, paramInt2);
  }
  
  @Override
  public boolean setComposingText(CharSequence paramCharSequence, int paramInt)
  {
    return this.wrapped.setComposingText(paramCharSequence, paramInt);
  }
  
  @Override
  public boolean setSelection(int paramInt1, int paramInt2)
  {
    return this.wrapped.setSelection(paramInt1, paramInt2);
  }
}
