/*
 * Holder that keeps its item view typed as V, so binding code can use it without casting.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<T, V extends View & Bindable<T>> extends RecyclerView.ViewHolder {

    public V view;

    public ItemViewHolder(V itemView) {
        super(itemView);
        this.view = itemView;
    }
}
