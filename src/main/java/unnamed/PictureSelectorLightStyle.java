package unnamed;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.huawei.chaspark.R;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 * The app's light look for the picture selector: white title and bottom bars with dark text,
 * numbered selection marks, and the selector sliding up from the bottom.
 */
public class PictureSelectorLightStyle extends PictureSelectorStyle {
    /**
     * The constructor fills four parts of the selector library's style from the activity's
     * colours, drawables and strings: the title bar, the bottom bar, the main selection view and
     * the window animations. It then installs all four parts on itself. Colours are resolved once
     * here, so a changed theme needs a new instance. The style covers white bars with dark text,
     * grey for unselected and black for selected labels, numbered selection marks, a white list
     * and preview background, and a window that slides in upward and out downward.
     */
    public PictureSelectorLightStyle(Activity activity) {
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(activity, R.color.ps_color_white));
        titleBarStyle.setTitleLeftBackResource(R.drawable.shape_back_black);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ic_public_arrow_down);
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(activity, R.color.black));
        titleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(activity, R.color.ps_color_53575e));
        // The cancel button is hidden, so the cancel text colour set above has no visible effect
        // while it stays hidden.
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(activity, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(activity, R.color.black));
        bottomNavBarStyle.setBottomSelectNumTextColor(ContextCompat.getColor(activity, R.color.ps_color_53575e));

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(activity, R.color.ps_color_white));
        // Switches selected items to show a selection-order number rather than a plain mark.
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(activity, R.color.ps_color_9b));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(activity, R.color.black));
        selectMainStyle.setSelectBackground(R.drawable.photo_selected);
        selectMainStyle.setSelectText(activity.getString(R.string.ps_done_front_num));
        selectMainStyle.setPreviewBackgroundColor(ContextCompat.getColor(activity, R.color.ps_color_white));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        // Leaves out grid spacing at the outer edges, so items there sit flush with the sides.
        selectMainStyle.setAdapterItemIncludeEdge(false);

        PictureWindowAnimationStyle animationStyle = new PictureWindowAnimationStyle();
        // Enter and exit animations are set as a pair, so opening and closing the selector move in
        // opposite directions.
        animationStyle.setActivityEnterAnimation(R.anim.ps_anim_up_in);
        animationStyle.setActivityExitAnimation(R.anim.ps_anim_down_out);

        setTitleBarStyle(titleBarStyle);
        setBottomBarStyle(bottomNavBarStyle);
        setSelectMainStyle(selectMainStyle);
        setWindowAnimationStyle(animationStyle);
    }
}
