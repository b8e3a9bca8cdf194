/*
 * Shows a small sort dialog with a normal-order option and a reverse-order option, and highlights
 * the one that matches sortType. show builds the dialog on first use, displays it and then moves
 * its window to a fixed top-left offset. A tap on either option dismisses the dialog before
 * calling the matching listener, which is read from its field at click time. dismissDialog clears
 * the stored dialog, so the next show rebuilds it from the current sortType.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseDialog;
import com.huawei.chaspark.utilsecond.Utils;

/**
 * 下载管理排序弹窗
 */
public final class SortDialogHelper {
    public final Context context;

    /**
     * 展示的弹窗
     */
    public BaseDialog dialog;

    /**
     * 当前排序类型
     */
    public int sortType;

    /**
     * 正序点击回调
     */
    public View.OnClickListener positiveListener;

    /**
     * 倒序点击回调
     */
    public View.OnClickListener reverseListener;

    /**
     * 构造
     *
     * @param context  环境类
     * @param sortType 当前排序类型
     */
    public SortDialogHelper(Context context, int sortType) {
        this.context = context;
        this.sortType = sortType;
    }

    /**
     * 创建背景
     *
     * @param context 环境类
     * @return 背景
     */
    public final Drawable createBackground(Context context) {
        // A 16dp corner radius, converted to pixels for the current screen density.
        int radius = DensityUtils.dp2px(context, 16.0F);
        return new ShadowBackground(Color.WHITE, radius);
    }

    /**
     * 创建弹窗
     *
     * @return 弹窗
     */
    public final BaseDialog createDialog() {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.mine_download_manage_sort_dialog, null);
        // Both options are first reset to no background and black text, so only the one chosen
        // below ends up highlighted.
        contentView.findViewById(R.id.tv_reverse).setBackground(null);
        contentView.findViewById(R.id.tv_positive).setBackground(null);
        ((AppCompatTextView) contentView.findViewById(R.id.tv_reverse))
                .setTextColor(context.getColor(R.color.black));
        ((AppCompatTextView) contentView.findViewById(R.id.tv_positive))
                .setTextColor(context.getColor(R.color.black));
        // A value of 1 highlights the normal-order option with a bottom-rounded shape. Any other
        // value highlights the reverse option with a top-rounded shape.
        if (sortType == 1) {
            contentView.findViewById(R.id.tv_positive)
                    .setBackgroundResource(R.drawable.shape_small_bluebottom_c16);
            ((AppCompatTextView) contentView.findViewById(R.id.tv_positive))
                    .setTextColor(context.getColor(R.color.me_info_blue));
        } else {
            contentView.findViewById(R.id.tv_reverse)
                    .setBackgroundResource(R.drawable.shape_small_bluetop_c16);
            ((AppCompatTextView) contentView.findViewById(R.id.tv_reverse))
                    .setTextColor(context.getColor(R.color.me_info_blue));
        }
        // Taps go through onReverseClick and onPositiveClick to the handlers below.
        contentView.findViewById(R.id.tv_reverse).setOnClickListener(v -> onReverseClick(v));
        contentView.findViewById(R.id.tv_positive).setOnClickListener(v -> onPositiveClick(v));
        contentView.findViewById(R.id.ll_content).setBackground(createBackground(context));
        BaseDialog dialog = new BaseDialog(context);
        dialog.setContentView(contentView);
        // An outside tap closes the dialog without going through dismissDialog. The field keeps
        // the dialog, and the next show reuses it with its old highlight.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 关闭弹窗
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 倒序点击事件
     *
     * @param v 操作的View
     */
    public final void onReverseClick(View v) {
        handleReverseClick(v);
    }

    /**
     * 正序点击事件
     *
     * @param v 操作的View
     */
    public final void onPositiveClick(View v) {
        handlePositiveClick(v);
    }

    /**
     * 处理正序点击
     *
     * @param v 操作的View
     */
    public final void handlePositiveClick(View v) {
        // Dismissing first means the listener runs with the dialog closed and the field already
        // null.
        dismissDialog();
        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
    }

    /**
     * 处理倒序点击
     *
     * @param v 操作的View
     */
    public final void handleReverseClick(View v) {
        dismissDialog();
        if (reverseListener != null) {
            reverseListener.onClick(v);
        }
    }

    /**
     * 设置正序点击事件
     *
     * @param listener 点击监听器
     */
    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    /**
     * 设置倒序点击事件
     *
     * @param listener 点击监听器
     */
    public void setReverseListener(View.OnClickListener listener) {
        this.reverseListener = listener;
    }

    /**
     * 应用弹窗样式
     */
    public final void applyWindowStyle() {
        // Needs a created dialog; show calls this right after dialog.show().
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // 取消背景变暗
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        final WindowManager.LayoutParams params = window.getAttributes();
        // With top-left gravity, x and y become offsets from that corner: 15dp across and 80dp
        // down, rounded to pixels.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.dimAmount = 0;
        params.x = Utils.dpToPxRounded(15.0F);
        params.y = Utils.dpToPxRounded(80.0F);

        window.setAttributes(params);
    }

    /**
     * 显示弹窗
     *
     * @param anchor 锚点
     */
    public void show(View anchor) {
        // A null anchor leaves the dialog unshown.
        if (anchor == null) {
            return;
        }

        if (dialog == null) {
            dialog = createDialog();
        }

        dialog.show();
        applyWindowStyle();
    }

    /**
     * 阴影背景
     */
    public final class ShadowBackground extends TextStyleBase {
        public ShadowBackground(int color, int radius) {
            super(color, radius);
            // A blur radius of 20 with no offset, in black at alpha 60 of 255.
            paint.setShadowLayer(20, 0, 0, Color.argb(60, 0, 0, 0));
        }
    }
}
