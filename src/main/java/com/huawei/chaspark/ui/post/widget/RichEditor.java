/*
 * Hosts a rich text editor inside a WebView. Java calls become JavaScript calls on the page's RE
 * object, and the page reports back through the JsBridge object registered as "app". Public calls
 * send their scripts through postScript or setContent. These move the work to the main thread
 * through the handler, then either run it at once or hold it in pendingTasks until the page
 * reports it is ready, when the queue is replayed in order. The page's text and cursor reports
 * update the content and cursor fields and reach the listeners on the main thread. Inserted images
 * get placeholder URLs mapped to files and are uploaded by imageUploader, whose callbacks update
 * the page; ImageInterceptClient answers the page's image requests from those files or from
 * imageCache.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.post.bean.UploadedImage;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Freezable;
import unnamed.ImageCache;
import unnamed.ImageCompressor;
import unnamed.ImageUploadManager;
import unnamed.Logger;
import unnamed.TextChangeListener;
import unnamed.SilentTextSetter;

public final class RichEditor extends WebView implements Freezable, SilentTextSetter {

    /**
     * Methods the page's JavaScript calls as app.*. WebView runs them off the main thread, so each
     * one only stores values or sends a handler message that does the main-thread work.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void onCursorPositionChanged(int cursorTop, int cursorLeft, int cursorHeight) {
            // Raw values from the page; the what == 3 case in handleMessage reads and scales them.
            RichEditor.this.cursorTop = cursorTop;
            RichEditor.this.cursorLeft = cursorLeft;
            RichEditor.this.cursorHeight = cursorHeight;
            RichEditor.this.handler.sendEmptyMessage(3);
        }

        @JavascriptInterface
        public void onDocumentReady() {
            // Message 99 replays pendingTasks and only then marks the editor ready.
            RichEditor.this.handler.sendEmptyMessage(99);
        }

        @JavascriptInterface
        public void onImageRemoved(String imageId) {
            // Cancels any upload started under this id in insertImages.
            RichEditor.this.imageUploader.cancel(imageId);
        }

        @JavascriptInterface
        public void onTextChanged(String html, String plainText, int offset) {
            // The stored HTML is what getContent returns, and setContentOnUiThread compares
            // against it, so a later setContent with identical HTML is ignored.
            RichEditor.this.content.html = html;
            RichEditor.this.content.plainText = plainText;
            // When offset is 1 the content is stored but the text listener is not notified; any
            // other value posts message 4.
            if (offset != 1) {
                RichEditor.this.handler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * One snapshot of editor content. html and resetUndo are sent to the page in setContentActual.
     * plainText is filled only by the page's onTextChanged, so it is null in every snapshot
     * created from Java.
     */
    public final class PlainContent {

        public String html;
        public boolean resetUndo;
        public String plainText;

        public PlainContent() {}

        public PlainContent(String html, boolean resetUndo) {
            this.html = html;
            this.resetUndo = resetUndo;
        }
    }

    /**
     * Receives the cursor position from the page, scaled to the view height, on the main thread.
     */
    public interface CursorPositionListener {
        void onCursorChanged(int top, int left);
    }

    /**
     * Serves the editor page's image requests locally where it can; returning null from any branch
     * lets the WebView load the request normally.
     */
    public final class ImageInterceptClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Map<String, String> headers = request.getRequestHeaders();
            if (headers == null) {
                return null;
            }
            // Only requests whose Accept header contains "image" are considered; other resources
            // load unchanged.
            String acceptValue = headers.get("Accept");
            if (TextUtils.isEmpty(acceptValue)) {
                return null;
            }
            if (acceptValue.indexOf("image") == -1) {
                return null;
            }
            Uri uri = request.getUrl();
            if (uri == null) {
                return null;
            }
            String uriToString = uri.toString();
            if (TextUtils.isEmpty(uriToString)) {
                return null;
            }
            String baseUrl = EnvManager.getBaseUrl();
            // URLs containing the base URL are served from imageCache bytes. A cache miss or
            // IOException falls back to a normal load, and the file map is not consulted.
            if (uriToString.contains(baseUrl)) {
                try {
                    byte[] imageData = RichEditor.this.imageCache.getBytes(uriToString);
                    if (imageData != null) {
                        return new WebResourceResponse(
                                "image/*",
                                "UTF-8",
                                new ByteArrayInputStream(imageData));
                    }
                } catch (IOException e) {
                    Logger.errorThrowable("RichEditor", e);
                }
                return null;
            }
            // Other URLs, such as the placeholders created in insertImages, are looked up in
            // imageFileMap; a missing or non-regular file falls through to a normal load.
            Map<String, File> fileMap = RichEditor.this.imageFileMap;
            File file = fileMap.get(uriToString);
            if (file == null || !file.isFile()) {
                return null;
            }
            InputStream stream = null;
            // A failing compression is swallowed and treated like a missing stream.
            try {
                stream = RichEditor.this.fileStreamReader.compressImageFile(file);
            } catch (Exception ignored) {
            }
            if (stream == null) {
                return null;
            }
            return new WebResourceResponse("image/*", "UTF-8", stream);
        }
    }

    /**
     * Replays a queued script by calling runScript directly, so it runs even though editorReady is
     * still false while runPendingTasks iterates.
     */
    public final class ScriptTask implements Runnable {

        public final String script;

        public ScriptTask(String script) {
            this.script = script;
        }

        @Override
        public void run() {
            RichEditor.this.runScript(this.script);
        }
    }

    /**
     * Replays a queued content change the same way, skipping the readiness and equality checks
     * that were done when it was queued.
     */
    public final class SetContentTask implements Runnable {

        public final PlainContent content;

        public SetContentTask(PlainContent plainContent) {
            this.content = plainContent;
        }

        @Override
        public void run() {
            RichEditor.this.setContentActual(this.content);
        }
    }

    /**
     * Maps each placeholder image URL from insertImages to its source file; ImageInterceptClient
     * reads it when the page requests that URL.
     */
    public final Map<String, File> imageFileMap = new HashMap();

    public final ImageCompressor fileStreamReader = new ImageCompressor();

    public final ImageUploadManager imageUploader = new ImageUploadManager();

    public final ImageCache imageCache = new ImageCache();

    /**
     * Last value applied by setFrozen, so repeated calls with the same value post nothing.
     */
    public boolean frozen;

    /**
     * Latest content. setContentActual replaces it as a whole, and the page's onTextChanged
     * overwrites its html and plainText fields.
     */
    public PlainContent content = new PlainContent();

    /**
     * Scripts and content changes requested before the page reported ready; callers in this class
     * touch it only on the main thread.
     */
    public final List<Runnable> pendingTasks = new ArrayList();

    /**
     * Set only by the main-thread handler after message 99, and every check of it here also runs
     * on the main thread.
     */
    public volatile boolean editorReady = false;

    public TextChangeListener textChangeListener;

    public CursorPositionListener cursorPositionListener;

    /**
     * Last cursor values reported by the page; written on the bridge thread and read by the
     * main-thread handler.
     */
    public int cursorTop;

    public int cursorLeft;

    public int cursorHeight;

    /**
     * Main-looper handler that turns bridge callbacks and off-thread requests into main-thread
     * work.
     */
    public final Handler handler;

    /**
     * Shows the keyboard; the first touch posts it with a delay, and onDetachedFromWindow removes
     * it.
     */
    public final Runnable focusRunnable;

    /**
     * Has no XML attributes, so applyGravity reads the default -1 and posts no alignment script.
     */
    public RichEditor(Context context) {
        super(context);
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // what 0 and 1 come from postScript and setContent on other threads; 3, 4 and 99
                // come from JsBridge; any other value is ignored.
                int i = msg.what;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i != 99) {
                                    return;
                                }
                                // Queued tasks run before editorReady is set, in the order they
                                // were requested. They call runScript and setContentActual
                                // directly, so they do not queue themselves again.
                                RichEditor.this.runPendingTasks();
                                RichEditor.this.editorReady = true;
                                return;
                            }
                            // Passes only the HTML; the plain text stays available through
                            // getPlainText.
                            if (RichEditor.this.textChangeListener != null) {
                                RichEditor.this.textChangeListener.onTextChanged(RichEditor.this.content.html);
                                return;
                            }
                            return;
                        }
                        // A zero cursorHeight, its value before the page has reported, is skipped,
                        // so the division below never divides by zero.
                        if (RichEditor.this.cursorPositionListener != null && RichEditor.this.cursorHeight > 0) {
                            RichEditor richTextView = RichEditor.this;
                            int height = richTextView.getHeight();
                            // Both coordinates are scaled by view height over cursorHeight and
                            // truncated. For example, cursorTop 300, height 800 and cursorHeight
                            // 1200 give 200.
                            int ceil = (int) (RichEditor.this.cursorTop * height * 1.0f / RichEditor.this.cursorHeight);
                            RichEditor richTextView2 = RichEditor.this;
                            RichEditor.this.cursorPositionListener.onCursorChanged(ceil, (int) (richTextView2.cursorLeft * height * 1.0f
                                / richTextView2.cursorHeight));
                            return;
                        }
                        return;
                    }
                    // Message 1 carries a PlainContent from setContent or setTextMutely called off
                    // the main thread.
                    RichEditor.this.setContentOnUiThread((PlainContent) msg.obj);
                    return;
                }
                // Message 0 carries a script string from postScript called off the main thread.
                RichEditor.this.evaluateWhenReady((String) msg.obj);
            }
        };
        this.focusRunnable = new Runnable() {

            @Override
            public void run() {
                RichEditor.this.showKeyboard();
            }
        };
        initEditor(context, null);
    }

    /**
     * Formats the masked color as # plus six uppercase, zero-padded hex digits; a masked value of
     * 255 gives "#0000FF".
     */
    public final String toHexColor(int color) {
        return String.format("#%06X", new Object[] {
                Integer.valueOf(color & 16777215)
        });
    }

    /**
     * Reads the single requested attribute as an int and maps it to alignment scripts; one value
     * posts both a vertical and a horizontal script. The default -1 for a missing attribute, or
     * any unlisted value, posts nothing, and the scripts queue until the page is ready.
     */
    public final void applyGravity(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] {
                16842927
        });
        int gravity = typedArray.getInt(0, -1);
        if (gravity != 1) {
            if (gravity != 3) {
                if (gravity != 5) {
                    switch (gravity) {
                        case 16:
                            postScript("javascript:RE.setVerticalAlign(\"middle\")");
                            break;
                        case 17:
                            postScript("javascript:RE.setVerticalAlign(\"middle\")");
                            postScript("javascript:RE.setTextAlign(\"center\")");
                            break;
                        default:
                            switch (gravity) {
                                case 48:
                                    postScript("javascript:RE.setVerticalAlign(\"top\")");
                                    break;
                                case 80:
                                    postScript("javascript:RE.setVerticalAlign(\"bottom\")");
                                    break;
                            }
                            break;
                    }
                } else {
                    postScript("javascript:RE.setTextAlign(\"right\")");
                }
            } else {
                postScript("javascript:RE.setTextAlign(\"left\")");
            }
        } else {
            postScript("javascript:RE.setTextAlign(\"center\")");
        }
        typedArray.recycle();
    }

    /**
     * Builds headers for the initial page load. The stored authorization value and csrf cookie are
     * added only when non-empty, and Host is always the base URL.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap();
        String xAuthorizationString = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
        String cookie = (String) SharedPreferencesUtils.getParam("csrf_cookie", "");
        if (!TextUtils.isEmpty(xAuthorizationString)) {
            headers.put("X-Authorization", xAuthorizationString);
        }
        if (!TextUtils.isEmpty(cookie)) {
            headers.put("Cookie", cookie);
        }
        headers.put("Host", EnvManager.getBaseUrl());
        return headers;
    }

    public final void runScript(String script) {
        evaluateJavascript(script, null);
    }

    /**
     * The bridge and both clients are installed before loadUrl, so the page's first callbacks and
     * image requests are handled. The scripts from applyGravity queue until the page reports
     * ready.
     */
    private void initEditor(Context context, AttributeSet attributeSet) {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // JavaScript is on but file and content access are off; the page still loads from the
        // android_asset path, which that setting does not block.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setGeolocationEnabled(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        // Exposes JsBridge to the page under the name "app".
        addJavascriptInterface(new JsBridge(), "app");
        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console output from the page goes to the debug log, and the message is marked as
                // handled.
                Logger.debug("RichEditor", "[JS Console] " + consoleMessage.message());
                return true;
            }
        });
        setWebViewClient(new ImageInterceptClient());
        loadUrl("file:///android_asset/editor/editor.html", getHeaders());
        applyGravity(context, attributeSet);
        // Only the first touch triggers focus and the keyboard; see onEditorTouch.
        setOnTouchListener((view, event) -> onEditorTouch(view, event));
        this.imageUploader.setListener(new ImageUploadManager.UploadListener() {

            @Override
            public void onFailure(String imageId) {
                RichEditor.this.setImageUploadError(imageId);
            }

            @Override
            public void onProgress(String imageId, float progress) {
                // Turns the progress fraction into a truncated percentage, e.g. 0.456 becomes 45.
                // postScript moves the script to the main thread from whatever thread the callback
                // runs on.
                RichEditor.this.setImageUploadProgress(imageId, (int) (progress * 100.0f));
            }

            @Override
            public void onSuccess(String imageId, UploadedImage uploadedImage) {
                RichEditor.this.setImageUploadFinish(imageId, uploadedImage.imageUrl);
            }
        });
    }

    /**
     * Removes itself so only the first touch schedules the keyboard, 100 ms later; returning false
     * leaves the touch to the WebView.
     */
    public final boolean onEditorTouch(View view, MotionEvent motionEvent) {
        setOnTouchListener(null);
        postDelayed(this.focusRunnable, 100L);
        return false;
    }

    /**
     * Focuses the view, then asks the input method to show the soft keyboard for it.
     */
    public final void showKeyboard() {
        requestFocus();
        ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(this, 0);
    }

    /**
     * Sends resetUndo as false; the two-argument form lets the caller choose.
     */
    public void setContent(String html) {
        setContent(new PlainContent(html, false));
    }

    public void setContent(String html, boolean resetUndo) {
        setContent(new PlainContent(html, resetUndo));
    }

    /**
     * Runs directly on the main thread; from any other thread it posts message 1, so
     * setContentOnUiThread always runs on the main looper.
     */
    private void setContent(PlainContent plainContent) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setContentOnUiThread(plainContent);
            return;
        }
        this.handler.sendMessage(this.handler.obtainMessage(1, plainContent));
    }

    private void setContentOnUiThread(PlainContent plainContent) {
        // HTML equal to the current content, including null against null, is ignored and sends no
        // script.
        if (TextUtils.equals(plainContent.html, this.content.html)) {
            return;
        }
        if (this.editorReady) {
            setContentActual(plainContent);
        } else {
            queuePendingTask(new SetContentTask(plainContent));
        }
    }

    /**
     * URL-encodes the HTML so it cannot close the double-quoted JS string; for example, <p>Hi</p>
     * becomes %3Cp%3EHi%3C%2Fp%3E and the script is RE.setHtml("%3Cp%3EHi%3C%2Fp%3E", 0);. content
     * is replaced before the page reports back, so getPlainText returns null until then.
     */
    private void setContentActual(PlainContent plainContent) {
        try {
            String encode = URLEncoder.encode(plainContent.html, "UTF-8");
            this.content = plainContent;
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:RE.setHtml(");
            sb.append("\"");
            sb.append(encode);
            sb.append("\"");
            sb.append(", ");
            sb.append(plainContent.resetUndo ? "1" : "0");
            sb.append(");");
            runScript(sb.toString());
        } catch (UnsupportedEncodingException unused) {
        }
    }

    /**
     * Every formatting call ends here. On the main thread the script runs or is queued at once;
     * from other threads it posts message 0, keeping its order with that thread's other messages.
     */
    public void postScript(String script) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            evaluateWhenReady(script);
            return;
        }
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(0, script));
    }

    public final void queuePendingTask(Runnable runnable) {
        this.pendingTasks.add(runnable);
    }

    /**
     * Before the page is ready, the script is wrapped and queued rather than dropped.
     */
    public final void evaluateWhenReady(String script) {
        if (this.editorReady) {
            runScript(script);
        } else {
            queuePendingTask(new ScriptTask(script));
        }
    }

    /**
     * Runs every queued task in insertion order, then empties the queue.
     */
    public final void runPendingTasks() {
        for (Runnable runnable : this.pendingTasks) {
            runnable.run();
        }
        this.pendingTasks.clear();
    }

    /**
     * Same handler and focus setup as the single-argument constructor, but passes the XML
     * attributes so applyGravity can read them.
     */
    public RichEditor(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                int i = msg.what;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i != 99) {
                                    return;
                                }
                                RichEditor.this.runPendingTasks();
                                RichEditor.this.editorReady = true;
                                return;
                            }
                            if (RichEditor.this.textChangeListener != null) {
                                RichEditor.this.textChangeListener.onTextChanged(RichEditor.this.content.html);
                                return;
                            }
                            return;
                        }
                        if (RichEditor.this.cursorPositionListener != null && RichEditor.this.cursorHeight > 0) {
                            RichEditor richTextView = RichEditor.this;
                            int height = richTextView.getHeight();
                            int ceil = (int) (RichEditor.this.cursorTop * height * 1.0f / RichEditor.this.cursorHeight);
                            RichEditor richTextView2 = RichEditor.this;
                            RichEditor.this.cursorPositionListener.onCursorChanged(ceil, (int) (richTextView2.cursorLeft * height * 1.0f
                                / richTextView2.cursorHeight));
                            return;
                        }
                        return;
                    }
                    RichEditor.this.setContentOnUiThread((PlainContent) msg.obj);
                    return;
                }
                RichEditor.this.evaluateWhenReady((String) msg.obj);
            }
        };
        this.focusRunnable = new Runnable() {

            @Override
            public void run() {
                RichEditor.this.showKeyboard();
            }
        };
        initEditor(context, attributeSet);
    }

    /**
     * Also takes a default style attribute; otherwise identical to the two-argument constructor.
     */
    public RichEditor(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                int i = msg.what;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i != 99) {
                                    return;
                                }
                                RichEditor.this.runPendingTasks();
                                RichEditor.this.editorReady = true;
                                return;
                            }
                            if (RichEditor.this.textChangeListener != null) {
                                RichEditor.this.textChangeListener.onTextChanged(RichEditor.this.content.html);
                                return;
                            }
                            return;
                        }
                        if (RichEditor.this.cursorPositionListener != null && RichEditor.this.cursorHeight > 0) {
                            RichEditor richTextView = RichEditor.this;
                            int height = richTextView.getHeight();
                            int ceil = (int) (RichEditor.this.cursorTop * height * 1.0f / RichEditor.this.cursorHeight);
                            RichEditor richTextView2 = RichEditor.this;
                            RichEditor.this.cursorPositionListener.onCursorChanged(ceil, (int) (richTextView2.cursorLeft * height * 1.0f
                                / richTextView2.cursorHeight));
                            return;
                        }
                        return;
                    }
                    RichEditor.this.setContentOnUiThread((PlainContent) msg.obj);
                    return;
                }
                RichEditor.this.evaluateWhenReady((String) msg.obj);
            }
        };
        this.focusRunnable = new Runnable() {

            @Override
            public void run() {
                RichEditor.this.showKeyboard();
            }
        };
        initEditor(context, attributeSet);
    }

    public void setAlignCenter() {
        postScript("javascript:RE.setJustifyCenter();");
    }

    public void setAlignLeft() {
        postScript("javascript:RE.setJustifyLeft();");
    }

    public void setAlignRight() {
        postScript("javascript:RE.setJustifyRight();");
    }

    /**
     * Styles the page instead of the view, and super is not called, so the WebView's own
     * background is unchanged. Each channel is padded to two lowercase hex digits; for example,
     * red 255, green 0, blue 16 gives #ff0010.
     */
    @Override
    public void setBackgroundColor(int color) {
        int redValue = Color.red(color);
        int greenValue = Color.green(color);
        int blueValue = Color.blue(color);
        String red = Integer.toHexString(redValue);
        String green = Integer.toHexString(greenValue);
        String blue = Integer.toHexString(blueValue);
        if (red.length() == 1) {
            red = "0" + red;
        }
        if (green.length() == 1) {
            green = "0" + green;
        }
        if (blue.length() == 1) {
            blue = "0" + blue;
        }
        String hexColor = "#" + red + green + blue;
        postScript("javascript:RE.setBackgroundColor('" + hexColor + "');");
    }

    public void setBlockquote() {
        postScript("javascript:RE.setBlockquote();");
    }

    public void setBold() {
        postScript("javascript:RE.setBold();");
    }

    public void setBullets() {
        postScript("javascript:RE.setBullets();");
    }

    /**
     * Only passes the value to imageUploader; no script is sent.
     */
    public void setColumnType(String columnType) {
        this.imageUploader.setPublishText(columnType);
    }

    public void setEditorFontColor(int color) {
        postScript("javascript:RE.setBaseTextColor('" + toHexColor(color) + "');");
    }

    public void setEditorFontSize(int px) {
        postScript("javascript:RE.setBaseFontSize('" + px + "px');");
    }

    /**
     * A value outside 1 to 7 is only logged; the script is still posted with that value.
     */
    public void setFontSize(int fontSize) {
        if (fontSize > 7 || fontSize < 1) {
            Log.e("RichEditor", "Font size should have a value between 1-7");
        }
        postScript("javascript:RE.setFontSize('" + fontSize + "');");
    }

    /**
     * Acts only on a change; disabling the view also makes dispatchTouchEvent consume every touch.
     */
    @Override
    public void setFrozen(boolean frozen) {
        if (this.frozen != frozen) {
            this.frozen = frozen;
            if (frozen) {
                setEnabled(false);
                postScript("javascript:RE.setFrozen(true);");
                return;
            }
            setEnabled(true);
            postScript("javascript:RE.setFrozen(false);");
        }
    }

    public void setHeading(int heading) {
        postScript("javascript:RE.setHeading('" + heading + "');");
    }

    public void setImageUploadError(String imageId) {
        postScript("javascript:RE.setImageUploadError('" + imageId + "');");
    }

    /**
     * JSONObject.quote turns the URL into a double-quoted literal with special characters escaped.
     */
    public void setImageUploadFinish(String imageId, String imageUrl) {
        postScript("javascript:RE.setImageUploadFinish('" + imageId + "', " + JSONObject.quote(imageUrl) + ");");
    }

    public void setImageUploadProgress(String imageId, int progress) {
        postScript("javascript:RE.setImageUploadProgress('" + imageId + "', '" + progress + "');");
    }

    public void setIndent() {
        postScript("javascript:RE.setIndent();");
    }

    public void setInputEnabled(boolean inputEnabled) {
        postScript("javascript:RE.setInputEnabled(" + inputEnabled + ")");
    }

    public void setItalic() {
        postScript("javascript:RE.setItalic();");
    }

    public void setMaxWordNum(int length) {
        postScript("javascript:RE.setMaxWordNum(" + length + ");");
    }

    public void setNumbers() {
        postScript("javascript:RE.setNumbers();");
    }

    public void setOnCursorPositionChangeListener(CursorPositionListener listener) {
        this.cursorPositionListener = listener;
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setOutdent() {
        postScript("javascript:RE.setOutdent();");
    }

    /**
     * Applies the padding to the view and mirrors it into the page as pixel values.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        postScript("javascript:RE.setPadding('" + left + "px', '" + top + "px', '" + right + "px', '" + bottom + "px');");
    }

    /**
     * start is used as left and end as right, whatever the layout direction.
     */
    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        setPadding(start, top, end, bottom);
    }

    public void setPlaceholder(String placeholder) {
        postScript("javascript:RE.setPlaceholder(" + JSONObject.quote(placeholder) + ");");
    }

    public void setStrikeThrough() {
        postScript("javascript:RE.setStrikeThrough();");
    }

    public void setSubscript() {
        postScript("javascript:RE.setSubscript();");
    }

    public void setSuperscript() {
        postScript("javascript:RE.setSuperscript();");
    }

    /**
     * Both scripts go through the same queue, so prepareInsert reaches the page first.
     */
    public void setTextBackgroundColor(int color) {
        postScript("javascript:RE.prepareInsert();");
        postScript("javascript:RE.setTextBackgroundColor('" + toHexColor(color) + "');");
    }

    public void setTextColor(int color) {
        postScript("javascript:RE.prepareInsert();");
        postScript("javascript:RE.setTextColor('" + toHexColor(color) + "');");
    }

    /**
     * Like setContent but always with resetUndo true. Null text becomes the empty string, and
     * equal HTML is skipped before anything is posted.
     */
    @Override
    public void setTextMutely(CharSequence text) {
        String html = text == null ? "" : text.toString();
        if (TextUtils.equals(html, this.content.html)) {
            return;
        }
        PlainContent plainContent = new PlainContent(html, true);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setContentOnUiThread(plainContent);
            return;
        }
        this.handler.sendMessage(this.handler.obtainMessage(1, plainContent));
    }

    public void setUnderline() {
        postScript("javascript:RE.setUnderline();");
    }

    public void setWordNumVisible(boolean wordnumVisible) {
        postScript("javascript:RE.setWordNumVisible(" + (wordnumVisible ? 1 : 0) + ")");
    }

    /**
     * Gives each file a consecutive id based on milliseconds: a start time of 5000 with three
     * files gives ids 5000, 5001 and 5002 and placeholder localhost URLs ending in them. Each URL
     * is mapped to its file, the upload starts at once, and one script passes all id/url pairs to
     * the page. An empty list still posts an empty array.
     */
    public void insertImages(List<File> files) {
        long timestamp = System.currentTimeMillis();
        JSONArray images = new JSONArray();
        for (File file : files) {
            String imageId = String.valueOf(timestamp);
            StringBuilder sb = new StringBuilder();
            sb.append("https://localhost/image/");
            sb.append(imageId);
            String imageUrl = sb.toString();
            this.imageFileMap.put(imageUrl, file);
            JSONObject image = new JSONObject();
            try {
                image.put("id", imageId);
                image.put("url", imageUrl);
                images.put(image);
            } catch (JSONException e) {
                Logger.errorThrowable("RichEditor", e);
            }
            this.imageUploader.startUpload(imageId, file);
            ++timestamp;
        }
        postScript("javascript:RE.insertImages('" + images.toString() + "');");
    }

    /**
     * While the view is disabled, for example when frozen, every touch is consumed here and never
     * reaches the WebView.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public String getContent() {
        return this.content.html;
    }

    /**
     * Null after content is set from Java, until the page reports text through onTextChanged.
     */
    public String getPlainText() {
        return this.content.plainText;
    }

    /**
     * Stops all pending work: queued handler messages, the delayed keyboard request, queued page
     * tasks and every image upload.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.handler.removeCallbacksAndMessages(null);
        removeCallbacks(this.focusRunnable);
        Iterator<Runnable> it = this.pendingTasks.iterator();
        while (it.hasNext()) {
            removeCallbacks(it.next());
        }
        this.pendingTasks.clear();
        this.imageUploader.cancelAll();
    }
}
