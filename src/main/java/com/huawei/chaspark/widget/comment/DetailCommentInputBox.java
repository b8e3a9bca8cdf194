/*
 * Builds a comment input bar that switches between a compact bar and a full-height editor, and
 * gathers the typed text, an optional uploaded picture, at-mentions and puzzle tags into a
 * CommentPayload for the OnSendListener. The constructor wires toolbar clicks to handlers that
 * toggle the puzzle list, open the picture picker, open the person picker, or cycle a three-value
 * State between hidden, input-method and emoji keyboards. The host calls onRootMeasure, which
 * sizes the emoji panel from the KeyboardAware height and the emojiToggled flag that
 * switchKeyboard sets. A picked picture goes through UploadManager, and only a result with a
 * non-empty imageUrl is kept in uploadedImage; that field and the text together decide whether the
 * send controls are enabled. Attaching registers the edit text with TextViewDataHolder, and
 * detaching releases it and cancels pending handler work and uploads.
 */
package com.huawei.chaspark.widget.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.UserInfo;
import com.luck.picture.lib.entity.LocalMedia;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.ui.main.mine.model.CommentFollowPersonBean;
import com.huawei.chaspark.ui.post.bean.UploadedImage;
import com.huawei.chaspark.util.PermissionRequester;
import com.huawei.chaspark.widget.comment.bean.SubPuzzle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.CommentPayload;
import unnamed.CommentSelectPersonDialog;
import unnamed.CommentSender;
import unnamed.DensityUtils;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import unnamed.InputBoxHost;
import unnamed.KeyboardAware;
import unnamed.KeyboardUtils;
import unnamed.LoadingDialog;
import androidx.lifecycle.LifecycleOwner;
import unnamed.Logger;
import unnamed.OnSendListener;
import unnamed.SendTextInterceptor;
import unnamed.SimpleTextWatcher;
import unnamed.TextStyleBase;
import unnamed.UploadManager;

public class DetailCommentInputBox extends LinearLayoutCompat implements InputBoxHost, CommentSender {
    /**
     * Message code that ShowKeyboardCallback acts on. postShowKeyboard sends it after
     * KEYBOARD_DELAY_MS.
     */
    private static final int HANDLE_KEYBOARD = 1;

    private static final String TAG = "DetailCommentInputBox";

    /**
     * Delay in milliseconds before the keyboard is shown or focus is requested. Both
     * postShowKeyboard and focusEditTextWithKeyboard use it.
     */
    private static final int KEYBOARD_DELAY_MS = 100;

    /**
     * Delay in milliseconds before the soft keyboard is hidden. It gives a collapse or puzzle-list
     * change a moment to apply first.
     */
    private static final int HIDE_DELAY_MS = 50;

    public final Context context;

    public final LayoutInflater inflater;

    /**
     * Consulted by updateSendEnabled to decide whether the text alone makes the comment sendable.
     */
    public final PuzzleSpanFinder puzzleSpanFinder = new PuzzleSpanFinder();

    /**
     * The Handler(Callback) constructor binds to the constructing thread's looper. Every delayed
     * show, hide and focus action runs through this handler, so onDetachedFromWindow can drop all
     * of them with one call.
     */
    public final Handler handler = new Handler(new ShowKeyboardCallback());

    public final PermissionRequester permissionRequester;

    public final UploadManager uploadManager;

    /**
     * Background for the edit text in compact mode. expandInput removes it and collapseInput puts
     * this same instance back.
     */
    public final Drawable inputBackground;

    /**
     * Tint for the enabled send controls.
     */
    public final ColorStateList blackTint;

    /**
     * Tint for the disabled send controls.
     */
    public final ColorStateList grayTint;

    /**
     * Puzzle icon tint while the puzzle list is open.
     */
    public final ColorStateList primaryTint;

    /**
     * Puzzle icon tint while the puzzle list is closed.
     */
    public final ColorStateList defaultTint;

    /**
     * Prefix for each puzzle row title and for the tag inserted on a puzzle click; the 1-based row
     * position follows it.
     */
    public final String challengesLabel;

    /**
     * Backing list for PuzzleAdapter. setPuzzleList replaces its contents and skips null entries.
     * Whether it is empty also decides which identity widget supplies the current user.
     */
    public final List<SubPuzzle> puzzles = new ArrayList<>();

    public final PuzzleAdapter puzzleAdapter = new PuzzleAdapter();

    public final View blankArea;

    public final View dialogStyleLayout;

    public final View inputBoxContainer;

    public final View flInput;

    public final View llInput;

    public final CommentEditText editText;

    public final ImageView sendButton;

    public final ImageView collapseIcon;

    public final ImageView expandIcon;

    public final ImageView pictureIcon;

    public final ImageView puzzleIcon;

    public final ImageView emojiIcon;

    public final ImageView atIcon;

    public final IdentitySpinner identitySpinner;

    public final ImageView sendIcon;

    public final IdentitySwitchBar identitySwitchBar;

    public final RecyclerView puzzleList;

    public final FrameLayout pictureLayout;

    public final ImageView pictureView;

    public final ImageView removeButton;

    public final FrameLayout emojiLayout;

    public final UnicodeEmojiPickerView emojiGridView;

    /**
     * One listener shared by every puzzle row. It finds the clicked row through the view tag that
     * bindPuzzle sets.
     */
    public final PuzzleClickListener puzzleClickListener;

    /**
     * The keyboard state this box believes is showing. It changes only through setState, so the
     * emoji icon stays in step with it.
     */
    public State currentState = State.HIDE_KEYBOARD;

