/*
 * Lists sender types as check rows and checks the one whose id equals selectedSenderTypeId. Only
 * the organization sender type gets a subtitle. When that type is checked, the subtitle shows the
 * organization name followed by a blue change part; otherwise it shows a hint. Rows are rebound on
 * each call, so a recycled row takes the new title, subtitle and check state.
 */
package app.message.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.message.widget.CheckImageItem;
import app.message.widget.CheckImageItemBase;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.SenderType;

import java.util.List;

/**
 * Adapter for displaying the sender types and their current selection state.
 */
public class SenderTypeAdapter extends BaseAdapter {
    public List<SenderType> senderTypes;
    public int selectedSenderTypeId;
    /**
     * Used only when the organization sender type is checked. It must then be non-null, since its
     * length is read.
     */
    public String organizationName;
    public Context context;

    public SenderTypeAdapter(List<SenderType> senderTypes, int selectedSenderTypeId,
                             String organizationName, Context context) {
        this.senderTypes = senderTypes;
        this.selectedSenderTypeId = selectedSenderTypeId;
        this.organizationName = organizationName;
        this.context = context;
    }

    @Override
    public int getCount() {
        return senderTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return senderTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return senderTypes.get(position).getSenderTypeId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckImageItemBase item;
        if (convertView == null) {
            item = CheckImageItem.create(context);
        } else {
            // We already have a view, so use it instead of creating a new one.
            item = (CheckImageItemBase) convertView;
        }
        SenderType senderType = senderTypes.get(position);

        // Determine if the sender type is selected.
        boolean checked = senderType.getSenderTypeId() == selectedSenderTypeId;

        // Determine if this is the sender type that shows the organization.
        boolean optional = senderType.getSenderTypeId() == SenderType.SENDER_ORG;

        // Format the sub title text.  Include the organization name and "Change" if the type is
        // optional and is selected.
        CharSequence subTitle = null;
        if (optional) {
            if (checked) {
                String change = context.getString(R.string.organization_change);
                CharSequence format = context.getString(R.string.organization_change_format,
                        organizationName, change);
                SpannableString formattedTitle = new SpannableString(format);
                // The span starts at the organization name's length and runs to the end, so the
                // format must put the name first. For example, with a 5-character name the blue
                // part covers index 5 onward, including the change text. SPAN_EXCLUSIVE_INCLUSIVE
                // also colors text inserted at the span's end.
                formattedTitle.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.blue_accent)),
                        organizationName.length(), formattedTitle.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                subTitle = formattedTitle;
            } else {
                subTitle = context.getString(R.string.organization_hint);
            }
        }
        // Other sender types pass a null subtitle, so a recycled row drops any subtitle it had.
        item.setValues(senderType.getSenderTypeName(), subTitle, checked);
        return item;
    }
}
