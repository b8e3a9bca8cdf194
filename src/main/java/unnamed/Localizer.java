/*
 * Contract of a language service. init sets it up with a callback, switchLanguage changes the
 * language and reports through a callback, and translate looks up a string by key.
 */
package unnamed;

import android.content.Context;

/**
 * The app's language service: the current language, its translated strings, switching and
 * background updates of the language pack.
 */
public interface Localizer {
    CharSequence translate(String key);

    void init(Context context, LanguageListener callback);

    void switchLanguage(String language, LanguageListener callback);

    void requestUpdate(Context context);

    ResultListener getLanguageObserver();

    String getCurrentLanguage();
}
