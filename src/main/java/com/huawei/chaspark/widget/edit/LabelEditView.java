/*
 * Shows the chosen labels as removable chips in a non-scrolling flexbox RecyclerView, followed by
 * one trailing item. That item is a text input while fewer than maxNum labels exist and a limit
 * hint once the limit is reached. Text typed into the input is debounced through the main-thread
 * handler and passed to the query listener. Pressing done, send or enter passes the text to the
 * add listener, and the caller then hands a Domain back through addLabel. Adds and removals are
 * posted to the same handler; removals go through RemoveClickListener and RemoveLabelTask, which
 * read this view's fields directly.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.Domain;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.KeyboardUtils;
import unnamed.KeyboardVisibilityHelper;
import unnamed.RoundedBackground;
import unnamed.SimpleTextWatcher;

public final class LabelEditView extends ClickDelegateLayout {
    public final Context context;
    public final RecyclerView recyclerView;
    public final LayoutInflater inflater;
    /**
     * Main-looper handler shared by the debounced query messages (what = 1) and every posted add,
     * remove, focus and keyboard-hide task; onDetachedFromWindow clears all of them together.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new QueryHandlerCallback());
    /**
     * Backing list for the adapter: label rows take positions 0 to size-1, and the trailing input
     * or hint item sits at position size.
     */
    public final ArrayList<Domain> labels = new ArrayList<>();
    public final LabelAdapter adapter = new LabelAdapter();
    /**
     * Upper bound checked by addLabel and getItemViewType; changing it through setMaxLabelNum does
     * not itself refresh the adapter.
     */
    public int maxNum = 5;
    public OnQueryLabelListener queryListener;
    public OnAddLabelListener addListener;
    public OnLabelRemoveListener removeListener;

    /**
     * 键盘监听辅助类
     */
    public KeyboardVisibilityHelper keyboardWatcher;

    /**
     * One instance is shared by every label row; each row stores its holder in the remove icon's
     * tag so this listener can find the row.
     */
    public final View.OnClickListener removeClickListener = new RemoveClickListener(this);

    /**
     * 输入框回车事件监听器，用于监听输入法完成按钮点击事件
     */
    public final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the key-down event of a hardware Enter press is accepted, so the matching
            // key-up does not trigger a second add.
            boolean newLineKeyEvent =
                event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN;
            // IME_ACTION_SEND is also accepted alongside IME_ACTION_DONE.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || newLineKeyEvent) {
                CharSequence text = v.getText();
                // Empty input adds nothing. Clearing the box fires textWatcher with an empty
                // keyword, which queries at once with ""; the captured text then goes to the add
                // listener.
                if (text != null && text.length() > 0) {
                    v.setText("");
                    if (addListener != null) {
                        addListener.onAddLabel(text.toString());
                    }
                }
            }
            return false;
        }
    };
    public final TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // An empty keyword re-enables simulated click only when no labels exist; any typed
            // text disables it.
            String keyword = s == null ? "" : s.toString();
            if (TextUtils.isEmpty(keyword)) {
                setSimulateClickEnable(labels.isEmpty());
            } else {
                setSimulateClickEnable(false);
            }
            // The new message is obtained before removeMessages and is not yet queued, so only
            // older pending queries are dropped. For example, typing "a" then "ab" within 500 ms
            // cancels the "a" message, and only "ab" reaches the query listener; clearing the box
            // sends "" with no delay.
            Message message = handler.obtainMessage(1);
            message.obj = keyword;
            handler.removeMessages(1);
            if (TextUtils.isEmpty(keyword)) {
                handler.sendMessageDelayed(message, 0);
            } else
                handler.sendMessageDelayed(message, 500);
        }
    };
    /**
     * Loaded from a string resource in the constructor; shown by addLabel at the limit and when
     * the hint item is tapped.
     */
    public String exceededLimitHint; // 超出标签数量限制提示
    public final View.OnClickListener hintClickListener = v -> Toast
        .makeText(v.getContext(), exceededLimitHint, Toast.LENGTH_SHORT).show();

    /**
     * 键盘显示状态
     */
    public boolean keyboardShown;

    public LabelEditView(Context context) {
        this(context, null);
    }

    public LabelEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Item animations are off, so item inserts and removals apply without animation. The
     * RecyclerView is attached through super.addView because this class's addView override
     * discards children.
     */
    public LabelEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new NoScrollLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        exceededLimitHint = context.getString(R.string.publish_label_number_reaches_maximum);

        setSimulateClickOffset(DensityUtils.dpToPx(context, 4.0F), DensityUtils.dpToPx(context, 4.0F));

        super.addView(recyclerView, -1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes a string resource id and resolves it immediately.
     */
    public void setExceededLimitHint(int hint) {
        this.exceededLimitHint = context.getString(hint);
    }

    /**
     * Every ViewGroup addView variant, including the one the inflater uses for XML children, ends
     * up here, so the RecyclerView stays the only child.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ignored
    }

    /**
     * Null or empty input just clears the list; in both cases the whole adapter is refreshed and
     * the empty state is recomputed.
     */
    public void setLabelList(List<Domain> labelList) {
        if (labelList == null || labelList.isEmpty()) {
            labels.clear();
            adapter.notifyDataSetChanged();
        } else {
            labels.clear();
            labels.addAll(labelList);
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * The limit and duplicate checks run at call time and show a toast instead of adding. The list
     * change itself is posted to the handler, so the label appears on a later main-loop pass.
     */
    public void addLabel(final Domain label) {
        if (label == null) {
            return;
        }

        if (labels.size() >= maxNum) {
            Toast.makeText(getContext(), exceededLimitHint, Toast.LENGTH_SHORT).show();
            return;
        }

        if (containsLabel(label)) {
            Toast.makeText(getContext(), R.string.publish_label_added, Toast.LENGTH_SHORT).show();
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                final EditText inputEdit = findInputEditText();
                if (inputEdit != null) {
                    inputEdit.setText("");
                }

                // Index the new row will take, captured before the add; the input item was at this
                // position until now.
                int insertStartPosition = labels.size();
                // 设置为支持标签
                label.isLabel = 1;

                labels.add(label);
                updateEmptyState();
                // Example with maxNum 5: going from 4 to 5 labels turns the trailing input into
                // the hint, so the whole adapter is refreshed instead of one row being inserted.
                // Going from 2 to 3 only inserts position 2, and the input moves down to position
                // 3.
                if (labels.size() >= maxNum) {
                    // 已达到最大数量，替换为标签提示
                    adapter.notifyDataSetChanged();

                    // 自动隐藏键盘
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.hideKeyboard(LabelEditView.this);
                        }
                    }, 50);
                } else {
                    // 插入当前项
                    adapter.notifyItemInserted(insertStartPosition);
                }
            }
        });

    }

    /**
     * Matches on domainId only; a null id is replaced by an empty string so equals is always
     * called on a non-null value.
     */
    public final boolean containsLabel(Domain label) {
        boolean contains = false;
        final String id = label.domainId == null ? "" : label.domainId;
        for (Domain labelItem : labels) {
            if (id.equals(labelItem.domainId)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Looks only at the last attached child and returns its EditText when that child is the input
     * row. Returns null when nothing is laid out, when the last row is the hint (at the limit), or
     * when the last attached child is a label row.
     */
    public final EditText findInputEditText() {
        int count = recyclerView.getChildCount();
        if (count <= 0) {
            return null;
        }

        final View itemView = recyclerView.getChildAt(count - 1);
        if (itemView == null) {
            return null;
        }

        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(itemView);
        if (viewHolder instanceof InputViewHolder) {
            return ((InputViewHolder) viewHolder).contentEdit;
        }

        return null;
    }

    /**
     * Removes the first element equal to label from the backing list; a null label is ignored.
     */
    public void removeLabel(Domain label) {
        if (label != null) {
            labels.remove(label);
        }
    }

    /**
     * Called after each list change so the simulated-click state follows the label count.
     */
    public final void updateEmptyState() {
        setSimulateClickEnable(labels.isEmpty());
    }

    /**
     * Returns the live backing list, not a copy; changes made through it skip the adapter
     * notifications.
     */
    public ArrayList<Domain> getLabelList() {
        return labels;
    }

    public void setMaxLabelNum(int maxLabelNum) {
        this.maxNum = maxLabelNum;
    }

    public void setOnAddLabelListener(OnAddLabelListener listener) {
        this.addListener = listener;
    }

    public void setOnLabelRemoveListener(OnLabelRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setOnQueryLabelListener(OnQueryLabelListener queryListener) {
        this.queryListener = queryListener;
    }

    /**
     * Creates a KeyboardVisibilityHelper on the root view on each attach; its callbacks keep
     * keyboardShown current for RemoveClickListener.focusInputIfVisible.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View rootView = getRootView();
        if (rootView != null) {
            keyboardWatcher = new KeyboardVisibilityHelper(rootView);
            keyboardWatcher.setListener(new KeyboardVisibilityHelper.ScrollDismissListener() {
                @Override public void onKeyboardShown() {
                    keyboardShown = true;
                }

                @Override public void onKeyboardHidden() {
                    keyboardShown = false;
                }
            });
        }
    }

    /**
     * Drops every pending query message and posted Runnable, so a debounced query, a pending add
     * or remove, or the delayed keyboard hide does not run after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 新增标签监听器
     */
    public interface OnAddLabelListener {
        void onAddLabel(String label);
    }

    /**
     * 删除标签监听器
     */
    public interface OnLabelRemoveListener {
        void onLabelRemoved(Domain label);
    }

    /**
     * 搜索标签监听器
     */
    public interface OnQueryLabelListener {
        void onQueryLabel(String keyword);
    }

    /**
     * bind takes no arguments; subclasses read their data from the outer view's fields.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind();
    }

    public final class LabelViewHolder extends BaseViewHolder {
        public final TextView nameView;
        public final ImageView removeView;
        public final View contentView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.ll_content);
            nameView = itemView.findViewById(R.id.tv_name);
            nameView.setMaxLines(1);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setMaxWidth(DensityUtils.dpToPx(itemView.getContext(), 200.0F));
            removeView = itemView.findViewById(R.id.iv_remove);

            int color = itemView.getContext().getColor(R.color.me_info_5black);
            contentView.setBackground(new RoundedBackground(color));
        }

        @Override
        public void bind() {
            // Position comes from the holder itself and indexes straight into labels, which is
            // valid because only positions below labels.size() get view type 0.
            final int position = getBindingAdapterPosition();
            final Domain item = labels.get(position);
            nameView.setText(item.domainName);
            // The holder in the tag lets RemoveClickListener read this row's current adapter
            // position when the removal runs.
            removeView.setTag(this);
            removeView.setOnClickListener(removeClickListener);
        }
    }

    public final class InputViewHolder extends BaseViewHolder {
        public final EditText contentEdit;

        public InputViewHolder(View itemView) {
            super(itemView);
            contentEdit = itemView.findViewById(R.id.et_content);
            contentEdit.setMaxLines(1);
            contentEdit.setMaxWidth(DensityUtils.dpToPx(itemView.getContext(), 200.0F));
            contentEdit.setHint(R.string.publish_enter_or_search_label);
            contentEdit.setHintTextColor(context.getColor(R.color.me_info_grey));
        }

        @Override
        public void bind() {
            // Rebinding clears the input; removing the watcher before adding it keeps it
            // registered only once when a recycled holder is bound again.
            contentEdit.setText("");
            contentEdit.setOnEditorActionListener(editorActionListener);
            contentEdit.removeTextChangedListener(textWatcher);
            contentEdit.addTextChangedListener(textWatcher);
        }
    }

    public final class HintViewHolder extends BaseViewHolder {
        public final TextView hintView;

        public HintViewHolder(View itemView) {
            super(itemView);
            hintView = itemView.findViewById(R.id.tv_hint);
        }

        @Override
        public void bind() {
            // Tapping the limit hint repeats the exceeded-limit toast.
            hintView.setOnClickListener(hintClickListener);
        }
    }

    /**
     * Only what = 1 (the debounced keyword) is acted on; returning true stops further Handler
     * dispatch. Runnables given to post bypass this callback.
     */
    public final class QueryHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                String keyword = (String) msg.obj;
                if (queryListener != null) {
                    queryListener.onQueryLabel(keyword);
                }
            }
            return true;
        }
    }

    /**
     * The item count is always labels.size() + 1: each label, then one trailing item. With maxNum
     * 5 and 3 labels, positions 0 to 2 are type 0 and position 3 is type 1; with 5 labels,
     * position 5 is type 2, the hint.
     */
    public final class LabelAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 1 or 0 builds the hint row.
            if (viewType == 1) {
                View itemView = inflater.inflate(R.layout.edit_author_view_edit_item, parent, false);
                return new InputViewHolder(itemView);
            } else if (viewType == 0) {
                View itemView = inflater.inflate(R.layout.edit_author_view_label_item, parent, false);
                return new LabelViewHolder(itemView);
            } else {
                View itemView = inflater.inflate(R.layout.label_edit_hint_text_item, parent, false);
                return new HintViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.bind();
        }

        @Override
        public int getItemCount() {
            return labels.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < labels.size()) {
                return 0;
            } else if (labels.size() < maxNum) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * The flexbox layout wraps chips onto new lines; both scroll directions are disabled, so the
     * list never scrolls internally.
     */
    public final class NoScrollLayoutManager extends FlexboxLayoutManager {
        public NoScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }
}
