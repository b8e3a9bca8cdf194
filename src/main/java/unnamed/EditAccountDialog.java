/*
 * Builds a bottom-sheet dialog for editing the logged-in user's name, English name, CHAS code,
 * signature and an extra field, prefilled from LoginManager. The constructor inflates the binding,
 * fills the views and then wires the listeners. The CHAS field stays disabled until the edit
 * button sets confirmed, and each CHAS change toggles a red border and tip against namePattern.
 * Save gathers the texts into a BasicUserInfo for the view model, whose status LiveData is
 * observed: success runs onCompleted and dismisses, and failure shows a toast. Dismissal removes
 * the observer, resets the status and nulls binding, which is why every view access checks binding
 * for null.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.model.BasicUserInfo;
import com.huawei.chaspark.ui.main.mine.model.MineUserCard;
import com.huawei.chaspark.ui.main.mine.viewModel.AccountSettingViewModel;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 账号编辑弹窗（底部弹出）。
 * <p>
 * 负责展示用户名、签名、CHAS 号等信息，并根据更新结果控制交互与提示。
 */
public final class EditAccountDialog extends BottomSheetDialog {
    /**
     * 账号设置视图模型，负责用户信息更新。
     */
    public final AccountSettingViewModel viewModel;
    /**
     * 用于观察更新结果的生命周期所有者。
     */
    public final LifecycleOwner lifecycleOwner;
    /**
     * 布局绑定对象，弹窗关闭后置空。
     */
    public EditAccountBinding binding;
    /**
     * 账号更新结果监听器，用于驱动提示与关闭动作。
     */
    public Observer userUpdateObserver;
    /**
     * 保存成功回调。
     */
    public Function0 onCompleted;
    /**
     * 控制 CHAS 输入框是否开放编辑。
     */
    public boolean confirmed;
    /**
     * CHAS 号合法性校验规则。
     */
    public final Pattern namePattern = Pattern.compile("^[a-zA-Z0-9_]{6,16}$");
    /**
     * 字数统计展示中的上限值。
     */
    public final int maxLength = 500;

