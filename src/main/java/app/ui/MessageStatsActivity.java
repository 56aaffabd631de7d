package app.ui;

import androidx.appcompat.app.ActionBar;

import android.view.View;
import android.widget.LinearLayout;

import app.message.widget.ArrowNumberedItem;
import app.message.widget.ArrowNumberedItemBase;
import app.message.widget.HeaderItemView;
import app.util.VisibilityController;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.model.Message;
import com.pelrilio.imxmessages.model.MessageStatsDetail;
import com.pelrilio.imxmessages.model.Method;
import com.pelrilio.imxmessages.network.NetworkManager;

import java.util.Arrays;

public class MessageStatsActivity extends BaseActivity {
    public Message message;
    public NetworkManager networkManager;
    public VisibilityController loadingIndicator;
    public View loadingView;
    public LinearLayout statsContainer;

    /**
     * Set up the data in the view.
     *
     */
    public void showStatistics() {
        // Old rows are cleared first so repeated calls do not stack duplicate sections.
        statsContainer.removeAllViews();

        // Sections appear in the order of these checks: ids 1, 2, 5, 6, 4, 3.
        if (Method.findMethodById(message.getDeliveryMethods(), Method.ID_INTERNAL) != null) {
            addDeliveryStats(R.string.internal, message.getStatistics().getInternal());
        }
        if (Method.findMethodById(message.getDeliveryMethods(), Method.ID_EMAIL) != null) {
            addDeliveryStats(R.string.email, message.getStatistics().getEmail());
        }
        if (Method.findMethodById(message.getDeliveryMethods(), Method.ID_FAX) != null) {
            addDeliveryStats(R.string.fax, message.getStatistics().getFax());
        }
        if (Method.findMethodById(message.getDeliveryMethods(), Method.ID_TEXT_MESSAGE) != null) {
            addDeliveryStats(R.string.text_message, message.getStatistics().getSms());
        }
        if (Method.findMethodById(message.getDeliveryMethods(), Method.ID_PAGER) != null) {
            addDeliveryStats(R.string.pager, message.getStatistics().getPager());
        }
        if (Method.findMethodById(message.getDeliveryMethods(), Method.ID_PHONE) != null) {
            addDeliveryStats(R.string.phone, message.getStatistics().getPhone());
        }
    }

    /**
     * Fetch the message's responses from the server.
     * This will essentially completely replace the message with the server's most up to date copy.
     */
    public void fetchResponses() {
        // The visibility controller is created once, on first fetch, and holds only loadingView.
        if (loadingIndicator == null) {
            VisibilityController controller = new VisibilityController();
            controller.views.addAll(Arrays.asList(loadingView));
            loadingIndicator = controller;
        }
        loadingIndicator.setVisibleView(loadingView);

        // The request is asynchronous; the callback stores the new message and redraws the
        // statistics.
        networkManager.apiService()
                .getOutboxMessage(message.getMessageId())
                .enqueue(new MessageStatsCallback(this));
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);

        actionBar.setTitle(getString(R.string.responses_by_delivery_method));
    }

    /**
     * Add a header, then add a row for every statistic.
     *
     * @param title The header string resource.
     * @param stats The stats to get from the message.
     */
    public final void addDeliveryStats(int title, MessageStatsDetail stats) {
        HeaderItemView header = HeaderItemView.create(this);
        header.setHeader(getString(title), true);
        statsContainer.addView(header);

        addStatRow(R.string.delivery_delivered, stats.getDelivered(), false);
        // Responded and no-response rows are indented and appear only when the message has
        // response options.
        if (message.hasResponseOptions()) {
            addStatRow(R.string.delivery_responded, stats.getDeliveryResponded(),true);
            addStatRow(R.string.delivery_no_response, stats.getDeliveryNoResponse(), true);
        }
        addStatRow(R.string.delivery_failed, stats.getDeliveryFailed(), false);
        // Not contacted means recipients minus delivered minus failed, e.g. 10 − 6 − 1 = 3.
        addStatRow(R.string.delivery_not_contacted,
                message.getRecipients().size() - stats.getDelivered() - stats.getDeliveryFailed(),
                false);
    }

    /**
     * Create and add a stat row to the container.
     *
     * @param title The string resource ID for the title.
     * @param number The number to show on the arrow.
     * @param indented Whether or not to indent the row.
     */
    public final void addStatRow(int title, int number, boolean indented) {
        ArrowNumberedItemBase item = ArrowNumberedItem.create(this);
        item.setValues(getString(title), number, null);

        if (indented) {
            item.indent();
        }

        statsContainer.addView(item);
    }
}