    /**
     * Set by switchKeyboard on an explicit switch. While true, onRootMeasure sizes the emoji panel
     * from currentState instead of deriving the state from the soft keyboard. Only the host clears
     * it, through resetEmojiToggle.
     */
    public boolean emojiToggled;

    /**
     * One-shot flag set by switchKeyboard so the next onRootMeasure closes an open puzzle list.
     * onRootMeasure clears it on every run that reaches its end.
     */
    public boolean emojiRequested;

    /**
     * The caller's preference for the puzzle icon. setPuzzleList still hides the icon when there
     * are no puzzles.
     */
    public boolean puzzleIconShown = true;

    /**
     * The caller's preference for the identity widget. Whether it applies to the spinner or the
     * switch bar depends on whether puzzles exist.
     */
    public boolean identityShown = true;

    /**
     * Created lazily when an upload starts and set to null when closed, so each upload gets a new
     * dialog.
     */
    public LoadingDialog uploadingDialog;

    public View.OnClickListener outsideClickListener;

    /**
     * Supplies the keyboard height and visibility; the host sets it through setEmojiKeyboardRoot.
     * While it is null, switchKeyboard and onRootMeasure never resize the emoji panel.
     */
    public KeyboardAware keyboardAware;

    /**
     * Key used to register the edit text in onAttachedToWindow, reused to unregister it on detach.
     */
    public String lifecycleTag;

    /**
     * The upload in progress. It is disposed before a new upload starts and on detach.
     */
    public Disposable uploadDisposable;

    /**
     * Result of the last upload accepted by onImageUploaded. Its fileName goes into the payload,
     * and a non-null value lets a comment with empty text be sent.
     */
    public UploadedImage uploadedImage;

    public OnSendListener sendListener;

    /**
     * Optional hook that can take the payload and stop the send by returning true.
     */
    public SendTextInterceptor sendInterceptor;

    /**
     * Receives the image picker's result. Only the first picked item is used, and a null or empty
     * list does nothing. On cancel, the keyboard may be queued to show again if the field still
     * has focus.
     */
    public final OnResultCallbackListener pickCallback = new OnResultCallbackListener() {
        @Override
        public void onCancel() {
            dismissKeyboardIfFocused();
        }

        @Override
        public void onResult(ArrayList list) {
            // Only the first item is taken, because only one image can be attached.
            if (list != null && list.size() > 0) {
                LocalMedia localMedia = (LocalMedia) list.get(0);
                File file = new File(localMedia.getPath());
                startImageUpload(file);
            }
        }
    };

    public DetailCommentInputBox(Context context) {
        this(context, null);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public DetailCommentInputBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setText(int resId) {
        editText.setText(resId);
    }

    /**
     * Reads colors and strings from the context, inflates the layout into this view with
     * attachToRoot so the findViewById calls below find the children, then styles the views and
     * wires the listeners. The layout must provide every id looked up here, with the view types
     * these casts expect.
     */
    public DetailCommentInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Goes through super because this class's setClickable override ignores every call. A
        // clickable view consumes its touches, so taps on the box do not reach views beneath it.
        super.setClickable(true);
        this.context = context;
        inflater = LayoutInflater.from(context);
        permissionRequester = new PermissionRequester();
        uploadManager = new UploadManager(context);
        // Compact edit-text background, built from opaque white and 20dp converted to pixels.
        inputBackground = new TextStyleBase(0xFFFFFFFF, DensityUtils.dpToPx(context, 20.0F));
        blackTint = ColorStateList.valueOf(0xFF000000);
        grayTint = ColorStateList.valueOf(context.getColor(R.color.me_info_40black));
        primaryTint = ColorStateList.valueOf(context.getColor(R.color.colorPrimary));
        defaultTint = ColorStateList.valueOf(0xFF000000);
        challengesLabel = context.getString(R.string.main_tab_challenges);

        LayoutInflater.from(context).inflate(R.layout.detail_comment_input_box_layout, this, true);

        // 空白点击区域（点击后通知外部点击监听）
        blankArea = findViewById(R.id.blank_area);

        // 弹窗式布局（展开后可见，收起后隐藏）
        dialogStyleLayout = findViewById(R.id.dialog_style_layout);
        inputBoxContainer = findViewById(R.id.input_box_container);
        flInput = findViewById(R.id.fl_input);
        llInput = findViewById(R.id.ll_input);

        // 输入框
        editText = (CommentEditText) findViewById(R.id.et_input);

        // 发送按钮（收起状态）
        sendButton = (ImageView) findViewById(R.id.iv_send);

        // 工具栏按钮（展开/收起、图片、拼图等）
        collapseIcon = (ImageView) findViewById(R.id.collapse_icon);
        expandIcon = (ImageView) findViewById(R.id.expand_icon);
        pictureIcon = (ImageView) findViewById(R.id.picture_icon);
        puzzleIcon = (ImageView) findViewById(R.id.puzzle_icon);
        emojiIcon = (ImageView) findViewById(R.id.emoji_icon);
        atIcon = (ImageView) findViewById(R.id.at_icon);

        // 身份切换（无拼图时显示下拉框，有拼图时显示切换栏）
        identitySpinner = (IdentitySpinner) findViewById(R.id.identity_spinner);
        sendIcon = (ImageView) findViewById(R.id.send_icon);
        identitySwitchBar = (IdentitySwitchBar) findViewById(R.id.identity_switch_bar);

        // 拼图列表
        puzzleList = (RecyclerView) findViewById(R.id.rv_puzzle_list);

        // 图片预览层（发送前预览已选图片）
        pictureLayout = (FrameLayout) findViewById(R.id.picture_layout);
        pictureView = (ImageView) findViewById(R.id.iv_picture);
        removeButton = (ImageView) findViewById(R.id.iv_remove);

        // 表情列表
        emojiLayout = (FrameLayout) findViewById(R.id.emoji_layout);
        emojiGridView = (UnicodeEmojiPickerView) findViewById(R.id.emoji_grid_view);

        int backgroundPadding = DensityUtils.dpToPx(context, 24.0F);
        int backgroundColor = context.getColor(R.color.space_block);
        dialogStyleLayout.setBackground(new TextStyleBase(backgroundColor, backgroundPadding, 0));
        editText.setBackground(inputBackground);
        // Compact mode caps the field at four lines. expandInput lifts the cap and collapseInput
        // restores it.
        editText.setMaxLines(4);
        // The call goes through super because this class's setOrientation
        // override ignores every call, so outside code cannot change the stacking of the blank
        // area and the input box.
        super.setOrientation(VERTICAL);
        // Must exist before any puzzle row is bound, because bindPuzzle attaches this listener to
        // each row.
        puzzleClickListener = new PuzzleClickListener();
        setupListeners();
    }

