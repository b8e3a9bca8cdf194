/*
 * Shows a bottom-sheet dialog with a statement in which the agreement and privacy names are
 * clickable links that open web pages. show builds the dialog on first use through createDialog,
 * which inflates the layout, fills the text and wires the close button and sheet callback; later
 * calls reuse it. dismissDialog needs both dialog and behavior, so it may only run after
 * createDialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;

public final class StatementDialog {
	public final Context context;
	public final String type;
	public final LayoutInflater inflater;
	/**
	 * Null until the first show; dialog and behavior are set together in createDialog.
	 */
	public BottomSheetDialog dialog;
	public BottomSheetBehavior behavior;

	public StatementDialog(Context context, String type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}

	public final void createDialog() {
		View view = inflater.inflate(R.layout.puzzle_statement_dialog_layout, null);
		BottomSheetTitleLayout titleLayout = view.findViewById(R.id.title_layout);
		TextView tvStatement = view.findViewById(R.id.tv_statement);

		titleLayout.setOnCloseClickListener(this::onCloseClick);
		bindStatementText(tvStatement);

		// 创建底部弹窗
		dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
		dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);

		// 初始化Behavior
		behavior = BottomSheetBehavior.from((View) view.getParent());
		behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
			}

			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				// A sheet dragged to the hidden state also dismisses the dialog through
				// dismissDialog.
				if (newState == BottomSheetBehavior.STATE_HIDDEN) {
					dismissDialog();
				}
			}
		});
	}

	/**
	 * Guards against a dialog not yet created or no longer showing before delegating to
	 * dismissDialog.
	 */
	public void dismissIfShowing() {
		if (dialog != null && dialog.isShowing()) {
			dismissDialog();
		}
	}

	public final void dismissDialog() {
		Logger.info("StatementDialog", "dismissDialog");
		dialog.dismiss();
		// 4 is BottomSheetBehavior's collapsed state; the sheet is set back to it after dismissal.
		behavior.setState(4);
	}

	public final void openWebPage(@NonNull String url) {
		Intent intent = new Intent(context, MyH5WebViewActivity.class);
		intent.putExtra("webview_url", url);
		intent.putExtra("title", "");
		intent.putExtra("title_bar", 0);
		context.startActivity(intent);
	}

	public final void openPrivacyStatement() {
		// Appends a hash route and the current language to the environment's base URL, giving the
		// form base#/privacy-statement?lang=<language>.
		String targetUrl = EnvManager.getBaseUrl() + "#/privacy-statement?lang=" + ContextUtils.getLanguage();
		openWebPage(targetUrl);
	}

	public final void openTerms() {
		String targetUrl = EnvManager.getBaseUrl() + "#/terms?lang=" + ContextUtils.getLanguage();
		openWebPage(targetUrl);
	}

	public final boolean isEnterpriseUser() {
		UserInfo userInfo = LoginManager.getInstance().getUserInfo();
		// No logged-in user info counts as not enterprise; any utype other than the string 0
		// counts as enterprise.
		return userInfo != null && !"0".equals(userInfo.getUtype());
	}

	public final void onCloseClick(View view) {
		dismissIfShowing();
	}

	public final void onAgreementClick(View view) {
		openTerms();
	}

	public final void onPrivacyClick(View view) {
		openPrivacyStatement();
	}

	public final void addClickSpan(@NonNull SpannableString spannableString, @NonNull String fullText,
							  @NonNull String clickText, @NonNull View.OnClickListener listener) {
		// Only the first occurrence of clickText is linked, and nothing happens if it is absent;
		// for fullText "Read Terms and Privacy" and clickText "Terms", start is 5 and end is 10.
		int start = fullText.indexOf(clickText);
		if (start < 0) return;
		int end = start + clickText.length();
		if (end > spannableString.length()) return;

		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				listener.onClick(widget);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setColor(context.getColor(R.color.colorPrimary));
				ds.setUnderlineText(false);
			}
		};

		spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public final void bindStatementText(@NonNull TextView textView) {
		boolean isEnterpriseUser = isEnterpriseUser();
		String textContent;
		// A type of "puzzleUncover" selects the scheme statement, and any other value, null
		// included, selects the general one; each has a variant for enterprise users and one for
		// other users.
		if ("puzzleUncover".equals(type)) {
			textContent = isEnterpriseUser
					? LanguageProvider.getString(context, "publish_puzzle_scheme_statement_w3")
					: LanguageProvider.getString(context, "publish_puzzle_scheme_statement_huawei");
		} else {
			textContent = isEnterpriseUser
					? LanguageProvider.getString(context, "publish_puzzle_statement_w3")
					: LanguageProvider.getString(context, "publish_puzzle_statement_huawei");
		}
		String agreement = context.getString(R.string.setting_user_agreement);
		String privacy = context.getString(R.string.setting_privacy_statement);

		// String.format fills the chosen string's placeholders with the agreement name and then
		// the privacy name; these same names are then searched for as link targets.
		String textFull = String.format(textContent, agreement, privacy);
		SpannableString spannableString = new SpannableString(textFull);

		addClickSpan(spannableString, textFull, agreement, this::onAgreementClick);
		addClickSpan(spannableString, textFull, privacy, this::onPrivacyClick);

		textView.setText(spannableString);
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void show() {
		if (dialog == null) {
			createDialog();
		}
		// Repeated show calls leave a visible dialog alone.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

}
