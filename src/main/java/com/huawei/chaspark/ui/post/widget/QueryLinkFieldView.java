/*
 * Builds a two-row form field where the user pastes a link and then asks for it to be queried or
 * stops the query. The top row holds a label and a frame that switches between a read-only
 * TextView and an EditText; a one-pixel divider follows, and the bottom row holds a status text
 * and an action button. Edits pass through textWatcher into queryLink, the mirrored linkTextView
 * and the external TextChangeListener, and then pick a button state. setQueryButtonState stores
 * that state and refreshViews restyles and rewires the button. Clicks reach queryStateListener as
 * query or stop requests, and only an outside call to setQueryButtonQuerying enters QUERYING.
 */
package com.huawei.chaspark.ui.post.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.edit.ListenPasteEditText;

import unnamed.KeyboardUtils;
import unnamed.SilentTextSetter;
import unnamed.SimpleTextWatcher;
import unnamed.TextChangeListener;

/**
 * 查询链接的输入框
 */
public final class QueryLinkFieldView extends LinearLayoutCompat implements SilentTextSetter {
    // 初始状态的提示
    public String fetchNowText;

    // 查询之后的提示
    public String fetchAgainText;

    // 查询结果查找中的提示
    public String fetchingText;

    // 查询中时的提示
    public String stopFetchingText;

    // 查询按钮的几个状态
    public enum QueryButtonState {
        HIDE,
        READY_FOR_FIRST,
        READY_FOR_AGAIN,
        QUERYING;

        /**
         * Returns a new array of the four constants in declaration order, which is the same
         * content as values().
         */
        public static QueryButtonState[] allStates() {
            return new QueryButtonState[]{HIDE, READY_FOR_FIRST, READY_FOR_AGAIN, QUERYING};
        }
    }

    // 查询状态的监听，给外部接口用的
    public interface OnQueryStateListener {
        /**
         * Called from dispatchQuery, and only when a listener is set and queryLink is non-empty.
         */
        void onQueryRequested(QueryLinkFieldView queryLinkFieldView, String queryLink);

        /**
         * Reached from the stop button, which is wired only while the state is QUERYING.
         */
        void onStopRequested(QueryLinkFieldView queryLinkFieldView);
    }

    // 标识符“原文链接”的文本框
    public final TextView labelView;

    // 查询链接，编辑时用的文本框
    public final ListenPasteEditText editText;

    // 查询链接，不在编辑时显示的文本框
    public final TextView linkTextView;

    // 包含linkTextView和editText的容器（设置了weight），两者在其中切换显示
    public final FrameLayout editContainer;

    // 显示“查询中”提示的view
    public final TextView statusView;

    // 查询/重新查询/停止查询的按钮
    public final TextView actionView;

    // 标签和提示文本的颜色（普通/冻结）
    public final int labelTextColor;

    /**
     * The frozen colours are applied by applyFrozenStyle(true), which refreshViews calls only in
     * the QUERYING state.
     */
    public final int labelFrozenTextColor;

    public final int hintTextColor;

    public final int hintFrozenTextColor;

    // 屏幕密度，用于dp转px
    public final float density;

    // 让输入框获取焦点、弹出键盘并把光标移到末尾
    public final Runnable focusAndSelectRunnable = new Runnable() {
        @Override
        public void run() {
            // Focus is requested before the keyboard is shown so that showKeyboard targets a
            // focused field. For text "abc", setSelection(3) puts the cursor after the last
            // character. Empty text skips the selection step.
            editText.requestFocus();
            KeyboardUtils.showKeyboard(editText);

            Editable text = editText.getText();
            String link = (text == null) ? "" : text.toString();
            if (!TextUtils.isEmpty(link)) {
                editText.setSelection(link.length());
            }
        }
    };

