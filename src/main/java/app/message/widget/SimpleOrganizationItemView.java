/*
 * An OrganizationItemBase with no layout or view binding of its own.
 */
package app.message.widget;

import android.content.Context;

public class SimpleOrganizationItemView extends OrganizationItemBase {
    public SimpleOrganizationItemView(Context context) {
        super(context);
    }
}
