/*
 * View binding for the settings screen layout: bind looks up each required child view by ID and
 * hands the views to the constructor, failing with a NullPointerException that names the first ID
 * it cannot find. inflate and inflateInto inflate the layout and then bind its root. The resulting
 * object exposes the views as final fields and the root as a LinearLayoutCompat.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.SettingsTextItem;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
	/**
	 * Field names differ from layout IDs: this holds the view found under ll_about, and the other
	 * items map the same way, for instance manageItem to ll_manage and switchEnvItem to
	 * ll_switch_env.
	 */
	public final SettingsTextItem aboutItem;

	public final SettingsTextItem accountSettingItem;

	/**
	 * Radio button found under btn_app_manage; it is the first view bind checks.
	 */
	public final AppCompatRadioButton btnAppManage;

	public final LinearLayout appManageLayout;

	public final SettingsTextItem autoPlayItem;

	public final SettingsTextItem clearCacheItem;

	public final LinearLayout feedbackLayout;

	public final SettingsTextItem fontSizeItem;

	public final SettingsTextItem languageItem;

	public final SettingsTextItem manageItem;

	public final SettingsTextItem messageItem;

	public final SettingsTextItem patternItem;

	public final LinearLayout personalLayout;

	public final LinearLayout privacySummaryLayout;

	public final LinearLayout sdkListLayout;

	public final ScrollView scrollView;

	public final LinearLayout sharedLayout;

	public final SettingsTextItem switchEnvItem;

	/**
	 * The bound view itself, cast from the argument of bind, so the layout root must be a
	 * LinearLayoutCompat.
	 */
	public final LinearLayoutCompat rootView;

	/**
	 * statementAndPrivacy, feedbackText, logonText and userAgreement come from
	 * statement_and_privacy, tv_feedback, tv_logon and user_agreement.
	 */
	public final TextView statementAndPrivacy;

	public final AppCompatTextView feedbackText;

	public final AppCompatTextView logonText;

	public final TextView userAgreement;

	/**
	 * Parameters come in a different order from the field declarations, with rootView and
	 * btnAppManage first; the single call in bind passes them by position, so any reordering here
	 * must be mirrored there.
	 */
	public SettingsBinding(LinearLayoutCompat rootView, AppCompatRadioButton btnAppManage, SettingsTextItem aboutItem, SettingsTextItem accountSettingItem, LinearLayout appManageLayout, SettingsTextItem autoPlayItem, SettingsTextItem clearCacheItem, LinearLayout feedbackLayout, SettingsTextItem fontSizeItem, SettingsTextItem languageItem, SettingsTextItem manageItem, SettingsTextItem messageItem, SettingsTextItem patternItem, LinearLayout personalLayout, LinearLayout privacySummaryLayout, LinearLayout sdkListLayout, LinearLayout sharedLayout, SettingsTextItem switchEnvItem, ScrollView scrollView, TextView statementAndPrivacy, AppCompatTextView feedbackText, AppCompatTextView logonText, TextView userAgreement) {
		this.rootView = rootView;
		this.btnAppManage = btnAppManage;
		this.aboutItem = aboutItem;
		this.accountSettingItem = accountSettingItem;
		this.appManageLayout = appManageLayout;
		this.autoPlayItem = autoPlayItem;
		this.clearCacheItem = clearCacheItem;
		this.feedbackLayout = feedbackLayout;
		this.fontSizeItem = fontSizeItem;
		this.languageItem = languageItem;
		this.manageItem = manageItem;
		this.messageItem = messageItem;
		this.patternItem = patternItem;
		this.personalLayout = personalLayout;
		this.privacySummaryLayout = privacySummaryLayout;
		this.sdkListLayout = sdkListLayout;
		this.sharedLayout = sharedLayout;
		this.switchEnvItem = switchEnvItem;
		this.scrollView = scrollView;
		this.statementAndPrivacy = statementAndPrivacy;
		this.feedbackText = feedbackText;
		this.logonText = logonText;
		this.userAgreement = userAgreement;
	}

	/**
	 * Looks up 22 child views in a fixed order; each lookup runs only if all earlier ones
	 * succeeded, so the first null ends the search and only a full set reaches the constructor.
	 */
	public static SettingsBinding bind(View view) {
		// i always holds the ID of the lookup in progress, so when the nesting falls through it
		// names the view that was null; for example, if ll_language is absent, i is
		// R.id.ll_language when control reaches the throw.
		int i = R.id.btn_app_manage;
		AppCompatRadioButton btn_app_manage = ViewBindings.findChildViewById(view, R.id.btn_app_manage);

		if (btn_app_manage != null) {
			i = R.id.ll_about;
			SettingsTextItem ll_about = ViewBindings.findChildViewById(view, R.id.ll_about);

			if (ll_about != null) {
				i = R.id.ll_account_setting;
				SettingsTextItem ll_account_setting = ViewBindings.findChildViewById(view, R.id.ll_account_setting);

				if (ll_account_setting != null) {
					i = R.id.ll_app_manage;
					LinearLayout ll_app_manage = ViewBindings.findChildViewById(view, R.id.ll_app_manage);

					if (ll_app_manage != null) {
						i = R.id.ll_auto_play;
						SettingsTextItem ll_auto_play = ViewBindings.findChildViewById(view, R.id.ll_auto_play);

						if (ll_auto_play != null) {
							i = R.id.ll_clear_cache;
							SettingsTextItem ll_clear_cache = ViewBindings.findChildViewById(view, R.id.ll_clear_cache);

							if (ll_clear_cache != null) {
								i = R.id.ll_feedback;
								LinearLayout ll_feedback = ViewBindings.findChildViewById(view, R.id.ll_feedback);

								if (ll_feedback != null) {
									i = R.id.ll_font_size;
									SettingsTextItem ll_font_size = ViewBindings.findChildViewById(view, R.id.ll_font_size);

									if (ll_font_size != null) {
										i = R.id.ll_language;
										SettingsTextItem ll_language = ViewBindings.findChildViewById(view, R.id.ll_language);

										if (ll_language != null) {
											i = R.id.ll_manage;
											SettingsTextItem ll_manage = ViewBindings.findChildViewById(view, R.id.ll_manage);

											if (ll_manage != null) {
												i = R.id.ll_message;
												SettingsTextItem ll_message = ViewBindings.findChildViewById(view, R.id.ll_message);

												if (ll_message != null) {
													i = R.id.ll_pattern;
													SettingsTextItem ll_pattern = ViewBindings.findChildViewById(view, R.id.ll_pattern);

													if (ll_pattern != null) {
														i = R.id.ll_personal;
														LinearLayout ll_personal = ViewBindings.findChildViewById(view, R.id.ll_personal);

														if (ll_personal != null) {
															i = R.id.ll_privacy_declaration_summary;
															LinearLayout ll_privacy_declaration_summary = ViewBindings.findChildViewById(view, R.id.ll_privacy_declaration_summary);

															if (ll_privacy_declaration_summary != null) {
																i = R.id.ll_sdklist;
																LinearLayout ll_sdklist = ViewBindings.findChildViewById(view, R.id.ll_sdklist);

																if (ll_sdklist != null) {
																	i = R.id.ll_shared;
																	LinearLayout ll_shared = ViewBindings.findChildViewById(view, R.id.ll_shared);

																	if (ll_shared != null) {
																		i = R.id.ll_switch_env;
																		SettingsTextItem ll_switch_env = ViewBindings.findChildViewById(view, R.id.ll_switch_env);

																		if (ll_switch_env != null) {
																			i = R.id.scrollView;
																			ScrollView scrollView = ViewBindings.findChildViewById(view, R.id.scrollView);

																			if (scrollView != null) {
																				i = R.id.statement_and_privacy;
																				TextView statement_and_privacy = ViewBindings.findChildViewById(view, R.id.statement_and_privacy);

																				if (statement_and_privacy != null) {
																					i = R.id.tv_feedback;
																					AppCompatTextView tv_feedback = ViewBindings.findChildViewById(view, R.id.tv_feedback);

																					if (tv_feedback != null) {
																						i = R.id.tv_logon;
																						AppCompatTextView tv_logon = ViewBindings.findChildViewById(view, R.id.tv_logon);

																						if (tv_logon != null) {
																							i = R.id.user_agreement;
																							TextView user_agreement = ViewBindings.findChildViewById(view, R.id.user_agreement);

																							if (user_agreement != null) {
																								// All 22 lookups succeeded; the cast assumes the
																								// bound view is a LinearLayoutCompat and throws
																								// ClassCastException otherwise.
																								return new SettingsBinding((LinearLayoutCompat)view, btn_app_manage, ll_about, ll_account_setting, ll_app_manage, ll_auto_play, ll_clear_cache, ll_feedback, ll_font_size, ll_language, ll_manage, ll_message, ll_pattern, ll_personal, ll_privacy_declaration_summary, ll_sdklist, ll_shared, ll_switch_env, scrollView, statement_and_privacy, tv_feedback, tv_logon, user_agreement);
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Reached only when a lookup returned null; the ID is turned into its resource name for
		// the message.
		String missingId = view.getResources().getResourceName(i);
		// Thrown as a NullPointerException rather than returning null, so callers never get a
		// partial binding.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	/**
	 * Inflates with no parent and without attaching, so the root gets no layout params from a
	 * parent.
	 */
	public static SettingsBinding inflate(LayoutInflater inflater) {
		return inflateInto(inflater, (ViewGroup)null, false);
	}

	/**
	 * Setting attachToParent to true needs a non-null parent, since the root is added to it
	 * directly.
	 */
	public static SettingsBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflated with attachToParent false so inflate returns the layout root itself rather than
		// the parent; parent is still passed so the root's layout params are generated from it.
		View root = inflater.inflate(R.layout.mine_setting_activity, parent, false);

		if (attachToParent) {
			// Attaching by hand after inflation keeps root pointing at the inflated view, which
			// bind needs.
			parent.addView(root);
		}

		// bind may throw if the layout lacks a required view, and by then the root has already
		// been attached when attachToParent is true.
		return bind(root);
	}

	@Override
	public LinearLayoutCompat getRoot() {
		return this.rootView;
	}
}
