/*
 * Lets a caller replace the text without triggering text-change callbacks.
 */
package unnamed;

/**
 * A text field whose content can be replaced without its change listeners being told.
 */
public interface SilentTextSetter {
    void setTextMutely(CharSequence text);
}
