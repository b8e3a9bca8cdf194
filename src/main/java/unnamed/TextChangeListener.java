/*
 * Single-method callback that receives a text value through onTextChanged.
 */
package unnamed;

public interface TextChangeListener {
   void onTextChanged(CharSequence text);
}
