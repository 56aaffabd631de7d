/*
 * Shows a read-only recipient summary: the title with one non-editable chip per recipient, or the
 * title alone as a placeholder when the list is empty. onFinishInflate inflates the layout and
 * finds the views, so bind works only on a view inflated from XML.
 */
package app.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.recipient.Recipient;

import java.util.ArrayList;
import java.util.Iterator;

import org.apmem.tools.layouts.FlowLayout;

public class RecipientsSummaryView
  extends FrameLayout {
  
  public TextView summaryText;
  public TextView placeholderText;
  public FlowLayout flowLayout;
  
  public RecipientsSummaryView(Context context) {
    super(context);
  }
  
  public RecipientsSummaryView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public RecipientsSummaryView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The layout is added here, after any children from XML. A view built with a constructor in
    // code never runs this and keeps null fields.
    inflate(getContext(), R.layout.view_recipients_summary, this);
    this.placeholderText = findViewById(R.id.primaryNameText);
    this.summaryText = findViewById(R.id.floatingNameText);
    this.flowLayout = findViewById(R.id.flowLayout);
  }
  
  public void bind(String title, ArrayList<Recipient> recipients) {
    this.placeholderText.setText(title);
    this.summaryText.setText(title);
    if (recipients.isEmpty()) {
      this.flowLayout.removeAllViews();
      this.flowLayout.setVisibility(GONE);
      this.placeholderText.setVisibility(VISIBLE);
      // INVISIBLE keeps the summary text's space in the layout, unlike GONE.
      this.summaryText.setVisibility(INVISIBLE);
    } else {
      this.placeholderText.setVisibility(GONE);
      this.summaryText.setVisibility(VISIBLE);
      this.flowLayout.removeAllViews();
      this.flowLayout.setVisibility(VISIBLE);
      Iterator<Recipient> iterator = recipients.iterator();
      while (iterator.hasNext()) {
        Recipient recipient = iterator.next();
        RecipientChip chip = RecipientChipView.create(getContext());
        // With no listener and editable false, the chip has no icon and is not clickable.
        chip.setRecipient(recipient, false, null);
        this.flowLayout.addView(chip);
      }
    }
  }
}
