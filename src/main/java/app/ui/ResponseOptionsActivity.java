/*
 * Shows a message's response options as checkable rows and lets the user pick one. Each row
 * carries its option as a tag. OptionClickListener sends the choice and RespondCallback handles
 * the reply, and both read selectedOption and loadingOverlay from this activity. When the chosen
 * option has a call bridge number, checkCallPermission requests the phone permission if it is
 * missing, and placeCall dials the number and closes the screen.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.message.widget.CheckImageItem;
import app.message.widget.CheckImageItemBase;
import app.util.DrawableTinter;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.model.ResponseOption;
import com.pelrilio.imxmessages.network.NetworkManager;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.Callback;

@EActivity(R.layout.activity_scrollview)
public class ResponseOptionsActivity extends BaseActivity {
    /**
     * Extra key under which the chosen option id is returned to the caller.
     */
    public static final String RESULT_RESPONSE_ID_KEY = "RESULT_RESPONSE_ID_KEY";

    @Extra
    public Message message;
    @ViewById
    public LinearLayout optionsLayout;
    @ViewById
    public View anchorView;
    @Inject
    public NetworkManager networkManager;

    /**
     * One listener and one callback serve every row and every request.
     */
    public final View.OnClickListener optionClickListener = new OptionClickListener(this);
    public final Callback<String> respondCallback = new RespondCallback(this);

    public ResponseOption selectedOption;
    public VisibilityController loadingOverlay;


    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setTitle(getString(R.string.response_options));
    }

    /**
     * Clears and rebuilds all rows, so RespondCallback can call it again to move the check mark. A
     * row is checked when its id equals the message's selected id. It shows the calls-sender note
     * only when the option has a call bridge number.
     */
    @AfterViews
    public void renderOptions() {
        optionsLayout.removeAllViews();

        for (ResponseOption option : message.getResponseOptions()) {
            CheckImageItemBase item = CheckImageItem.create(this);
            item.setValues(option.getResponseOptionText(),
                    TextUtils.isEmpty(option.getResponseOptionCallBridge()) ? "" : getString(R.string.calls_sender),
                    option.getResponseOptionId() == message.getSelectedResponseOptionId());
            optionsLayout.addView(item);

            item.setTag(option);
            item.setOnClickListener(optionClickListener);

            DrawableTinter.setSelectableBackground(this, item);
        }
    }

    public final void checkCallPermission() {
        // Request code 1; the answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            placeCall();
        }
    }

    /**
     * Calls placeCall for any request code and any outcome. placeCall checks the permission again,
     * so a denial ends without a call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        placeCall();
    }

    /**
     * The tel: URI uses the raw stored number, not the formatted one shown in the dialog. Without
     * the permission it returns and the screen stays open; otherwise it starts the call and
     * finishes.
     */
    public final void placeCall() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + selectedOption.getResponseOptionCallBridge()));
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            return;
        startActivity(intent);
        finish();
    }

    public VisibilityController getLoadingOverlay() {
        return loadingOverlay;
    }

    public ResponseOption getSelectedOption() {
        return this.selectedOption;
    }

    public void setSelectedOption(ResponseOption selectedOption) {
        this.selectedOption = selectedOption;
    }

    public Callback<String> getRespondCallback() {
        return this.respondCallback;
    }

    public VisibilityController setLoadingOverlay(VisibilityController loadingOverlay) {
        this.loadingOverlay = loadingOverlay;
        return this.loadingOverlay;
    }
}
