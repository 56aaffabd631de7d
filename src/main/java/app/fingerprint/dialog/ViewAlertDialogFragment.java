package app.fingerprint.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewAlertDialogFragment extends AlertDialogFragment implements HasViews {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    /**
     * Creates a new builder for the arguments of this dialog fragment.
     * Use this to create and configure a new fragment instance.  When all
     * arguments are configured, call the {@link Builder#build()} method
     * to create the fragment instance.
     *
     * @return A new builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * After this runs, internalFindViewById returns null because no view is held.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @SuppressWarnings({"unchecked", "Reachability"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null both when no view is held and when the view has no child with that id.
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    /**
     * Builder class for creating new instances of this fragment with arguments.
     * Create a new builder using the {@link #newBuilder()} method.
     */
    public static class Builder extends FragmentBuilder<Builder, AlertDialogFragment> {

        /**
         * Creates a new instance configured with the arguments configured in
         * this builder.
         *
         * @return A new instance.
         */
        public AlertDialogFragment build() {
            // Declared as AlertDialogFragment, but the object is always a ViewAlertDialogFragment.
            AlertDialogFragment f = new ViewAlertDialogFragment();
            f.setArguments(args);
            return f;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this fragment's notifier current while it is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // A missing key leaves its field unchanged, so earlier values survive partial arguments.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("title")) {
                title = args.getString("title");
            }
            if (args.containsKey("message")) {
                message = args.getString("message");
            }
            if (args.containsKey("positiveButton")) {
                positiveButton = args.getString("positiveButton");
            }
            if (args.containsKey("negativeButton")) {
                negativeButton = args.getString("negativeButton");
            }
            if (args.containsKey("neutralButton")) {
                neutralButton = args.getString("neutralButton");
            }
            if (args.containsKey("requestCode")) {
                requestCode = args.getInt("requestCode");
            }
            if (args.containsKey("positiveButtonTextColor")) {
                // Cast to Integer rather than unboxed, so a stored null keeps the default button
                // color.
                positiveButtonTextColor = (Integer) args.getSerializable("positiveButtonTextColor");
            }
        }
        // Fields are filled before super.onCreate runs, so anything it triggers already sees them.
        super.onCreate(savedInstanceState);
        // The previous notifier is restored after super.onCreate, so this fragment's one stays
        // current for the whole of creation.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever super returns is kept, including null; internalFindViewById then returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onViewChangedNotifier.notifyViewChanged(this);
    }

}
