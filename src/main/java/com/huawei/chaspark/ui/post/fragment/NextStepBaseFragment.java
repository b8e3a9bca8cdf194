/*
 * Base for the post-publishing step screens: it fetches a statement text, shows it in a TextView,
 * and after the first layout shortens it to the visible lines with a "..." and a blue detail link.
 * Tapping the link opens the full statement in a bottom sheet. In both places the first embedded
 * URL is swapped for a span that opens the URL in-app. Every network subscription goes into one
 * CompositeDisposable, which is disposed in onDestroy.
 */
package com.huawei.chaspark.ui.post.fragment;

import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.Statement;
import com.huawei.chaspark.login.LoginManager;

import io.reactivex.rxjava3.disposables.Disposable;

import unnamed.ApiClientFactory;
import unnamed.ColumnService;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.Logger;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public abstract class NextStepBaseFragment extends BaseFragment {
    /**
     * Holds every subscription this fragment starts; subclasses may add theirs too, and all are
     * disposed together in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void loadStatement(final TextView textView) {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // The statement type is "36" when nobody is logged in or the user's utype is "0", and "35"
        // for any other logged-in user.
        String type = userInfo == null || "0".equals(userInfo.getUtype()) ? "36" : "35";

        // The request runs on a new thread and its result is delivered on the main thread, because
        // showStatement touches the TextView.
        Disposable d = ApiClientFactory.INSTANCE.create(ColumnService.class)
                .getStatement("common", type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> showStatement(result, textView), this::handleError);

        // Registering the subscription lets onDestroy cancel it, so a late response cannot reach a
        // TextView whose screen is gone.
        disposables.add(d);
    }

    private void handleError(Throwable throwable) {
        Logger.errorFormat("NextStepBaseFragment", "getStatement fail", throwable.getMessage());
    }

    /**
     * Shows the statement's HTML content, then waits for the first layout pass to learn how much
     * text the view cut off. A null data payload leaves the TextView unchanged.
     */
    public final void showStatement(BaseResultEntity result, TextView textView) {
        final Statement statement = (Statement) result.getData();
        if (statement == null) {
            return;
        }
        final Spanned spanned = Html.fromHtml(
                statement.getContent(),
                Html.FROM_HTML_MODE_COMPACT
        );
        textView.setText(spanned);
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so that it runs once; otherwise the setText inside
                // truncateWithDetailLink would set off another layout pass and truncate again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Number of characters hidden by the ellipsis on the last line
                Layout layout = textView.getLayout();
                // Stays 0 when there is no layout yet or no lines, and then no truncation happens.
                int ellipsisCount = 0;
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        ellipsisCount = layout.getEllipsisCount(lines - 1);
                    }
                }
                truncateWithDetailLink(ellipsisCount, textView, spanned);
            }
        });
    }

    /**
     * Rebuilds the text only when something was cut off. For example, with 100 characters and 10
     * hidden, 90 characters are visible, 84 are kept, then "..." and the detail link are appended.
     * The full spanned text is kept in the link span for the dialog.
     */
    public final void truncateWithDetailLink(int ellipsisCount, TextView textView, Spanned spanned) {
        if (ellipsisCount <= 0) {
            return;
        }
        CharSequence origin = textView.getText();
        origin = origin.subSequence(0, origin.length() - ellipsisCount);
        // Leave room for "..." and the detail link at the end of the visible text
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(origin, 0, origin.length() - 6);
        // Only the first URLSpan in the kept text is replaced, keeping its range and flags, so the
        // tap goes to UrlClickSpan rather than the default URL handling.
        URLSpan[] spans = builder.getSpans(0, origin.length(), URLSpan.class);
        if (spans.length > 0) {
            URLSpan urlSpan = spans[0];
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);
            builder.setSpan(new UrlClickSpan(urlSpan.getURL()), start, end, flags);
            builder.removeSpan(urlSpan);
        }
        builder.append("...");
        SpannableString spannableString = new SpannableString(getString(R.string.publish_view_detail));
        int end = spannableString.length();
        int color = Color.BLUE;
        spannableString.setSpan(new ForegroundColorSpan(color), 0, end, 33);
        spannableString.setSpan(new PrivacyClickSpan(spanned), 0, end, 18);
        builder.append(spannableString);
        textView.setText(builder);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps at all.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens a bottom sheet that holds the complete, untruncated statement. It needs an attached
     * activity and does nothing without one.
     */
    public class PrivacyClickSpan extends ClickableSpan {
        public Spanned content;

        public PrivacyClickSpan(Spanned spanned) {
            content = spanned;
        }

        @Override
        public void onClick(View widget) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Works on a copy, so the original spanned text keeps its URLSpan for later clicks.
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
            if (spans.length > 0) {
                URLSpan urlSpan = spans[0];
                int start = builder.getSpanStart(urlSpan);
                int end = builder.getSpanEnd(urlSpan);
                int flags = builder.getSpanFlags(urlSpan);
                builder.setSpan(new UrlClickSpan(urlSpan.getURL()), start, end, flags);
                builder.removeSpan(urlSpan);
            }

            BottomSheetDialog mDialog = new BottomSheetDialog(activity, R.style.BottomSheetDialog);
            View view = LayoutInflater.from(activity).inflate(R.layout.publish_privacy_dialog_layout, null);
            TextView tvContent = view.findViewById(R.id.tv);
            tvContent.setText(builder);
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Routes a link tap through gotoDetailByUrl with the stored URL and fixed extra arguments.
     */
    public class UrlClickSpan extends ClickableSpan {
        public String url;

        public UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            gotoDetailByUrl(true, url, "", "发布页", true);
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
