/*
 * A bottom-aligned comment bar that stacks four child views and shows exactly one, chosen by
 * state: NORMAL shows the collapsed title bar, GUEST the login bar, UNCERTIFIED the certification
 * bar, and INPUTTING the full input box. setState is the single path for changes. It refuses
 * INPUTTING while LoginManager reports mute, enables the back callback only while inputting, and
 * on entering INPUTTING or NORMAL it focuses the input box or collapses its emoji panel. Typed
 * text is mirrored into the title bar, and a user chosen in either bar is copied into the other.
 * The widget's height is fixed at the first measure.
 */
package com.huawei.chaspark.widget.comment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;

import androidx.activity.OnBackPressedCallback;
import unnamed.KeyboardUtils;
import unnamed.OnSendListener;
import unnamed.SendTextInterceptor;
import unnamed.TipType;

/**
 * LiveCommentWidget
 * 根据状态切换标题栏、认证栏、登录栏和输入框的评论控件
 */
public final class LiveCommentWidget extends FrameLayout {
    public final LiveInactiveInputBox titleBar;
    public final LiveUncertifiedInputBox certifyBar;
    public final LiveGuestInputBox loginBar;
    public final LiveCommentInputBox inputBox;
    /**
     * Starts as NORMAL; the constructor's updateVisibility call shows the title bar to match.
     */
    public State state = State.NORMAL;
    public OnInputStartListener inputStartListener;
    /**
     * Set by the first onMeasure; later passes leave the layout height alone.
     */
    public boolean measured;

    /**
     * Created disabled; setState enables it only for INPUTTING, so it consumes a back press only
     * while the input box is shown.
     */
    public OnBackPressedCallback backHandler =  new OnBackPressedCallback (false) {
        @Override
        public void handleOnBackPressed() {
            // Disabled before the state change, though setState(NORMAL) also disables it.
            setEnabled(false);
            if(state == State.INPUTTING) {
                setState(State.NORMAL);
            }
        }
    };

    public LiveCommentWidget(Context context) {
        this(context, null);
    }

