/*
 * Temporarily switches a context's locale. getConfiguration copies the current configuration
 * before changing anything, then applies the chosen language. The caller must keep that copy and
 * later pass it to applyConfiguration, which writes it back. Without that second call the context
 * keeps the switched locale.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.chaspark.widget.comment.Language;

import java.util.Locale;

/**
 * Switches a context's resources to the language of one piece of content for as long as a dialog
 * about it is shown, and puts the original configuration back afterwards.
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /**
     * Returns a copy of the context's current configuration, then, for ZH or EN, switches the
     * context's resources to that language. UNSET or null leaves the resources as they are.
     */
    public static Configuration getConfiguration(Context context, Language language) {
        Resources resources = context.getResources();
        Configuration original = new Configuration(resources.getConfiguration());
        // ZH maps to Simplified Chinese and EN to US English; any other value, null included,
        // leaves locale null.
        Locale locale = language == Language.ZH ? Locale.SIMPLIFIED_CHINESE
                : language == Language.EN ? Locale.US : null;
        if (locale != null) {
            // The switch is made on a further copy, so the returned original stays as it was.
            Configuration switched = new Configuration(original);
            switched.setLocale(locale);
            resources.updateConfiguration(switched, resources.getDisplayMetrics());
        }
        return original;
    }

    public static void applyConfiguration(Context context, Configuration configuration) {
        // A null context or configuration does nothing.
        if (context == null || configuration == null) {
            return;
        }
        Resources resources = context.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
