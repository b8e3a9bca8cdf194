/*
 * A chat-style comment input panel built entirely in code: a weighted empty area on top, then a
 * column holding an optional quote block, a fixed-height text field, a row with the emoji toggle,
 * identity spinner and send button, and an emoji panel whose height is set at run time. The field
 * inputState (three values) drives the toggle icon and, through onRootMeasure, the emoji panel
 * height. While emojiRequested is false, onRootMeasure copies keyboard visibility from the
 * KeyboardAware root into the state. Once toggleEmojiPanel sets emojiRequested, the state is
 * chosen here and the panel is sized to the keyboard height. Sending reads the field's payload,
 * adds the chosen user and quote tag, asks the interceptor, then calls the send listener.
 */
package com.huawei.chaspark.widget.comment;

import static android.util.TypedValue.COMPLEX_UNIT_SP;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;

import unnamed.CommentPayload;
import unnamed.CommentSender;
import unnamed.InputBoxHost;
import unnamed.KeyboardAware;
import unnamed.KeyboardUtils;
import unnamed.LanguageManager;
import androidx.lifecycle.LifecycleOwner;
import unnamed.OnSendListener;
import unnamed.PictureEmoji;
import unnamed.RoundedBackground;
import unnamed.SendTextInterceptor;
import unnamed.SimpleTextWatcher;
import unnamed.TextChangeListener;
import unnamed.TextStyleBase;
import unnamed.UserInfoChangeListener;

/**
 * LiveCommentInputBox
 * 聊天底部输入框视图
 */
public final class LiveCommentInputBox extends LinearLayoutCompat implements InputBoxHost, CommentSender {
    /**
     * Message code that MessageHandler acts on; requestFocusDelayed is the only sender.
     */
    private static final int MESSAGE_SHOW_KEY = 0x01;
    public final float density;
    public final LanguageManager localizer;
    public final Context context;
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so the view must be
     * created on a thread that has one, in practice the UI thread.
     */
    public final Handler handler = new Handler(new MessageHandler());
    /**
     * Weighted empty view above the panel; taps on it are forwarded to outsideClickListener.
     */
    public final View dismissArea;
    // 输入框的容器
    public final LinearLayoutCompat contentLayout;
    /**
     * Hidden until showQuote; the tag on quoteContent carries the quoted comment's tag into
     * sendComment.
     */
    public final FrameLayout quoteContainer;
    public final TextView quoteTitle;
    public final TextView quoteContent;
    public final ImageView quoteCloseButton;
    public final PictureEmojiPickerView emojiPicker;
    public final ImageView emojiToggle;
    public final FrameLayout emojiContainer;
    public final TextView sendButton;
    /**
     * Source of the sending user; sendComment sends nothing while it has no current user.
     */
    public final IdentitySpinner identitySpinner;
    public final EmojiAndAtUserEditText inputEditText;

    public OnSendListener sendListener;
    public TextChangeListener textChangeListener;
    public View.OnClickListener outsideClickListener;
    public SendTextInterceptor sendInterceptor;
    /**
     * Read on every edit by DelegatingInputFilter, so replacing it takes effect at the next
     * keystroke without touching the EditText's filters.
     */
    public InputFilter inputFilter;
    /**
     * Supplies keyboard visibility and height; while null, onRootMeasure does nothing and
     * toggleEmojiPanel leaves the panel height unchanged.
     */
    public KeyboardAware emojiKeyboardRoot;

    /**
     * Set by the emoji toggle and cleared only through resetEmojiToggle. While set,
     * onRootMeasure sizes the panel from inputState instead of deriving inputState from the
     * keyboard.
     */
    public boolean emojiRequested;
    /**
     * Current keyboard/panel mode; change it through setInputState so the toggle icon stays in
     * step.
     */
    public State inputState = State.HIDE_KEYBOARD;

