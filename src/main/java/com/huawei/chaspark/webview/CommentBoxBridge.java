package com.huawei.chaspark.webview;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.widget.comment.DetailCommentWidget;
import com.huawei.chaspark.widget.comment.bean.CommentDataBean;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActivityHost;
import unnamed.CommentPayload;
import unnamed.JsonParser;
import unnamed.KeyboardUtils;
import unnamed.Logger;

/**
 * Bridges JS bridge calls with the native comment input widget (show/hide, content
 * limiting, sending).
 */
public final class CommentBoxBridge {

    private final ActivityHost host;
    private final FragmentActivity activity;
    private final DetailCommentWidget commentWidget;
    private final JavascriptInterface jsInterface;
    private boolean limitWarningShown;

    // Comment data JSON supplied by H5, sent back with the comment
    private String commentData;

    public CommentBoxBridge(ActivityHost host, DetailCommentWidget commentWidget, JavascriptInterface jsInterface) {
        this.host = host;
        this.activity = host.getActivity();
        this.commentWidget = commentWidget;
        this.jsInterface = jsInterface;
    }

    private String parentIdOf(CommentDataBean data) {
        return data == null ? "" : data.parentId == null ? "" : data.parentId;
    }

    public void bindListeners() {
        // Receive comment data from the JS bridge
        registerJsCallbacks();

        // Warn once when input goes beyond the limit; the text is let through and checked again on send
        commentWidget.setInputFilter(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The limit is counted in UTF-16 chars, so one emoji takes two of the 10000.
                int limit = 10000;
                int remove = dend - dstart; // Length of the destination range being replaced
                // Room left after the replaced range is dropped; e.g. dest 9998 chars, replacing 2
                // of them gives 10000 - 9996 = 4.
                int left = limit - (dest.length() - remove);
                // Already full: warn, but return null so the edit is kept as typed; the send
                // interceptor rejects it later.
                if (left <= 0) {
                    showLengthExceeded(false);
                    return null;
                }
                // The whole inserted range fits, so nothing to warn about.
                if (left >= end - start) {
                    return null; // Not exceeding limit
                }
                // stop is only used to decide the warning; every branch below returns null and
                // keeps the full insertion.
                int stop = start + left;
                // Step back if the cut point would split a surrogate pair
                if (Character.isHighSurrogate(source.charAt(stop - 1))) {
                    --stop;
                    // Nothing fits once the split pair is dropped.
                    if (stop == start) {
                        showLengthExceeded(false);
                        return null;
                    }
                }
                // Over the limit: warn (at most once until the next send) and still accept the
                // text.
                showLengthExceeded(false);
                return null;
            }
        });

        // When user actually sends a comment: reset the limit warning state and hide input box
        commentWidget.setOnSendListener((s, p) -> {
            // Re-arm the one-shot warning so the next over-limit edit shows it again.
            limitWarningShown = false;
            commentWidget.hideIfIdle();
            KeyboardUtils.hideKeyboard(commentWidget);
            // The input is cleared before forwarding; p is used afterwards, so it must not depend
            // on the cleared text.
            s.clear();
            // Forward the comment to H5
            sendDetailComment(p);
        });

        // Notify H5 when the input box is hidden
        commentWidget.setOnHiddenListener(() -> host.runScript("appInputBoxHidden()"));
    }

    private void registerJsCallbacks() {
        jsInterface.setCommentCallback(new JavascriptInterface.CommentCallback() {
            @Override
            public void onComment(boolean show, boolean requestFocus, boolean hideWhenIdle, boolean atVisible,
                                  String hint, String commentDataJson) {
                // commentData still holds the previous call's JSON here; it must be parsed before
                // being overwritten below.
                CommentDataBean oldData = JsonParser.fromJson(commentData, CommentDataBean.class);
                CommentDataBean newData = JsonParser.fromJson(commentDataJson, CommentDataBean.class);
                String oldParentId = parentIdOf(oldData);
                // Null data and a null parentId both map to "", so switching between two such
                // targets keeps the typed text.
                if (!parentIdOf(newData).equals(oldParentId)) {
                    // 切换评论对象时清除上次的内容
                    commentWidget.clear();
                }
                // Stored as "" rather than null so the TextUtils.isEmpty check in
                // sendDetailComment skips it.
                if (TextUtils.isEmpty(commentDataJson)) {
                    commentData = "";
                } else {
                    commentData = commentDataJson;
                }
                commentWidget.setAtIconVisible(atVisible);
                commentWidget.setHint(hint != null ? hint : "");
                commentWidget.setPuzzleList(newData == null ? null : newData.puzzles);
                commentWidget.setHideWhenIdle(hideWhenIdle);
                if (show) {
                    commentWidget.setVisibility(View.VISIBLE);
                    // Focus the input and show the keyboard when requested
                    if (requestFocus) {
                        commentWidget.showInput();
                    }
                } else {
                    commentWidget.setVisibility(View.GONE);
                }
                // Logs the raw hint, which may be null, although "" is what is shown.
                Logger.info("MyH5WebViewActivity", "onCommentDataChanged, placeholder = " + hint + ", commentData = " + commentDataJson);
            }
        });

        // Block sending comments longer than the limit
        commentWidget.setSendCommentInterceptor(payload -> {
            // A null content passes; the 10000 matches the input filter's limit.
            if (payload.content != null && payload.content.length() > 10000) {
                // force bypasses the one-shot flag, so every blocked send shows the toast.
                showLengthExceeded(true);
                return true;
            }
            return false;
        });
    }

    /**
     * Shows the toast once per send cycle unless force is true; the flag is reset only by a send.
     */
    private void showLengthExceeded(boolean force) {
        if (force || !limitWarningShown) {
            limitWarningShown = true;
            Toast.makeText(activity, R.string.home_length_exceed_10000, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the JSON payload and forwards it to getAppDetailCommentAt.
     */
    private void sendDetailComment(CommentPayload p) {
        try {
            String commentSend = p.content;
            UserInfo userInfo = p.user;

            // userInfo
            JSONObject json4UserInfo = new JSONObject();
            // userInfo is dereferenced without a check; a null throws and is swallowed by the
            // catch below, so nothing is sent.
            json4UserInfo.put("nid", userInfo.getNid());
            json4UserInfo.put("name", userInfo.getName());

            // comment content (URL-encoded, spaces as %20)
            JSONObject json = new JSONObject();
            json.put("user", json4UserInfo);
            String encodedComment = commentSend == null
                    ? ""
                    : URLEncoder.encode(commentSend, "utf-8").replaceAll("\\+", "%20");
            json.put("comment", encodedComment);

            // commentData
            if (!TextUtils.isEmpty(commentData)) {
                // Throws JSONException if H5 passed non-object JSON, which aborts the whole send.
                JSONObject detailData = new JSONObject(commentData);
                json.put("commentData", detailData);
            }

            // puzzleId
            String puzzleId = p.puzzleLabel;
            if (!TextUtils.isEmpty(puzzleId)) {
                json.put("puzzleId", puzzleId);
            }

            // pictures (at most one)
            String img = p.imageName;
            JSONArray pictures = new JSONArray();
            if (!TextUtils.isEmpty(img)) {
                JSONObject item = new JSONObject();
                item.put("fileName", img);
                item.put("sort", 0);
                pictures.put(item);
            }
            json.put("pictures", pictures);

            String jsonStr = json.toString();
            // Escape for the single-quoted JS string literal
            jsonStr = jsonStr.replace("\\", "\\\\").replace("'", "\\'");
            host.runScript("getAppDetailCommentAt('" + jsonStr + "')");
        } catch (Exception e) {
            Logger.error("MyH5WebViewActivity", "sendDetailComment, exception = " + e);
        }
    }
}
