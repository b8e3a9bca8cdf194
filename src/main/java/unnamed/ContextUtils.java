/*
 * Maps whatever language LanguageProvider reports onto Chinese or English and pushes the matching
 * Locale into contexts. It does this either by rewriting a context's resource configuration in
 * place or by building a new configuration context. It also finds the activity behind a wrapped
 * context, checks contexts for null, tells wide screens apart and hands out one random id per
 * process.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.chaspark.SparkApplication;

import java.util.Locale;
import java.util.UUID;

/**
 * The app language ("zh" or "en", kept by LanguageProvider) and the contexts and configurations that follow it.
 */
public abstract class ContextUtils {
    public static final String CHINESE = "zh";
    public static final String ENGLISH = "en";
    public static final int WIDE_SCREEN_DP = 600;

    /**
     * Filled lazily by getContextId, which returns any non-null value it finds here.
     */
    public static String contextId;

    /**
     * Any value starting with "zh", such as "zh-CN", gives "zh"; everything else, null or "fr"
     * included, falls back to "en".
     */
    public static String getLanguage() {
        String language = LanguageProvider.getCurrentLanguage();
        return language != null && language.startsWith(CHINESE) ? CHINESE : ENGLISH;
    }

    public static boolean isChinese() {
        return CHINESE.equals(getLanguage());
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    public static boolean isChineseLanguage() {
        return isChinese();
    }

    public static boolean isEnglish() {
        return !isChinese();
    }

    /**
     * Same prefix rule as getLanguage: "zh-TW" gives Locale.SIMPLIFIED_CHINESE, and null or any
     * other language gives Locale.US.
     */
    public static Locale localeFor(String language) {
        return language != null && language.startsWith(CHINESE) ? Locale.SIMPLIFIED_CHINESE : Locale.US;
    }

    public static Locale getLocale() {
        return localeFor(getLanguage());
    }

    public static void applyConfiguration(Configuration configuration) {
        configuration.setLocale(getLocale());
    }

    public static void applyLanguage(Configuration configuration) {
        applyConfiguration(configuration);
    }

    /**
     * Sets the JVM default locale first, then the application context's resources when
     * SparkApplication already has one; activities keep their old configuration until they are
     * updated themselves.
     */
    public static void applyLocale(Locale locale) {
        Locale.setDefault(locale);
        Context appContext = SparkApplication.getAppContext();
        if (appContext != null) {
            updateLocale(appContext, locale);
        }
    }

    public static void applyLocale(Context context) {
        if (context != null) {
            updateLocale(context, getLocale());
        }
    }

    /**
     * Edits the Configuration the Resources hand out and writes it back, so later lookups through
     * these Resources use the new locale.
     */
    public static void updateLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The activity and its application context hold separate Resources, so both are updated to
     * keep strings from either in the same language.
     */
    public static void updateLanguage(Activity activity) {
        Locale locale = getLocale();
        updateLocale(activity, locale);
        Context appContext = activity.getApplicationContext();
        if (appContext != null) {
            updateLocale(appContext, locale);
        }
    }

    public static void refreshResources(Context context) {
        applyLocale(context);
    }

    public static void init(Context context) {
        checkContext(context);
        applyLocale(context);
    }

    public static void prepareContext(Context context) {
        checkContext(context);
        applyLocale(context);
    }

    /**
     * Copies the configuration before setting the locale, so the given context's resources stay
     * untouched; only the returned context sees the locale, so callers must use it.
     */
    public static Context wrap(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale());
        return context.createConfigurationContext(configuration);
    }

    public static Context wrapContext(Context context) {
        return wrap(context);
    }

    public static Context getThemedContext(Context context) {
        checkContext(context);
        applyLocale(context);
        return context;
    }

    /**
     * The context as given (checked), so that lists and dialogs that keep it start pages and show
     * windows from the screen.
     */
    public static Context getAppContext(Context context) {
        checkContext(context);
        return context;
    }

    public static Context getApplicationContext(Context context) {
        checkContext(context);
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }

    public static Context resolveContext(Context context) {
        checkContext(context);
        Activity activity = findActivity(context);
        return activity != null ? activity : context;
    }

    public static Context unwrap(Context context) {
        return resolveContext(context);
    }

    /**
     * The context a dialog can be shown in: the activity behind the given context, or the context itself.
     */
    public static Context getBaseContext(Context context) {
        checkNotNull(context);
        Activity activity = findActivity(context);
        return activity != null ? activity : context;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; returns null when the chain
     * reaches a context that is not a wrapper, a null base, or a wrapper whose base is itself.
     */
    public static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }

    public static void checkContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Uses the application's configuration, not an activity's: 600 dp or more is wide, 599 is not,
     * and before SparkApplication has a context the answer is false.
     */
    public static boolean isWideScreen() {
        Context appContext = SparkApplication.getAppContext();
        if (appContext == null) {
            return false;
        }
        return appContext.getResources().getConfiguration().screenWidthDp >= WIDE_SCREEN_DP;
    }

    /**
     * An id for this run of the app, sent with requests that the server groups by client.
     */
    public static synchronized String getContextId() {
        // The class lock makes concurrent first callers share one random UUID, which then stays
        // for the rest of the process.
        if (contextId == null) {
            contextId = UUID.randomUUID().toString();
        }
        return contextId;
    }

    public static void hideSoftKeyboard(Context context) {
        Activity activity = context == null ? null : findActivity(context);
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view the decor view's window token is used, which still lets the input
        // method close for this window.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
