/*
 * A bottom-sheet dialog that runs an authentication flow: the user enters a name, email and
 * school, and the data is submitted with type "3". It also shows the details already authorized
 * and can unbind an email. The int field state selects the panel, and every state change goes
 * through refreshState, which hides all panels and then shows one. The email is checked with
 * checkEmail before submitAuth. A response code of "0" from checkEmail turns the warning text into
 * a link to the unbind panel. A successful submit shows a 60-second resend countdown and refreshes
 * permissions. Results are posted to EventBus.
 */
package com.huawei.chaspark.ui.main.mine.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.net.RetrofitManager;
import com.huawei.chaspark.ui.main.mine.MineEmailUnbindSuccessActivity;
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import androidx.core.content.ContextCompat;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.CommonUtils;
import unnamed.ToastUtils;
import unnamed.AnalyticsTracker;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * The dialog is the click listener for the fold, cancel, again, back and save views. The save view
 * only gets this listener through updateSaveButton(true).
 */
public class ProcessDialog extends BottomSheetDialog implements View.OnClickListener {

    public Context context;
    public AppCompatImageView foldImage, cancelImage;
    /**
     * authTitle is passed as the last analytics argument in submitSchoolAuth. Clicking the again
     * layout replaces it.
     */
    public String param, authTitle = "是首次认证";
    public LinearLayout processInfoLayout, againLayout, infoLayout, schoolLayout, successEmailLayout, emailUnbindLayout;
    public RelativeLayout rootLayout;
    // 0: 填写认证信息, 1: 验证邮件已发送, 2: 已认证信息, 3: 解绑邮箱
    public int state;
    public AppCompatEditText nameEdit, emailEdit, schoolEdit;
    public View nameWarningLine, emailWarningLine;
    public AppCompatTextView nameWarningText, emailWarningText, schoolCancelButton, successCancelButton, schoolSaveButton, successTimeText;
    public AppCompatTextView schoolBackButton, unbindBackButton, successEmailText, emailText;
    /**
     * userInfo is read from SharedPreferences in onCreate and again after the permissions
     * callback. resetViews and showProcessItems dereference it, so it must be loaded before the
     * first refreshState.
     */
    public UserInfo userInfo = null;
    /**
     * category is the analytics category sent on submit. setCategory must be called before the
     * user submits for the value to apply.
     */
    public String category = "其他";
    public ButtonGroup buttonGroup;

    public ProcessDialog(Context context, String param) {
        super(context, R.style.BottomSheetInputDialog);
        this.context = context;
        this.param = param;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after the content view is set, so each findViewById below
        // resolves against this layout.
        setContentView(R.layout.dialog_mine_process);
        super.onCreate(savedInstanceState);
        foldImage = findViewById(R.id.im_fold);
        cancelImage = findViewById(R.id.im_cancel);
        processInfoLayout = findViewById(R.id.ll_process_info);
        againLayout = findViewById(R.id.ll_again);
        infoLayout = findViewById(R.id.ll_info);
        rootLayout = findViewById(R.id.rl_all);
        schoolLayout = findViewById(R.id.ll_school);
        schoolBackButton = findViewById(R.id.tv_school_back);
        nameEdit = findViewById(R.id.ed_school_name);
        emailEdit = findViewById(R.id.ed_school_email);
        schoolEdit = findViewById(R.id.ed_school_company);
        nameWarningLine = findViewById(R.id.line_school_warning_name);
        nameWarningText = findViewById(R.id.tv_school_warning_name);
        emailWarningLine = findViewById(R.id.line_school_warning_email);
        emailWarningText = findViewById(R.id.tv_school_warning_email);
        schoolCancelButton = findViewById(R.id.tv_school_cancel);
        schoolSaveButton = findViewById(R.id.tv_school_save);
        successEmailLayout = findViewById(R.id.ll_success_email);
        successEmailText = findViewById(R.id.tv_success_email);
        successCancelButton = findViewById(R.id.tv_success_cancel);
        successTimeText = findViewById(R.id.tv_success_time);
        emailUnbindLayout = findViewById(R.id.ll_email_unbind);
        unbindBackButton = findViewById(R.id.tv_unbind_back);
        emailText = findViewById(R.id.tv_email);
        buttonGroup = findViewById(R.id.button_group);

        againLayout.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
        foldImage.setOnClickListener(this);
        schoolBackButton.setOnClickListener(this);
        schoolCancelButton.setOnClickListener(this);
        unbindBackButton.setOnClickListener(this);
        userInfo = SharedPreferencesUtils.getUserInfo();
        // state starts at the int default 0, the entry form, unless the cached user is already
        // authorized.
        if (userInfo.isAuthorized()) {
            state = 2;
        }
        refreshState("");
        // The cached user info is drawn first. The permissions fetch then redraws when its
        // callback returns, so the panel may switch from the form to the info view.
        fetchUserPermissions(true);
        AnalyticsTracker.traceCommonFunctionEvent("page_view", "认证页面曝光", "弹窗");
    }

