/*
 * Subclass of the one-picture result row that swaps in the three-picture layout and replaces the
 * cover binding with up to three images.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.SearchTextResult;

import java.util.List;

/**
 * A search result row with three images under the title, for items that carry three or more
 * images.
 */
public final class ImageResultHolder extends SearchOnePicHolder {
    public final ImageView[] imageViews;

    public ImageResultHolder(ViewGroup parent) {
        super(parent);
        imageViews = new ImageView[] {
                itemView.findViewById(R.id.iv_image1),
                itemView.findViewById(R.id.iv_image2),
                itemView.findViewById(R.id.iv_image3)
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_item_layout_three_pic;
    }

    @Override
    public void bindCover(SearchTextResult item) {
        List<String> images = item.getImages();
        // Image i goes to slot i. Images past the third are ignored, and a null list hides all
        // three slots.
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            if (images != null && i < images.size()) {
                imageView.setVisibility(View.VISIBLE);
                // The placeholder replaces any image left over from a recycled row while the new
                // one loads.
                imageView.setImageDrawable(placeholder);
                ImageLoader.getInstance().load(context, images.get(i), imageView);
            } else {
                // INVISIBLE keeps the slot's space, so a row with one or two images keeps the
                // three-column spacing.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
