/*
 * Keeps an application Context and one shared Paint in static fields. init must run before any
 * getter: until then getContext and getPaint return null and getAssets throws a
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Paint;

import maximsblog.blogspot.com.jlatexmath.core.TeXFormula;

public abstract class PaintPool {
    public static Context appContext;
    public static Paint defaultPaint;

    public static AssetManager getAssets() {
        return appContext.getAssets();
    }

    public static Context getContext() {
        return appContext;
    }

    public static Paint getPaint() {
        return defaultPaint;
    }

    /**
     * Each call replaces both fields, so a Paint obtained earlier is no longer the shared one. The
     * Paint fills and strokes in black with stroke width 0, which Android draws as a hairline.
     */
    public static void init(Context context) {
        appContext = context;
        defaultPaint = new Paint();
        defaultPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        defaultPaint.setColor(Color.BLACK);
        defaultPaint.setStrokeWidth(0.0f);

        {
            // Parses a sample expression once during init and calls setDEBUG(false); the parsed
            // formula is not kept.
            TeXFormula style = TeXFormula.getPartialTeXFormula("{x^{2}+ x-1= 0 }");
            style.setDEBUG(false);
        }

    }
}