    /**
     * Sends the stored authorization and csrf values, each defaulting to "", to
     * getUserPermissions. With true it reloads userInfo and redraws. With false it only posts
     * events 10002 and 10011. Event 50001 is posted in both cases.
     */
    public final void fetchUserPermissions(boolean goto_step_login) {
        String csrf_cookie = (String) SharedPreferencesUtils.getParam("csrf_cookie", "");
        String authorization = (String) SharedPreferencesUtils.getParam("X-Authorization", "");
        LoginManager.getInstance().getUserPermissions(authorization, csrf_cookie, new LoginManager.UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfo userInfoNew) {
                if (goto_step_login) {
                    userInfo = SharedPreferencesUtils.getUserInfo();
                    if (userInfo.isAuthorized()) {
                        state = 2;
                    }
                    refreshState("");
                } else {
                    EventBus.getDefault().post(new BusEvent(10002, ""));
                    EventBus.getDefault().post(new BusEvent(10011, ""));
                }
                EventBus.getDefault().post(new BusEvent(50001, ""));
            }

            // A failed fetch is ignored, so the dialog keeps whatever it drew from the cached user
            // info.
            @Override
            public void onError(Throwable error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fold:
            case R.id.im_cancel:
            case R.id.tv_school_cancel:
                dismiss();
                break;
            case R.id.ll_again:
                state = 0;
                authTitle = "重新认证";
                refreshState("");
                break;
            case R.id.tv_unbind_back:
                state = 0;
                refreshState("");
                break;
            case R.id.tv_school_save:
                // Only the name is trimmed; email and school are sent as typed. requireNonNull
                // throws if an EditText returns a null Editable.
                String name = Objects.requireNonNull(nameEdit.getText()).toString().trim();
                String email = Objects.requireNonNull(emailEdit.getText()).toString();
                String school = Objects.requireNonNull(schoolEdit.getText()).toString();
                submitEmail(name, email, school);
                break;
        }
    }

    /**
     * A non-empty email must pass CommonUtils.isEmail, or error 100001 is shown and nothing is
     * sent. For example, "abc" stops here, while "" skips both the check and checkEmail and goes
     * straight to submitSchoolAuth.
     */
    public final void submitEmail(String name, String email, String school) {
        if (email.length() > 0) {
            if (!CommonUtils.isEmail(email)) {
                showError("100001", "");
                return;
            }
        }
        if (!TextUtils.isEmpty(email)) {
            Map<String, String> param = new HashMap<String, String>() {{
                put("email", email);
            }};
            RetrofitManager.getMineService().checkEmail(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(t -> {
                        // checkEmail code "0" shows hint 100005 and makes the warning text open
                        // the unbind panel for this email. Any other code continues to the real
                        // submission.
                        if (t.getCode().equals("0")) {
                            showError("100005", "");
                            bindAuthClick(email);
                        } else {
                            submitSchoolAuth(name, email, school);
                        }
                    }, throwable -> showError("100004", ""));
        } else {
            submitSchoolAuth(name, email, school);
        }
    }

    /**
     * The name, email, school and the fixed type "3" are posted to submitAuth. On code "0" it
     * switches to the success panel. Other codes show their mapped or server text.
     */
    public final void submitSchoolAuth(String name, String email, String school) {
        Map<String, String> param = new HashMap<>();
        // The analytics event fires before the request, so it is recorded even when the submission
        // later fails.
        AnalyticsTracker.traceFunctionEvent("app_personal_function", "高校老师认证", 0, "", category, authTitle);
        param.put("name", name);
        param.put("email", email);
        param.put("school", school);
        param.put("type", "3");
        RetrofitManager.getMineService().submitAuth(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (t.getCode().equals("0")) {
                        state = 1;
                        // false means the permissions refresh only posts events and does not
                        // redraw, so the success panel set just below stays visible.
                        fetchUserPermissions(false);
                        refreshState(email);
                    } else {
                        showError(t.getCode(), t.getMessage());
                    }
                }, throwable -> {
                    // A network failure with an email shows inline warning 100004. With no email,
                    // the general network toast is shown instead.
                    if (!TextUtils.isEmpty(email)) {
                        showError("100004", "");
                    } else {
                        ToastUtils.showNetworkHint(context);
                    }
                });
    }

