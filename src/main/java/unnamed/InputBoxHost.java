/*
 * Declares the calls between a keyboard-aware root and the comment box it hosts. The box does its
 * panel sizing in onRootMeasure, so the root must be handed over through setEmojiKeyboardRoot
 * before measures can use a keyboard height.
 */
package unnamed;

/**
 * A comment input box that shows an emoji panel in place of the soft keyboard. The keyboard-aware
 * root around it tells it which root to read the keyboard height from, asks it to resize its
 * panel on each root measure, and clears its emoji request when the keyboard opens or closes.
 */
public interface InputBoxHost {
    void setEmojiKeyboardRoot(KeyboardAware keyboardAware);

    /**
     * Called on each measure pass of the root: sizes the emoji panel from the input state and the
     * keyboard height.
     */
    void onRootMeasure();

    /**
     * Drops the emoji-toggle request, so the next measure follows the real keyboard again.
     */
    void resetEmojiToggle();

    void clearInput();
}
