/*
 * Builds everything in the constructor: a full-screen, black-themed dialog whose only content is
 * an ImageView filling the window; show() displays it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Full-screen preview of one picture on a black background, loaded with Glide; a tap closes it.
 */
public class PreviewDialog extends Dialog {

    public PreviewDialog(Context context, String url) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        // FIT_CENTER keeps the picture's aspect ratio and centres it, so black bars fill the space
        // where the shapes differ.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        // Glide loads asynchronously and ties the request to the context's lifecycle, so the
        // dialog can appear black before the picture arrives.
        Glide.with(context).load(url).into(imageView);
    }
}
