/*
 * Shows the signed-in user's invite code with its QR image, state, role, validity, period, invite
 * count and an editable use-scene note, and lets the user copy, share, enable or disable,
 * regenerate, edit or swap the code. The one shared piece of state is the inviteCode field, which
 * is null until the first successful load. Every server call uses the same pattern: the request
 * runs on a new thread and the callback runs on the main thread. On success, a handler either
 * stores a new code and calls refreshView, or reloads through fetchCodes(0), which ends in
 * refreshView.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.HistoryInvitationCodeBean;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.mine.model.MineInviteCode;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;

import java.util.HashMap;

import unnamed.ActivityMineCodeBinding;
import unnamed.ApiClientFactory;
import unnamed.CodeSettingDialog;
import androidx.core.content.ContextCompat;
import unnamed.HistoryCodeDialog;
import unnamed.InviteCodeApi;
import unnamed.KeyboardHelper;
import unnamed.Logger;
import unnamed.QrCodeUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import unnamed.StringUtils;
import unnamed.ThrottleClick;
import unnamed.ToastUtils;

/**
 * Receives the clicks of every control it registers through ThrottleClick in onClick, which
 * dispatches on view id.
 */
public class MineInviteCodeActivity extends BaseActivity<ActivityMineCodeBinding> implements View
        .OnClickListener {

    /**
     * Code currently on screen, replaced as a whole by each successful fetch, history selection or
     * settings confirm. Most methods below read it without a null check, so they must run only
     * after a load has set it.
     */
    public MineInviteCode inviteCode = null;

    /**
     * Uses an explicit intent with no extras, so the screen always fetches its own data.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MineInviteCodeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_code_activity;
    }

    @Override
    public void initData() {
        // The loading indicator is cleared by whichever fetch handler runs. 0 is the value used
        // for ordinary reloads; 1 is sent only from the generate dialog.
        showLoading();
        fetchCodes(0);
    }

    @Override
    public void initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.bgcolor));
        ((AppCompatTextView) findViewById(R.id.tv_title)).setText(getString(R.string
                .code_title));
        ((AppCompatImageView) findViewById(R.id.iv_one)).setVisibility(View.VISIBLE);
        ((AppCompatImageView) findViewById(R.id.iv_one)).setImageResource(R.drawable.ic_public_share);
        ((LinearLayout) findViewById(R.id.ll_top)).setBackgroundColor(getColor(R.color.bgcolor));
        // Throttled listeners route clicks to onClick below; the back and share icons come from
        // the shared top bar rather than the binding.
        ThrottleClick.setThrottledClickListener(findViewById(R.id.iv_back), this);
        ThrottleClick.setThrottledClickListener(findViewById(R.id.iv_one), this);

        ThrottleClick.setThrottledClickListener(binding.ivQrCode, this);
        ThrottleClick.setThrottledClickListener(binding.tvCopy, this);
        ThrottleClick.setThrottledClickListener(binding.tvCreate, this);
        ThrottleClick.setThrottledClickListener(binding.llHistory, this);
        ThrottleClick.setThrottledClickListener(binding.llList, this);
        // Caps the use-scene field at 70% of the screen width; on a 1080 px wide screen that is
        // 756 px.
        binding.etUseScene.setMaxWidth((int) (Utils.getScreenWidth() * 0.7));
        setupUseSceneWatcher();

        // Every time the keyboard closes, the use-scene text is sent to the server, provided a
        // code is loaded.
        KeyboardHelper.addListener(this, new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden(int height) {
                saveUseScene();
            }
        });

        binding.etUseScene.setOnEditorActionListener(this::handleEditorAction);

        // Only pull-to-refresh is used, so onLoadMore is left empty.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new RefreshCallback());
    }

    /**
     * A pull reloads the displayed code by its id rather than calling fetchCodes, so a code picked
     * from history stays on screen after refreshing.
     */
    public final class RefreshCallback implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Ends the refresh animation after 500 ms, whether or not the request has finished.
            binding.refreshLayout.finishRefresh(500);
            // Before the first load there is nothing to reload, so the pull does nothing.
            if (inviteCode != null) {
                fetchCodeById(inviteCode.getId());
            }
        }


        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {

        }
    }

    /**
     * Limits the use-scene text to a display length of 50 and keeps the hint and alignment in step
     * with the text.
     */
    private void setupUseSceneWatcher() {
        binding.etUseScene.addTextChangedListener(new TextWatcher() {
            public CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                lastText = s;
                // The caret sits after the character just typed, so deleting from selectionStart -
                // 1 to selectionEnd removes that character; for example, typing at position 10
                // leaves the caret at 11, and delete(10, 11) undoes the keystroke.
                int selectionStart = binding.etUseScene.getSelectionStart();
                int selectionEnd = binding.etUseScene.getSelectionEnd();
                // 超出50显示宽度进行处理
                if (StringUtils.getDisplayLength(lastText.toString()) > 50) {
                    s.delete(selectionStart - 1, selectionEnd);
                    binding.etUseScene.setText(s);
                    binding.etUseScene.setSelection(s.length());
                }
                // Text longer than 25 display units is centred and shorter text is left-aligned,
                // which is the same threshold refreshView uses; empty text brings back the
                // explanatory hint.
                if (lastText.length() > 0) {
                    binding.etUseScene.setHint("");
                    if (StringUtils.getDisplayLength(lastText.toString()) > 25) {
                        binding.etUseScene.setGravity(Gravity.CENTER);
                    } else {
                        binding.etUseScene.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                    }
                } else {
                    binding.etUseScene.setHint(getString(R.string.code_scene_explain));
                }
            }
        });
    }

    /**
     * Only the Go action hides the keyboard and saves. It returns true for every action id, so the
     * editor's default handling is consumed in all cases.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            Utils.hideKeyboard(this);
            saveUseScene();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Back does not return here; the switch below has no case for it, so with a loaded code
        // nothing more happens.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        // Every action other than back needs a loaded code.
        if (inviteCode == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_one:
            case R.id.im_code: {
                shareInviteCode();
                break;
            }
            case R.id.ed_explain:
            case R.id.rl_edit:
            case R.id.im_edit: {
                enterEditMode();
                break;
            }

            case R.id.tv_disable: {
                confirmDisable();
                break;
            }
            case R.id.tv_copy: {
                // Puts the plain code string on the clipboard under the label "text".
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", inviteCode.getCode());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToastRes(this, R.string.code_copy_success);
                break;
            }
            case R.id.tv_setting: {
                // On confirm, the edited copy becomes the current code, the info rows are redrawn
                // at once, and the update request follows; its success handler reloads the code
                // from the server.
                CodeSettingDialog dialog = new CodeSettingDialog(this, inviteCode);
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inviteCode = dialog.getEditedCode();
                        updateInfoTexts();
                        updateInviteCode();
                    }
                });
                dialog.show();
                break;
            }
            case R.id.tv_creat: {
                showGenerateDialog();
                break;
            }

            // The empty string is only a default, because showHistoryCodes replaces it with the
            // loaded code's value.
            case R.id.ll_history:
                showHistoryCodes("");
                break;
            case R.id.ll_list:
                MineInviteRecordActivity.start(this);
                break;
        }

    }


    /**
     * Sends the period, period unit, invite limit and role fields of the current code together
     * with the stored user's nid. With no stored user info, it returns after showLoading without
     * sending anything.
     */
    public final void updateInviteCode() {
        UserInfo userInfo = SharedPreferencesUtils.getUserInfo();
        HashMap<String, Object> params = new HashMap<>();
        showLoading();
        params.put("id", inviteCode.getId());
        if (userInfo == null) {
            return;
        }
        params.put("nid", userInfo.getNid());
        params.put("codePeriod", inviteCode.getCodePeriod());
        params.put("codePeriodUnit", inviteCode.getCodePeriodUnit());
        params.put("inviteNumberLimit", inviteCode.getInviteNumberLimit());
        params.put("rolePermission", inviteCode.getRolePermission());
        params.put("rolePermissionType", inviteCode.getRolePermissionType());
        ApiClientFactory.INSTANCE.create(InviteCodeApi.class).updateCode(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUpdateSucceeded, this::onUpdateFailed);

    }

    /**
     * Stores the trimmed text in the local model before the request, so the model keeps the new
     * text whatever the result; a successful save reloads the code through fetchCodes(0).
     */
    public final void saveUseScene() {
        if (inviteCode == null) {
            return;
        }
        inviteCode.setUseScene(binding.etUseScene.getText().toString().trim());
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", inviteCode.getId());
        params.put("useScene", inviteCode.getUseScene());
        ApiClientFactory.INSTANCE.create(InviteCodeApi.class).saveUseScene(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSceneSucceeded, this::onSaveSceneFailed);

    }

    /**
     * State "1" together with expiration "1" means expired and shows a toast, and state "0" means
     * disabled. Any other combination opens the share screen; for example, state "1" with
     * expiration "0" shares.
     */
    private void shareInviteCode() {
        if ("1".equals(inviteCode.getCodeState()) && "1".equals(inviteCode.getIsCodeExpiration())) {
            ToastUtils.showShortToast(this, getString(R.string.code_share_expired));
        } else if ("0".equals(inviteCode.getCodeState())) {
            ToastUtils.showShortToast(this, getString(R.string.code_share_disabled));
        } else {
            MineInviteCodeShareActivity.start(this, inviteCode);
        }
    }

    /**
     * setEditable always leaves the field non-focusable, so focusability is switched back on here.
     * The caret is then placed at the end of the text, or at 0 when the field is empty, and the
     * keyboard is opened.
     */
    public final void enterEditMode() {
        binding.layoutEditButtons.setVisibility(View.VISIBLE);
        binding.layoutUseScene.setVisibility(View.GONE);
        binding.etUseScene.setFocusable(true);
        binding.etUseScene.setFocusableInTouchMode(true);
        binding.etUseScene.requestFocus();
        binding.etUseScene.setSelection(!TextUtils.isEmpty(binding.etUseScene.getText()) ? binding.etUseScene.getText().length() : 0);
        Utils.showKeyboard(this, binding.etUseScene);
    }

    /**
     * On success, onEnableSucceeded reloads the whole code instead of only redrawing it.
     */
    public final void enableInviteCode() {
        showLoading();
        ApiClientFactory.INSTANCE.create(InviteCodeApi.class).enableCode(inviteCode.getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEnableSucceeded, this::onEnableFailed);

    }

    /**
     * Asks for confirmation only when the code is active ("1"). Any other state goes straight to
     * enabling, without a dialog.
     */
    public final void confirmDisable() {
        if (inviteCode.getCodeState().equals("1")) {
            BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            dialog.setContentView(R.layout.dialog_app_choice);
            ((AppCompatTextView) dialog.findViewById(R.id.tv_title)).setText(getString(R.string.code_disable_or_not));
            ((AppCompatTextView) dialog.findViewById(R.id.tv_title)).setGravity(Gravity.CENTER);
            ((AppCompatTextView) dialog.findViewById(R.id.tv_cancel)).setText(getString(R.string.auth_cancel));
            ((AppCompatTextView) dialog.findViewById(R.id.tv_ok)).setText(getString(R.string.code_disable));
            ((AppCompatTextView) dialog.findViewById(R.id.tv_ok)).setTextColor(getColor(R.color.red_errortips));
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Sends the disable request first, then closes the sheet; the request result arrives
            // later on the main thread.
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disableInviteCode();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            enableInviteCode();
        }

    }

    /**
     * On success, onStateUpdated marks the code "0" locally and redraws without fetching it again.
     */
    public final void disableInviteCode() {
        showLoading();
        ApiClientFactory.INSTANCE.create(InviteCodeApi.class).disableCode(inviteCode
                .getId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStateUpdated, this::onDisableFailed);

    }


    public final void onObtainCodeFailed(Throwable throwable) {
        hideLoading();
        ToastUtils.showNetworkHint(this);
    }

    /**
     * The argument is used only when no code is loaded; otherwise the current code's string is
     * passed to the dialog.
     */
    public final void showHistoryCodes(String currentCode) {
        if (inviteCode != null) {
            currentCode = inviteCode.getCode();
        }
        // Choosing an entry loads that code by id; onFetchCodeLoaded then makes it the displayed
        // code.
        HistoryCodeDialog dialog = new HistoryCodeDialog(this, currentCode, new HistoryCodeDialog.OnSelectListener() {
            @Override
            public void onSelect(HistoryInvitationCodeBean code) {
                fetchCodeById(code.getId());
            }
        });
        dialog.show();
    }

    /**
     * Does not show the loading indicator itself, but both of its handlers hide it.
     */
    public final void fetchCodeById(String id) {
        ApiClientFactory.INSTANCE.create(InviteCodeApi.class).getCodeById(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFetchCodeLoaded, this::onFetchCodeFailed);
    }

    /**
     * In each handler here, result code "0" means success; the data is then cast to
     * MineInviteCode.
     */
    public final void onFetchCodeLoaded(BaseResultEntity result) {
        if (result.getCode().equals("0")) {
            inviteCode = ((MineInviteCode) result.getData());
            refreshView();
        } else {
            hideLoading();
        }
    }

    public final void onFetchCodeFailed(Throwable throwable) {
        hideLoading();
        ToastUtils.showNetworkHint(this);
    }

    /**
     * Reuses the generic choice sheet layout with a subtitle. The title size is given as 20 sp and
     * converted to pixels, so at a scale of 3 it becomes 60 px.
     */
    public final void showGenerateDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.dialog_app_choice);
        ((AppCompatTextView) dialog.findViewById(R.id.tv_title)).setText(getString(R.string.code_generate_explain));
        float typedValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        float textSize = typedValue;
        ((AppCompatTextView) dialog.findViewById(R.id.tv_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ((AppCompatTextView) dialog.findViewById(R.id.tv_titlesub)).setText(getString(R.string.code_generate_explain_desc));
        ((AppCompatTextView) dialog.findViewById(R.id.tv_titlesub)).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server for a newly generated code; onObtainCodeLoaded then swaps it
                // onto the screen.
                fetchCodes(1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Success of the disable call, which updates the local state instead of fetching again.
     */
    public final void onStateUpdated(BaseResultEntity result) {
        if (result.getCode().equals("0")) {
            inviteCode.setCodeState("0");
            refreshView();
        } else {
            hideLoading();
        }
    }

    public final void onDisableFailed(Throwable throwable) {
        hideLoading();
        ToastUtils.showNetworkHint(this);
    }

    /**
     * After a settings update, it reloads through fetchCodes(0), not by id.
     */
    public final void onUpdateSucceeded(BaseResultEntity result) {
        if (result.getCode().equals("0")) {
            fetchCodes(0);
        } else {
            hideLoading();
        }
    }

    public final void onSaveSceneSucceeded(BaseResultEntity result) {
        if (result.getCode().equals("0")) {
            fetchCodes(0);
        } else {
            hideLoading();
        }
    }

    public final void onSaveSceneFailed(Throwable throwable) {
        hideLoading();
        ToastUtils.showNetworkHint(this);
    }

    public final void onUpdateFailed(Throwable throwable) {
        hideLoading();
        ToastUtils.showNetworkHint(this);
    }

    /**
     * Sets the state locally before reloading, although the reload replaces the whole inviteCode
     * object anyway.
     */
    public final void onEnableSucceeded(BaseResultEntity result) {
        if (result.getCode().equals("0")) {
            inviteCode.setCodeState("1");
            fetchCodes(0);
        } else {
            hideLoading();
        }
    }

    public final void onEnableFailed(Throwable throwable) {
        hideLoading();
        ToastUtils.showNetworkHint(this);
    }

    /**
     * Redraws every part of the screen from inviteCode and hides the loading indicator and the
     * edit buttons. The QR image encodes the base URL, then "#/invitation/", then the code id, at
     * 120 dp square.
     */
    public final void refreshView() {
        hideLoading();
        binding.layoutEditButtons.setVisibility(View.INVISIBLE);
        final Bitmap qrBitmap = QrCodeUtils.createBitmap(EnvManager.getBaseUrl() + "#/invitation/" + inviteCode.getId(), Utils.dpToPxRounded(120f), Utils.dpToPxRounded(120f));
        binding.ivQrCode.setImageBitmap(qrBitmap);
        binding.tvToggle.setTextColor(getColor(R.color.me_info_blue));
        // The toggle is made clickable here, and the expired branch below can detach it again.
        ThrottleClick.setThrottledClickListener(binding.tvToggle, this);

        // Clearing the field first stops an earlier code's note from staying visible when the new
        // code has none.
        binding.etUseScene.setText("");

        // State "1" is active, and expiration "1" then overrides it with a greyed, non-clickable
        // toggle, a dimmed code and editing switched off. State "0" is disabled; for any other
        // state neither branch runs.
        if (inviteCode.getCodeState().equals("1")) {
            binding.ivStateIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.me_code_green)));
            binding.tvState.setText(getString(R.string.code_state_use));
            binding.tvToggle.setText(getString(R.string.code_disable_code));
            setCodeAppearance(true);
            binding.tvDisable.setTextColor(getColor(R.color.me_info_blue));
            ThrottleClick.setThrottledClickListener(binding.tvDisable, this);
            setEditable(true);

            if ("1".equals(inviteCode.getIsCodeExpiration())) {
                binding.tvToggle.setTextColor(getColor(R.color.me_info_50blue));
                binding.tvToggle.setOnClickListener(null);
                binding.ivStateIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.not_logged_in_text_color)));
                binding.tvState.setText(getString(R.string.code_state_expired));
                setCodeAppearance(false);
                setEditable(false);
            }
        } else if (inviteCode.getCodeState().equals("0")) {

            binding.ivStateIcon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.me_code_orange)));
            binding.tvState.setText(getString(R.string.code_state_disabled));
            binding.tvToggle.setText(getString(R.string.code_enable_code));
            setCodeAppearance(false);

            binding.tvDisable.setOnClickListener(null);
            binding.tvDisable.setTextColor(getColor(R.color.me_info_50blue));
            setEditable(false);
        }

        // Shows the note row only when a use-scene exists, using the same 25-unit alignment rule
        // as the text watcher.
        if (!TextUtils.isEmpty(inviteCode.getUseScene())) {
            binding.etUseScene.setText(inviteCode.getUseScene());
            binding.layoutUseScene.setVisibility(View.VISIBLE);
            if (StringUtils.getDisplayLength(binding.etUseScene.getText().toString()) > 25) {
                binding.etUseScene.setGravity(Gravity.CENTER);
            } else {
                binding.etUseScene.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            }
        } else {
            binding.layoutUseScene.setVisibility(View.GONE);
        }

        binding.tvCode.setText(inviteCode.getCode());
        updateInfoTexts();
    }

    /**
     * true draws the code in full black on a transparent background; false dims both the text and
     * the background.
     */
    public final void setCodeAppearance(boolean isUse) {
        if (isUse) {
            binding.tvCode.setTextColor(getColor(R.color.black));
            binding.layoutCode.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // 50%不透明度的文字颜色
            binding.tvCode.setTextColor(getColor(R.color.me_info_50black));
            // 50%不透明度的背景颜色
            binding.layoutCode.setBackgroundColor(getColor(R.color.me_info_50white));
        }
    }

    /**
     * true attaches the edit click handlers and false removes them, so inactive codes cannot be
     * edited.
     */
    public final void setEditable(boolean editable) {
        if (editable) {
            ThrottleClick.setThrottledClickListener(binding.ivEdit, this);
            ThrottleClick.setThrottledClickListener(binding.layoutUseScene, this);
            ThrottleClick.setThrottledClickListener(binding.etUseScene, this);
        } else {
            binding.ivEdit.setOnClickListener(null);
            binding.layoutUseScene.setOnClickListener(null);
            binding.etUseScene.setOnClickListener(null);
        }
        // editing only starts after a click on the edit controls
        binding.etUseScene.setFocusable(false);
        binding.etUseScene.setFocusableInTouchMode(false);
    }


    /**
     * Sends isNew as the string "0" or "1"; both results go to onObtainCodeLoaded or
     * onObtainCodeFailed.
     */
    public final void fetchCodes(int isNew) {
        HashMap<String, String> params = new HashMap<>();
        params.put("isNew", isNew + "");
        ApiClientFactory.INSTANCE.create(InviteCodeApi.class).getCodes(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onObtainCodeLoaded, this::onObtainCodeFailed);
    }

    /**
     * A non-"0" result only hides the loading indicator and logs, with no toast, unlike a network
     * failure.
     */
    public final void onObtainCodeLoaded(BaseResultEntity result) {
        if (result.getCode().equals("0")) {
            inviteCode = ((MineInviteCode) result.getData());
            refreshView();
        } else {
            hideLoading();
            Logger.info(this.getClass().getName(), "getobtain");
        }

    }

    /**
     * Role "1" shows the first role text and anything else shows the second; type "1" shows the
     * 30-day validity and anything else shows long-term. A period of 60 minutes or more is shown
     * in whole hours by integer division, so 90 shows 1 and 45 stays 45 minutes. A non-numeric
     * period makes Integer.parseInt throw.
     */
    public final void updateInfoTexts() {
        if (inviteCode.getRolePermission().equals("1")) {
            binding.tvRole.setText(getString(R.string.code_role_vip1));
        } else {
            binding.tvRole.setText(getString(R.string.code_role_vip2));
        }

        if (inviteCode.getRolePermissionType().equals("1")) {
            binding.tvValidity.setText(getString(R.string.code_role_validity_period_30));
        } else {
            binding.tvValidity.setText(getString(R.string.code_role_validity_period_long_term));
        }

        String periodStr;
        if ("1".equals(inviteCode.getCodeState()) && "1".equals(inviteCode.getIsCodeExpiration())) {
            binding.tvPeriod.setText(getString(R.string.code_expired));
        } else {
            if (Integer.parseInt(inviteCode.getCodePeriod()) >= 60) {
                periodStr = Integer.parseInt(inviteCode.getCodePeriod()) / 60 + " " + getString(R.string.code_code_unit_h);
            } else {
                periodStr = inviteCode.getCodePeriod() + " " + getString(R.string.code_code_unit_m);
            }
            binding.tvPeriod.setText(periodStr);
        }

        // Shows used/limit followed by a unit, with "0" for an empty used count and "10" for an
        // empty limit; used "3" with an empty limit gives "3/10".
        binding.tvInviteCount.setText((TextUtils.isEmpty(inviteCode.getInviteNumber()) ? "0" : inviteCode.getInviteNumber()) + "/" + (TextUtils.isEmpty(inviteCode.getInviteNumberLimit()) ? "10" : inviteCode.getInviteNumberLimit()) + getString(R.string.code_code_number_unit));
    }
}
