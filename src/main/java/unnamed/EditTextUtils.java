/*
 * Reports whether an EditText accepts input: any input type other than TYPE_NULL (0) counts as
 * true.
 */
package unnamed;

import android.widget.EditText;

public abstract class EditTextUtils {
    /**
     * @see EditText#getInputType
     * @see android.text.InputType#TYPE_NULL
     */
    public static boolean hasInputType(EditText view) {
        return view.getInputType() != 0;
    }
}
