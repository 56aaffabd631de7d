/*
 * Lets the user pick who a message is sent as and returns the choice. Plain sender types finish at
 * once with their id; the organisation type opens an organisation picker under request code 10001,
 * and onOrgSelected then stores the chosen organisation and rebuilds the list. returnResult keeps
 * the activity result matched to the current sender id, organisation name and organisation id, so
 * closing the screen later still returns the latest choice.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import app.message.adapter.SenderTypeAdapter;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.SelectOrganizationActivity_;
import com.pelrilio.imxmessages.model.SenderType;

import java.util.ArrayList;

public class SenderSelectActivity extends BaseActivity {

    public ArrayList<SenderType> senderTypes;

    public int senderTypeId;

    public int orgId;

    public String orgName;

    public ListView senderList;

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setTitle(R.string.sender);
    }

    public final void returnResult() {
        Intent data = new Intent();
        data.putExtra("RESULT_SENDER_ID", senderTypeId);
        data.putExtra("RESULT_ORG_NAME", orgName);
        // An organisation id of 0 counts as none and is stored as a null extra; any other id, e.g.
        // 42, is stored boxed.
        data.putExtra("RESULT_ORG_ID", orgId == 0 ? null : orgId);
        setResult(Activity.RESULT_OK, data);
    }

    /**
     * Besides filling the list, this publishes the current choice as the result.
     */
    public void setupList() {
        SenderTypeAdapter senderTypeAdapter = new SenderTypeAdapter(
                senderTypes, senderTypeId, orgName, this);
        senderList.setAdapter(senderTypeAdapter);
        returnResult();
    }

    public void onSenderSelected(SenderType senderType) {
        if (senderType.getSenderTypeId() == SenderType.SENDER_ORG) {
            // Launches the picker the way the generated builder would: through a support fragment
            // first, then a framework fragment, then an activity context; only the last fallback
            // starts it without expecting a result.
            SelectOrganizationActivity_.IntentBuilder builder = SelectOrganizationActivity_.intent(this);
            // The current organisation id is passed as selectedOrgId.
            int selectedOrgId = orgId;
            builder.intent.putExtra("selectedOrgId", selectedOrgId);
            androidx.fragment.app.Fragment supportFragment = builder.supportFragment;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(builder.intent, 10001);
            } else {
                Fragment fragment = builder.fragment;
                if (fragment != null) {
                    fragment.startActivityForResult(builder.intent, 10001, builder.options);
                } else {
                    Context context = builder.context;
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult((Activity) context, builder.intent, 10001, builder.options);
                    } else {
                        context.startActivity(builder.intent, builder.options);
                    }
                }
            }
        } else {
            Intent data = new Intent();
            data.putExtra("RESULT_SENDER_ID", senderType.getSenderTypeId());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    public void onOrgSelected(int resultCode, int orgId, String orgName) {
        // On cancel the earlier choice and result stay as they were, but the list is still
        // rebuilt.
        if (resultCode == Activity.RESULT_OK) {
            senderTypeId = SenderType.SENDER_ORG;
            this.orgName = orgName;
            this.orgId = orgId;
            returnResult();
        }
        setupList();
    }
}
