/*
 * Forwards a click on any view it is attached to into the main activity's openTemplatePicker.
 */
package app.ui;

import android.view.View;

import com.pelrilio.imxmessages.activities.MainActivity_;

public class MainClickListener implements View.OnClickListener {

    public final MainActivity_ activity;

    public MainClickListener(MainActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTemplatePicker();
    }

}
