package app.ui.binding;

/**
 * Callback that binds one item together with its position.
 */
public interface ItemBinder<T> {

    void bind(T item, int position);
}
