/*
 * A propagation that delays the start of each view's slide by the view's distance from the
 * transition's epicenter, measured along the direction set by gravity. getStartDelay picks the
 * entering or leaving view's values, and getDistance measures how far that view lies.
 * getSlideLength supplies the scene root's width or height to scale that distance. Raising
 * speedFactor shrinks every delay.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;
import androidx.transition.VisibilityPropagation;

public class SlideTransition extends VisibilityPropagation {
    /**
     * 默认动画持续时间
     */
    private static final int DEFAULT_DURATION = 300;

    /**
     * 速度因子
     */
    public float speedFactor = 3.0f;
    /**
     * 动画滑动方向
     */
    public int gravity = Gravity.BOTTOM;

    /**
     * 根据事传入开始、结束的位置，决定是入场还是出场动画
     *
     * @param sceneRoot  显示的根View
     * @param transition 过度动画的实例对象
     * @param startValues 动画的开始位置信息
     * @param endValues 动画的结束位置信息
     * @return 返回动画持续时间
     */
    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }

        boolean in;
        TransitionValues values;
        // A missing end state, or a view that is visible at the start, means the view is leaving,
        // so its start values are used; otherwise it is entering and the end values are used.
        if (endValues == null || getViewVisibility(startValues) == View.VISIBLE) {
            values = startValues;
            in = false;
        } else {
            values = endValues;
            in = true;
        }

        final int startX = getViewX(values);
        final int startY = getViewY(values);

        Rect epicenter = transition.getEpicenter();

        int[] pos = new int[2];
        sceneRoot.getLocationOnScreen(pos);
        // Adding the translation makes the bounds match where the scene root is drawn, not only
        // where it is laid out.
        int left = pos[0] + Math.round(sceneRoot.getTranslationX());
        int top = pos[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();

        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            // Without an epicenter, the center of the scene root's on-screen bounds is used.
            epicenterX = (left + right) / 2;
            epicenterY = (top + bottom) / 2;
        }
        float distance = getDistance(sceneRoot, startX, startY, epicenterX, epicenterY, left, top, right, bottom);
        int slideLength = getSlideLength(sceneRoot);
        float fraction = distance / slideLength;
        long duration = transition.getDuration();
        // A negative duration means none was set on the transition, so 300 ms is assumed.
        if (duration < 0) {
            duration = DEFAULT_DURATION;
        }
        // Example: a duration of 300, speedFactor 3, root height 1000, gravity BOTTOM, and a view
        // 500 below the top that is in line with the epicenter give a fraction of 0.5 and a delay
        // of 50. A leaving view in the same place gets -50.
        return Math.round(duration * (in ? 1 : -1) / speedFactor * fraction);
    }

    public final int getDistance(View view, int startX, int startY, int epicenterX, int epicenterY
            , int left, int top, int right, int bottom) {
        // START and END are turned into LEFT or RIGHT according to the view's layout direction.
        int slide = gravity;
        if (slide == Gravity.START) {
            if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                slide = Gravity.RIGHT;
            } else {
                slide = Gravity.LEFT;
            }
        } else if (slide == Gravity.END) {
            if (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                slide = Gravity.LEFT;
            } else {
                slide = Gravity.RIGHT;
            }
        }
        switch (slide) {
            case Gravity.LEFT:
                // The distance runs from the edge opposite the slide side to the view, plus the
                // view's offset from the epicenter across the slide axis. Gravity values other
                // than the four sides give 0.
                return right - startX + Math.abs(epicenterY - startY);
            case Gravity.RIGHT:
                return startX - left + Math.abs(epicenterY - startY);
            case Gravity.TOP:
                return bottom - startY + Math.abs(epicenterX - startX);
            case Gravity.BOTTOM:
                return startY - top + Math.abs(epicenterX - startX);
            default:
                return 0;
        }
    }

    public final int getSlideLength(ViewGroup view){
        // Horizontal gravities use the width and every other value uses the height, which matches
        // the axis getDistance measures for the four sides.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
            case Gravity.START:
            case Gravity.END:
                return view.getWidth();
            case Gravity.TOP:
            case Gravity.BOTTOM:
            default:
                return view.getHeight();
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