    /**
     * Connects the toolbar buttons, the blank area, the emoji grid and the edit text's puzzle and
     * at callbacks to the handlers below, then sets the starting send state. Send starts disabled
     * because the field is empty and no image is uploaded at that point.
     */
    private void setupListeners() {
        puzzleList.setLayoutManager(new LinearLayoutManager(context));
        puzzleList.setAdapter(puzzleAdapter);
        editText.setOnChoosePuzzleListener(this::onChoosePuzzle);
        editText.setOnAtUserListener(this::onAtUser);

        blankArea.setOnClickListener(this::onOutsideClick);

        sendButton.setOnClickListener(this::onSendButtonClick);

        collapseIcon.setOnClickListener(this::onCollapseIconClick);

        expandIcon.setOnClickListener(this::onExpandIconClick);

        pictureIcon.setOnClickListener(this::onPictureClick);

        puzzleIcon.setOnClickListener(this::onPuzzleClick);

        emojiIcon.setOnClickListener(this::onEmojiClick);

        atIcon.setOnClickListener(this::onAtClick);

        sendIcon.setOnClickListener(this::onSendIconClick);

        removeButton.setOnClickListener(this::onRemoveClick);

        emojiGridView.setOnEmojiClickListener(this::onEmojiSelected);

        // Re-evaluates the send controls after every edit, so they follow the text as it is typed
        // or cleared.
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSendEnabled();
            }
        });

        // Matches the edit text's at setting to the at icon's visibility as inflated. Later,
        // setAtIconVisible changes both together.
        editText.setAtEnabled(atIcon.getVisibility() == View.VISIBLE);
        setSendEnabled(false);
    }

    /**
     * Reuses an existing dialog and shows it only when it is not already showing, so repeated
     * onStart calls do not stack dialogs.
     */
    private void openUploadingDialog() {
        if (uploadingDialog == null) {
            uploadingDialog = new LoadingDialog(context);
        }

        if (!uploadingDialog.isShowing()) {
            uploadingDialog.setMessage(context.getString(R.string.feedback_file_uploading));
            uploadingDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists. Otherwise it dismisses the dialog if showing and drops
     * the reference.
     */
    private void closeUploadingDialog() {
        if (uploadingDialog != null) {
            if (uploadingDialog.isShowing()) {
                uploadingDialog.dismiss();
            }

            uploadingDialog = null;
        }
    }

    @Override
    public void resetEmojiToggle() {
        // Hands control of the state back to onRootMeasure, which then reads it from whether the
        // soft keyboard is shown.
        emojiToggled = false;
    }

    @Override
    public void clearInput() {
        // 提交后清除输入内容 + 隐藏图片预览
        // The preview bitmap stays in pictureView. Only the visibility and the uploaded reference
        // are cleared.
        uploadedImage = null;
        editText.setText("");
        pictureLayout.setVisibility(View.GONE);
    }

    @Override
    public void clear() {
        // Delegates to clearInput, so both overrides leave the same result.
        clearInput();
    }

    @Override
    public void setEmojiKeyboardRoot(KeyboardAware keyboardAware) {
        this.keyboardAware = keyboardAware;
    }

    // 在输入框当前光标位置插入文本
    public final void insertText(String text) {
        Editable editable = editText.getText();
        if (editable == null) {
            return;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        // With no selection, the text is appended. Otherwise the selection is replaced: inserting
        // "x" over positions 2 to 5 of "abcdefg" gives "abxfg", and a collapsed cursor simply
        // inserts at that point.
        if ((selectionStart == -1) || (selectionEnd == -1)) {
            editable.append(text);
            return;
        }
        editable.replace(selectionStart, selectionEnd, text);
    }

    /**
     * Send is allowed when an image is uploaded, or when the text is non-empty and
     * puzzleSpanFinder does not report isAtSpanEnd for it. For example, empty text with no image
     * disables send, while empty text with an uploaded image enables it.
     */
    public final void updateSendEnabled() {
        Editable editable = editText.getText();
        boolean enabled;
        if ((editable == null) || (editable.length() <= 0)) {
            // 无文本时，有上传的图片才能发送
            enabled = (uploadedImage != null);
        } else if (puzzleSpanFinder.isAtSpanEnd(editable)) {
            enabled = (uploadedImage != null);
        } else {
            enabled = true;
        }
        setSendEnabled(enabled);
    }

    /**
     * Both send controls are tinted and enabled together. Compact mode shows sendButton and
     * expanded mode shows sendIcon, so both must match whichever is visible.
     */
    public final void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendButton.setImageTintList(blackTint);
            sendIcon.setImageTintList(blackTint);
            sendButton.setEnabled(true);
            sendIcon.setEnabled(true);
        } else {
            sendButton.setImageTintList(grayTint);
            sendIcon.setImageTintList(grayTint);
            sendButton.setEnabled(false);
            sendIcon.setEnabled(false);
        }
    }

    public final void setState(State state) {
        // Repeated calls with the same state return early, so the emoji icon is updated only on a
        // real change.
        if (currentState == state) {
            return;
        }

        currentState = state;
        updateEmojiIcon(state);
    }

    /**
     * Does nothing while LoginManager reports the user as muted. Otherwise it queues
     * HANDLE_KEYBOARD, which ShowKeyboardCallback turns into focus, the input-method state and the
     * keyboard. Each call within the delay queues another message.
     */
    public void postShowKeyboard() {
        if (LoginManager.getInstance().isMute()) {
            return;
        }

        handler.sendEmptyMessageDelayed(HANDLE_KEYBOARD, KEYBOARD_DELAY_MS);
    }

    /**
     * Asks for the keyboard at once and requests focus after KEYBOARD_DELAY_MS.
     */
    public final void focusEditTextWithKeyboard() {
        KeyboardUtils.showKeyboard(editText);
        Runnable action = new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
            }
        };
        handler.postDelayed(action, KEYBOARD_DELAY_MS);
    }

    public final void hideInputMethod() {
        KeyboardUtils.hideKeyboard(editText);
    }

    /**
     * When the edit text still has focus, for example after the picker, an upload or the person
     * dialog finishes, this queues postShowKeyboard so the keyboard comes back. Otherwise it does
     * nothing.
     */
    public final void dismissKeyboardIfFocused() {
        if (editText.isFocused()) {
            postShowKeyboard();
        }
    }

    public CharSequence getText() {
        return editText.getText();
    }

    /**
     * Cycles the keyboard on an emoji-icon click. From HIDE_KEYBOARD it opens the emoji panel at
     * the stored keyboard height. From the input-method keyboard it switches to emoji and hides
     * the soft keyboard. From the emoji panel it returns to the input-method keyboard. Setting
     * emojiToggled first makes onRootMeasure follow currentState rather than the soft keyboard's
     * visibility.
     */
    public final void switchKeyboard() {
        emojiToggled = true;
        State state = currentState;
        if (state == State.HIDE_KEYBOARD) {
            setState(State.SHOW_EMOJI_KEYBOARD);
            if (keyboardAware != null) {
                // The panel is sized at once from the stored keyboard height, so it takes the
                // place the keyboard would fill.
                ViewGroup.LayoutParams layoutParams = emojiLayout.getLayoutParams();
                int keyboardHeight = keyboardAware.getKeyboardHeight();
                layoutParams.height = keyboardHeight;
                emojiLayout.setLayoutParams(layoutParams);
                Logger.debug(TAG, "switchKeyboard");
            }
        } else if (state == State.SHOW_INPUT_METHOD_KEYBOARD) {
            setState(State.SHOW_EMOJI_KEYBOARD);
            hideInputMethod();
        } else {
            setState(State.SHOW_INPUT_METHOD_KEYBOARD);
            editText.requestFocus();
            focusEditTextWithKeyboard();
        }
        // Asks the next onRootMeasure to close the puzzle list.
        emojiRequested = true;
    }

    /**
     * Called by the host when its root is measured. With emojiToggled set, the panel height
     * follows currentState: the keyboard height in the emoji state and 0 otherwise. Without it,
     * the state is read from the soft keyboard's visibility and the panel is set to 0. In both
     * cases a pending emojiRequested closes an open puzzle list and is then cleared.
     */
    @Override
    public void onRootMeasure() {
        KeyboardAware aware = keyboardAware;
        Logger.debug(TAG, "onRootMeasure");

        // 根布局测量时：根据软键盘/表情面板状态更新表情面板高度
        if (aware == null) {
            return;
        }

        boolean keyboardShowing = aware.isKeyboardShown();
        ViewGroup.LayoutParams layoutParams = emojiLayout.getLayoutParams();
        if (emojiToggled) {
            if (currentState == State.SHOW_INPUT_METHOD_KEYBOARD) {
                layoutParams.height = 0;
                Logger.debug(TAG, "params.height");
            } else if (currentState == State.SHOW_EMOJI_KEYBOARD) {
                int keyboardHeight = aware.getKeyboardHeight();
                layoutParams.height = keyboardHeight;
            } else {
                layoutParams.height = 0;
            }
        } else {
            if (keyboardShowing) {
                setState(State.SHOW_INPUT_METHOD_KEYBOARD);
            } else {
                Logger.debug(TAG, "changeState");
                setState(State.HIDE_KEYBOARD);
            }

            layoutParams.height = 0;
        }

        emojiLayout.setLayoutParams(layoutParams);
        if (emojiRequested && (puzzleList.getVisibility() == View.VISIBLE)) {
            applyPuzzleListVisibility(false);
        }

        emojiRequested = false;
    }

    /**
     * Shows the keyboard glyph only while the emoji panel is up, as the way back to typing. Both
     * other states show the emoji glyph.
     */
    public final void updateEmojiIcon(State state) {
        if (state == State.SHOW_INPUT_METHOD_KEYBOARD) {
            emojiIcon.setImageResource(R.drawable.ic_public_emoji);
        } else if (state == State.SHOW_EMOJI_KEYBOARD) {
            emojiIcon.setImageResource(R.drawable.ic_public_keyboard);
        } else {
            emojiIcon.setImageResource(R.drawable.ic_public_emoji);
        }
    }

    /**
     * Tints the puzzle icon to show whether the list is open.
     */
    public final void applyPuzzleListVisibility(boolean visible) {
        if (visible) {
            puzzleIcon.setImageTintList(primaryTint);
            puzzleList.setVisibility(View.VISIBLE);
        } else {
            puzzleIcon.setImageTintList(defaultTint);
            puzzleList.setVisibility(View.GONE);
        }
    }

    private void onOutsideClick(View view) {
        notifyOutsideClick();
    }

    private void onSendButtonClick(View view) {
        sendComment();
    }

    private void onCollapseIconClick(View view) {
        collapseInput();
    }

    private void onExpandIconClick(View view) {
        expandInput();
    }

    private void onPictureClick(View view) {
        choosePicture();
    }

    private void onPuzzleClick(View view) {
        togglePuzzleList();
    }

    private void onEmojiClick(View view) {
        switchKeyboard();
    }

    private void onAtClick(View view) {
        showAtUserDialog();
    }

    private void onSendIconClick(View view) {
        sendComment();
    }

    private void onEmojiSelected(String emoji) {
        insertText(emoji);
    }

    /**
     * Only one image may be attached: while the preview is visible, a toast appears and the picker
     * stays closed. The picker needs an Activity, so with any other context nothing happens beyond
     * closing the puzzle list.
     */
    public final void choosePicture() {
        // 拼图列表收起
        applyPuzzleListVisibility(false);
        if (pictureLayout.getVisibility() == View.VISIBLE) {
            toastOnlyOneImage();
            return;
        }

        Context currentContext = context;
        if (currentContext instanceof Activity) {
            permissionRequester.startBasic((Activity) currentContext, pickCallback);
        }
    }

    public final void togglePuzzleList() {
        if (puzzleList.getVisibility() == View.VISIBLE) {
            applyPuzzleListVisibility(false);
        } else {
            applyPuzzleListVisibility(true);
        }
    }

    /**
     * Cancels any earlier upload, then passes the file, an empty string and "addCommentImage" to
     * UploadManager.upload. The callbacks open the uploading dialog on start; on success or error
     * they close it and may bring the keyboard back. A null or non-regular file fails at once,
     * without starting an upload.
     */
    public final void startImageUpload(final File file) {
        // 文件无效直接提示失败
        if ((file == null) || !file.isFile()) {
            toastUploadFailed();
            return;
        }

        disposeUpload();
        uploadDisposable = uploadManager.upload(file, "", "addCommentImage", new UploadManager.UploadCallback() {
            @Override
            public void onStart() {
                openUploadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                handleUploaded((UploadedImage) result);
            }

            @Override
            public void onError(Throwable error) {
                closeUploadingDialog();
                toastUploadFailed();
                dismissKeyboardIfFocused();
            }

            @Override
            public void onProgress(float progress) {
            }

            public void handleUploaded(UploadedImage uploadedImage) {
                closeUploadingDialog();
                DetailCommentInputBox.this.onImageUploaded(file, uploadedImage);
                dismissKeyboardIfFocused();
            }
        });
    }

    /**
     * Leaves uploadDisposable null in every case, so the next upload starts from a clean state.
     */
    public final void disposeUpload() {
        Disposable disposable = uploadDisposable;
        if ((disposable != null) && !disposable.isDisposed()) {
            disposable.dispose();
        }

        uploadDisposable = null;
    }

    private void onChoosePuzzle() {
        showPuzzleListIfAny();
    }

    /**
     * Runs when the edit text reports a puzzle trigger. With an empty list, nothing opens.
     */
    public final void showPuzzleListIfAny() {
        if (puzzles.size() > 0) {
            applyPuzzleListVisibility(true);
        }
    }

    private void onAtUser() {
        openSelectPersonDialog();
    }

    public final void toastOnlyOneImage() {
        Toast.makeText(context, R.string.home_only_one_image_can_be_uploaded, Toast.LENGTH_SHORT).show();
    }

    public final void toastUploadFailed() {
        Toast.makeText(context, R.string.publish_upload_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the identity from the switch bar when puzzles exist and from the spinner otherwise,
     * which is the same choice setPuzzleList makes about which widget to show. With no current
     * user, the dialog is not opened. The user's nid goes to the dialog. A picked person is
     * inserted as an at-mention, and dismissing the dialog may bring the keyboard back.
     */
    public final void openSelectPersonDialog() {
        UserInfo identity;
        if (puzzles.size() > 0) {
            identity = identitySwitchBar.getCurrentUser();
        } else {
            identity = identitySpinner.getCurrentUser();
        }

        if (identity == null) {
            return;
        }

        String number = identity.getNid();
        CommentSelectPersonDialog dialog =
            new CommentSelectPersonDialog(context, number, this::onPersonSelected);
        dialog.setOnDismissListener(this::onSelectPersonDismissed);
        dialog.show();
    }

    /**
     * Builds a UserInfo holding only the picked person's name and nid, which is what insertAtUser
     * receives.
     */
    private void onPersonSelected(CommentFollowPersonBean bean) {
        UserInfo info = new UserInfo();
        info.setName(bean.getName());
        info.setNid(bean.getNid());
        editText.insertAtUser(info, false);
    }

    private void onSelectPersonDismissed(DialogInterface dialogInterface) {
        dismissKeyboardIfFocused();
    }

    public final void showAtUserDialog() {
        applyPuzzleListVisibility(false);
        openSelectPersonDialog();
    }

    public final void notifyOutsideClick() {
        View.OnClickListener listener = outsideClickListener;
        if (listener != null) {
            // Passes blankArea as the clicked view, whatever view started the call.
            listener.onClick(blankArea);
        }
    }

    // 图片上传完成：地址为空→提示失败；否则显示预览
    public final void onImageUploaded(File file, UploadedImage uploadedImage) {
        // An upload that succeeds but returns an empty imageUrl is treated as a failure and leaves
        // the previous uploadedImage in place. The preview loads the local file, not the returned
        // URL.
        if (TextUtils.isEmpty(uploadedImage.imageUrl)) {
            toastUploadFailed();
        } else {
            this.uploadedImage = uploadedImage;
            Glide.with(context).load(file).into(pictureView);
            pictureLayout.setVisibility(View.VISIBLE);
            updateSendEnabled();
        }
    }

    // 设置拼图列表，并按是否有拼图切换拼图按钮和身份控件的显隐
    public void setPuzzleList(List<com.huawei.chaspark.widget.comment.bean.SubPuzzle> stringList) {
        // Clearing first means a null or empty argument leaves no puzzles behind.
        puzzles.clear();
        int puzzleCount;
        if (stringList == null) {
            puzzleCount = 0;
        } else {
            puzzleCount = stringList.size();
        }

        if (puzzleCount > 0) {
            // Null entries are skipped, while puzzleCount keeps the argument's full size.
            for (com.huawei.chaspark.widget.comment.bean.SubPuzzle puzzle : stringList) {
                if (puzzle != null) {
                    puzzles.add(puzzle);
                }
            }
        }

        // The adapter reads puzzles directly, so it has to be told after every change to the list.
        puzzleAdapter.notifyDataSetChanged();
        // With no puzzles, the spinner is the identity widget, and it is shown only if
        // identityShown is true.
        if (puzzleCount <= 0) {
            // 无数据 → 隐藏拼图按钮 + 切换栏，显示身份选择器
            puzzleIcon.setVisibility(View.GONE);
            identitySwitchBar.setVisibility(View.GONE);
            int visibility = View.VISIBLE;
            if (!identityShown) {
                visibility = View.GONE;
            }

            identitySpinner.setVisibility(visibility);
        } else {
            int barVisibility;
            int iconVisibility;
            if (puzzleIconShown) {
                iconVisibility = View.VISIBLE;
            } else {
                iconVisibility = View.GONE;
            }

            puzzleIcon.setVisibility(iconVisibility);
            if (identityShown) {
                barVisibility = View.VISIBLE;
            } else {
                barVisibility = View.GONE;
            }

            identitySwitchBar.setVisibility(barVisibility);
            identitySpinner.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = puzzleList.getLayoutParams();
            // More than 5 puzzles caps the list at 240dp so it scrolls. With 5 or fewer it wraps
            // its content. Layout params are only set again when the height actually changes,
            // which avoids needless relayouts.
            if (puzzleCount > 5) {
                int maxHeight = DensityUtils.dpToPx(context, 240.0F);
                if (layoutParams.height != maxHeight) {
                    layoutParams.height = maxHeight;
                    puzzleList.setLayoutParams(layoutParams);
                }
            } else if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                puzzleList.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Changes the icon and the edit text's at setting together.
     */
    public void setAtIconVisible(boolean visible) {
        int visibility = View.VISIBLE;
        if (!visible) {
            visibility = View.GONE;
        }

        atIcon.setVisibility(visibility);
        editText.setAtEnabled(visible);
    }

    public void setExpandIconVisible(boolean visible) {
        int visibility = View.VISIBLE;
        if (!visible) {
            visibility = View.GONE;
        }

        expandIcon.setVisibility(visibility);
    }

    public void setPictureIconVisible(boolean visible) {
        int visibility = View.VISIBLE;
        if (!visible) {
            visibility = View.GONE;
        }

        pictureIcon.setVisibility(visibility);
    }

    public void setEmojiIconVisible(boolean visible) {
        int visibility = View.VISIBLE;
        if (!visible) {
            visibility = View.GONE;
        }

        emojiIcon.setVisibility(visibility);
    }

    /**
     * Records the preference and applies it directly; repeated calls with the same value are
     * ignored. A later setPuzzleList applies the preference again but still hides the icon when
     * there are no puzzles.
     */
    public void setPuzzleIconVisible(boolean puzzleIconVisible) {
        if (puzzleIconShown != puzzleIconVisible) {
            puzzleIconShown = puzzleIconVisible;
            puzzleIcon.setVisibility(puzzleIconVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the widget that matches the current puzzle list is shown, and only when visible is
     * true: the switch bar with puzzles, the spinner without them.
     */
    public void setIdentityWidgetVisible(boolean visible) {
        if (identityShown != visible) {
            identityShown = visible;
            identitySpinner.setVisibility(visible && puzzles.size() <= 0 ? View.VISIBLE : View.GONE);
            identitySwitchBar.setVisibility(visible && puzzles.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Returns the box to its resting state: closes the puzzle list and collapses the expanded
     * editor if either is open, then hides the keyboard and the emoji panel. If the layout
     * changed, hiding waits HIDE_DELAY_MS through the handler; otherwise it happens at once.
     * Expanded mode is detected from sendIcon, which expandInput shows and collapseInput hides.
     */
    public void updateLayoutState() {
        boolean puzzleVisible = puzzleList.getVisibility() == View.VISIBLE;
        boolean expanded = sendIcon.getVisibility() == View.VISIBLE;
        if (puzzleVisible) {
            applyPuzzleListVisibility(false);
        }

        if (expanded) {
            collapseInput();
        }

        if (puzzleVisible || expanded) {
            // 布局有变化时延迟隐藏键盘
            handler.postDelayed(this::hideKeyboardSafely, HIDE_DELAY_MS);
        } else {
            hideKeyboardAndEmoji();
        }
    }

    private void hideKeyboardSafely() {
        hideKeyboardAndEmoji();
    }

    private void onRemoveClick(View view) {
        removeImage();
    }

    /**
     * Also clears the preview bitmap, which clearInput leaves in place, and re-evaluates whether
     * send is allowed.
     */
    public final void removeImage() {
        uploadedImage = null;
        pictureView.setImageBitmap(null);
        pictureLayout.setVisibility(View.GONE);
        updateSendEnabled();
    }

    public void setSendTextInterceptor(SendTextInterceptor sendTextInterceptor) {
        sendInterceptor = sendTextInterceptor;
    }

    /**
     * Builds the payload and hands it to the OnSendListener. It stops silently when no listener is
     * set, no identity is selected, or the edit text yields no payload. The identity comes from
     * the same widget openSelectPersonDialog uses, and the image name is the uploaded fileName or
     * an empty string. An interceptor that returns true stops the send before the state changes.
     */
    public final void sendComment() {
        // The puzzle list closes even when the send then stops early.
        applyPuzzleListVisibility(false);
        OnSendListener listener = sendListener;
        if (listener == null) {
            return;
        }

        UserInfo currentUser;
        if (puzzles.size() > 0) {
            currentUser = identitySwitchBar.getCurrentUser();
        } else {
            currentUser = identitySpinner.getCurrentUser();
        }

        if (currentUser == null) {
            return;
        }

        CommentPayload commentInfo = editText.getCommentInfo();
        if (commentInfo == null) {
            return;
        }

        commentInfo.user = currentUser;
        UploadedImage image = uploadedImage;
        commentInfo.imageName = image == null ? "" : image.fileName;
        SendTextInterceptor interceptor = sendInterceptor;
        if (interceptor != null && interceptor.intercept(commentInfo)) {
            return;
        }

        setState(State.HIDE_KEYBOARD);
        listener.onSend(this, commentInfo);
    }

    public final void setLayoutHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    // 设置高度和权重
    public final void setLayoutHeightWeight(View view, int height, float weight) {
        // The view's params must be LinearLayoutCompat.LayoutParams; any other type throws a
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayoutCompat.LayoutParams) view.getLayoutParams();
        params.height = height;
        params.weight = weight;
        view.setLayoutParams(params);
    }

    // 身份选择器左边距：收起时 0，展开时 16dp
    public final void setLeftMargin(View view, int leftMargin) {
        // The view's params must support margins, or the cast fails.
        LinearLayout.MarginLayoutParams params = (LinearLayout.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = leftMargin;
        view.setLayoutParams(params);
    }

    // 收起输入框
    public final void collapseInput() {
        // Compact mode: the box wraps its content while blankArea's weight of 1 takes the
        // remaining space. The expanded panel is hidden, the edit text gets inputBackground and
        // the four-line cap back, and sendButton replaces the toolbar sendIcon. Every property
        // expandInput changes is reset here, so the two methods must be edited together.
        setLayoutHeight(this, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutHeightWeight(blankArea, 0, 1.0F);
        setLayoutHeightWeight(inputBoxContainer, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F);
        setLayoutHeightWeight(flInput, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F);
        setLayoutHeight(llInput, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutHeight(editText, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLeftMargin(identitySpinner, 0);
        int color = context.getColor(R.color.follow_recommended_bg);
        inputBoxContainer.setBackgroundColor(color);
        dialogStyleLayout.setVisibility(View.GONE);
        flInput.setBackgroundColor(color);
        llInput.setBackgroundColor(Color.TRANSPARENT);
        editText.setMaxLines(4);
        editText.setBackground(inputBackground);
        collapseIcon.setVisibility(View.GONE);
        expandIcon.setVisibility(View.VISIBLE);
        sendIcon.setVisibility(View.GONE);
        sendButton.setVisibility(View.VISIBLE);
    }

    // 展开输入框
    public final void expandInput() {
        // Full mode reverses collapseInput. The box fills its parent and blankArea's weight drops
        // to 0, while the input container and flInput share the space with weight 1. The edit text
        // fills llInput with no line cap and no background, the spinner gets a 16dp left margin,
        // and sendIcon replaces sendButton.
        applyPuzzleListVisibility(false);
        setLayoutHeight(this, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutHeightWeight(blankArea, 0, 0.0F);
        setLayoutHeightWeight(inputBoxContainer, 0, 1.0F);
        setLayoutHeightWeight(flInput, 0, 1.0F);
        setLayoutHeight(llInput, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutHeight(editText, ViewGroup.LayoutParams.MATCH_PARENT);
        setLeftMargin(identitySpinner, DensityUtils.dpToPx(context, 16.0F));
        inputBoxContainer.setBackgroundColor(Color.TRANSPARENT);
        dialogStyleLayout.setVisibility(View.VISIBLE);
        flInput.setBackgroundColor(Color.parseColor("#F7F7F7"));
        llInput.setBackgroundColor(Color.parseColor("#F9F9F9"));
        editText.setMaxLines(Integer.MAX_VALUE);
        editText.setBackground(null);
        collapseIcon.setVisibility(View.VISIBLE);
        expandIcon.setVisibility(View.GONE);
        sendIcon.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
    }

    // 隐藏键盘和表情面板 → 回到 HIDE_KEYBOARD 状态
    public final void hideKeyboardAndEmoji() {
        // The emoji panel is set to zero height only if it was the one showing. The soft keyboard
        // is hidden HIDE_DELAY_MS after the field loses focus.
        if (currentState == State.SHOW_EMOJI_KEYBOARD) {
            ViewGroup.LayoutParams layoutParams = emojiLayout.getLayoutParams();
            layoutParams.height = 0;
            emojiLayout.setLayoutParams(layoutParams);
        }

        setState(State.HIDE_KEYBOARD);
        editText.clearFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(editText);
            }
        }, HIDE_DELAY_MS);
    }

    // 设置外部点击监听
    public void setOutsideClickListener(View.OnClickListener listener) {
        this.outsideClickListener = listener;
    }

    public void setInputFilter(InputFilter inputFilter) {
        // Replaces all of the edit text's filters with this one, so any earlier filters are
        // dropped.
        editText.setFilters(new InputFilter[] { inputFilter });
    }

    /**
     * When the context is a LifecycleOwner, registers the edit text with TextViewDataHolder under
     * a new key made from the current time in milliseconds. The key is stored so that exactly this
     * registration can be removed on detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context ctx = getContext();
        if (ctx instanceof LifecycleOwner) {
            String s = String.valueOf(System.currentTimeMillis());
            lifecycleTag = s;
            TextViewDataHolder.register((LifecycleOwner) ctx, editText, s);
        }

    }

    /**
     * Removes every queued handler message and runnable, so no delayed keyboard or focus action
     * runs after detach. It then cancels any upload, closes its dialog and unregisters using the
     * stored key.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        disposeUpload();
        closeUploadingDialog();
        Context ctx = getContext();
        if (ctx instanceof LifecycleOwner) {
            TextViewDataHolder.unregister((LifecycleOwner) ctx, lifecycleTag);
        }

    }

    /**
     * Ignores every call, so the box stays clickable as the constructor set it.
     */
    @Override
    public void setClickable(boolean clickable) {
    }

    /**
     * Ignores every call; the constructor fixes the orientation through super.
     */
    @Override
    public void setOrientation(int orientation) {
    }

    /**
     * Lets outside code trigger the same send as the on-screen send controls.
     */
    public void submitFromOutside() {
        sendComment();
    }

    /**
     * The three keyboard states that setState, updateEmojiIcon and onRootMeasure branch on.
     */
    public enum State {
        HIDE_KEYBOARD,
        SHOW_INPUT_METHOD_KEYBOARD,
        SHOW_EMOJI_KEYBOARD
    }

    /**
     * Shows one row per puzzle using the platform simple_list_item_1 layout, reading the outer
     * puzzles list for its count and items.
     */
    public final class PuzzleAdapter extends RecyclerView.Adapter<PuzzleViewHolder> {
        public PuzzleAdapter() {
        }

        @Override
        public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = android.R.layout.simple_list_item_1;
            View view = inflater.inflate(layoutId, parent, false);
            return new PuzzleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PuzzleViewHolder holder, int position) {
            bindPuzzle(holder, position);
        }

        @Override
        public int getItemCount() {
            return puzzles.size();
        }

        public void bindPuzzle(PuzzleViewHolder puzzleViewHolder, int position) {
            SubPuzzle puzzle = puzzles.get(position);
            puzzleViewHolder.puzzle = puzzle;
            // The title is the label, the 1-based position, a colon and the puzzle title. For
            // example, position 0 with title "A" gives challengesLabel + "1:A".
            puzzleViewHolder.titleView.setText(challengesLabel + (puzzleViewHolder.getBindingAdapterPosition() + 1)
                    + ":" + puzzle.title);
            // Stores the holder as the row's tag so the shared click listener can reach the bound
            // puzzle.
            puzzleViewHolder.itemView.setTag(puzzleViewHolder);
            puzzleViewHolder.itemView.setOnClickListener(puzzleClickListener);
        }
    }

    /**
     * Closes the list and inserts the clicked puzzle as a tag labelled challengesLabel plus its
     * 1-based position, carrying its contentId. Views without a holder tag, or whose holder has no
     * puzzle, are ignored.
     */
    public final class PuzzleClickListener implements View.OnClickListener {
        public PuzzleClickListener() {
        }

        @Override
        public void onClick(View view) {
            PuzzleViewHolder holder;
            Object tag = view.getTag();
            if (tag instanceof PuzzleViewHolder) {
                holder = (PuzzleViewHolder) tag;
            } else {
                holder = null;
            }

            if (holder == null) {
                return;
            }

            if (holder.puzzle == null) {
                return;
            }

            applyPuzzleListVisibility(false);
            SubPuzzle puzzle = holder.puzzle;
            String label = challengesLabel + (holder.getBindingAdapterPosition() + 1);
            editText.insertTag(label, puzzle.contentId);
        }
    }

    /**
     * Styles the platform text1 view once per holder: 14sp, black, single line, no padding,
     * ellipsized at the end.
     */
    public final class PuzzleViewHolder extends RecyclerView.ViewHolder {
        public SubPuzzle puzzle;

        public final TextView titleView;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(android.R.id.text1);
            titleView = textView;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            textView.setTextColor(Color.BLACK);
            textView.setSingleLine();
            textView.setPadding(0, 0, 0, 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Handles HANDLE_KEYBOARD messages from postShowKeyboard. Returning true marks every message
     * as handled, so the Handler's own handleMessage is never reached.
     */
    public final class ShowKeyboardCallback implements Handler.Callback {
        public ShowKeyboardCallback() {
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Requesting focus before changing state means that
            // when the state flips to SHOW_INPUT_METHOD_KEYBOARD, the emoji icon already matches a
            // focused field.
            if (msg.what == HANDLE_KEYBOARD) {
                editText.requestFocus();
                setState(DetailCommentInputBox.State.SHOW_INPUT_METHOD_KEYBOARD);
                focusEditTextWithKeyboard();
            }

            return true;
        }
    }
}