    public LiveCommentWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCommentWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleBar = new LiveInactiveInputBox(context);
        // super.addView is needed because this class's own addView ignores children; ViewGroup's
        // other addView overloads go through the overridden method, so only these four views are
        // ever added.
        super.addView(titleBar, -1, createFullWidthParams());
        certifyBar = new LiveUncertifiedInputBox(context);
        super.addView(certifyBar, -1, createFullWidthParams());
        loginBar = new LiveGuestInputBox(context);
        super.addView(loginBar, -1, createFullWidthParams());
        inputBox = new LiveCommentInputBox(context);
        // All four bars use bottom gravity; added last, the input box lies on top.
        super.addView(inputBox, -1, createFullWidthParams());
        titleBar.setInputClickListener(this::onInputClick);
        titleBar.setOnUserInfoChangeListener(this::onUserInfoChanged);
        inputBox.setOnTextChangeListener(this::onTextChanged);
        inputBox.setOutsideClickListener(this::onOutsideClick);
        inputBox.setOnUserInfoChangeListener(this::onInputUserChanged);
        // Applies the initial NORMAL state, hiding every bar except the title bar.
        updateVisibility();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ignore the request
    }

    public final FrameLayout.LayoutParams createFullWidthParams() {
        FrameLayout.LayoutParams lp = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        return lp;
    }

    /**
     * A start listener can veto input first; the title bar then decides whether input may start.
     */
    public final void onInputClick(View v) {
        if (inputStartListener != null) {
            if (inputStartListener.shouldBlockInput()) {
                return;
            }
        }

        if(titleBar.canStartInput()) {
            setState(State.INPUTTING);
        }
    }

    public final void onUserInfoChanged(UserInfo userInfo) {
        inputBox.setCurrentUser(userInfo);
    }

    public final void onTextChanged(CharSequence changedText) {
        titleBar.setText(changedText);
    }

    public final void onOutsideClick(View v) {
        setState(State.NORMAL);
        KeyboardUtils.hideKeyboard(v);
    }

    public final void onInputUserChanged(UserInfo user) {
        titleBar.setCurrentUser(user);
    }

    /**
     * Example: if the first pass gets a height spec of 1800px, the layout params height becomes
     * 1800 and stays so, so later passes do not follow the panel's content or the keyboard.
     */
    @Override
    public void onMeasure(int width, int height) {
        if( !measured ) {
            measured = true;
            int h = MeasureSpec.getSize(height);
            // fix the height to the first measured size
            getLayoutParams().height = h;
        }

        super.onMeasure(width, height);
    }

    public void restoreNormal() {
        setState(State.NORMAL);
    }

    // check if the title is currently expanded
    public boolean isTitleExpanded() {
        return titleBar.isExpanded();
    }

    public boolean isInputFocused() {
        return inputBox.isInputFocused();
    }


    // ================= Helper methods ================== //
    /**
     * show first tip
     */
    public void showFirstTip() {
        titleBar.showTip(TipType.FIRST);
    }

    /**
     * show second tip
     */
    public void showSecondTip() {
        titleBar.showTip(TipType.SECOND);
    }

    /**
     * show third tip
     */
    public void showThirdTip() {
        titleBar.showTip(TipType.THIRD);
    }

    /**
     * show the 4th tip
     */
    public void showFourthTip() {
        titleBar.showTip(TipType.FOURTH);
    }

    /**
     * show the 5th tip
     */
    public void showFifthTip() {
        titleBar.showTip(TipType.FIFTH);
    }

    public void setHeaderClickListener(OnClickListener listener) {
        titleBar.setHeaderClickListener(listener);
        certifyBar.setHeaderClickListener(listener);
    }

    public void showQuote(CharSequence commentText, String userName, String commentTag) {
        inputBox.showQuote(commentText, userName, commentTag);
        startInputIfAllowed();
    }

    public void updateUserInfo(UserInfo userInfo) {
        // insert the user mention into the input box
        inputBox.applyUserInfo(userInfo);
        startInputIfAllowed();
    }

    /**
     * Does nothing while already inputting. When switching, setState already queues a delayed
     * focus, so this adds a second request.
     */
    public final void startInputIfAllowed() {
        if( !isInputting() ) {
            // start input and focus the inputEditText
            setState(State.INPUTTING);
            inputBox.requestFocusDelayed();
        }
    }

    public void focusInput() {
        inputBox.focusInput();
    }

    public void resetHeaders() {
        titleBar.reset();
        certifyBar.reset();
    }

    public void setLoginClickListener(OnClickListener listener) {
        loginBar.setActionClickListener(listener);
    }
    public void setCertifyClickListener(OnClickListener listener) {
        certifyBar.setClickListener(listener);
    }


    public void setNormalState() {
        setState(State.NORMAL);
    }

    public void setGuestState() {
        setState(State.GUEST);
    }

    public void setUncertifiedState() {
        setState(State.UNCERTIFIED);
    }

    /**
     * The mute check comes first, so muted users can never enter INPUTTING; other states still
     * apply.
     */
    public final void setState(LiveCommentWidget.State state) {
        if (LoginManager.getInstance().isMute() && state == State.INPUTTING) {
            return;
        }
        // Setting the current state again changes nothing, so visibility, back callback and focus
        // are left alone.
        if(this.state != state) {
            this.state = state;
            // Back-press handling follows the state, active only in INPUTTING.
            backHandler.setEnabled(state == State.INPUTTING);
            updateVisibility();
            if(state == State.INPUTTING) {
                // request focus
                inputBox.requestFocusDelayed();

            } else if (state == State.NORMAL) {
                // request collapse the emoji panel
                inputBox.collapseEmojiPanel();
            }
        }
    }

    /**
     * Each branch shows exactly one bar and hides the other three.
     */
    public final void updateVisibility() {
        switch (state) {
            case NORMAL:
                titleBar.setVisibility(VISIBLE);
                certifyBar.setVisibility(GONE);
                loginBar.setVisibility(GONE);
                inputBox.setVisibility(GONE);
                break;

            case GUEST:
                titleBar.setVisibility(GONE);
                certifyBar.setVisibility(GONE);
                loginBar.setVisibility(VISIBLE);
                inputBox.setVisibility(GONE);
                break;

            case UNCERTIFIED:
                titleBar.setVisibility(GONE);
                certifyBar.setVisibility(VISIBLE);
                loginBar.setVisibility(GONE);
                inputBox.setVisibility(GONE);
                break;

            case INPUTTING:
                titleBar.setVisibility(GONE);
                certifyBar.setVisibility(GONE);
                loginBar.setVisibility(GONE);
                inputBox.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Pushes the logged-in user from LoginManager into both the input box and the title bar.
     */
    public void refreshCurrentUser() {
        inputBox.setCurrentUser(LoginManager.getInstance().getUserInfo());
        titleBar.setCurrentUser(LoginManager.getInstance().getUserInfo());
    }

    /**
     * True whenever the title bar would refuse to start input.
     */
    public boolean isCommentDisabled() {
        return !titleBar.canStartInput();
    }

    public boolean isInputting() {
        return state == State.INPUTTING;
    }

    public void setOnSendListener(OnSendListener sendListener) {
        inputBox.setOnSendListener(sendListener);
    }

    public void setInputBoxVisible(boolean visible) {
        titleBar.setInputVisible(visible);
    }

    public void setSendCommentInterceptor(SendTextInterceptor sendInterceptor) {
        inputBox.setSendTextInterceptor(sendInterceptor);
    }

    public void setInputFilter(InputFilter inputFilter) {
        inputBox.setInputFilter(inputFilter);
    }

    public void setOnStartInputListener(OnInputStartListener listener) {
        this.inputStartListener = listener;
    }

    /**
     * apply the language to children views
     */
    public void setLanguage(Language lang) {
        inputBox.applyLanguage(lang);
        titleBar.updateLanguage(lang);
        loginBar.updateLanguage(lang);
        certifyBar.updateLanguage(lang);
    }

    public static enum State {
        /**
         * logged-in state
         */
        NORMAL,

        /**
         * user is not certified
         */
        UNCERTIFIED,

        /**
         * user is not logged-in
         */
        GUEST,

        /**
         * is inputting some text
         */
        INPUTTING;
    }

    /**
     * Returning true from shouldBlockInput stops a tap on the title bar from opening the input
     * box.
     */
    public interface OnInputStartListener {
        boolean shouldBlockInput();
    }
}
