/*
 * Shows a message's delivery statistics as a vertical list of rows inside container, grouped under
 * section headers. populateResults rebuilds the list from the current message: a recipient row,
 * rows for each delivery outcome, one row per response option when the message has options, and a
 * final row that opens responses by delivery method. Each statistic and option row carries a
 * RowData tag, and one shared rowClickListener reads that tag. refreshOutbox shows loadingView and
 * requests the message again, passing a MessageCallback bound to this activity. handleResult
 * stores a returned message, redraws the list and hands the message back to the caller.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.message.widget.ArrowNumberedItem;
import app.message.widget.ArrowNumberedItemBase;
import app.message.widget.CheckImageOnlyItem;
import app.message.widget.CheckableItemView;
import app.message.widget.HeaderItemView;
import app.util.DrawableTinter;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.model.ResponseOption;
import com.pelrilio.imxmessages.model.User;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity that shows delivery results
 */
public class DeliveryResultsActivity extends BaseActivity {
    /**
     * Parent of every row. populateResults empties it first, so calling it again replaces the rows
     * instead of adding duplicates.
     */
    public LinearLayout container;
    /**
     * Source of the recipients, totals and response options. It must be set before populateResults
     * or refreshOutbox runs, because both read it without a null check.
     */
    public Message message;
    /**
     * Created on the first refreshOutbox call with loadingView as its only managed view. It stays
     * null until then.
     */
    public VisibilityController loadingHelper;
    public View loadingView;

    public NetworkManager networkManager;

    /**
     * One listener instance serves every statistic and option row. Rows differ only by the RowData
     * tag they carry.
     */
    public final View.OnClickListener rowClickListener = new DeliveryResultRowClickListener(
            DeliveryResultsActivity.this);
    public final View.OnClickListener viewResponsesListener = new ResponsesClickListener(
            DeliveryResultsActivity.this);

    /**
     * Static accessor that lets other classes in the package reach the loading controller of a
     * given activity.
     */
    public static VisibilityController getLoadingHelper(DeliveryResultsActivity activity) {
        return activity.loadingHelper;
    }

    public final void addSectionHeader(int headerId) {
        HeaderItemView headerView = HeaderItemView.create(this);
        headerView.setHeader(getString(headerId), true);
        container.addView(headerView);
    }

    /**
     * Row order is fixed: recipients, delivery results, optional response options, and the
     * view-responses entry last.
     */
    public void populateResults() {
        container.removeAllViews();

        // Read once, so the delivery section and the options section agree on whether response
        // rows appear.
        boolean hasResponseOptions = message.hasResponseOptions();
        // Recipients
        addStatRow(R.string.recipient_count, message.getRecipients().size(),
                new RowData(new ArrayList<>(message.getRecipients())), false);
        // Statistics by delivery method
        addSectionHeader(R.string.delivery_results);
        // Delivered is the parent figure for the two indented response rows that follow it.
        addStatRow(R.string.delivery_delivered, message.getStatistics().getTotal().getDelivered(),
                new RowData(getString(R.string.delivery_delivered), "delivery_delivered"), false);

        if (hasResponseOptions) {
            // Passing true indents this row and the next, so responded and no-response sit
            // visually beneath delivered.
            addStatRow(R.string.delivery_responded,
                    message.getStatistics().getTotal().getDeliveryResponded(),
                    new RowData(getString(R.string.delivery_responded), "delivery_responded"), true);
            addStatRow(R.string.delivery_no_response,
                    message.getStatistics().getTotal().getDeliveryNoResponse(),
                    new RowData(getString(R.string.delivery_no_response), "delivery_no_response"),
                    true);
        }

        addStatRow(R.string.delivery_failed,
                message.getStatistics().getTotal().getDeliveryFailed(),
                new RowData(getString(R.string.delivery_failed), "delivery_failed"), false);
        // Not contacted is derived rather than read. With 10 recipients, 6 delivered and 1 failed
        // it shows 10 - 6 - 1 = 3. The responded and no-response counts are not subtracted here.
        addStatRow(R.string.delivery_not_contacted,
                message.getRecipients().size() -
                        message.getStatistics().getTotal().getDelivered() -
                        message.getStatistics().getTotal().getDeliveryFailed(),
                new RowData(getString(R.string.delivery_not_contacted), "delivery_not_contacted"),
                false);

        if (hasResponseOptions) {
            // Statistics by response
            addSectionHeader(R.string.response_options);

            // Each option row is tagged with the option text and option id instead of a status
            // string, yet it uses the same rowClickListener as the statistic rows.
            for (ResponseOption option : message.getResponseOptions()) {
                String optionText = option.getResponseOptionText();
                int optionResponses = option.getResponseOptionCount();
                RowData data = new RowData(option.getResponseOptionText(),
                        option.getResponseOptionId());
                ArrowNumberedItemBase optionView = ArrowNumberedItem.create(this);
                optionView.setValues(optionText, optionResponses, rowClickListener);
                optionView.setTag(data);
                container.addView(optionView);
            }
        }

        // View responses
        addSectionHeader(R.string.responses_by_delivery_method);

        // Built as a checkable item, but the check image is cleared so the row shows only its
        // text.
        CheckImageOnlyItem view = CheckableItemView.create(this);
        String value = getString(R.string.view_responses);
        View.OnClickListener listener = viewResponsesListener;

        view.valueText.setText(value);
        view.checkImage.setImageDrawable(null);

        // Making the row clickable and giving it a selectable background lets it react to touch
        // and open the responses screen through viewResponsesListener.
        if (listener != null) {
            view.setClickable(true);
            DrawableTinter.setSelectableBackground(view.getContext(), view);
            view.setOnClickListener(listener);
        }
        container.addView(view);
    }

