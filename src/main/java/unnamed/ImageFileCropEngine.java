/*
 * Implements the picture selector's CropFileEngine by launching uCrop from the given fragment. It
 * uses the options from buildOptions and, when a size was given, a fixed aspect ratio and result
 * size.
 */
package unnamed;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;

/**
 * The selector's crop step over uCrop. Built with a width and height, it crops to that aspect
 * ratio and caps the result at that size; built without, the crop is free.
 */
public class ImageFileCropEngine implements CropFileEngine {
    private final int width;
    private final int height;

    /**
     * No size means 0 by 0, which the checks below treat as free cropping.
     */
    public ImageFileCropEngine() {
        this(0, 0);
    }

    public ImageFileCropEngine(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The base crop settings; subclasses adjust them.
     */
    public UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        // Free-style cropping is on whenever either dimension is zero or negative. A size such as
        // 800 by 600 turns it off.
        options.setFreeStyleCropEnabled(width <= 0 || height <= 0);
        return options;
    }

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource).withOptions(buildOptions());
        if (width > 0 && height > 0) {
            // With 800 by 600, the crop frame is held to 800:600 (4:3) and the output is at most
            // 800 by 600 pixels.
            uCrop.withAspectRatio(width, height).withMaxResultSize(width, height);
        }
        // requireActivity throws if the fragment is not attached. The result returns to the
        // fragment under requestCode.
        uCrop.start(fragment.requireActivity(), fragment, requestCode);
    }
}
