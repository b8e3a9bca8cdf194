/*
 * Keeps the current language code and the LanguageSink that translate reads, loading language
 * packs off the main thread and applying them on it. init reads the saved code, then either
 * reports success at once or starts PackageLoadThread. It also starts the worker thread, whose
 * LanguageHandler serves requestUpdate by running PackageUpdater and reloading. switchLanguage
 * uses an entry of the current package, loading it on LanguageSwitchThread when needed. Each
 * background load ends by posting to mainHandler, where languageVersion is bumped, the package or
 * resource is swapped and observer is told. PackageLoadThread and LanguageSwitchThread hold lock
 * while parsing; LanguageHandler does not.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.io.File;
import java.util.Locale;

public final class LanguageManagerImpl implements Localizer {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Object lock = new Object();
    public final ResultListener observer = new StringKeyDispatcher();
    /**
     * Default until init replaces it with the saved or system-based code.
     */
    public String languageCode = "zh";
    /**
     * Raised by one each time a background load or switch is applied on the main thread.
     */
    public int languageVersion;
    public ResourceCollector languagePackage;
    public LanguageSink languageResource;
    /**
     * Created only in init, after the callback and context checks pass.
     */
    public Handler workHandler;
    public final HandlerThread workerThread = new HandlerThread("UpdatePackageThread");

    @Override
    public CharSequence translate(String key) {
        // An empty key, no loaded resource and a missing entry all give an empty string, never
        // null.
        if (TextUtils.isEmpty(key)) {
            return "";
        } else if (languageResource == null) {
            return "";
        } else {
            String value = languageResource.getString(key);
            return value == null ? "" : value;
        }
    }

    @Override
    public void init(Context context, LanguageListener callback) {
        // Without a saved value, the default is "zh" when the system language contains "zh" and
        // "en" otherwise.
        languageCode = (String) SharedPreferencesUtils.getParam("app_language", !getSystemLanguage().contains("zh") ? "en" : "zh");
        // A null callback or null context returns before the worker thread starts, so
        // requestUpdate then has no handler to send to.
        if (callback == null) {
            return;
        } else if (context == null) {
            callback.onFailure(new Exception("context == null"));
            return;
        } else {
            if (languageResource != null) {
                callback.onSuccess();
            } else {
                (new PackageLoadThread(context, callback)).start();
            }
            // A thread can be started only once, so init must reach this line only one time.
            this.workerThread.start();
            this.workHandler = new LanguageHandler(this.workerThread.getLooper(), context);
        }
    }

    @Override
    public void switchLanguage(String language, LanguageListener switchCallback) {
        if (switchCallback == null) {
            return;
        } else if (TextUtils.isEmpty(language)) {
            switchCallback.onFailure(new Exception("language is empty"));
            return;
        } else {
            // The code is saved and the locale applied before any check, so they stay changed even
            // when the callback then gets a failure.
            this.languageCode = language;
            SharedPreferencesUtils.setParam("app_language", this.languageCode);
            ContextUtils.applyLocale(ContextUtils.localeFor(this.languageCode));
            if (this.languagePackage == null) {
                switchCallback.onFailure(new Exception("languagePackage == null"));
                return;
            } else if (this.languageResource != null && language.equals(this.languageResource.getLanguage())) {
                switchCallback.onSuccess();
                return;
            } else {
                LanguageSink targetLanguageResource = this.languagePackage.getResource(language);
                if (targetLanguageResource == null) {
                    switchCallback.onFailure(new Exception("Unable to switch to target language"));
                    return;
                } else if (targetLanguageResource.isLoaded()) {
                    setLanguageResource(targetLanguageResource);
                    switchCallback.onSuccess();
                    return;
                } else {
                    (new LanguageSwitchThread(targetLanguageResource, switchCallback)).start();
                }
            }
        }
    }

    @Override
    public void requestUpdate(Context context) {
        // handleMessage ignores the message's fields, so any message starts one update cycle, and
        // several requests queue and run one after another on the worker thread.
        Message message = this.workHandler.obtainMessage(1);
        this.workHandler.sendMessage(message);
    }

    @Override
    public ResultListener getLanguageObserver() {
        return this.observer;
    }

    @Override
    public String getCurrentLanguage() {
        return this.languageCode;
    }

    public final String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        // Falls back to "en" when there is no default locale or its language is empty.
        if (locale == null) {
            return "en";
        } else {
            String systemLanguage = locale.getLanguage();
            return TextUtils.isEmpty(systemLanguage) ? "en" : systemLanguage;
        }
    }
    public void setLanguageResource(LanguageSink languageResource) {
        this.languageResource = languageResource;
    }

    public void setLanguagePackage(ResourceCollector languagePackage) {
        this.languagePackage = languagePackage;
    }

    public final class LanguageHandler extends Handler {
        public final LanguageFiles loader;
        public final Context context;
        public final ResourceLoader parser;

        public LanguageHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
            this.loader = new LanguageFiles(context);
            this.parser = new ResourceLoader();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                ResourceCollector current = LanguageManagerImpl.this.languagePackage;
                String version = current == null ? "0" : current.getVersion();
                (new PackageUpdater(this.context, version)).update();
                Thread.sleep(500L);
                File downloaded = this.loader.getDownloadedFile();
                File files = this.loader.getLocalFile();
                ResourceCollector updated = this.parser.loadPack(downloaded, files);
                LanguageSink resource = updated.getResource(LanguageManagerImpl.this.languageCode);
                this.parser.fillFromJson(resource);
                // Fields are changed only in the posted call on the main thread, not here on the
                // worker.
                LanguageManagerImpl.this.mainHandler.post(() -> applyLoaded(updated, resource));
            } catch (Exception thrown) {
                Logger.errorThrowable("LanguageManagerImpl", thrown);
            }

        }

        public final void applyLoaded(ResourceCollector collector, LanguageSink sink) {
            // Same apply step as PackageLoadThread, but with no callback.
            LanguageManagerImpl.this.languageVersion++;
            LanguageManagerImpl.this.setLanguagePackage(collector);
            LanguageManagerImpl.this.setLanguageResource(sink);
            LanguageManagerImpl.this.observer.onResult(sink);
        }
    }

    public final class LanguageSwitchThread extends Thread {
        public final LanguageSink targetLanguage;
        public final LanguageListener callback;
        public final ResourceLoader parser = new ResourceLoader();

        public LanguageSwitchThread(LanguageSink targetLanguage, LanguageListener callback) {
            this.targetLanguage = targetLanguage;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Holding lock keeps this parse from running alongside PackageLoadThread's.
                // isLoaded is checked again because another thread may have filled the entry since
                // switchLanguage looked.
                synchronized (LanguageManagerImpl.this.lock) {
                    if (!this.targetLanguage.isLoaded()) {
                        this.parser.fillFromJson(this.targetLanguage);
                    }

                    LanguageManagerImpl.this.mainHandler.post(() -> {
                        applyLanguageSwitch();
                    });
                }
            } catch (Exception exception) {
                // Errors reach the callback on the main thread, as success does.
                LanguageManagerImpl.this.mainHandler.post(() -> reportError(exception));
            }
        }

        public final void applyLanguageSwitch() {
            LanguageManagerImpl.this.languageVersion++;
            // The code is taken from the resource itself and saved again.
            LanguageManagerImpl.this.languageCode = this.targetLanguage.getLanguage();
            SharedPreferencesUtils.setParam("app_language", LanguageManagerImpl.this.languageCode);
            LanguageManagerImpl.this.setLanguageResource(this.targetLanguage);
            LanguageManagerImpl.this.observer.onResult(this.targetLanguage);
            this.callback.onSuccess();
        }

        public final void reportError(Exception e) {
            this.callback.onFailure(e);
        }
    }


    public final class PackageLoadThread extends Thread {
        public final LanguageFiles fileLoader;
        public final ResourceLoader parser;
        public final LanguageListener callback;

        public PackageLoadThread(Context context, LanguageListener callback) {
            this.fileLoader = new LanguageFiles(context);
            this.parser = new ResourceLoader();
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Reads and parses under lock, so it does not overlap a LanguageSwitchThread
                // parse.
                synchronized (LanguageManagerImpl.this.lock) {
                    File downloaded = this.fileLoader.getDownloadedFile();
                    File files = this.fileLoader.getLocalFile();
                    ResourceCollector updated = this.parser.loadPack(downloaded, files);
                    // Only the entry for languageCode, as read on this thread, is parsed.
                    LanguageSink resource = updated.getResource(LanguageManagerImpl.this.languageCode);
                    this.parser.fillFromJson(resource);
                    LanguageManagerImpl.this.mainHandler.post(() -> {
                        applyLoaded(updated, resource);
                    });
                }
            } catch (Exception thrown) {
                LanguageManagerImpl.this.mainHandler.post(() -> {
                    reportError(thrown);
                });
            }
        }

        public final void applyLoaded(ResourceCollector collector, LanguageSink sink) {
            // Runs on the main thread; notifies observer before the init callback.
            LanguageManagerImpl.this.languageVersion++;
            LanguageManagerImpl.this.setLanguagePackage(collector);
            LanguageManagerImpl.this.setLanguageResource(sink);
            LanguageManagerImpl.this.observer.onResult(sink);
            this.callback.onSuccess();
        }

        public final void reportError(Exception error) {
            this.callback.onFailure(error);
        }
    }
}
