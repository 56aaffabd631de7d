package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrilio.imxmessages.model.ResponseOption;
import app.message.widget.ResponseOptionView;
import app.message.widget.SortableResponseOptionView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over the public items list. Each row is a view that is both a View and
 * Bindable<T>.
 */
public abstract class ItemAdapter<T, V extends View & Bindable<T>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> items = new ArrayList<>();

    public ItemActionListener<T> actionListener;

    @Override
    public int getItemCount() {
        // An empty items list shows no rows.
        return items.size();
    }

    /**
     * Every holder wraps a sortable response option view, whatever the view type is, so only an
     * adapter of response options, such as ResponseOptionAdapter, can use it. The cast to V
     * is unchecked.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        //noinspection unchecked
        V view = (V) SortableResponseOptionView.create(viewGroup.getContext());

        return new ItemViewHolder<>(view);
    }

    /**
     * Assumes the holder was created by the method above, so its view is a
     * SortableResponseOptionView. The actionListener is passed as is, so it must be set before the first
     * bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ((SortableResponseOptionView) ((ItemViewHolder) viewHolder).view).bind((ResponseOption) items.get(position), actionListener);
    }
}
