/*
 * Shows one of three things depending on mode. Mode 0 shows nothing, 1 shows each entry of items
 * as a recipient row, 2 shows a single progress row, and 3 shows a single row with headerText. In
 * mode 1, a row is greyed and disabled when any entry in recipients already contains the user,
 * organization or group it stands for. Callers set items, recipients, indent and mode directly
 * through the public fields. Only setHeaderText changes the mode and refreshes on its own.
 */
package app.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.text.format.UserNameFormatter;

import app.message.widget.CheckImageOnlyItem;
import app.message.widget.CheckableItemView;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Group;
import com.pelrilio.imxmessages.model.Org;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.model.recipient.Recipient;

import java.util.ArrayList;

public class RecipientAdapter extends BaseAdapter {
    public ArrayList<Object> items = new ArrayList<>();
    public String headerText;
    public int indent = 0;
    /**
     * Values other than 1, 2 and 3 act like 0: getCount returns no rows and getView would return
     * null.
     */
    public int mode = 0;
    public ArrayList<Recipient> recipients;
    public Context context;

    public RecipientAdapter(Context context) {
        this.context = context;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
        // Setting the header always switches to the single header row, replacing whatever was
        // showing.
        mode = 3;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        switch (mode) {
            case 0:
                return 0;
            case 1:
                return items.size();
            case 2:
            case 3:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only recipient rows that are not already chosen can be tapped. The progress and header
        // rows are always disabled.
        return mode == 1 && !isRecipientSelected(items.get(position));
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (mode) {
            case 1:
                // return view
                CheckImageOnlyItem item = convertView instanceof CheckImageOnlyItem
                        ? (CheckImageOnlyItem) convertView : CheckableItemView.create(context);
                Object listItem = items.get(position);
                boolean selected = isRecipientSelected(listItem);
                String text = UserNameFormatter.getDisplayName(context, listItem);
                item.setValue(text, selected);
                if(selected)
                    item.valueText.setTextColor(item.getResources().getColor(R.color.text_color_hint));
                else
                    item.valueText.setTextColor(item.getResources().getColor(R.color.text_color_main));
                // indent the view
                item.setPadding(indent, 0, 0, 0);
                // The indent goes on the row itself. The content view's left padding is set to 0
                // while its other three sides keep their padding.
                View contentView = item.findViewById(R.id.content);
                contentView.setPadding(0, contentView.getPaddingTop(), contentView.getPaddingRight(),
                        contentView.getPaddingBottom());
                view = item;
                break;
            case 2:
                // return progress bar
                view = LayoutInflater.from(context).inflate(R.layout.layout_list_progress, null);
                break;
            case 3:
                // return text
                View textLayout = LayoutInflater.from(context).inflate(R.layout.layout_list_text, null);
                TextView textView = textLayout.findViewById(R.id.text);
                textView.setText(headerText);
                view = textLayout;
                break;
        }
        return view;
    }


    /**
     * Tells entries apart by type: a User, Org or Group counts as selected when any recipient
     * contains it, and any other object never does. recipients is iterated directly, so it must be
     * set before mode 1 rows are bound or enabled.
     */
    public final boolean isRecipientSelected(Object item) {

        for (Recipient r : recipients) {
            if (item instanceof User) {
                if (r.containsUser((User) item)) return true;
            } else if (item instanceof Org) {
                if (r.containsOrg((Org) item)) return true;
            } else if (item instanceof Group) {
                if (r.containsGroup((Group) item)) return true;
            }
        }
        return false;
    }

}
