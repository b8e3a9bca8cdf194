/*
 * Lazily builds a Material bottom sheet whose text links open in-app web pages. show creates the
 * dialog on first use and then shows it only if it is not already visible. The close button, a
 * drag to hidden and dismissIfShowing all end in dismiss, which also resets the sheet to
 * collapsed. The link handlers build a URL from the environment's base URL, a hash route and the
 * current language, then start MyH5WebViewActivity with it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;

/**
 * Bottom sheet showing the regulation statement (a string resource with the user agreement and
 * privacy statement as its two arguments) with those two parts as links. The dialog is built on
 * the first show.
 */
public final class RegulationDialog {
    /**
     * A format string resource with two placeholders, filled in order with the user agreement text
     * and the privacy statement text.
     */
    public final int statementRes;
    /**
     * Stays null until the first show; dismiss relies on createDialog having run.
     */
    public BottomSheetDialog dialog;
    public BottomSheetBehavior behavior;
    public final Context context;
    public final LayoutInflater inflater;

    public RegulationDialog(Context context, int statementRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.statementRes = statementRes;
    }

    public final void createDialog() {
        View content = inflater.inflate(R.layout.puzzle_statement_dialog_layout, null);
        BottomSheetTitleLayout header = content.findViewById(R.id.title_layout);
        TextView statement = content.findViewById(R.id.tv_statement);

        header.setOnCloseClickListener(this::onCloseClicked);
        header.setTitle(R.string.home_topics_regulation_title);
        setupAgreementLinks(statement);

        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(content);
        // Must follow setContentView, because the content's parent is the sheet container only
        // after it has been attached.
        behavior = BottomSheetBehavior.from((View) content.getParent());
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // When the user drags the sheet fully away, dismiss is called so the dialog closes
                // and the behavior returns to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onSheetHidden();
                }
            }
        });
    }

    public final void onCloseClicked(View v) {
        dismissIfShowing();
    }

    public final void setupAgreementLinks(TextView statement) {
        statement.setText(context.getString(statementRes,
                context.getString(R.string.home_topics_regulation_user_agreement),
                context.getString(R.string.home_topics_regulation_privacy_statement)));
        // Each link is tied to the same string resource used as a format argument above, so it
        // marks the matching part of the statement.
        TextLinker textLinker = TextLinker.with(context);
        textLinker
                .setLinkColor(context.getColor(R.color.colorPrimary))
                .addLink(R.string.home_topics_regulation_user_agreement, v -> openUserAgreementPage())
                .addLink(R.string.home_topics_regulation_privacy_statement, v -> openPrivacyPage())
                .applyTo(statement);
    }

    public void show() {
        if (dialog == null) {
            createDialog();
        }
        // Avoids calling show a second time on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void openUserAgreementPage() {
        showTerms();
    }

    private void openPrivacyPage() {
        showPrivacyStatement();
    }

    private void onSheetHidden() {
        dismiss();
    }

    public final void dismiss() {
        dialog.dismiss();
        // Resets the state so the next show does not reopen a sheet left hidden by a drag.
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public final void openWebPage(String url) {
        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("title", "");
        // No title is passed and title_bar is set to 0; the page gets only the URL.
        intent.putExtra("title_bar", 0);
        context.startActivity(intent);
    }

    public final void showTerms() {
        // The language goes into a query after the hash route; for a language of "en", this
        // becomes base + "#/terms?lang=en".
        openWebPage(EnvManager.getBaseUrl() + "#/terms?lang=" + ContextUtils.getLanguage());
    }

    public final void showPrivacyStatement() {
        openWebPage(EnvManager.getBaseUrl() + "#/privacy-statement?lang=" + ContextUtils.getLanguage());
    }

    /**
     * Can be called before the first show; it does nothing while the dialog is null or hidden.
     */
    public void dismissIfShowing() {
        if (dialog != null && dialog.isShowing()) {
            dismiss();
        }
    }
}
