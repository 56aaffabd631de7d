/*
 * Holds the title text, icon and text color that TemplateView fills in; it adds no behaviour of
 * its own.
 */
package app.message.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TemplateViewBase
  extends FrameLayout {
  
  public TextView titleText;
  public ImageView iconView;
  public int textColor;

  public TemplateViewBase(Context context) {
    super(context);
  }
}
