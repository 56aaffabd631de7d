package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item touch callback tied to ResponseOptionsActivity2, which is stored under the name
 * listAdapter.
 */
public class OptionSwipeCallback extends ItemTouchHelper.Callback {
    public final ResponseOptionsActivity2 listAdapter;

    public OptionSwipeCallback(ResponseOptionsActivity2 adapter) {
        super();
        this.listAdapter = adapter;
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.Callback.c(2, 3);
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int swipeDir) {

    }
}
