package unnamed;

/**
 * One picture emoji: the code written into the comment text (e.g. "[smile]") and the drawable
 * shown in its place.
 */
public final class PictureEmoji {
    /**
     * Immutable pair of an emoji's text code and the drawable resource drawn for it.
     */
    public final String text;

    public final int drawableId;

    public PictureEmoji(String text, int drawableId) {
        this.text = text;
        this.drawableId = drawableId;
    }
}