    /**
     * Main constructor. setFitToContents(false) with STATE_EXPANDED makes the expanded sheet use
     * the parent's height rather than the content's, and PEEK_HEIGHT_AUTO lets the behavior choose
     * the collapsed height.
     */
    public EditAccountDialog(Context context,
                             AccountSettingViewModel viewModel,
                             LifecycleOwner lifecycleOwner,
                             int themeResId) {
        super(context, themeResId);
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The binding is inflated with no parent; setContentView below attaches its root. The
        // field is set to null again when the dialog is dismissed.
        binding = EditAccountBinding.inflate(inflater, null, false);

        BottomSheetBehavior behavior = getBehavior();
        if (behavior != null) {
            behavior.setFitToContents(false);
        }

        BottomSheetBehavior behavior2 = getBehavior();
        if (behavior2 != null) {
            behavior2.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        BottomSheetBehavior behavior3 = getBehavior();
        if (behavior3 != null) {
            behavior3.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        }

        EditAccountBinding binding2 = this.binding;
        if (binding2 != null) {
            ConstraintLayout contentView = binding2.getRoot();
            if (contentView != null) {
                this.setContentView(contentView);
            }
        }

        // The texts are set before bindInputListeners adds the CHAS watcher, so the prefilled CHAS
        // code never triggers the red-border check. Missing user info or card data leaves the
        // affected views with null text.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        MineUserCard userCard = LoginManager.getInstance().getUserCardInfo();
        EditAccountBinding binding3 = this.binding;
        if (binding3 != null) {
            TextView nameView = binding3.nameView;
            if (nameView != null) {
                nameView.setText(userInfo != null ? userInfo.getName() : null);
            }
        }

        EditAccountBinding binding4 = this.binding;
        if (binding4 != null) {
            TextView enNameView = binding4.enNameView;
            if (enNameView != null) {
                enNameView.setText(userCard != null ? userCard.getEnName() : null);
            }
        }

        EditAccountBinding binding5 = this.binding;
        if (binding5 != null) {
            TextView chasCodeView = binding5.chasCodeView;
            if (chasCodeView != null) {
                chasCodeView.setText(userCard != null ? userCard.getChasCode() : null);
            }
        }

        EditAccountBinding binding6 = this.binding;
        if (binding6 != null) {
            TextView signatureView = binding6.signatureView;
            if (signatureView != null) {
                signatureView.setText(userInfo != null ? userInfo.getSignature() : (CharSequence) null);
            }
        }

        EditAccountBinding binding7 = this.binding;
        if (binding7 != null) {
            BottomSheetTitleLayout titleLayout = binding7.titleLayout;
            if (titleLayout != null) {
                titleLayout.setOnCloseClickListener((View v) -> dismissOnClose(this, v));
            }
        }


        EditAccountBinding binding9 = this.binding;
        if (binding9 != null) {
            View tipIconView = binding9.tipIcon;
            if (tipIconView != null) {
                // bindInputListeners later sets another click listener on the same tipIcon, which
                // replaces this no-op with the popup.
                tipIconView.setOnClickListener((View v) -> EditAccountDialog.onEmptyClick(v));
            }
        }

        // Order matters here. bindSignatureCounter builds its first label from the stored
        // signature, and bindInputListeners disables the CHAS field because confirmed is still
        // false at this point.
        this.bindWUserState();
        this.bindSignatureCounter(userInfo);
        this.bindInputListeners();
        this.bindSaveButton();
        this.observeUserUpdates();
    }

    // 关闭按钮：直接关闭底部弹窗
    public static final void dismissOnClose(EditAccountDialog dialog, View it) {
        dialog.dismiss();
    }

    // 空点击：不做处理
    public static final void onEmptyClick(View view) {
    }

    /**
     * 判断 CHAS 号输入是否不合法。
     */
    public final boolean isInvalidInput(CharSequence input) {
        // Null or empty input counts as invalid. Otherwise the whole text must match namePattern,
        // which allows 6 to 16 letters, digits or underscores. For example, "user_01" passes,
        // while "abc12" (5 characters) and "user-01" (hyphen) fail.
        if (input != null && input.length() != 0) {
            if (input.length() > 16) {
                return true;
            } else {
                Matcher matcher = this.namePattern.matcher(input);
                return !matcher.matches();
            }
        } else {
            return true;
        }
    }

    public final void bindInputListeners() {
        EditAccountBinding binding = this.binding;
        if (binding != null) {
            View tipIconView = binding.tipIcon;
            if (tipIconView != null) {
                // The tip icon opens the rule popup, the edit button unlocks the CHAS field, and a
                // watcher restyles the CHAS field on every change.
                tipIconView.setOnClickListener((View view) -> onShowTipClick(this, view));
            }
        }

        EditAccountBinding binding2 = this.binding;
        if (binding2 != null) {
            View buttonView = binding2.editButton;
            if (buttonView != null) {
                buttonView.setOnClickListener((View sender) -> onEditClick(this, sender));
            }
        }

        EditAccountBinding binding3 = this.binding;
        if (binding3 != null) {
            TextView chasInput = binding3.chasCodeView;
            if (chasInput != null) {
                chasInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s,
                                                   int start,
                                                   int count,
                                                   int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s,
                                              int start,
                                              int before,
                                              int count) {
                        // Invalid text gives a red border and shows tipView; valid text hides
                        // tipView and restores the blue border. onSaveClick refuses to save while
                        // tipView is visible, so this watcher is what blocks a bad CHAS code from
                        // being saved.
                        boolean invalid = checkInputInvalid(EditAccountDialog.this, s);
                        View tipView = null;
                        if (invalid) {
                            EditAccountBinding b = getBinding(EditAccountDialog.this);
                            if (b != null) {
                                View field = b.chasCodeView;
                                if (field != null) {
                                    field.setBackgroundResource(
                                            R.drawable.bg_corner_4_color_white_border_1_color_e61212
                                    );
                                }
                            }

                            b = getBinding(EditAccountDialog.this);
                            if (b != null) {
                                tipView = b.tipView;
                            }

                            if (tipView != null) {
                                tipView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            EditAccountBinding b = getBinding(EditAccountDialog.this);
                            if (b != null) {
                                tipView = b.tipView;
                            }

                            if (tipView != null) {
                                tipView.setVisibility(View.GONE);
                            }

                            b = getBinding(EditAccountDialog.this);
                            if (b != null) {
                                View field = b.chasCodeView;
                                if (field != null) {
                                    field.setBackgroundResource(
                                            R.drawable.bg_corner_4_color_white_border_1_color_0041d3
                                    );
                                }
                            }
                        }

                    }
                });
            }
        }