    public void refreshOutbox() {
        if (loadingHelper == null) {
            VisibilityController controller = new VisibilityController();
            controller.views.addAll(Arrays.asList(loadingView));
            loadingHelper = controller;
        }
        // Brings the loading view forward before the request is queued.
        loadingHelper.setVisibleView(loadingView);
        networkManager.apiService().getOutboxMessage(message.getMessageId())
                .enqueue(new MessageCallback(DeliveryResultsActivity.this));
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);
        actionBar.setTitle(getString(R.string.delivery_results));
    }

    /**
     * Only RESULT_OK changes anything. Any other code leaves the current message, the list and the
     * activity result untouched.
     */
    public void handleResult(int resultCode, Message resultMessage) {
        if (resultCode == RESULT_OK) {
            this.message = resultMessage;
            populateResults();

            Intent intent = new Intent();
            // The updated message goes back under RESULT_MESSAGE, so the caller sees the refreshed
            // statistics after this screen closes.
            intent.putExtra("RESULT_MESSAGE", this.message);
            setResult(RESULT_OK, intent);
        }
    }

    /**
     * Every stat row uses rowClickListener. Its tag carries the data that listener reads.
     */
    public final void addStatRow(int labelResId, int count, Object extraData,
                            boolean isResponseRow) {
        String title = getString(labelResId);
        ArrowNumberedItemBase view = ArrowNumberedItem.create(this);
        view.setValues(title, count, rowClickListener);

        // Response rows are indented to nest them under the delivered row.
        if (isResponseRow) {
            view.indent();
        }

        // Anything passed as extraData becomes the tag that rowClickListener reads when the row is
        // tapped.
        view.setTag(extraData);
        container.addView(view);
    }

    /**
     * Each constructor fills a different field set: a label with a status, a label with an option
     * id, or only a users list. The fields a constructor does not set stay null, and that is how
     * the kind of row is told apart.
     */
    static class RowData {
        public String label;
        public String status;
        public Integer responseOptionId;
        public ArrayList<User> users;

        public RowData(String label, String status) {
            this.label = label;
            this.status = status;
        }

        public RowData(String label, Integer responseOptionId) {
            this.label = label;
            this.responseOptionId = responseOptionId;
        }

        /**
         * The recipient row stores the copy of the recipient list made in populateResults.
         */
        public RowData(ArrayList<User> users) {
            this.users = users;
        }
    }
}