    /**
     * The email argument is read only by states 1 and 3. The other states pass "". Any unknown
     * state leaves every panel hidden after resetViews.
     */
    public final void refreshState(String email) {
        resetViews();
        switch (state) {
            case 2: {
                showProcessItems();
                break;
            }
            case 3: {
                emailUnbindLayout.setVisibility(View.VISIBLE);
                emailText.setText(email);
                // In the unbind panel, the left button returns to the form and the right button
                // calls unbindEmail with the email shown.
                buttonGroup.setLeftButtonClickListener(v -> {
                    state = 0;
                    refreshState("");
                });
                buttonGroup.setRightButtonClickListener(v -> {
                    unbindEmail(email);
                });
                break;
            }
            case 1: {
                showSuccessState(email);
                break;
            }
            case 0: {
                schoolLayout.setVisibility(View.VISIBLE);
                // Save is enabled exactly when the email field has at least one character.
                // resetViews may have just filled that field from userInfo.
                if (Objects.requireNonNull(emailEdit.getText()).length() > 0) {
                    updateSaveButton(true);
                } else {
                    updateSaveButton(false);
                }
                break;
            }
            default:
                break;
        }
        // The filter watchers and long-press guard are attached here, after resetViews has filled
        // the fields.
        nameEdit.addTextChangedListener(nameWatcher);
        emailEdit.addTextChangedListener(emailWatcher);
        nameEdit.setOnLongClickListener(longClickListener);
        emailEdit.setOnLongClickListener(longClickListener);
        schoolEdit.setOnLongClickListener(longClickListener);
    }

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false lets the field's default long-press handling run. Returning true
            // consumes the press when Utils disallows it for this window's content view.
            if (Utils.isLongClickAllowed(getWindow().getDecorView().findViewById(android.R.id.content))) {
                return false;
            } else {
                return true;
            }
        }
    };

    /**
     * Filters the name as it is typed. Every character outside CJK ideographs U+4E00–U+9FFF, ASCII
     * letters, ASCII digits, space and '*' is deleted.
     */
    public TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (s.length() > 0) {
                    // The loop walks backward and clamps with Math.min. s.delete re-enters
                    // afterTextChanged, and that nested pass can shorten s further. For example,
                    // "a#b": i=2 keeps 'b'; i=min(2,3)-1=1 deletes '#', giving "ab";
                    // i=min(1,2)-1=0 keeps 'a'; then the loop stops.
                    for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
                        char c = s.charAt(i);
                        if (!isChineseChar(c) && (c != ' ' && !isLetter(c) && c != '*' && !isDigit(c))) {
                            // 只保留中文、字母、数字、空格和*
                            s.delete(i, i + 1);
                        }
                    }
                }
            } catch (Exception e) {

            }

        }
    };

    /**
     * Strips CJK ideographs and spaces from the email as it is typed, then sets the save button's
     * state from what remains.
     */
    public TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (s.length() > 0) {
                    for (int i = s.length() - 1; i >= 0; i = Math.min(i, s.length()) - 1) {
                        char c = s.charAt(i);
                        if ((c >= 0x4e00 && c <= 0x9fff) || c == ' ') {
                            // 清除输入框中的中文和空格
                            s.delete(i, i + 1);
                        }
                    }
                }
                // Save is enabled when the filtered text is non-empty after trimming. An emptied
                // field disables it.
                if (s.toString().trim().length() > 0) {
                    updateSaveButton(true);
                } else {
                    updateSaveButton(false);
                }
            } catch (Exception e) {
                // If filtering throws, save is disabled rather than left enabled.
                updateSaveButton(false);
            }
        }
    };

    /**
     * Enabling clears the email warning and attaches the click listener. Disabling removes the
     * listener so taps do nothing. The warning is cleared only if the email is empty, so an error
     * from showError stays visible while the bad email remains.
     */
    public final void updateSaveButton(boolean able) {
        if (able) {
            emailWarningLine.setBackgroundColor(ContextCompat.getColor(context, R.color.me_info_3black));
            emailWarningText.setVisibility(View.GONE);
            schoolSaveButton.setTextColor(ContextCompat.getColor(context, R.color.me_info_blue));
            schoolSaveButton.setOnClickListener(this);
        } else {
            if (Objects.requireNonNull(emailEdit.getText()).length() < 1) {
                emailWarningLine.setBackgroundColor(ContextCompat.getColor(context, R.color.me_info_3black));
                emailWarningText.setVisibility(View.GONE);
            }
            schoolSaveButton.setTextColor(ContextCompat.getColor(context, R.color.me_info_50blue));
            schoolSaveButton.setOnClickListener(null);
        }
    }

    public final boolean isChineseChar(char c) {
        // Tests for the CJK Unified Ideographs block, U+4E00 to U+9FFF.
        return (c >= 0x4e00 && c <= 0x9fff);
    }

    public final boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public final boolean isDigit(char c) {
        return (c >= '0' && c <= '9');
    }

    /**
     * Hides every panel and clears both warnings. It then refills each empty field from userInfo
     * and keeps any text the user has already typed.
     */
    public final void resetViews() {
        rootLayout.setVisibility(View.VISIBLE);
        foldImage.setVisibility(View.VISIBLE);
        processInfoLayout.setVisibility(View.GONE);
        schoolLayout.setVisibility(View.GONE);
        successEmailLayout.setVisibility(View.GONE);
        emailUnbindLayout.setVisibility(View.GONE);
        nameWarningLine.setBackgroundColor(ContextCompat.getColor(context, R.color.me_info_3black));
        nameWarningText.setVisibility(View.GONE);
        emailWarningLine.setBackgroundColor(ContextCompat.getColor(context, R.color.me_info_3black));
        emailWarningText.setVisibility(View.GONE);
        // An empty name field takes the authenticated name. A typed " Li " is rewritten as "Li".
        // setText also runs any attached watchers.
        nameEdit.setText(Objects.requireNonNull(nameEdit.getText()).length() < 1 ? userInfo.getAuthenticatedName() : nameEdit.getText().toString().trim());
        emailEdit.setText(Objects.requireNonNull(emailEdit.getText()).length() < 1 ? userInfo.getAuthenticatedEmail() : emailEdit.getText());
        schoolEdit.setText(Objects.requireNonNull(schoolEdit.getText()).length() < 1 ? userInfo.getSchool() : schoolEdit.getText());
    }

    /**
     * The listener is set on the warning text and is not removed here. A later click on that text
     * still opens the unbind panel for the email checked last.
     */
    public final void bindAuthClick(String email) {
        emailWarningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the dialog was built with an Activity context; any other
                // Context throws ClassCastException.
                Utils.hideKeyboard((Activity) context);
                state = 3;
                refreshState(email);
            }
        });
    }

    /**
     * Builds up to four rows: name, school, masked email and masked phone. A row is added only
     * when its text is non-empty, so a user with no school shows three rows.
     */
    public final void showProcessItems() {
        processInfoLayout.setVisibility(View.VISIBLE);
        // The old rows are cleared first, so repeated refreshes do not stack duplicates.
        infoLayout.removeAllViews();
        for (int i = 0; i < 4; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_mine_process_item_layout, null);
            AppCompatTextView nameText = itemView.findViewById(R.id.tv_name);
            AppCompatTextView contentText = itemView.findViewById(R.id.tv_content);
            AppCompatImageView lookimageView = itemView.findViewById(R.id.im_look);
            itemView.findViewById(R.id.view_lin).setVisibility(View.VISIBLE);
            lookimageView.setVisibility(View.GONE);
            switch (i) {
                case 0:
                    nameText.setText(context.getString(R.string.auth_name));
                    contentText.setText(userInfo.getAuthenticatedName());
                    break;
                case 1:
                    nameText.setText(context.getString(R.string.auth_school_or_scientific));
                    contentText.setText(userInfo.getSchool());
                    break;
                case 2:
                    nameText.setText(context.getString(R.string.auth_email));
                    contentText.setText(CommonUtils.maskEmail(userInfo.getAuthenticatedEmail()));
                    lookimageView.setVisibility(View.VISIBLE);
                    lookimageView.setImageResource(R.drawable.ic_public_password_unvisible);
                    break;
                case 3:
                    nameText.setText(context.getString(R.string.auth_phone));
                    contentText.setText(CommonUtils.maskPhone(userInfo.getMobileNumber()));
                    lookimageView.setVisibility(View.VISIBLE);
                    lookimageView.setImageResource(R.drawable.ic_public_password_unvisible);
                    break;
            }
            if (!TextUtils.isEmpty(contentText.getText().toString())) {
                // The label's tag holds the reveal state, starting at "close". The eye icon's tag
                // points to the label, so the toggle can find both.
                nameText.setTag("close");
                lookimageView.setTag(nameText);
                bindPasswordToggle(lookimageView, contentText);
                infoLayout.addView(itemView);
            }
        }
    }

    /**
     * Flips the label's tag between "close" and "open" and swaps the icon. The row is identified
     * by comparing the label text with the email and phone strings, so only those two rows change
     * text.
     */
    public final void bindPasswordToggle(AppCompatImageView lookimageView, AppCompatTextView contentText) {
        lookimageView.setOnClickListener(v -> {
            AppCompatTextView tv = (AppCompatTextView) v.getTag();
            String status = (String) tv.getTag();
            if (status.equals("close")) {
                tv.setTag("open");
                lookimageView.setImageResource(R.drawable.ic_public_password_visible);
                if (tv.getText().toString().equals(context.getString(R.string.auth_email))) {
                    contentText.setText(userInfo.getAuthenticatedEmail());
                } else if (tv.getText().equals(context.getString(R.string.auth_phone))) {
                    contentText.setText(userInfo.getMobileNumber());
                }
            } else {
                tv.setTag("close");
                lookimageView.setImageResource(R.drawable.ic_public_password_unvisible);
                if (tv.getText().toString().equals(context.getString(R.string.auth_email))) {
                    contentText.setText(CommonUtils.maskEmail(userInfo.getAuthenticatedEmail()));
                } else if (tv.getText().equals(context.getString(R.string.auth_phone))) {
                    contentText.setText(CommonUtils.maskPhone(userInfo.getMobileNumber()));
                }
            }
        });
    }

    /**
     * Shows the masked email that was sent and starts a 60-second countdown that ticks every
     * second. Resend stays grey and unclickable until the countdown finishes.
     */
    public final void showSuccessState(String email) {
        Utils.hideKeyboard((Activity) context);
        successEmailLayout.setVisibility(View.VISIBLE);
        successEmailText.setText(context.getString(R.string.auth_success_email, CommonUtils.maskEmail(email)));
        successTimeText.setTextColor(ContextCompat.getColor(context, R.color.me_info_50blue));
        successTimeText.setOnClickListener(null);
        successCancelButton.setOnClickListener(v -> {
            // The timer is cancelled before leaving the panel so onFinish cannot re-enable resend.
            // The field is already assigned by the time this click can happen.
            countDownTimer.cancel();
            state = 0;
            refreshState("");
        });
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining milliseconds, so 59000 ms reads as "(59s)".
                successTimeText.setText(context.getString(R.string.auth_send_again) + "(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                successTimeText.setText(R.string.auth_send_again);
                successTimeText.setTextColor(ContextCompat.getColor(context, R.color.me_info_blue));
                // Resend re-reads the form fields and runs the whole submitEmail path again,
                // including checkEmail. A success restarts this panel with a new timer.
                successTimeText.setOnClickListener(v -> {
                    String name = Objects.requireNonNull(nameEdit.getText()).toString().trim();
                    String email = Objects.requireNonNull(emailEdit.getText()).toString();
                    String school = Objects.requireNonNull(schoolEdit.getText()).toString();
                    submitEmail(name, email, school);
                });
            }
        };
        countDownTimer.start();
    }

    public CountDownTimer countDownTimer = null;

    /**
     * Maps known codes to strings and clears the warning first. While the success panel is
     * visible, it shows a toast because the form is hidden. Otherwise it shows a red line and
     * inline HTML text.
     */
    public final void showError(String code, String desc) {
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("10700", context.getString(R.string.auth_error_10700));
        errorMap.put("10702", context.getString(R.string.auth_error_10702));
        errorMap.put("10703", context.getString(R.string.auth_error_10703));
        errorMap.put("10704", context.getString(R.string.auth_error_10704));
        errorMap.put("10709", context.getString(R.string.auth_error_10709));
        errorMap.put("10710", context.getString(R.string.auth_error_10710));
        errorMap.put("10711", context.getString(R.string.auth_error_10711));
        errorMap.put("10717", context.getString(R.string.auth_error_10717));
        errorMap.put("10718", context.getString(R.string.auth_error_10718));
        errorMap.put("100001", context.getString(R.string.auth_error_100001));
        errorMap.put("100002", context.getString(R.string.auth_error_100002));
        errorMap.put("100003", context.getString(R.string.auth_error_100003));
        errorMap.put("100004", context.getString(R.string.auth_error_100004));
        errorMap.put("100005", context.getString(R.string.auth_email_unbind_hint));
        emailWarningLine.setBackgroundColor(ContextCompat.getColor(context, R.color.me_info_3black));
        emailWarningText.setVisibility(View.GONE);
        if (successEmailLayout.getVisibility() == View.VISIBLE) {
            ToastUtils.showShortToast(context, errorMap.get(code));
        } else {
            emailWarningLine.setBackgroundColor(ContextCompat.getColor(context, R.color.red_errortips));
            emailWarningText.setVisibility(View.VISIBLE);
            // Unmapped codes return null from the map, and TextUtils.isEmpty(null) is true, so the
            // server description is shown instead.
            if (!TextUtils.isEmpty(errorMap.get(code))) {
                emailWarningText.setText(Html.fromHtml(errorMap.get(code), Html.FROM_HTML_MODE_COMPACT));
            } else {
                emailWarningText.setText(desc);
            }
        }
        // Save stays disabled until the email is edited again and emailWatcher re-enables it.
        updateSaveButton(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog from the form or the info view. From the success or unbind panel
        // it returns to the form. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (state == 0 || state == 2) {
                dismiss();
            } else {
                state = 0;
                refreshState("");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On code "0" the dialog is dismissed and the unbind success activity starts with the email.
     * Otherwise a toast shows the mapped or server message.
     */
    public final void unbindEmail(String email) {
        RetrofitManager.getMineService().unbindEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (t.getCode().equals("0")) {
                        dismiss();
                        MineEmailUnbindSuccessActivity.start((Activity) context, email);
                    } else {
                        Map<String, String> errorMap = new HashMap<>();
                        errorMap.put("10700", context.getString(R.string.auth_unbind_err10700));
                        errorMap.put("10702", context.getString(R.string.auth_unbind_err10702));
                        errorMap.put("10710", context.getString(R.string.auth_unbind_err10710));
                        errorMap.put("10717", context.getString(R.string.auth_unbind_err10717));
                        errorMap.put("10719", context.getString(R.string.auth_unbind_err10719));

                        // Codes found in the listed string use their mapped unbind text. All other
                        // codes show the server message.
                        if ("10700,10702,10710,10717,10719".contains(t.getCode())) {
                            ToastUtils.showShortToast(context, errorMap.get(t.getCode()));
                        } else {
                            ToastUtils.showShortToast(context, t.getMessage());
                        }
                    }
                }, throwable -> ToastUtils.showNetworkHint(context));
    }
}
