/*
 * Generic in the item type; the listener gives the codes their meaning, as the options editor does
 * with 0, 1 and 2.
 */
package app.ui.binding;

/**
 * Callback for an action on one item; the row view passes the item and its action code.
 */
public interface ItemActionListener<T> {

    void onItemAction(T item, int action);
}
