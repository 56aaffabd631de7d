/*
 * Lets the user add, edit, reorder and delete a list of response options, at most nine, and keeps
 * the activity result set to the current list. setupRecycler must run once responseOptions is set:
 * it hands that same list to the adapter, attaches the drag helper and the row action listener,
 * and sends a first result. Add and edit both open the option editor with request code 101. When
 * the editor answers, onOptionResult uses editIndex, which is null for a new option, to choose
 * between appending, replacing and removing. Every change calls sendResult, so the pending result
 * always holds the latest list.
 */
package app.ui;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.ItemTouchHelper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.message.widget.ResponseOptionView;
import app.ui.binding.ItemAdapter;
import app.util.DialogUtils;

import com.pelrilio.imxmessages.R;
import com.pelrilio.imxmessages.activities.ResponseOptionActivity_;
import com.pelrilio.imxmessages.model.ResponseOption;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseOptionsEditorActivity extends BaseActivity {
    /**
     * Position of the option that the last row action touched, or null while a new option is being
     * added.
     */
    public Integer editIndex;
    /**
     * The drag callback also changes this list in place, so every holder sees the same order.
     */
    public ArrayList<ResponseOption> responseOptions;
    public RecyclerView recyclerView;

    public final ItemAdapter<ResponseOption, ResponseOptionView> adapter
            = new ResponseOptionAdapter(this);
    /**
     * Used by the ItemTouchHelper that setupRecycler attaches.
     */
    public final ItemTouchHelper.Callback dragCallback = new OptionDragCallback(this);

    public void addResponseOption() {
        // At most nine options are allowed; with nine already in the list the error is shown and
        // no editor opens.
        if (responseOptions.size() >= 9) {
            DialogUtils.showErrorMessage(this, getString(R.string.delivery_type_max_9));

        } else {
            // A null editIndex is how onOptionResult tells a new option from an edited one, so it
            // must be cleared before the editor opens.
            editIndex = null;
            ResponseOptionActivity_.IntentBuilder builder = ResponseOptionActivity_.intent(this);
            // The cast picks the Serializable overload so the extra is present but holds no
            // option.
            builder.intent.putExtra("responseOption", (Serializable) null);
            // Every current name is passed because nothing is being edited.
            builder.intent.putExtra("responseOptionNamesAlreadyInUse", getNamesInUse(null));
            // Edit uses the same code, so the two results differ only in editIndex.
            builder.startForResult(101);
        }
    }

    /**
     * Attaching the layout manager and adapter.
     * Add the ItemTouchHelper too.
     */
    public void setupRecycler() {
        // The adapter shares the responseOptions list itself, so changes made here to the list are
        // seen by the adapter.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.items = responseOptions;
        // The items are assigned after setAdapter, so the whole list is rebound here.
        adapter.notifyDataSetChanged();

        // Attach the touch helper to the list.
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        // Attaching to the list it already holds does nothing; any earlier list is released first.
        touchHelper.attachToRecyclerView(recyclerView);

        // Set up the row actions. We need access to the list, so it's set here
        adapter.actionListener = (item, action) -> {
            // save this in case it still needs to be deleted
            editIndex = responseOptions.indexOf(item);

            // indexOf returns the first option equal to item, so of two equal options the lower
            // position is used. editIndex is set for every action, including move.
            switch (action) {
                case 0:
                    // edit
                    ResponseOptionActivity_.IntentBuilder builder = ResponseOptionActivity_.intent(this);
                    builder.intent.putExtra("responseOption", item);
                    // The option's own text is left out, so keeping its name is not counted as a
                    // clash.
                    builder.intent.putExtra("responseOptionNamesAlreadyInUse",
                            getNamesInUse(item.getResponseOptionText()));
                    builder.startForResult(101);
                    break;
                case 1:
                    // move: start dragging the item's row
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(responseOptions.indexOf(item));
                    // A drag starts only for a row that is a direct child of the attached
                    // list.
                    touchHelper.startDrag(holder);
                    break;
                // The int cast selects List.remove(int index); passing the Integer alone would
                // call remove(Object) and search for an equal element instead.
                case 2:
                    // delete
                    responseOptions.remove((int) editIndex);
                    adapter.notifyItemRangeRemoved(editIndex, 1);
                    // A delete from the row sends the new list at once, with no trip through the
                    // editor.
                    sendResult();
                    break;
            }
        };

        // The first result is sent here so the caller gets the list even if nothing is changed.
        sendResult();
    }

    public final void sendResult() {
        // Each call replaces the earlier result, so only the one set last before the screen
        // finishes reaches the caller.
        Intent result = new Intent();
        result.putExtra("RESULT_RESPONSE_OPTIONS", responseOptions);
        setResult(Activity.RESULT_OK, result);
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        super.configureActionBar(actionBar);

        actionBar.setTitle(R.string.response_options);
    }

    /**
     * Every option whose text equals exceptName is left out, not just one; a null exceptName
     * leaves out nothing.
     */
    public final ArrayList<String> getNamesInUse(String exceptName) {
        // Example: texts Yes, No and Maybe with exceptName "No" give Yes, Maybe.
        ArrayList<String> inUse = new ArrayList<>();

        for (ResponseOption option : responseOptions) {
            if (exceptName != null && exceptName.equals(option.getResponseOptionText())) {
                // don't include this name, it's editing
                continue;
            }

            inUse.add(option.getResponseOptionText());
        }

        return inUse;
    }

    /**
     * Results other than RESULT_OK are ignored. A null option deletes only when editIndex is set.
     * A null option with no editIndex changes nothing but still resends the list.
     */
    public void onOptionResult(int resultCode, ResponseOption responseOption) {
        // editIndex is still whatever was set when the editor was opened.
        if (resultCode == Activity.RESULT_OK) {
            if (responseOption == null && editIndex != null) {
                // marked for delete by activity result
                responseOptions.remove((int) editIndex);
                adapter.notifyItemRangeRemoved(editIndex, 1);

            } else if (responseOption != null) {
                // add or edit was changed
                if (editIndex == null) {
                    // new item
                    responseOptions.add(responseOption);
                    // The new option goes last, e.g. three options become four and position 3 is
                    // inserted.
                    adapter.notifyItemRangeInserted(responseOptions.size() - 1, 1);

                } else {
                    // existing item
                    responseOptions.set(editIndex, responseOption);
                    // A null payload asks for a full rebind of that row.
                    adapter.notifyItemRangeChanged(editIndex, 1, null);
                }
            }

            sendResult();
        }
    }
}
