/*
 * Styleable-style attribute array holding only the platform orientation attribute, plus its index
 * 0.
 */
package unnamed;

public abstract class ViewPager2Attrs {
    public static final int ViewPager2_android_orientation;
    public static final int[] ViewPager2;

    static {
        ViewPager2_android_orientation = 0;
        ViewPager2 = new int[]{android.R.attr.orientation};
    }
}
