/*
 * Holds typed references to the start image and title text of the acitivty_notdividing_title
 * layout under a RelativeLayout root. The inflate methods create the layout and pass it to bind,
 * which finds both children by id; MessageFollowBinding uses bind for its included title bar.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for the <code>@layout/acitivty_notdividing_title</code> layout.
 */
public final class NotdividingTitleBinding implements ViewBinding {

    public final AppCompatImageView startImage;

    public final AppCompatTextView title;

    public final RelativeLayout rootView;

    public NotdividingTitleBinding(RelativeLayout rootView, AppCompatImageView startImage,
            AppCompatTextView title) {
        this.rootView = rootView;
        this.startImage = startImage;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of <code>@layout/acitivty_notdividing_title</code> without a parent.
     */
    public static NotdividingTitleBinding inflate(LayoutInflater inflater) {
        
        return inflate(inflater, null, false);
    }

    /**
     * Creates the <code>@layout/acitivty_notdividing_title</code> instance. The layout can
     * optionally be attached to the {@code parent}.
     */
    public static NotdividingTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        LayoutInflater layoutInflater = inflater;
        // Inflates without attaching and adds the root by hand when asked; parent must be non-null
        // in that case.
        View root = layoutInflater.inflate(R.layout.acitivty_notdividing_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds pre-inflated views of <code>@layout/acitivty_notdividing_title</code> to an instance of
     * {@link NotdividingTitleBinding}.
     *
     * @throws NullPointerException if any views are {@code null} after inflation
     */
    public static NotdividingTitleBinding bind(View view) {

        int id;
        // A failed lookup breaks out with id set to the missing view, which the exception then
        // names; a layout without a title view, for example, reports the title id.
        missingId: {
            id = R.id.start_img;
            AppCompatImageView startImg = ViewBindings.findChildViewById(view, id);
            if (startImg == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires view to be the RelativeLayout root; for the included title bar
            // this is the view found by the top_title id.
            return new NotdividingTitleBinding((RelativeLayout) view, startImg, title);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