        EditAccountBinding binding4 = this.binding;
        TextView chasInputView;
        if (binding4 != null) {
            chasInputView = binding4.chasCodeView;
        } else {
            chasInputView = null;
        }

        if (chasInputView != null) {
            // confirmed is false on the first bind, so the CHAS field starts disabled; only
            // onEditClick enables it.
            chasInputView.setEnabled(this.confirmed);
        }
    }

    // 绑定保存按钮事件
    public final void bindSaveButton() {
        EditAccountBinding binding = this.binding;
        View saveButton;
        if (binding != null) {
            saveButton = binding.saveButton;
        } else {
            saveButton = null;
        }

        if (saveButton != null) {
            saveButton.setOnClickListener((View v) -> onSaveClick(this, v));
        }

    }

    // W 用户不可编辑用户名，并以灰色背景提示
    public final void bindWUserState() {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        EditAccountBinding binding = this.binding;
        View nameView = null;
        if (binding != null) {
            nameView = binding.nameView;
        }
        boolean nameViewNotNull = (nameView != null);
        if (nameViewNotNull) {
            // A null userInfo counts as not a W user, so the name view stays enabled with the
            // white background.
            boolean isWUser = (userInfo != null) ? userInfo.isWUser() : false;
            nameView.setEnabled(!isWUser);
        }

        // W 用户背景变灰提示不可编辑
        boolean isWUser = (userInfo != null) ? userInfo.isWUser() : false;
        int bgRes = isWUser ? R.drawable.bg_corner_4_color_f7f7f7_border_1_color_e5e5e5
                : R.drawable.bg_corner_4_color_white_border_1_color_f2f2f2;
        binding = this.binding;
        if (binding != null) {
            View nameViewWithBg = binding.nameView;
            if (nameViewWithBg != null) {
                nameViewWithBg.setBackgroundResource(bgRes);
            }
        }

    }

    /**
     * 绑定签名字数统计监听，并更新初始文本。
     */
    public final void bindSignatureCounter(UserInfo userInfo) {
        EditAccountBinding binding = this.binding;
        if (binding != null) {
            TextView signatureView = binding.signatureView;
            if (signatureView != null) {
                signatureView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s,
                                              int start,
                                              int before,
                                              int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The count is recomputed from the current text after every edit; a null
                        // Editable counts as 0.
                        int length = 0;
                        if (s != null) {
                            length = s.length();
                        }

                        EditAccountBinding b = getBinding(EditAccountDialog.this);
                        TextView countView = b != null ? b.countView : null;
                        updateCounter(EditAccountDialog.this, length, countView);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s,
                                                  int start,
                                                  int count,
                                                  int after) {
                    }
                });
            }
        }

        // The first label comes from the stored signature rather than the view. The view was
        // filled before this watcher existed, so filling it fired no change event. For example, a
        // 12-character signature shows "12/500".
        int signatureLength = 0;
        String signature = userInfo != null ? userInfo.getSignature() : null;
        if (signature != null) {
            signatureLength = signature.length();
        }

        EditAccountBinding binding3 = this.binding;
        TextView countView = binding3 != null ? binding3.countView : null;
        updateCountLabel(signatureLength, countView);
    }

    /**
     * 当前长度以指定颜色展示，其余部分以灰色展示。
     */
    public final void setColoredCount(String full,
                                      int count,
                                      int countColor,
                                      TextView targetView) {
        SpannableString spannable = new SpannableString((CharSequence) full);
        // splitIndex is the digit count of count, which is where the number ends in the text built
        // by updateCountLabel. For "123/500" it is 3, so characters 0 to 3 take countColor and
        // characters 3 to 7 are grey.
        int splitIndex = String.valueOf(count).length();
        spannable.setSpan(new ForegroundColorSpan(countColor), 0, splitIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, the same flag used for the first
        // span.
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#777777")),
                splitIndex,
                full.length(),
                33
        );
        if (targetView != null) {
            targetView.setText(spannable);
        }
    }

    /**
     * 设置保存完成回调。
     */
    public final void setOnCompletedListener(Function0 listener) {
        // handleUpdateResult invokes this on a successful update, just before dismissing; a null
        // listener means nothing extra runs.
        this.onCompleted = listener;
    }

    // 在锚点上方显示提示弹窗，上方空间不足时显示在下方
    public final void showTipPopup(View anchor) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View popupView = inflater.inflate(R.layout.layout_account_pop_tip, null);
        // Width and height of -2 mean WRAP_CONTENT, and the true argument makes the popup
        // focusable.
        PopupWindow popupWindow = new PopupWindow(popupView, -2, -2, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(10.0F);
        // The popup is measured with UNSPECIFIED specs because it is not on screen yet; this gives
        // its natural height for placement.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = popupView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int anchorHeight = anchor.getHeight();
        Context context = this.getContext();
        int offsetX = DensityUtils.dpToPx(10, context);
        // The popup is placed so its bottom meets the anchor's top. If that would be above the
        // screen, it moves below the anchor with a 10dp gap. For example, an anchor at y=300 with
        // a 120px popup gives 180, while an anchor at y=50 gives -70, so the popup moves to 50 +
        // anchorHeight + gap.
        int posY = y - popupHeight;
        if (posY < 0) {
            posY = y + anchorHeight + offsetX;
        }

        // The same 10dp value also shifts the popup left of the anchor's x position.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x - offsetX, posY);
    }

    // 字数/上限：超过上限时以红色显示字数
    public final void updateCountLabel(int length, TextView targetView) {
        // For example, length 512 gives "512/500" with 512 in red. Length 42 gives "42/500" with
        // both parts in grey #777777. Exactly 500 is not red, because the check is strictly
        // greater than.
        String lengthText = length + "/" + this.maxLength;
        int color = length > this.maxLength ? -65536 : Color.parseColor("#777777");
        setColoredCount(lengthText, length, color, targetView);
    }

    /**
     * 修改 CHAS 按钮事件：开放 CHAS 字段编辑。
     */
    public static final void onEditClick(EditAccountDialog dialog, View it) {
        // Once confirmed is set, repeat taps return early, so the enable and styling steps run
        // only on the first tap.
        if (dialog.confirmed) {
            return;
        }

        dialog.confirmed = true;
        EditAccountBinding binding = dialog.binding;
        TextView chasInput = null;
        if (binding != null) {
            chasInput = binding.chasCodeView;
        }

        boolean chasInputNotNull = (chasInput != null);
        if (chasInputNotNull) {
            chasInput.setEnabled(true);
        }

        binding = dialog.binding;
        if (binding != null) {
            chasInput = binding.chasCodeView;
        } else {
            chasInput = null;
        }

        if (chasInput != null) {
            // The blue border and dark text mark the field as editable. Later changes through the
            // watcher switch the border between red and blue.
            chasInput.setBackgroundResource(
                    R.drawable.bg_corner_4_color_white_border_1_color_0041d3
            );
        }

        binding = dialog.binding;
        if (binding != null) {
            chasInput = binding.chasCodeView;
        } else {
            chasInput = null;
        }

        if (chasInput != null) {
            chasInput.setTextColor(dialog.getContext().getColor(R.color.ps_color_1D1D1D));
        }

    }

    /**
     * 保存按钮事件：校验字段并触发资料更新。
     */
    public static final void onSaveClick(EditAccountDialog dialog, View it) {
        EditAccountBinding binding = dialog.binding;
        TextView nameView = null;
        if (binding != null) {
            nameView = binding.nameView;
        }

        if (nameView != null) {
            CharSequence nameText = nameView.getText();
            // An empty name stops the save silently. A visible tipView, meaning the last CHAS edit
            // failed namePattern, also stops it. The CHAS code is not rechecked here, so an
            // untouched field is sent exactly as prefilled.
            if (nameText != null && nameText.length() != 0) {
                EditAccountBinding binding2 = dialog.binding;
                if (binding2 != null) {
                    View tipView = binding2.tipView;
                    if (tipView != null) {
                        if (tipView.getVisibility() == View.VISIBLE) {
                            return;
                        }
                    }
                }

                // Each field is read again from its view, and a null binding, view or text gives
                // null for that field. nid comes from the stored user info, not from a view.
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                AccountSettingViewModel viewModel = dialog.viewModel;
                String name;
                TextView nameView2;
                CharSequence nameTextSequence;
                if ((binding2 = dialog.binding) != null
                        && (nameView2 = binding2.nameView) != null
                        && (nameTextSequence = nameView2.getText()) != null) {
                    name = nameTextSequence.toString();
                } else {
                    name = null;
                }

                String nid = userInfo != null ? userInfo.getNid() : null;
                String signature;
                TextView signatureView;
                CharSequence signatureText;
                if ((binding2 = dialog.binding) != null
                        && (signatureView = binding2.signatureView) != null
                        && (signatureText = signatureView.getText()) != null) {
                    signature = signatureText.toString();
                } else {
                    signature = null;
                }

                String enName;
                TextView enNameView;
                CharSequence enNameText;
                if ((binding2 = dialog.binding) != null
                        && (enNameView = binding2.enNameView) != null
                        && (enNameText = enNameView.getText()) != null) {
                    enName = enNameText.toString();
                } else {
                    enName = null;
                }

                String chasCode;
                TextView chasTextView;
                CharSequence chasText;
                if ((binding2 = dialog.binding) != null
                        && (chasTextView = binding2.chasCodeView) != null
                        && (chasText = chasTextView.getText()) != null) {
                    chasCode = chasText.toString();
                } else {
                    chasCode = null;
                }

                String extra = null;
                if ((binding2 = dialog.binding) != null) {
                    TextView extraView = binding2.extraView;
                    if (extraView != null) {
                        CharSequence extraText = extraView.getText();
                        if (extraText != null) {
                            extra = extraText.toString();
                        }
                    }
                }

                // The constructor order differs from the reading order above: chasCode comes
                // before enName, and nid sits second.
                BasicUserInfo data = new BasicUserInfo(name, nid, signature,
                        chasCode, enName,
                        extra);
                // The result is not returned here; it arrives through userUpdateObserver as a
                // LoadResult.
                viewModel.updateBasicInfo(data);
            }
        }

    }

    // 订阅更新结果：成功时回调并关闭，失败时提示错误
    private final void observeUserUpdates() {
        // The observer is kept in a field so unobserveUserUpdates can remove this exact instance.
        // It is tied to lifecycleOwner, so LiveData also stops delivering to it when that owner is
        // destroyed. The dismiss listener set here is what starts the cleanup.
        this.userUpdateObserver = (mode -> handleUpdateResult(this, (LoadResult) mode));
        this.viewModel.getBasicInfoStatusUnused().observe(this.lifecycleOwner, this.userUpdateObserver);
        this.setOnDismissListener((DialogInterface dialog) -> onSheetDismissed(this, dialog));
    }

    // 处理更新状态：成功关闭并回调，失败提示错误
    public static final void handleUpdateResult(EditAccountDialog dialog, LoadResult mode) {
        // Null and Loading results are ignored, so the dialog stays open with no feedback.
        if (mode == null) {
            return;
        } else if (mode instanceof LoadResult.Loading) {
            return;
        } else if (mode instanceof LoadResult.Success) {
            // onCompleted runs before dismiss. dismiss then fires onSheetDismissed, which clears
            // the observer and the binding.
            Function0 callback = dialog.onCompleted;
            if (callback != null) {
                callback.invoke();
            }

            dialog.dismiss();
        } else if (mode instanceof LoadResult.Failure) {
            LoadResult.Failure errorMode = (LoadResult.Failure) mode;
            // Null and empty messages both fall back to the no-network string: an empty message
            // sets isEmpty, and a null one leaves message null. Only a non-empty ext is shown as
            // it is.
            CharSequence messageText = errorMode.getExt();
            boolean isEmpty;
            if (messageText != null) {
                if (messageText.length() == 0) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
            } else {
                isEmpty = false;
            }

            CharSequence message = isEmpty ? null : errorMode.getExt();
            if (message != null) {
                ToastUtils.showShortToast(dialog.getContext(), errorMode.getExt());
            } else {
                ToastUtils.showToastRes(dialog.getContext(), R.string.home_no_net_work);
            }
        }

    }

    // 弹窗关闭：解除 observer 释放资源
    public static final void onSheetDismissed(EditAccountDialog dialog, DialogInterface it) {
        // This is registered in observeUserUpdates, so the close button and a successful save both
        // end here.
        dialog.unobserveUserUpdates();
    }

    // 释放 observer、清理 ViewModel 与绑定
    private final void unobserveUserUpdates() {
        Observer listener = this.userUpdateObserver;
        // The null check means a second call skips the removal, but it still resets the status and
        // clears the binding.
        if (listener != null) {
            this.viewModel.getBasicInfoStatusUnused().removeObserver(listener);
            this.userUpdateObserver = null;
        }

        // Later dialogs observe this same status LiveData, and LiveData hands its latest value to
        // each new observer. For that reason the status is reset as this dialog closes.
        this.viewModel.resetBasicInfoStatus();
        // After this, every binding read returns null and all the guarded view code does nothing.
        this.binding = null;
    }

    /**
     * 校验输入的静态代理。
     */
    public static final boolean checkInputInvalid(EditAccountDialog dialog, CharSequence s) {
        // Static helper used by the CHAS TextWatcher to run the namePattern check for this dialog.
        return dialog.isInvalidInput(s);
    }

    /**
     * 内部访问 binding 的静态代理。
     */
    public static final EditAccountBinding getBinding(EditAccountDialog dialog) {
        // Lets the anonymous watchers re-read the binding at event time, so they see null after
        // dismissal.
        return dialog.binding;
    }

    /**
     * 内部调用更新计数的代理。
     */
    public static final void updateCounter(EditAccountDialog dialog, int length, TextView targetView) {
        // Used by the signature watcher so that typed edits and the first label share
        // updateCountLabel's formatting.
        dialog.updateCountLabel(length, targetView);
    }

    /**
     * 点击提示图标：展示输入规则弹窗。
     */
    public static final void onShowTipClick(EditAccountDialog dialog, View it) {
        EditAccountBinding binding = dialog.binding;
        if (binding != null) {
            View anchor = binding.tipIcon;
            if (anchor != null) {
                dialog.showTipPopup(anchor);
            }
        }

    }

    public EditAccountDialog(Context context, AccountSettingViewModel viewModel, LifecycleOwner lifecycleOwner) {
        // Uses BottomSheetInputDialog as the default theme.
        this(context, viewModel, lifecycleOwner, R.style.BottomSheetInputDialog);
    }

    public EditAccountDialog(Context context, AccountSettingViewModel viewModel, LifecycleOwner lifecycleOwner,
                             int themeResId, int mask, DefaultConstructorMarker marker) {
        // When bit 8 of mask is set, the passed themeResId is ignored and BottomSheetInputDialog
        // is used instead; marker is not read.
        this(context, viewModel, lifecycleOwner, (mask & 8) != 0 ? R.style.BottomSheetInputDialog : themeResId);
    }
}
