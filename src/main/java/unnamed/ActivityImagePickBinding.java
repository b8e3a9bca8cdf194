/*
 * Wraps the image-pick screen's layout. inflate builds activity_image_pick and passes the root to
 * bind, which finds the two pick buttons and the preview image inside the LinearLayout root and
 * returns them as final fields. bind throws before constructing anything if a view is missing, so
 * a binding it returns has all three views set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.huawei.chaspark.R;

/**
 * View binding for activity_image_pick; every listed view is required.
 */
public final class ActivityImagePickBinding implements ViewBinding {
    public final Button pickButton;
    public final ImageView previewImage;
    public final LinearLayout root;
    public final Button singlePickButton;

    public ActivityImagePickBinding(LinearLayout rootView, Button pickButton, ImageView previewImage, Button singlePickButton) {
        this.root = rootView;
        this.pickButton = pickButton;
        this.previewImage = previewImage;
        this.singlePickButton = singlePickButton;
    }

    public static ActivityImagePickBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated detached and only added by hand, so attachToParent true requires a
     * non-null parent.
     */
    public static ActivityImagePickBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_image_pick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Lookups nest in the order pick_button, preview_image, single_pick_button, and id is updated
     * before each one. If pick_button is found but preview_image is not, id holds preview_image
     * when control falls through to the throw, so that view is the one reported.
     */
    public static ActivityImagePickBinding bind(View rootView) {
        int id = R.id.pick_button;
        Button pickButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (pickButton != null) {
            id = R.id.preview_image;
            ImageView previewImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (previewImage != null) {
                id = R.id.single_pick_button;
                Button singlePickButton = (Button) ViewBindings.findChildViewById(rootView, id);
                if (singlePickButton != null) {
                    // The root must be a LinearLayout, or the cast throws ClassCastException.
                    return new ActivityImagePickBinding((LinearLayout) rootView, pickButton, previewImage, singlePickButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