    /**
     * Decides whether a non-empty edit offers the first-query or the query-again button.
     * refreshViews also rewrites it: true for READY_FOR_FIRST and false for READY_FOR_AGAIN and
     * QUERYING. HIDE leaves it as it is, so clearing the field keeps the query history.
     */
    public boolean firstQueryPending = true;

    /**
     * Starts as HIDE, so the constructor's refreshViews hides both the status text and the action
     * button.
     */
    public QueryButtonState queryButtonState = QueryButtonState.HIDE;

    /**
     * Never null, because both the watcher and setTextMutely turn a null text into "".
     */
    public String queryLink = "";

    // 输入框内容变化时的监听
    public final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Trace: after one query, firstQueryPending is false, so typing "h" leads to
            // READY_FOR_AGAIN; deleting back to "" leads to HIDE. The external listener is told
            // about the text before the button state changes.
            String link = s == null ? "" : s.toString();
            queryLink = link;
            linkTextView.setText(link);
            if (textChangeListener != null) {
                textChangeListener.onTextChanged(link);
            }
            if (link.isEmpty()) {
                hideQueryButton();
            } else if (firstQueryPending) {
                setQueryButtonReadyForFirst();
            } else {
                setQueryButtonReadyForAgain();
            }
        }
    };

    /**
     * Optional external observer of user edits; it is not called for text set through
     * setTextMutely.
     */
    public TextChangeListener textChangeListener;

    // 对编辑区焦点更改的监听
    public final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The external listener is called first. On blur the field switches back to
            // linkTextView, which already mirrors the text through the watcher or setTextMutely.
            if (externalFocusListener != null) {
                externalFocusListener.onFocusChange(v, hasFocus);
            }
            if (!hasFocus) {
                editText.setVisibility(View.INVISIBLE);
                linkTextView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Set through FocusTrackingEditText.setOnFocusChangeListener, so outside code cannot replace
     * focusListener.
     */
    public OnFocusChangeListener externalFocusListener;

    /**
     * Receives query and stop requests; while it is null, dispatchQuery and dispatchStop do
     * nothing.
     */
    public OnQueryStateListener queryStateListener;

    public QueryLinkFieldView(Context context) {
        this(context, null);
    }

    public QueryLinkFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QueryLinkFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // super is called directly because this class overrides setOrientation as a no-op.
        super.setOrientation(VERTICAL);
        // 程序种初始化所需要的资源
        density = context.getResources().getDisplayMetrics().density;
        labelTextColor = context.getColor(R.color.post_label_text_color);
        labelFrozenTextColor = context.getColor(R.color.post_label_frozen_text_color);
        hintTextColor = context.getColor(R.color.post_hint_text_color);
        hintFrozenTextColor = context.getColor(R.color.post_hint_frozen_text_color);
        fetchingText = context.getString(R.string.publish_fetching);
        fetchNowText = context.getString(R.string.publish_fetch_now);
        fetchAgainText = context.getString(R.string.publish_fetch_again);
        stopFetchingText = context.getString(R.string.publish_stop_fetching);

        // 程序中初始化所需要的view
        labelView = new AppCompatTextView(context);
        // A FocusTrackingEditText is used so that a focus listener set from outside gets forwarded
        // instead of replacing focusListener.
        editText = new FocusTrackingEditText(context);
        linkTextView = new AppCompatTextView(context);
        editContainer = new FrameLayout(context);
        statusView = new AppCompatTextView(context);
        actionView = new AppCompatTextView(context);

        // The order matters: the rows are added from top to bottom, readAttributes then overrides
        // the default texts set in initFetchingRow, and refreshViews applies the initial HIDE
        // state last.
        initLinkRow(context);
        initDivider(context);
        initFetchingRow(context);
        readAttributes(context, attrs);
        refreshViews();
    }

    public void setOnQueryStateListener(OnQueryStateListener listener) {
        queryStateListener = listener;
    }

    /**
     * Only changes the flag; a button already showing the first-query text keeps it until the next
     * edit or state change.
     */
    public void setHasBeenQueried() {
        firstQueryPending = false;
    }

    public QueryButtonState getQueryButtonState() {
        return queryButtonState;
    }

    public void setQueryButtonQuerying() {
        setQueryButtonState(QueryButtonState.QUERYING);
    }

    public void setQueryButtonReadyForFirst() {
        setQueryButtonState(QueryButtonState.READY_FOR_FIRST);
    }

    public void setQueryButtonReadyForAgain() {
        setQueryButtonState(QueryButtonState.READY_FOR_AGAIN);
    }

    public void hideQueryButton() {
        setQueryButtonState(QueryButtonState.HIDE);
    }

    /**
     * Returns early for the same state, so refreshViews does not run again. Texts assigned to the
     * fetch*Text fields afterwards appear only after a real state change.
     */
    public void setQueryButtonState(QueryButtonState state) {
        if (queryButtonState == state) {
            return;
        }
        queryButtonState = state;
        refreshViews();
    }

    public String getQueryLink() {
        return queryLink;
    }

    /**
     * Goes through setTextMutely, so the button state stays as it was; the caller has to set it if
     * needed.
     */
    public void setQueryLink(String queryLink) {
        setTextMutely(queryLink);
    }

    // 设置文本框内容，但是不会被监听到
    @Override
    public void setTextMutely(CharSequence text) {
        // The watcher is detached around setText so that neither the TextChangeListener nor the
        // button logic runs. For that reason queryLink and linkTextView are updated here by hand.
        String link = (text == null) ? "" : text.toString();
        queryLink = link;
        linkTextView.setText(link);
        editText.removeTextChangedListener(textWatcher);
        editText.setText(text);
        editText.addTextChangedListener(textWatcher);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes a pending focus runnable posted by showEditor, so it cannot run after the view
        // leaves the window.
        editText.removeCallbacks(focusAndSelectRunnable);
    }

    // 布局由内部固定，屏蔽外部添加子view和修改方向、对齐方式
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    /**
     * The init methods call super.addView and super.setOrientation to get past these no-op
     * overrides. The inner rows are separate LinearLayoutCompat instances, so their gravity still
     * works.
     */
    @Override
    public void setGravity(int gravity) {
    }

    @Override
    public void setOrientation(int orientation) {
    }

    /**
     * Rounds half up for positive values. For example, 3 dp at density 2.75 gives 8.25 + 0.5 =
     * 8.75, which becomes 8 px.
     */
    private int dpToPx(float dp) {
        return (int) (dp * density + 0.5F);
    }

    /**
     * The clicked view is ignored; the request always uses the current queryLink.
     */
    private void handleQueryClick(View view) {
        dispatchQuery();
    }

    // 根据不同的状态呈现不同的样式
    public final void refreshViews() {
        switch (queryButtonState) {
            // firstQueryPending is rewritten here as well as in the watcher, so entering a state
            // directly also fixes what the next edit offers.
            case READY_FOR_FIRST:
                firstQueryPending = true;
                statusView.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(fetchNowText);
                actionView.setOnClickListener(queryClickListener);
                applyFrozenStyle(false);
                return;
            case READY_FOR_AGAIN:
                firstQueryPending = false;
                statusView.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(fetchAgainText);
                actionView.setOnClickListener(queryClickListener);
                applyFrozenStyle(false);
                return;
            // The button is rewired to stop, the status row becomes visible, and the frozen style
            // disables the EditText so the link cannot be edited during the query.
            case QUERYING:
                firstQueryPending = false;
                statusView.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(stopFetchingText);
                actionView.setOnClickListener(stopClickListener);
                applyFrozenStyle(true);
                return;
            // Reached only for HIDE. The click listener is cleared as well as hidden, and
            // firstQueryPending is left unchanged.
            default:
                statusView.setVisibility(View.GONE);
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
                applyFrozenStyle(false);
        }
    }

    public final void handleStopClick(View view) {
        dispatchStop();
    }

    /**
     * Only forwards the request; the button state does not change until someone outside calls a
     * setter.
     */
    public final void dispatchQuery() {
        if (queryStateListener == null || TextUtils.isEmpty(queryLink)) {
            return;
        }
        queryStateListener.onQueryRequested(this, queryLink);
    }

    public final void dispatchStop() {
        if (queryStateListener == null) {
            return;
        }
        queryStateListener.onStopRequested(this);
    }

    public final void initLinkRow(Context context) {
        labelView.setText(R.string.publish_original_link);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        labelView.setTextColor(labelTextColor);
        labelView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ));
        // editText is added to the frame before linkTextView, so the two share one cell and sit on
        // top of each other.
        FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        editParams.gravity = Gravity.CENTER_VERTICAL;
        editText.setLayoutParams(editParams);
        editText.setHint(R.string.publish_pls_paste_a_article_link);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        editText.setTextColor(hintTextColor);
        // Removing the background and the padding lines the EditText up with linkTextView, so the
        // swap does not shift the text.
        editText.setBackgroundDrawable(null);
        editText.setPadding(0, 0, 0, 0);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setMaxLines(1);
        editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        editText.addTextChangedListener(textWatcher);
        FrameLayout.LayoutParams linkParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        linkParams.gravity = Gravity.CENTER_VERTICAL;
        linkTextView.setLayoutParams(linkParams);
        linkTextView.setHint(R.string.publish_pls_paste_a_article_link);
        linkTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        linkTextView.setTextColor(hintTextColor);
        linkTextView.setMaxLines(1);
        linkTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        linkTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Because linkTextView is not clickable, a tap on it falls through to editContainer's
        // click listener.
        linkTextView.setClickable(false);
        LayoutParams containerParams = new LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
        );
        containerParams.weight = 1f;
        containerParams.leftMargin = dpToPx(16f);
        editContainer.setLayoutParams(containerParams);
        editContainer.addView(editText);
        editContainer.addView(linkTextView);
        // INVISIBLE rather than GONE keeps the EditText measured, so the row height stays the same
        // when the two views switch.
        editText.setVisibility(View.INVISIBLE);
        // 我点一下就要到编辑模式去
        editContainer.setOnClickListener(view -> showEditor(view));
        LinearLayoutCompat row = new LinearLayoutCompat(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(labelView);
        row.addView(editContainer);
        // An index of -1 appends the child. The call goes through super because the overridden
        // addView drops children.
        super.addView(
                row,
                -1,
                new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        dpToPx(48f)
                )
        );
    }

    public final void initDivider(Context context) {
        View divider = new View(context);
        // The divider is one raw pixel high, not 1 dp.
        divider.setBackgroundColor(context.getColor(R.color.me_info_20black));
        super.addView(
                divider,
                -1,
                new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        1
                )
        );
    }

    public final void initFetchingRow(Context context) {
        LinearLayout.LayoutParams statusParams = new LinearLayoutCompat.LayoutParams(
                0,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        );
        // The status text and the spacer each get weight 1 and split the width left after the
        // action button. When the status is GONE, the spacer takes all of it and pushes the button
        // to the right edge.
        statusParams.weight = 1f;
        statusView.setText(fetchingText);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        statusView.setTextColor(labelFrozenTextColor);
        statusView.setMaxLines(1);
        statusView.setEllipsize(TextUtils.TruncateAt.END);
        statusView.setLayoutParams(statusParams);
        Space spacer = new Space(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayoutCompat.LayoutParams(
                0,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        );
        spacerParams.weight = 1f;
        spacer.setLayoutParams(spacerParams);
        LinearLayout.LayoutParams actionParams = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        );
        actionParams.leftMargin = dpToPx(16f);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        actionView.setTextColor(context.getColor(R.color.colorPrimary));
        actionView.setLayoutParams(actionParams);
        LinearLayoutCompat row = new LinearLayoutCompat(context);
        row.setPadding(0, dpToPx(3f), 0, dpToPx(3f));
        row.addView(statusView);
        row.addView(spacer);
        row.addView(actionView);
        super.addView(
                row,
                -1,
                new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                )
        );
    }

    /**
     * The field switches to the EditText at once, but focus and the keyboard follow in a runnable
     * posted 10 ms later. onDetachedFromWindow cancels that runnable.
     */
    public final void showEditor(View view) {
        linkTextView.setVisibility(View.INVISIBLE);
        editText.setVisibility(View.VISIBLE);
        editText.postDelayed(focusAndSelectRunnable, 10L);
    }

    /**
     * Frozen disables the EditText and greys the label and link; unfrozen re-enables it and
     * restores the normal colours.
     */
    public final void applyFrozenStyle(boolean frozen) {
        if (frozen) {
            labelView.setTextColor(labelFrozenTextColor);
            linkTextView.setTextColor(hintFrozenTextColor);
            editText.setTextColor(hintFrozenTextColor);
            editText.setEnabled(false);
        } else {
            labelView.setTextColor(labelTextColor);
            linkTextView.setTextColor(hintTextColor);
            editText.setTextColor(hintTextColor);
            editText.setEnabled(true);
        }
    }

    // 查看资源文件获取标签属性
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled at the end, after all six reads.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QueryLinkFieldView);
            // A missing attribute keeps the string resource loaded in the constructor.
            String labelText = a.getString(R.styleable.QueryLinkFieldView_qlfv_label);
            if (labelText != null) {
                labelView.setText(labelText);
            }
            String hintText = a.getString(R.styleable.QueryLinkFieldView_qlfv_hint);
            if (hintText != null) {
                editText.setHint(hintText);
                linkTextView.setHint(hintText);
                // The hint attribute is also written as linkTextView's visible text, which stays
                // until the watcher or setTextMutely replaces it.
                linkTextView.setText(hintText);
            }
            String fetching = a.getString(R.styleable.QueryLinkFieldView_qlfv_fetchingText);
            if (fetching != null) {
                fetchingText = fetching;
            }
            String fetchNow = a.getString(R.styleable.QueryLinkFieldView_qlfv_fetchNowText);
            if (fetchNow != null) {
                fetchNowText = fetchNow;
            }
            String fetchAgain = a.getString(R.styleable.QueryLinkFieldView_qlfv_fetchAgainText);
            if (fetchAgain != null) {
                fetchAgainText = fetchAgain;
            }
            String stopFetching = a.getString(R.styleable.QueryLinkFieldView_qlfv_stopFetchingText);
            if (stopFetching != null) {
                stopFetchingText = stopFetching;
            }
            a.recycle();
        }
        // Runs whether or not attrs is present, so overridden texts reach the views. statusView's
        // text is set only here and in initFetchingRow, so a later change to fetchingText is not
        // shown.
        statusView.setText(fetchingText);
        actionView.setText(fetchNowText);
    }

    // 焦点变化先交给内部监听，外部设置的监听由内部监听转发
    public final class FocusTrackingEditText extends ListenPasteEditText {
        public FocusTrackingEditText(Context context) {
            super(context);
            super.setOnFocusChangeListener(QueryLinkFieldView.this.focusListener);
        }

        @Override
        public void setOnFocusChangeListener(OnFocusChangeListener listener) {
            QueryLinkFieldView.this.externalFocusListener = listener;
        }
    }

    /**
     * These field initialisers run before the constructor body even though they appear last, so
     * refreshViews in the constructor already sees non-null listeners.
     */
    public final View.OnClickListener queryClickListener = clickedView -> handleQueryClick(clickedView);
    public final View.OnClickListener stopClickListener = clickedView -> handleStopClick(clickedView);
}
