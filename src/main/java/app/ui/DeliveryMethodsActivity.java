/*
 * Lets the user choose delivery methods and whether voice and short messages are sent separately,
 * and reports the choice back through the activity result. bindMethods runs on every resume and
 * fills one switch row for each available Method. A row is checked when its id is in
 * selectedMethodIds. The two listeners then change selectedMethodIds, separateVoice and
 * separateShort in place, refresh the dependent separate rows and call sendResult.
 * availableMethods, selectedMethodIds and the row views must be assigned before onResume, since
 * bindMethods uses them without null checks.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import app.message.widget.SwitchItemBase;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Method;

import java.util.ArrayList;

public class DeliveryMethodsActivity extends BaseActivity {
    /**
     * Methods the caller offers; bindMethods and both update methods look rows up here by id, so a
     * method missing from this list leaves its row unbound.
     */
    public ArrayList<Method> availableMethods;
    /**
     * Ids that are currently checked, changed in place by MethodCheckListener and returned whole
     * as RESULT_METHODS; the in-app row's checked state is not read from this list.
     */
    public ArrayList<Integer> selectedMethodIds;
    /**
     * Separate-sending flags, set by SeparateCheckListener from the voice and separate rows and
     * returned as RESULT_VOICE_SEPARATE and RESULT_SHORT_SEPARATE.
     */
    public boolean separateVoice;
    public boolean separateShort;

    public View voiceHeader;
    public View voiceDivider;
    public View separateHeader;
    public View separateDivider;
    public SwitchItemBase emailRow;
    public SwitchItemBase phoneRow;
    public SwitchItemBase voiceRow;
    public SwitchItemBase smsRow;
    public SwitchItemBase faxRow;
    public SwitchItemBase pagerRow;
    public SwitchItemBase inAppRow;
    public SwitchItemBase separateRow;
    public ScrollView scrollView;

    /**
     * Shared by every method row; it reads the Method stored as the row's tag, so each bound row
     * must have setTag called with its Method.
     */
    public final CompoundButton.OnCheckedChangeListener methodListener = new MethodCheckListener(this);
    public final CompoundButton.OnCheckedChangeListener separateListener = new SeparateCheckListener(this);

    @Override
    public void onResume() {
        super.onResume();

        // Rebinding on each resume reapplies the checked states from selectedMethodIds and sends
        // the result again.
        bindMethods();
    }

    /**
     * Go through the available methods and show the ones available.
     * Sets the checked states to correspond with the selected methods.
     * Initial results are sent from here so you always get results.
     */
    public void bindMethods() {
        Method inApp = Method.findMethodById(availableMethods, Method.ID_INTERNAL);
        Method email = Method.findMethodById(availableMethods, Method.ID_EMAIL);
        Method fax = Method.findMethodById(availableMethods, Method.ID_FAX);
        Method voice = Method.findMethodById(availableMethods, Method.ID_PHONE);
        Method sms = Method.findMethodById(availableMethods, Method.ID_TEXT_MESSAGE);
        Method pager = Method.findMethodById(availableMethods, Method.ID_PAGER);

        // Tracks the last row of the first group so its divider can be turned off; it starts at
        // inAppRow so the group still has a row to end on when email and fax are both absent.
        SwitchItemBase lastRow = inAppRow;

        if (inApp != null) {
            inAppRow.setValues(inApp.getMethodName(),
                    getString(R.string.char_count_format, inApp.getMessageLength()),
                    true, methodListener);
            inAppRow.setTag(inApp);
            // The in-app row is always shown checked and disabled, so the user cannot deselect it.
            inAppRow.setEnabled(false);
        } else {
            // lastRow is still inAppRow at this point, so this hides the in-app row.
            lastRow.setVisibility(View.GONE);
        }

        if (email != null) {
            lastRow = emailRow;
            emailRow.setValues(email.getMethodName(),
                    getString(R.string.char_count_format, email.getMessageLength()),
                    selectedMethodIds.contains(email.getMethodId()),
                    methodListener);
            lastRow.setTag(email);
        } else {
            emailRow.setVisibility(View.GONE);
        }

        if (fax != null) {
            lastRow = faxRow;
            faxRow.setValues(fax.getMethodName(),
                    getString(R.string.char_count_format, fax.getMessageLength()),
                    selectedMethodIds.contains(fax.getMethodId()),
                    methodListener);
            lastRow.setTag(fax);
        } else {
            faxRow.setVisibility(View.GONE);
        }

        // Ends the first group: with email present and fax absent, for example, lastRow is
        // emailRow and its divider is removed.
        lastRow.setDividerEnabled(false);

        if (voice != null) {
            phoneRow.setValues(voice.getMethodName(),
                    getString(R.string.char_count_format, voice.getMessageLength()),
                    selectedMethodIds.contains(voice.getMethodId()),
                    methodListener);
            phoneRow.setDividerEnabled(false);
            phoneRow.setTag(voice);

            // Shows or hides the voice separate row to match whether phone is already selected.
            updateVoiceRow();

        } else {
            voiceHeader.setVisibility(View.GONE);
        }

        if (sms != null) {
            lastRow = smsRow;
            smsRow.setValues(sms.getMethodName(),
                    getString(R.string.char_count_format, sms.getMessageLength()),
                    selectedMethodIds.contains(sms.getMethodId()),
                    methodListener);
            lastRow.setTag(sms);
        }

        if (pager != null) {
            lastRow = pagerRow;
            pagerRow.setValues(pager.getMethodName(),
                    getString(R.string.char_count_format, pager.getMessageLength()),
                    selectedMethodIds.contains(pager.getMethodId()),
                    methodListener);
            lastRow.setTag(pager);
        }

        // Sms and pager share one separate row, so its header is hidden only when both are absent;
        // otherwise lastRow is pagerRow if pager was bound, else smsRow.
        if (sms == null && pager == null) {
            separateHeader.setVisibility(View.GONE);

        } else {
            lastRow.setDividerEnabled(false);
            updateSeparateRow();
        }

        sendResult();
    }

    /**
     * Show the separate section if there is a need.
     * It is only needed if sms or pager are selected.
     */
    public final void updateSeparateRow() {
        Method sms = Method.findMethodById(availableMethods, Method.ID_TEXT_MESSAGE);
        Method pager = Method.findMethodById(availableMethods, Method.ID_PAGER);

        if (selectedMethodIds.contains(Method.ID_TEXT_MESSAGE)
                || selectedMethodIds.contains(Method.ID_PAGER)) {
            // Uses the smaller of the two message lengths, starting from Integer.MAX_VALUE so that
            // a missing method never wins: sms 160 and pager 240 give 160, and pager 240 alone
            // gives 240.
            int calculatedLength = Integer.MAX_VALUE;
            if (sms != null) {
                calculatedLength = sms.getMessageLength();
            }
            if (pager != null && pager.getMessageLength() < calculatedLength) {
                calculatedLength = pager.getMessageLength();
            }

            separateRow.setValues(getString(R.string.send_separate),
                    getString(R.string.send_separate_short_sub, calculatedLength),
                    separateShort,
                    separateListener);
            separateDivider.setVisibility(View.VISIBLE);
            separateRow.setVisibility(View.VISIBLE);
            // One shared row carries the text-message id for both sms and pager, so
            // SeparateCheckListener stores its state in separateShort.
            separateRow.setTag(Method.ID_TEXT_MESSAGE);
            separateRow.setDividerEnabled(false);

            // lets scroll to see the row, once it has been laid out
            separateRow.post(() -> {
                // Runs after layout, so the positions are measured; it scrolls to the header only
                // when the header is fully off screen (getLocalVisibleRect returns false) or only
                // partly visible.
                Rect rect = new Rect();
                scrollView.getHitRect(rect);
                if (!separateHeader.getLocalVisibleRect(rect)
                        || rect.height() < separateHeader.getHeight()) {
                    scrollView.smoothScrollTo(0, separateHeader.getTop());
                }
            });

        } else {
            separateRow.setVisibility(View.GONE);
            separateDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Show the separate voice section if there is a need.
     * It will only be necessary if voice is selected.
     */
    public final void updateVoiceRow() {
        Method voice = Method.findMethodById(availableMethods, Method.ID_PHONE);

        if (voice != null) {
            // This also needs phone to be available; when it is not, the voice row's visibility is
            // left as it was.
            if (selectedMethodIds.contains(voice.getMethodId())) {
                voiceRow.setValues(getString(R.string.send_separate),
                        getString(R.string.send_separate_voice_sub, voice.getMessageLength()),
                        separateVoice,
                        separateListener);
                voiceDivider.setVisibility(View.VISIBLE);
                voiceRow.setVisibility(View.VISIBLE);
                // The phone id tag makes SeparateCheckListener write separateVoice.
                voiceRow.setTag(Method.ID_PHONE);
                voiceRow.setDividerEnabled(false);

                // lets scroll to see the row, once it has been laid out
                voiceRow.post(() -> {
                    Rect rect = new Rect();
                    scrollView.getHitRect(rect);
                    if (!voiceHeader.getLocalVisibleRect(rect)
                            || rect.height() < voiceHeader.getHeight()) {
                        scrollView.smoothScrollTo(0, voiceHeader.getTop());
                    }
                });

            } else {
                voiceRow.setVisibility(View.GONE);
                voiceDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the selected methods and separate options as the result.
     */
    public final void sendResult() {
        Intent result = new Intent();
        // The ArrayList goes in through the Serializable overload of putExtra.
        result.putExtra("RESULT_METHODS", selectedMethodIds);
        result.putExtra("RESULT_SHORT_SEPARATE", separateShort);
        result.putExtra("RESULT_VOICE_SEPARATE", separateVoice);

        // RESULT_OK is set on every call, so whatever state was sent last is what the caller
        // receives when the activity finishes.
        setResult(Activity.RESULT_OK, result);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);

        actionBar.setTitle(R.string.delivery_methods);
    }
}
