/*
 * Empty marker interface, used as a bound on the view type in ItemViewHolder.
 */
package app.ui.binding;

public interface Bindable<T> {}
