/*
 * Supplies drag-to-reorder for the response options list. Rows move only up or down, and a drag
 * starts only through an explicit startDrag, since long press is off and no swipe directions are
 * given. Each step of a drag rewrites the editor's shared list, tells the adapter and resends the
 * result.
 */
package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item touch callback for ResponseOptionsEditorActivity: rows move up or down by dragging, which
 * starts from a row's move action rather than a long press.
 */
public class OptionDragCallback extends ItemTouchHelper.Callback {
    public final ResponseOptionsEditorActivity activity;

    public OptionDragCallback(ResponseOptionsEditorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start only when the editor's move action calls startDrag.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

    }

    /**
     * Moves the dragged option to the target row's place in the list and sends the new order.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The remove runs first and shifts later positions, yet the add still lands in the right
        // place: for A, B, C with A dragged from 0 to 1, remove gives B, C and add at 1 gives B,
        // A, C.
        activity.responseOptions.add(to, activity.responseOptions.remove(from));
        activity.adapter.notifyItemMoved(from, to);
        // ItemTouchHelper calls onMove for each row the drag passes, so the result is resent on
        // every step.
        activity.sendResult();
        return true;
    }
}
