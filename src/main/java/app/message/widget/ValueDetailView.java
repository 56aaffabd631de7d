/*
 * Shows a titled value in one of three states chosen by bindState: empty, HTML or plain text. Each
 * state sets the visibility of all seven child views, so rebinding leaves nothing visible from an
 * earlier state. onFinishInflate inflates the layout and finds the views, so the view must come
 * from XML before bindState is called.
 */
package app.message.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DrawableTinter;
import app.util.HtmlDetector;

import com.pelrilio.imxmessages.R;

public class ValueDetailView
  extends FrameLayout {
  
  public TextView counterText;
  public View spacer;
  public ImageView editIcon;
  public TextView titleText;
  public TextView secondaryText;
  public TextView detailText;
  public TextView linkText;

  public ValueDetailView(Context context) {
    super(context);
  }

  public ValueDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public ValueDetailView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    inflate(getContext(), R.layout.view_value_detail, this);
    counterText = findViewById(R.id.charCountText);
    spacer = findViewById(R.id.spacer);
    editIcon = findViewById(R.id.editImage);
    titleText = findViewById(R.id.primaryNameText);
    secondaryText = findViewById(R.id.floatingNameText);
    detailText = findViewById(R.id.valueText);
    linkText = findViewById(R.id.showAllText);
  }

  /**
   * Replaces pairs of newlines until none remain, then drops one trailing newline. For example
   * "a\n\n\nb\n" becomes "a\n\nb\n", then "a\nb\n", then "a\nb".
   */
  public final String collapseNewlines(String str) {
    while (str.contains("\n\n")) {
      str = str.replace("\n\n", "\n");
    }
    if (str.endsWith("\n"))
      str = str.substring(0, str.length() - 1);
    return str;
  }

  public void bindState(String title, String value, int count) {
    // For an empty value, the title sits in the main slot and the character count shows.
    if (TextUtils.isEmpty(value)) {
      titleText.setText(title);
      secondaryText.setText("");
      detailText.setText("");
      counterText.setText(getResources().getString(R.string.char_count_format, count));
      titleText.setVisibility(VISIBLE);
      // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift between
      // states.
      secondaryText.setVisibility(INVISIBLE);
      detailText.setVisibility(VISIBLE);
      editIcon.setVisibility(GONE);
      spacer.setVisibility(GONE);
      counterText.setVisibility(VISIBLE);
      linkText.setVisibility(GONE);
    } else if (HtmlDetector.isHtml(value)) {
      titleText.setText("");
      secondaryText.setText(title);
      // fromHtml parses the markup and toString drops the styling, leaving plain text whose blank
      // lines are then collapsed.
      detailText.setText(collapseNewlines(Html.fromHtml(value).toString()));
      titleText.setVisibility(INVISIBLE);
      secondaryText.setVisibility(VISIBLE);
      detailText.setVisibility(VISIBLE);
      editIcon.setVisibility(GONE);
      spacer.setVisibility(INVISIBLE);
      counterText.setVisibility(GONE);
      linkText.setVisibility(VISIBLE);
    } else {
      titleText.setText("");
      secondaryText.setText(title);
      detailText.setText(collapseNewlines(value));
      titleText.setVisibility(INVISIBLE);
      secondaryText.setVisibility(VISIBLE);
      detailText.setVisibility(VISIBLE);
      editIcon.setVisibility(VISIBLE);
      // Only the plain-text state shows the edit icon, so its drawable is set only here.
      editIcon.setImageDrawable(DrawableTinter.getTintedDrawable(R.drawable.ic_edit));
      spacer.setVisibility(INVISIBLE);
      counterText.setVisibility(GONE);
      linkText.setVisibility(GONE);
    }
  }
}
