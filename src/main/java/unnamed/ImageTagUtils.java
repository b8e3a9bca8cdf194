package unnamed;

/**
 * The markup that marks an image in the HTML body of a post.
 */
public final class ImageTagUtils {
    private static final String IMAGE_TAG = "<img";

    private ImageTagUtils() {
    }

    public static String getImageTag() {
        return IMAGE_TAG;
    }
}
