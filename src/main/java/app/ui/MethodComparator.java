/*
 * Orders delivery methods by the fixed position of their method ID in methodOrder rather than by
 * ID value. The result is the difference of the two list positions.
 */
package app.ui;

import com.pelrilio.imxmessages.model.Method;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MethodComparator implements Comparator {

    public List<Integer> methodOrder = Arrays.asList(Method.ID_INTERNAL, Method.ID_EMAIL,
            Method.ID_FAX, Method.ID_PHONE, Method.ID_TEXT_MESSAGE, Method.ID_PAGER);

    /**
     * The owner argument is accepted but not stored.
     */
    public MethodComparator(NewMessageActivityBase owner) {}

    @Override
    public int compare(Object firstObject, Object secondObject) {
        Method firstMethod = (Method)firstObject;
        Method secondMethod = (Method)secondObject;

        // An ID missing from the list has index -1, so it sorts before all listed IDs; for example
        // an unknown ID against ID_INTERNAL gives -1 - 0 = -1.
        return methodOrder.indexOf(firstMethod.getMethodId())
                - methodOrder.indexOf(secondMethod.getMethodId());
    }

}
