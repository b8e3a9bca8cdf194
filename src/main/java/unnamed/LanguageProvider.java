/*
 * A static front for one shared Localizer. initialize starts it and asks for an update whether
 * setup succeeds or fails. getString prefers the localizer's translation and falls back to the
 * app's string resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public abstract class LanguageProvider {
    public static final Localizer localizer = new LanguageManagerImpl();

    public static Localizer getLocalizer() {
        return localizer;
    }

    public static void initialize(Context appContext) {
        final Context applicationContext = appContext.getApplicationContext();
        // init receives the context as given. The listener keeps the application context, and both
        // outcomes trigger the same requestUpdate.
        localizer.init(appContext, new LanguageListener() {
            @Override
            public void onFailure(Exception e) {
                getLocalizer().requestUpdate(applicationContext);
            }

            @Override
            public void onSuccess() {
                getLocalizer().requestUpdate(applicationContext);
            }
        });
    }

    public static String getCurrentLanguage() {
        return localizer.getCurrentLanguage();
    }

    public static ResultListener getCurrentConfig() {
        return localizer.getLanguageObserver();
    }

    public static void changeLanguage(String language, LanguageListener listener) {
        localizer.switchLanguage(language, listener);
    }

    /**
     * A null context or an empty key throws. A non-empty translation wins. Otherwise the key is
     * looked up by name as a string resource of the app's package, and an unknown name gives "".
     */
    public static String getString(Context aContext, String key) {
        if (aContext != null) {
            if (TextUtils.isEmpty(key)) {
                throw new IllegalArgumentException("key cannot be empty");
            }
            String translation = localizer.translate(key).toString();
            if (!TextUtils.isEmpty(translation)) {
                Logger.info("MultiLang", "getString");
                return translation;
            }
            Resources resources = aContext.getResources();
            int resId = resources.getIdentifier(key, "string", aContext.getPackageName());
            if (resId == 0) {
                return "";
            }
            return resources.getString(resId);
        } else {
            throw new IllegalArgumentException("context == null");
        }
    }
}
