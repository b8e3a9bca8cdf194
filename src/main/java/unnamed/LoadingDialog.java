/*
 * Shows a modal loading dialog. The constructor inflates the layout, fills in the default loading
 * text and sets the layout as content, and a show listener starts the loading image's background
 * animation. setMessage can replace the text later.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseDialog;

public final class LoadingDialog extends BaseDialog {

    public final View root;

    public final TextView messageView;

    public final ImageView loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        ContextUtils.checkContext(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        root = inflater.inflate(R.layout.loading_dialog_layout, null);
        messageView = root.findViewById(R.id.tv_message);
        loadingView = root.findViewById(R.id.iv_loading);
        messageView.setText(R.string.home_loading);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ImageView view = loadingView;
                Drawable drawable = view.getBackground();
                // The animation starts only if the background is Animatable; any other drawable is
                // shown without animation.
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }
        });
        setContentView(root);
        // With both disabled, neither an outside touch nor the back key closes the dialog, so code
        // must dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