    public LiveCommentInputBox(Context context) {
        super(context);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.localizer = new LanguageManager(context);
        this.dismissArea = new View(context);
        this.contentLayout = new LinearLayoutCompat(context);
        this.quoteContainer = new FrameLayout(context);
        this.quoteTitle = new AppCompatTextView(context);
        this.quoteContent = new AppCompatTextView(context);
        this.quoteCloseButton = new AppCompatImageView(context);
        // The themed wrapper gives the field its scrollbar style from R.style.EditTextScrollBar.
        this.inputEditText = new EmojiAndAtUserEditText(new ContextThemeWrapper(context, R.style.EditTextScrollBar));
        this.emojiToggle = new AppCompatImageView(context);
        this.identitySpinner = new IdentitySpinner(context);
        this.sendButton = new AppCompatTextView(context);
        this.emojiContainer = new FrameLayout(context);
        this.emojiPicker = new PictureEmojiPickerView(context);

        // Each builder adds its views to the end of its parent, so this call order fixes the
        // top-to-bottom layout: spacer, then contentLayout with quote, text field, send row and
        // emoji panel.
        setOrientation(VERTICAL);
        addSpacerView();
        addContentLayout();
        addQuoteViews();
        setupInputEditText();
        addSendRow();
        setupEmojiPanel();

        dismissArea.setOnClickListener(this::dispatchOutsideClick);
        quoteCloseButton.setOnClickListener(this::onQuoteCloseClick);
        // Forwards every text change; a null Editable is passed on as an empty string, so the
        // listener never receives null.
        inputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                final  TextChangeListener listener = textChangeListener;
                if(listener != null) {
                    listener.onTextChanged(s == null ? "" : s);
                }
            }
        });
        emojiToggle.setOnClickListener(this::onEmojiToggleClick);
        sendButton.setOnClickListener( this::onSendClick);
        emojiPicker.setOnEmojiClickListener(this::insertEmoji);
    }

    private int toPx(float dp) {
        // Rounds to the nearest pixel; at density 2.75, 102dp gives 280.5 + 0.5 = 281px.
        return (int)(dp * density + 0.5f);
    }

    public final void addSpacerView() {
        // Zero height with weight 1 lets this view take all vertical space the content column
        // leaves free, so the panel stays pinned to the bottom.
        LinearLayoutCompat.LayoutParams lp = new LayoutParams(MATCH_PARENT, 0);
        lp.weight = 1;
        addView(dismissArea, lp);
    }

    public final void addContentLayout() {
        contentLayout.setOrientation(VERTICAL);
        contentLayout.setBackgroundColor(context.getColor(R.color.follow_recommended_bg));
        LinearLayoutCompat.LayoutParams lp = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        addView(contentLayout, lp);
    }

    public final void setupInputEditText() {
        inputEditText.setId(generateViewId());
        inputEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        inputEditText.setBackground(new TextStyleBase(0xFFFFFFFF, toPx(4)));
        inputEditText.setPadding(toPx(12), toPx(9), toPx(12), toPx(9));
        inputEditText.setHintTextColor(context.getColor(R.color.me_info_60black));
        inputEditText.setTextSize(COMPLEX_UNIT_SP, 16);
        inputEditText.setTextColor(0xFF000000);
        // A single delegating filter replaces any existing filters; the real filter is swapped
        // later through setInputFilter.
        inputEditText.setFilters(new InputFilter[]{new DelegatingInputFilter()});

        // Fixed height of 102dp; longer text scrolls inside the field instead of growing the
        // panel.
        final LinearLayout.LayoutParams lp = new LayoutParams(MATCH_PARENT, toPx(102));
        lp.topMargin = toPx(8);
        lp.leftMargin = toPx(24);
        lp.rightMargin = toPx(24);
        contentLayout.addView(inputEditText, lp);
    }

    public final void setupEmojiPanel() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp.leftMargin = toPx(20);
        lp.rightMargin = toPx(20);
        // Picker keeps 20dp side margins inside a container whose height alone controls
        // visibility.
        emojiContainer.addView(emojiPicker, lp);

        // Starts at zero height so the panel is hidden; toggleEmojiPanel and onRootMeasure later
        // set it to the keyboard height.
        LinearLayoutCompat.LayoutParams flp = new LayoutParams(MATCH_PARENT, 0);
        contentLayout.addView(emojiContainer, flp);
    }

    public final void addQuoteViews() {
        int leftPadding = toPx(16);
        int topPadding = toPx(8);
        // The right padding reserves 40dp beyond the usual 16dp so title and content text stop
        // before the 32dp close button at the right edge.
        int rightPadding = toPx(16+40);
        int bottomPadding = toPx(8);

        // quote title
        FrameLayout.LayoutParams lp = new  FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp.leftMargin = leftPadding;
        lp.topMargin = topPadding;
        lp.rightMargin = rightPadding;
        quoteTitle.setTextSize( COMPLEX_UNIT_SP, 12);
        quoteTitle.setTextColor(context.getColor(R.color.column_timeviews));
        quoteTitle.getPaint().setFakeBoldText(true);
        quoteTitle.setEllipsize(TextUtils.TruncateAt.END);
        quoteTitle.setMaxLines(1);
        quoteContainer.addView(quoteTitle, lp);

        // quote close
        lp = new  FrameLayout.LayoutParams(toPx(32), (toPx(32)));
        lp.gravity = Gravity.RIGHT;
        int pad = toPx(8);
        quoteCloseButton.setPadding(pad, pad, pad, pad);
        quoteCloseButton.setImageResource(R.drawable.ic_close);
        quoteContainer.addView(quoteCloseButton, lp);

        // quote content
        lp =  new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp.leftMargin = leftPadding;
        // Content starts 32dp down, the height of the close button, so it sits below the one-line
        // title.
        lp.topMargin = toPx(32);
        lp.rightMargin = rightPadding;
        lp.bottomMargin = bottomPadding;
        quoteContent.setTextSize( COMPLEX_UNIT_SP, 12);
        quoteContent.setTextColor(context.getColor(R.color.column_timeviews));
        quoteContent.setMaxLines(2);
        quoteContent.setEllipsize(TextUtils.TruncateAt.END);
        quoteContainer.addView(quoteContent, lp);

        // add the quote container to the contentLayout
        LinearLayoutCompat.LayoutParams flp = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        contentLayout.addView(quoteContainer, flp);
        // Starts hidden; showQuote shows it and clearQuote hides it again.
        quoteContainer.setVisibility(GONE);
    }

    public final void addSendRow() {
        LinearLayoutCompat sendRow = new LinearLayoutCompat(context);

        // emoji toggle icon
        emojiToggle.setImageResource(R.drawable.ic_public_emoji);
        int     smallPad = toPx(8);
        emojiToggle.setPadding(smallPad, smallPad, smallPad, smallPad);
        emojiToggle.setLayoutParams(new FrameLayout.LayoutParams(toPx(40), toPx(40)));

        // identity spinner to select the sender
        LinearLayout.LayoutParams flp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        flp.leftMargin = toPx(24);
        identitySpinner.setLayoutParams(flp);
        identitySpinner.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // spacer
        LinearLayoutCompat.LayoutParams spacerLp = new LayoutParams(0, WRAP_CONTENT);
        // Weight 1 with zero width makes the spacer absorb free width, pushing the send button to
        // the right end of the row.
        spacerLp.weight = 1;
        View spacer = new Space(context);
        spacer.setLayoutParams(spacerLp);

        // send button
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(0xFFFFFFFF);
        sendButton.setTextSize( COMPLEX_UNIT_SP, 12);
        sendButton.setBackground(new RoundedBackground(context.getColor(R.color.colorPrimary)));

        LinearLayoutCompat.LayoutParams sendLp = new LayoutParams(toPx(72), toPx(28));
        sendButton.setLayoutParams(sendLp);

        // add emoji toggle, identity spinner, spacer and send button to sendRow
        sendRow.setPadding(toPx(16), 0, toPx(24), 0);
        sendRow.setGravity(Gravity.CENTER_VERTICAL);
        sendRow.addView(emojiToggle);
        sendRow.addView(identitySpinner);
        sendRow.addView(spacer);
        sendRow.addView(sendButton);

        // add sendRow to the contentLayout
        LinearLayoutCompat.LayoutParams rlp = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        contentLayout.addView(sendRow, rlp);
    }

    public final void onSendClick(@Nullable View v) {
        sendComment();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // register the inputEditText
        Context ctx = getContext();
        if (ctx instanceof LifecycleOwner) {
            // The key comes from the current time and is kept in holderKey so onDetachedFromWindow
            // can unregister the same entry; registration only happens when the context is a
            // LifecycleOwner, otherwise holderKey keeps its previous value.
            holderKey = "" + System.currentTimeMillis();
            TextViewDataHolder.register((LifecycleOwner)ctx, inputEditText, holderKey);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregister the inputEditText
        Context ctx = getContext();
        if (ctx instanceof LifecycleOwner) {
            TextViewDataHolder.unregister((LifecycleOwner)ctx, holderKey);
        }
    }

    public String holderKey;


    /**
     * Each guard returns silently, so a missing listener, user, payload or empty content leaves
     * the text and state untouched.
     */
    private void sendComment() {
        final OnSendListener listener = sendListener;
        if(listener == null) {
            return;
        }

        final UserInfo currentUser = identitySpinner.getCurrentUser();
        if(currentUser == null) {
            return;
        }

        CommentPayload commentPayload = inputEditText.getCommentInfo();
        if (commentPayload == null) {
            return;
        }

        if (TextUtils.isEmpty(commentPayload.content)) {
            return;
        }

        commentPayload.user = currentUser;
        // The tag is set only by showQuote and cleared by clearQuote, so a quote closed before
        // sending sends no quoteTag.
        final Object tag = quoteContent.getTag();
        if (tag instanceof String) {
            commentPayload.quoteTag = (String) tag;
        }

        // before the send, check the interceptor
        final SendTextInterceptor interceptor = sendInterceptor;
        if(interceptor != null) {
            // An interceptor returning true stops the send before the state changes, leaving the
            // box in its current mode.
            if(interceptor.intercept(commentPayload)) {
                // intercepted, do not send the text
                return;
            }
        }

        // set the state
        setInputState(State.HIDE_KEYBOARD);
        // let's send the text
        listener.onSend(LiveCommentInputBox.this, commentPayload);
    }

    private void onEmojiToggleClick(@Nullable View v) {
        toggleEmojiPanel();
    }

    public void applyUserInfo(UserInfo userInfo) {
        inputEditText.insertAtUser(userInfo);
    }

    public final void insertEmoji(PictureEmoji emoji) {
        inputEditText.insertEmoji(emoji.text, emoji.drawableId);
    }

    public final void clearQuote() {
        quoteTitle.setText("");
        quoteContent.setText("");
        quoteContent.setTag(null);
        quoteContainer.setVisibility(GONE);
    }


    /**
     * Changes only the field and the toggle icon; it neither shows nor hides the keyboard nor
     * resizes the emoji panel.
     */
    public final void setInputState(LiveCommentInputBox.State state) {
        // not set when the state is the same
        if( inputState == state) {
            return;
        }

        inputState = state;
        updateEmojiIcon(state);
    }

    /**
     * Called by the KeyboardAware root during measuring. For example, with the keyboard up and the
     * emoji toggle tapped, toggleEmojiPanel sets SHOW_EMOJI_KEYBOARD and hides the keyboard; the
     * next pass sees emojiRequested and gives the panel the keyboard height, so the panel takes
     * the space the keyboard left.
     */
    @Override
    public void onRootMeasure() {
        if(emojiKeyboardRoot == null ) {
            return;
        }

        final KeyboardAware kr = emojiKeyboardRoot;
        boolean imeVisible = kr.isKeyboardShown();
        ViewGroup.LayoutParams lp = emojiContainer.getLayoutParams();
        if( emojiRequested ) {
            if(inputState == State.SHOW_INPUT_METHOD_KEYBOARD) {
                lp.height = 0;

            } else if (inputState == State.SHOW_EMOJI_KEYBOARD ) {
                lp.height = kr.getKeyboardHeight();

            } else {
                lp.height = 0;
            }

        } else {
            // Without an emoji request the state simply follows keyboard visibility and the panel
            // stays collapsed.
            if(imeVisible) {
                setInputState(State.SHOW_INPUT_METHOD_KEYBOARD);
            } else {
                // the keyboard is hidden, so set state to HIDE_KEYBOARD
                setInputState(State.HIDE_KEYBOARD);
            }

            // hide emoji layout if the emoji panel was not requested
            lp.height = 0;
        }

        // The layout params are reassigned every pass, even when the height did not change.
        emojiContainer.setLayoutParams(lp);
    }

    private void dispatchOutsideClick(View view) {
        final  View.OnClickListener listener = outsideClickListener;
        if(listener != null) {
            listener.onClick(view);
        }
    }

    private void onQuoteCloseClick(View v) {
        clearQuote();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(inputEditText);
    }

    private void showKeyboard() {
        KeyboardUtils.showKeyboard(inputEditText);
    }

    public void requestFocusDelayed() {
        // Each call queues its own message; after 100 ms MessageHandler focuses the field, sets
        // SHOW_INPUT_METHOD_KEYBOARD and shows the keyboard.
        handler.sendEmptyMessageDelayed(MESSAGE_SHOW_KEY, 100);
    }

    /**
     * collapse emoji panel
     */
    public void collapseEmojiPanel() {
        // The height is zeroed only when the panel is showing; emojiRequested is left set, so
        // onRootMeasure keeps choosing heights from the state until resetEmojiToggle.
        if(inputState == State.SHOW_EMOJI_KEYBOARD) {
            // collapse the emoji container only if showing emoji keyboard
            ViewGroup.LayoutParams lp = emojiContainer.getLayoutParams();
            lp.height = 0;
            emojiContainer.setLayoutParams(lp);
        }
        setInputState(State.HIDE_KEYBOARD);
    }


    public final void updateEmojiIcon(LiveCommentInputBox.State state) {
        // Only the emoji mode shows the keyboard icon, telling the user that the next tap brings
        // back the input method.
        if (state == LiveCommentInputBox.State.SHOW_INPUT_METHOD_KEYBOARD) {
            emojiToggle.setImageResource(R.drawable.ic_public_emoji);
        } else if(state == LiveCommentInputBox.State.SHOW_EMOJI_KEYBOARD) {
            emojiToggle.setImageResource(R.drawable.ic_public_keyboard);
        } else {
            // by default set to emoji image
            emojiToggle.setImageResource(R.drawable.ic_public_emoji);
        }
    }

    /**
     * Cycles HIDE to EMOJI, IME to EMOJI (keyboard hidden, panel sized later by onRootMeasure),
     * and EMOJI back to IME with focus and keyboard.
     */
    private void toggleEmojiPanel() {
        // Once set, this stays true until resetEmojiToggle, so later measure passes stop deriving
        // the state from the keyboard.
        emojiRequested = true;
        // show/hide the emoji panel
        if ( inputState == State.HIDE_KEYBOARD) {
            setInputState(State.SHOW_EMOJI_KEYBOARD);
            // The panel opens at once at the root's keyboard height; with no root it keeps its
            // current height.
            if( emojiKeyboardRoot !=null ) {
                ViewGroup.LayoutParams lp = emojiContainer.getLayoutParams();
                lp.height = emojiKeyboardRoot.getKeyboardHeight();
                emojiContainer.setLayoutParams(lp);
            }

        } else if(inputState == State.SHOW_INPUT_METHOD_KEYBOARD) {
            //按emoji键时，键盘处于弹起状态
            setInputState(State.SHOW_EMOJI_KEYBOARD);
            //隐藏键盘
            hideKeyboard();

        } else {
            //emoji面板处于显示状态，切换回输入法键盘
            setInputState(State.SHOW_INPUT_METHOD_KEYBOARD);
            // 获取焦点
            inputEditText.requestFocus();
            //显示键盘
            showKeyboard();
        }
    }


    public boolean isInputFocused() {
        return inputEditText.isFocused();
    }
    @Override
    public void clearInput() {
        // Clears the typed text and the quote, including the quote tag used by sendComment.
        inputEditText.setText("");
        clearQuote();
    }

    @Override
    public void clear() {
        clearInput();
    }

    public void showQuote(CharSequence commentText, String userName, String commentTag) {
        quoteTitle.setText(localizer.getFormattedString(R.string.home_quote, userName));
        quoteContent.setText(commentText);
        // Read back by sendComment as the payload's quoteTag.
        quoteContent.setTag(commentTag);
        quoteContainer.setVisibility(View.VISIBLE);
    }

    public void focusInput() {
        inputEditText.requestFocus();
    }

    public void applyLanguage(Language lang) {
        // The hint and send button get their text only here; nothing sets them in the constructor.
        localizer.setLanguage(lang);
        inputEditText.setHint(localizer.getString(R.string.home_enter_comments));
        sendButton.setText(localizer.getString(R.string.home_send));
    }

    @Override
    public void setEmojiKeyboardRoot(KeyboardAware emojiKeyboardRoot) {
        this.emojiKeyboardRoot = emojiKeyboardRoot;
    }

    @Override
    public void resetEmojiToggle() {
        // Returns onRootMeasure to following the keyboard: the next pass sets the state from
        // keyboard visibility and collapses the panel.
        emojiRequested = false;
    }

    public void setOutsideClickListener(OnClickListener outsideClickListener) {
        this.outsideClickListener = outsideClickListener;
    }

    public void setOnSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setOnTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setSendTextInterceptor(SendTextInterceptor sendInterceptor) {
        this.sendInterceptor = sendInterceptor;
    }

    public void setOnUserInfoChangeListener(UserInfoChangeListener listener) {
        identitySpinner.setOnUserInfoChangeListener(listener);
    }

    public void setCurrentUser(UserInfo userInfo) {
        identitySpinner.setCurrentUser(userInfo);
    }

    public void setInputFilter(InputFilter inputFilter) {
        this.inputFilter = inputFilter;
    }

    /**
     * Registered once in setupInputEditText and reads inputFilter on every call.
     */
    public final class DelegatingInputFilter implements android.text.InputFilter {
        @Nullable
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            final android.text.InputFilter filter = inputFilter;
            if(filter != null) {
                return filter.filter(source, start, end, dest, dstart, dend);
            }
            // Per the InputFilter contract, null keeps the inserted text unchanged, so with no
            // filter all input passes.
            return null;
        }
    }

    public static enum State {
        /**  初始状态，隐藏键盘和面板   */
        HIDE_KEYBOARD,
        /**
         * 使用输入法键盘，如果Emoji键盘在显示状态，
         * 关闭 Emoji 键盘，但不会隐藏 Emoji 按键区
         */
        SHOW_INPUT_METHOD_KEYBOARD,
        /**
         * 使用Emoji键盘
         */
        SHOW_EMOJI_KEYBOARD;
    }

    /**
     * Returns true for every message, so none is passed on to the handler's own handleMessage.
     */
    public final class MessageHandler implements Handler.Callback {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // MESSAGE_SHOW_KEY is sent by requestFocusDelayed.
            if( msg.what == MESSAGE_SHOW_KEY) {
                inputEditText.requestFocus();
                setInputState(LiveCommentInputBox.State.SHOW_INPUT_METHOD_KEYBOARD);
                showKeyboard();

            }
            return true;
        }
    }

}
