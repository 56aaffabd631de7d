package app.fingerprint.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewAlertDialogFragment extends AlertDialogFragment implements f.a.a.c.a_2 {
    private View view;
    private final f.a.a.c.c_2 viewHelper = new f.a.a.c.c_2();

    /**
     * Creates a new builder for the arguments of this dialog fragment.
     * Use this to create and configure a new fragment instance.  When all
     * arguments are configured, call the {@link ViewAlertDialogBuilder#a()} method
     * to create the fragment instance.
     *
     * @return A new builder.
     */
    public static ViewAlertDialogBuilder newBuilder() {
        return new ViewAlertDialogBuilder();
    }

    /**
     * After this runs, a(int) returns null because no view is held.
     */
    @Override
    public void A() {
        super.A();
        view = null;
    }

    @SuppressWarnings({"unchecked", "Reachability"})
    @Override
    public <T extends View> T a(int id) {
        // Returns null both when no view is held and when the view has no child with that id.
        return (view == null) ? null : (T) view.findViewById(id);
    }

    /**
     * Builder class for creating new instances of this fragment with arguments.
     * Create a new builder using the {@link #newBuilder()} method.
     */
    public static class ViewAlertDialogBuilder extends f.a.a.a.c_2<ViewAlertDialogBuilder, AlertDialogFragment> {

        /**
         * Creates a new instance configured with the arguments configured in
         * this builder.
         *
         * @return A new instance.
         */
        public AlertDialogFragment a() {
            // Declared as AlertDialogFragment, but the object is always a ViewAlertDialogFragment.
            AlertDialogFragment f = new ViewAlertDialogFragment();
            f.e(a);
            return f;
        }
    }

    @Override
    public void b(Bundle savedInstanceState) {
        // Make this fragment's notifier current while it is created
        f.a.a.c.c_2 prevHelper = f.a.a.c.c_2.a;
        f.a.a.c.c_2.a = viewHelper;
        // A missing key leaves its field unchanged, so earlier values survive partial arguments.
        Bundle args = g_3;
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
        // Fields are filled before super.b runs, so anything it triggers already sees them.
        super.b(savedInstanceState);
        // The previous helper is restored only after super.b, so this fragment's helper stays
        // current for the whole of creation.
        f.a.a.c.c_2.a = prevHelper;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Whatever super returns is kept, including null; a(int) then returns null.
        view = super.a(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        viewHelper.a(this);
    }

}
