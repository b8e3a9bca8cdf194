/*
 * Serves string resources in a chosen language. At construction it builds one Resources for zh-CN
 * and one for en-US, each from a copy of the context's configuration. getString and
 * getFormattedString then choose between them based on the language field, which setLanguage
 * changes and which starts as UNSET.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.chaspark.widget.comment.Language;

import java.util.Locale;

public final class LanguageManager {
    public Context context;
    public final Resources chineseResources;
    public final Resources englishResources;
    public Language language;

    public LanguageManager(Context context) {
        this.language = Language.UNSET;
        this.chineseResources = createLocalizedResources(context, "zh", "CN");
        this.englishResources = createLocalizedResources(context, "en", "US");
        this.context = context;
    }

    public final Resources createLocalizedResources(Context context, String language, String country) {
        // Copies the configuration so that changing the locale does not touch the context's own
        // configuration.
        Configuration override = new Configuration(context.getResources().getConfiguration());
        override.setLocale(new Locale(language, country));

        return context.createConfigurationContext(override)
                .getResources();
    }

    public Language getLanguage() {
        return this.language;
    }

    public String getString(int resId) {
        // Only null falls back to the context's own resources. UNSET, like every value except EN,
        // reads the Chinese resources.
        if (this.language == null) {
            return this.context.getString(resId);
        }

        return this.language == Language.EN ? this.englishResources.getString(resId) : this.chineseResources.getString(resId);
    }

    public String getFormattedString(int resId, Object... formatArgs) {
        // There is no null fallback here: any language other than EN, null included, formats with
        // the Chinese resources.
        return this.language == Language.EN
                ? this.englishResources.getString(resId, formatArgs)
                : this.chineseResources.getString(resId, formatArgs);
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

}
