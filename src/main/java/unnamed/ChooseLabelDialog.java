/*
 * Builds and runs a full-screen bottom-sheet dialog where the user collects labels. Typed text is
 * sent as a query and matching labels fill a result list; a tapped result or history entry joins
 * the edit view, and new text can be created as a label through the helper. show creates the
 * dialog on first call, and createDialog inflates the layout, binds views, then wires the sheet
 * behavior, query, add and button listeners in that order, since each step reads views bound
 * first. Labels passed in before the dialog exists wait in pendingLabels until bindListeners
 * applies them. Confirming saves the chosen labels with the history, closes the sheet, then hands
 * the edit view's list to the selection listener.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseRecords;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.Label;
import com.huawei.chaspark.ui.post.bean.LabelResult;
import com.huawei.chaspark.widget.LabelHistoryView;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;
import com.huawei.chaspark.widget.basewidget.ButtonGroup;
import com.huawei.chaspark.widget.edit.LabelEditHelper;
import com.huawei.chaspark.widget.edit.LabelEditView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public class ChooseLabelDialog {

    private static final String TAG = "ChooseLabelDialog";
    /**
     * Handler built with the no-argument constructor, so it uses the constructing thread's looper;
     * the only use shown is clearing its callbacks and messages on dismiss.
     */
    public final Handler handler = new Handler();
    public final Context context;
    public final String labelType;
    public final int maxLabelNum;
    public final LayoutInflater inflater;
    /**
     * One listener shared by every search-result row; it reads the clicked row's Domain from the
     * view tag set in bindLabel.
     */
    public final LabelClickListener clickListener = new LabelClickListener();
    /**
     * Backing list for the result adapter, which reads its size and rows directly; handleRecords
     * replaces its contents on each non-empty response.
     */
    public final List<Domain> searchResults = new ArrayList<>();
    // Shows the history section once the dialog is attached, if there is any history.
    public final Runnable showHistoryRunnable = new Runnable() {
        @Override
        public void run() {
            if (labelHistoryView.hasItems()) {
                historyLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    public BottomSheetTitleLayout titleLayout;
    public LabelEditView labelEditView;
    public ButtonGroup buttonGroup;
    public RecyclerView searchList;
    public View historyLayout;
    public LabelHistoryView labelHistoryView;
    public LabelEditHelper labelEditHelper;
    public HistoryStore historyManager;
    public RecyclerView.Adapter adapter;
    public BottomSheetDialog dialog;
    public BottomSheetBehavior behavior;
    public OnLabelSelectedListener selectionListener;
    /**
     * Labels handed to setLabels before createDialog has run; bindListeners passes them to the
     * edit view when the dialog is built.
     */
    public List<Domain> pendingLabels;
    /**
     * Released by cancelRequest, which disposes it first only if it is still live.
     */
    public io.reactivex.rxjava3.disposables.Disposable disposable;

    /**
     * Keeps the context returned by ContextUtils.getAppContext(activity) for inflating and toasts,
     * while the edit helper and history store get the activity itself. No views exist yet; they
     * come from createDialog.
     */
    public ChooseLabelDialog(FragmentActivity activity, String labelType, int maxLabelNum) {
        this.context = ContextUtils.getAppContext(activity);
        this.labelType = labelType;
        this.maxLabelNum = maxLabelNum;
        this.inflater = LayoutInflater.from(context);
        labelEditHelper = new LabelEditHelper(activity, labelType);
        historyManager = new HistoryStore(activity);
        adapter = new LabelAdapter();
    }

    public final void onDialogDismissed(DialogInterface dialog) {
        cancelRequest();
    }

    public final void onCloseClick(View v) {
        dismiss();
    }

    public final void onLeftButtonClick(View v) {
        dismiss();
    }

    /**
     * Confirm path: the edit view's labels and the history view's entries go to the history store
     * before confirmSelection closes the sheet and notifies the listener.
     */
    public final void onRightButtonClick(View v) {
        List<Domain> labels = labelEditView.getLabelList();
        List<Domain> historyItems = labelHistoryView.getHistory();
        historyManager.saveHistory(labels, historyItems);
        confirmSelection();
    }

    /**
     * Turns a query response into result rows. It returns without change on a null entity, a code
     * other than "0", or null data; a null or empty record list hides the result list but leaves
     * the old rows in searchResults. Each Label becomes a Domain with isLabel 1, its id as
     * domainId and its description as domainName, so two records give two rows and a visible list.
     */
    public final void handleRecords(BaseResultEntity baseResultEntity) {
        if (baseResultEntity == null) {
            return;
        }
        final String code = baseResultEntity.getCode();
        if (!"0".equals(code)) {
            return;
        }
        BaseRecords entity = (BaseRecords) baseResultEntity.getData();
        if (entity != null) {
            List<Label> results = entity.getRecords();
            if (results != null && !results.isEmpty()) {
                // Clearing before the refill makes each response replace, not extend, the previous
                // results.
                searchResults.clear();
                for (Label label : results) {
                    Domain domain = new Domain();
                    domain.isLabel = 1;
                    domain.domainId = label.id;
                    domain.domainName = label.description;
                    searchResults.add(domain);
                }
                adapter.notifyDataSetChanged();
                searchList.setVisibility(View.VISIBLE);
            } else {
                searchList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run before any setup method, because every later step dereferences these fields.
     */
    public final void bindViews(View notClickableView) {
        titleLayout = notClickableView.findViewById(R.id.title_layout);
        labelEditView = notClickableView.findViewById(R.id.label_edit_view);
        buttonGroup = notClickableView.findViewById(R.id.button_group);
        searchList = notClickableView.findViewById(R.id.rv_search_list);
        historyLayout = notClickableView.findViewById(R.id.history_layout);
        labelHistoryView = notClickableView.findViewById(R.id.label_history_view);
    }

    public final void bindListeners() {

        labelEditView.setOnLabelRemoveListener(new LabelEditView.OnLabelRemoveListener() {
            @Override
            public void onLabelRemoved(Domain mLabel) {
                if (mLabel != null) {
                    labelEditView.removeLabel(mLabel);
                }
            }
        });
        labelEditView.setSimulateClickEnable(false);
        // Labels set through setLabels before the dialog existed are applied here, once, at
        // creation.
        if (pendingLabels != null) {
            labelEditView.setLabelList(pendingLabels);
        }
        labelHistoryView.setOnLabelClickListener(new LabelHistoryView.OnLabelClickListener() {
            @Override
            public void onLabelClick(Domain label) {
                addLabel(label);
            }
        });
        buttonGroup.setLeftButtonClickListener(this::onLeftButtonClick);
        buttonGroup.setRightButtonClickListener(this::onRightButtonClick);
        // A Dialog holds one dismiss listener, so this replaces the one set in createDialog; from
        // here on a dismiss removes every pending callback and message on handler.
        dialog.setOnDismissListener(dialog -> handler.removeCallbacksAndMessages(null));
    }

    /**
     * Adds a history label unless it is null or has an empty domainId (both only logged), or its
     * domainId matches an already selected label, which shows a toast instead. What is added is a
     * new Domain built from label. For example, with selected ids "a" and "b", a label with id "b"
     * only shows the toast.
     */
    public final void addLabel(Domain label) {

        if (label == null) {
            Logger.error(TAG, "onLabelClick, label == null");
            return;
        }
        if (TextUtils.isEmpty(label.domainId)) {
            Logger.error(TAG, "onLabelClick, label.domain is empty");
            return;
        }
        List<Domain> selectedLabels = labelEditView.getLabelList();
        for (Domain item : selectedLabels) {
            if (label.domainId.equals(item.domainId)) {
                Toast.makeText(this.context, R.string.publish_label_added, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        labelEditView.addLabel(new Domain(label));
    }

    public final void showAddFailed() {
        Toast.makeText(this.context, R.string.publish_add_label_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * When the edit view asks to add typed text, the helper sends it and the result callback
     * builds a Domain from the first LabelResult: its id and the name of its first names entry. A
     * null entity, a code other than "0", an empty extracted list or a first item without names
     * each log and show the add-failed toast; a request error does the same.
     */
    public final void setupAddListener() {
        labelEditView.setOnAddLabelListener(new LabelEditView.OnAddLabelListener() {
            @Override
            public void onAddLabel(String label) {
                labelEditHelper.addLabel(label, new Consumer<BaseResultEntity<List<LabelResult>>>() {
                    @Override
                    public void accept(BaseResultEntity<List<LabelResult>> entity) {
                        // Runs on every response, success or not, but the error consumer below
                        // does not hide the keyboard.
                        KeyboardUtils.hideKeyboard(labelEditView);
                        if (entity == null) {
                            Logger.error(TAG, "addLabel(), entity == null");
                            showAddFailed();
                            return;
                        }
                        final String code = entity.getCode();
                        if ("0".equals(code)) {
                            List<LabelResult> labels = labelEditHelper.extractData(entity);
                            if (labels != null && !labels.isEmpty()) {
                                LabelResult item = labels.get(0);
                                if (item != null && item.names != null && !item.names.isEmpty()) {
                                    Domain domain = new Domain();
                                    domain.isLabel = 1;
                                    domain.domainId = item.id;
                                    domain.domainName = item.names.get(0).name;
                                    labelEditView.addLabel(domain);
                                } else {
                                    Logger.error(TAG, "addLabel(), item.names is empty");
                                    showAddFailed();
                                }
                            } else {
                                Logger.error(TAG, "addLabel(), list is empty");
                                showAddFailed();
                            }
                        } else {
                            Logger.error(TAG, "addLabel(), entity.code = " + code);
                            showAddFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showAddFailed();
                        Logger.error(TAG, "addLabel failure, throwable = " + throwable);
                    }
                });
            }
        });
    }

    /**
     * setupList runs first so the result list has its layout manager and adapter before any query
     * can fill it. Empty query text hides the results without a request; otherwise the response
     * goes to handleRecords, and a request error hides the list.
     */
    public final void setupQuery() {
        setupList();
        labelEditView.setOnQueryLabelListener(new LabelEditView.OnQueryLabelListener() {
            @Override
            public void onQueryLabel(String query) {
                if (TextUtils.isEmpty(query)) {
                    searchList.setVisibility(View.GONE);
                } else {
                    labelEditHelper.queryLabels(query, new Consumer<BaseResultEntity<BaseRecords<Label>>>() {
                        @Override
                        public void accept(BaseResultEntity<BaseRecords<Label>> baseResultEntity) {
                            handleRecords(baseResultEntity);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            searchList.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Configures the result list with a divider decoration and the shared adapter, sets the title
     * and close action, and applies maxLabelNum with its over-limit hint to the edit view.
     */
    public final void setupList() {
        searchList.setLayoutManager(new LinearLayoutManager(context));
        searchList.addItemDecoration(new SpacingDecoration(context,
                RecyclerView.VERTICAL, context.getColor(R.color.me_info_8black),
                DensityUtils.dpToPx(context, 24.0f)));
        searchList.setAdapter(adapter);
        titleLayout.setTitle(context.getString(R.string.publish_select_label));
        titleLayout.setOnCloseClickListener(this::onCloseClick);
        labelEditView.setMaxLabelNum(maxLabelNum);
        labelEditView.setExceededLimitHint(R.string.publish_spark_label_number_reaches_maximum);
        TextStyleBase style = new TextStyleBase(
                context.getColor(R.color.me_info_5black),
                DensityUtils.dpToPx(context, 4.0f));
        labelEditView.setBackground(style);
    }

    /**
     * Disposes only a live subscription, then drops the reference, so a second call does nothing.
     */
    public final void cancelRequest() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    /**
     * Same steps as dismissDialog; used by the close button and the left button.
     */
    public final void dismiss() {
        dialog.dismiss();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * The listener gets the edit view's list after the dismiss call; with no listener set,
     * confirming only closes the sheet.
     */
    public final void confirmSelection() {
        dialog.dismiss();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (selectionListener != null) {
            selectionListener.onLabelsSelected(labelEditView.getLabelList());
        }
    }

    public void setOnSelectedListener(OnLabelSelectedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Before the first show the labels are held in pendingLabels; afterwards they go straight to
     * the edit view.
     */
    public void setLabels(List<Domain> labels) {
        if (this.dialog == null) {
            this.pendingLabels = labels;
        } else {
            labelEditView.setLabelList(labels);
        }
    }

    /**
     * Builds the dialog on the first call only; later calls reuse it, so its views and listeners
     * keep their state between shows. Calling show while it is already showing does nothing.
     */
    public void show() {
        if (this.dialog == null) {
            createDialog();
        }
        if (this.dialog.isShowing()) {
        } else {
            dialog.show();
        }
    }

    /**
     * Called from the sheet callback when the sheet reaches the hidden state.
     */
    public final void dismissDialog() {
        dialog.dismiss();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public final void createDialog() {

        // Screen height in pixels serves as both the content's minimum height and the peek height,
        // so the sheet opens at full height.
        final int maxContentHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Inflated with no parent; it gains the sheet container as parent only through
        // setContentView below, which setupBehavior relies on.
        final View notClickableView = this.inflater.inflate(R.layout.post_choose_label_dialog_layout, null);
        notClickableView.setMinimumHeight(maxContentHeight);
        bindViews(notClickableView);

        dialog = new BottomSheetDialog(context, R.style.BottomSheetInputDialog) {
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
                // Posting defers the history check to the view's message queue after attachment;
                // removing it on detach stops a still-pending check from running afterwards.
                historyLayout.post(showHistoryRunnable);
            }

            @Override
            public void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                historyLayout.removeCallbacks(showHistoryRunnable);
            }
        };

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(notClickableView);
        dialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));

        // Must follow setContentView, because setupBehavior reads the content view's parent as the
        // bottom sheet.
        setupBehavior(notClickableView, maxContentHeight);

        setupQuery();

        setupAddListener();

        // Runs last: it sets the button and history listeners, and its dismiss listener replaces
        // the one set above.
        bindListeners();
    }

    /**
     * With skipCollapsed set, dragging the expanded sheet down goes straight to hidden, and the
     * callback turns that state into a dialog dismissal.
     */
    public final void setupBehavior(View notClickableView, int maxContentHeight) {
        final View bottomSheet = (View) notClickableView.getParent();
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setSkipCollapsed(true);
        behavior.setPeekHeight(maxContentHeight);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissDialog();
                }
            }
        });
    }

    public interface OnLabelSelectedListener {
        /**
         * Receives the edit view's list on confirm; the raw List carries the Domain items that
         * list holds.
         */
        void onLabelsSelected(List labels);
    }

    /**
     * Marks the tapped result as a label, adds that same Domain object from searchResults to the
     * edit view, then hides the results and the keyboard. Taps on views whose tag is not a Domain
     * are ignored.
     */
    public final class LabelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Domain) {
                Domain lable = (Domain) tag;
                lable.isLabel = 1;
                labelEditView.addLabel(lable);
                searchList.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(v);
            }
        }
    }

    /**
     * Rows use the platform simple_list_item_1 layout and read from searchResults; each row's
     * TextView carries its Domain as tag for the shared click listener.
     */
    public final class LabelAdapter extends RecyclerView.Adapter<LabelViewHolder> {

        @Override
        public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LabelViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(LabelViewHolder holder, int position) {
            bindLabel(holder, position);
        }

        @Override
        public int getItemCount() {
            return searchResults.size();
        }

        public void bindLabel(LabelViewHolder holder, int position) {
            final Domain item = searchResults.get(position);
            holder.labelView.setText(item.domainName);
            holder.labelView.setTag(item);
            holder.labelView.setOnClickListener(clickListener);
        }
    }

    public final class LabelViewHolder extends RecyclerView.ViewHolder {

        public final TextView labelView;

        /**
         * Styles the platform layout's text1 view: 14 sp black text on one line, ellipsized at the
         * end, at least 50 dp tall with 24 dp side padding.
         */
        public LabelViewHolder(View itemView) {
            super(itemView);
            final int padding = DensityUtils.dpToPx(itemView.getContext(), 24.0f);
            labelView = (TextView) itemView.findViewById(android.R.id.text1);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            labelView.setTextColor(Color.BLACK);
            labelView.setMaxLines(1);
            labelView.setEllipsize(TextUtils.TruncateAt.END);
            labelView.setMinHeight(DensityUtils.dpToPx(itemView.getContext(), 50.0f));
            labelView.setPadding(padding, 0, padding, 0);
        }
    }
}
