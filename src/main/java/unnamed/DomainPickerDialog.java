/*
 * Shows a bottom sheet in which the user picks up to maxCount domains of one category. Level-1
 * entries of the repository's domain list become checkable items in the shared items list. The
 * adapter, the click listener, the counter and applySelection all read and change that same list.
 * show() builds the dialog before it starts the load, because the load callbacks refresh the
 * adapter that createDialog makes. A selection passed in too early is kept in pendingDomains and
 * applied when the data arrives. Confirming hands the checked Domain objects to the
 * SelectionListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.ui.main.home.PageRepository;
import com.huawei.chaspark.widget.LabelTextView;
import com.huawei.chaspark.widget.basewidget.WordWrapLayoutManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * description ： 行业领域选择弹框
 */
public final class DomainPickerDialog {

    /**
     * Held as the caller's context, so the dialog, the inflater and the string lookups use a
     * context that can host a window.
     */
    public final Context context;
    public final String categoryId;
    /**
     * Upper limit that the click listener enforces; showCount prints it as the denominator, as in
     * "2/3".
     */
    public final int maxCount;
    public final PageRepository repository = new PageRepository();
    public final ItemClickListener clickListener = new ItemClickListener();
    /**
     * Rebuilt unchecked on every load result or error, and read by the adapter, the click handling
     * and the counting.
     */
    public final List<DomainItem> items = new ArrayList<>();
    public final LayoutInflater inflater;

    public BottomSheetDialog dialog;
    public BottomSheetBehavior behavior;
    public RecyclerView recyclerView;
    public TextView hintView;
    public RecyclerView.Adapter adapter;
    /**
     * Selection held while the dialog or the data is not ready yet; applySelection needs adapter,
     * hintView and items.
     */
    public List pendingDomains;
    public Disposable disposable;
    /**
     * Set after either a successful response or an error, so an empty list can still count as
     * loaded.
     */
    public boolean loaded;
    public SelectionListener listener;

    /**
     * description ： 领域弹框数据类
     */
    public final class DomainItem {
        public final Domain domain;
        public boolean checked;
        /**
         * Adapter position recorded at bind time, so a click can refresh exactly this row.
         */
        public int position;

        public DomainItem(Domain domain) {
            this.domain = domain;
        }
    }

    /**
     * description ： 点击监听
     */
    public final class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // The tag is set in onBindViewHolder; clicks on views without a DomainItem tag are
            // ignored.
            if (!(tag instanceof DomainItem)) {
                return;
            }
            DomainItem item = (DomainItem) tag;
            // The count is taken before the toggle. With maxCount 3 and 3 checked, tapping a
            // checked item shows "2/3", and tapping an unchecked one does nothing.
            int selected = countSelected();
            if (item.checked) {
                item.checked = false;
                adapter.notifyItemChanged(item.position);
                showCount(selected - 1, false);
            } else if (selected < maxCount) {
                item.checked = true;
                adapter.notifyItemChanged(item.position);
                showCount(selected + 1, false);
            }
        }
    }

    public final class DomainViewHolder extends RecyclerView.ViewHolder {
        public final LabelTextView labelView;

        public DomainViewHolder(View itemView) {
            super(itemView);
            labelView = (LabelTextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * description ： recyclerView适配器
     */
    public final class DomainAdapter extends RecyclerView.Adapter {

        @Override
        public DomainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.post_field_item_layout, parent, false);
            return new DomainViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The adapter is declared with a raw type, so the holder is cast to this class's own
            // holder before binding.
            onBindViewHolder((DomainViewHolder) holder, position);
        }

        public void onBindViewHolder(DomainViewHolder holder, int position) {
            DomainItem item = items.get(position);
            item.position = position;
            holder.itemView.setTag(item);
            holder.itemView.setOnClickListener(clickListener);
            Domain domain = item.domain;
            holder.labelView.setChecked(item.checked);
            holder.labelView.setText(domain.domainName);
        }
    }

    /**
     * description ： 监听器
     */
    public interface SelectionListener {
        void onDomainsSelected(List domains);
    }

    /**
     * description ： 构造方法
     */
    public DomainPickerDialog(Context context, String categoryId, int maxCount) {
        // The caller's context is used here too, so the bottom sheet is built from it and has a
        // window token.
        this.context = context;
        this.categoryId = categoryId;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * description ： 展示数据
     */
    public void show() {
        // The dialog is built once and reused by later calls.
        if (dialog == null) {
            createDialog();
        }
        // Only an empty list triggers a load, so after an error or a response with no level-1
        // entries the next show() tries again.
        if (items.isEmpty()) {
            loadDomains();
        }
        dialog.show();
    }

    /**
     * description ： 是否展示
     */
    public boolean isShowing() {
        Dialog dialog = this.dialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * description ： 加载领域
     */
    public final void loadDomains() {
        // Disposes any earlier request first; the new Disposable is kept so that dismissing the
        // dialog can cancel it.
        cancelRequest();
        disposable = repository.loadDomainListUnfiltered(
                categoryId,
                result -> onDomainsLoaded((BaseResultEntity) result),
                error -> onDomainsError((Throwable) error));
    }

    public final void onDomainsLoaded(BaseResultEntity result) {
        loaded = true;
        items.clear();
        // Only result code "0" is treated as success; any other code leaves the list empty.
        if (result != null && "0".equals(result.getCode())) {
            List<? extends FieldType> data = (List) result.getData();
            if (data != null) {
                for (FieldType fieldType : data) {
                    // Entries of any other level are skipped, so only level-1 domains become
                    // items.
                    if (fieldType.getLevel() != 1) {
                        continue;
                    }
                    Domain domain = new Domain();
                    domain.domainId = fieldType.getId();
                    domain.domainName = fieldType.getName();
                    domain.isLabel = fieldType.getIsLabel();
                    items.add(new DomainItem(domain));
                }
            }
        }
        // Relies on createDialog having already run, since the adapter is made there.
        adapter.notifyDataSetChanged();
        // Cleared so that a later cancelRequest has nothing to dispose.
        disposable = null;
        // The items were just rebuilt unchecked, so a stored selection is matched again against
        // them.
        if (pendingDomains != null) {
            applySelection(pendingDomains);
        }
    }

    /**
     * An error is handled like an empty result: the list is cleared and loaded is still set.
     */
    public final void onDomainsError(Throwable error) {
        loaded = true;
        items.clear();
        adapter.notifyDataSetChanged();
        disposable = null;
        if (pendingDomains != null) {
            applySelection(pendingDomains);
        }
    }

    public final void cancelRequest() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    /**
     * description ： 创建弹框
     */
    public final void createDialog() {
        View view = inflater.inflate(R.layout.post_choose_domain_dialog_layout, null);

        hintView = (TextView) view.findViewById(R.id.tv_hint);
        dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.setOnDismissListener(this::onDismiss);
        // The sheet container is the content view's parent only after setContentView, so the
        // behavior can be taken only here.
        behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet fully down dismisses it through the same path as the buttons.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismissDialog();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        adapter = new DomainAdapter();
        RecyclerView.LayoutManager layoutManager = new WordWrapLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A stored selection is applied now only if data is already loaded; otherwise it waits for
        // the load callback.
        if (pendingDomains != null && loaded) {
            applySelection(pendingDomains);
            pendingDomains = null;
        } else {
            showCount(0, false);
        }
        view.findViewById(R.id.iv_hide).setOnClickListener(this::onHideClick);
        view.findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.tv_ok).setOnClickListener(this::onOkClick);
    }

    /**
     * description : 显示已选数量
     */
    public final void showCount(int count, boolean showWarn) {
        // A negative count is shown as zero, for example -1 with maxCount 3 gives "0/3".
        int selected = count < 0 ? 0 : count;
        String text = new StringBuilder()
                .append(selected)
                .append("/")
                .append(maxCount)
                .toString();
        String textLine;
        if (showWarn) {
            // The red warning variant is used by confirmSelection when nothing is checked.
            textLine = context.getString(R.string.publish_select_at_least_one, text);
            hintView.setTextColor(context.getColor(R.color.red_errortips));
        } else {
            textLine = context.getString(R.string.publish_selected, text);
            hintView.setTextColor(context.getColor(R.color.column_timeviews));
        }
        hintView.setText(textLine);
    }

    /**
     * Counts by scanning every item, so each click costs one pass over the list.
     */
    public final int countSelected() {
        int count = 0;
        for (DomainItem item : items) {
            if (item.checked) {
                count++;
            }
        }
        return count;
    }

    /**
     * description ： 设置已选择的领域
     */
    public void setSelectedDomains(List domains) {
        // Applying now needs the adapter and hintView from createDialog and a finished load;
        // otherwise the list is kept for later.
        if (dialog == null || !loaded) {
            pendingDomains = domains;
            return;
        }
        applySelection(domains);
    }

    public final void applySelection(List domains) {
        int selected = 0;
        // Ids from the passed domains; empty or null ids are not added.
        HashSet set = new HashSet();
        // A null or empty list unchecks every item and shows "0/maxCount".
        if (domains != null && domains.size() > 0) {
            List<Domain> data = domains;
            for (Domain domain : data) {
                String domainId = domain.domainId;
                if (!TextUtils.isEmpty(domainId)) {
                    set.add(domainId);
                }
            }
            List<DomainItem> list = items;
            for (DomainItem item : list) {
                if (set.contains(item.domain.domainId)) {
                    item.checked = true;
                    selected++;
                } else {
                    item.checked = false;
                }
            }
        } else {
            for (DomainItem item : items) {
                item.checked = false;
            }
        }
        showCount(selected, false);
        adapter.notifyDataSetChanged();
    }

    public final void dismissDialog() {
        // The behavior is reset to collapsed, so a sheet that was dragged to hidden opens
        // collapsed next time.
        dialog.dismiss();
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public final void onDismiss(DialogInterface dialog) {
        // Every dismissal cancels an unfinished load; items then stay empty, so the next show()
        // loads again.
        cancelRequest();
    }

    /**
     * description : 选择行业领域 取消选择
     */
    public final void onCancelClick(View v) {
        dismissDialog();
    }

    /**
     * description ： 选择行业领域 完成确认
     */
    public final void onOkClick(View v) {
        confirmSelection();
    }

    public final void confirmSelection() {
        int selected = countSelected();
        // With nothing checked, the hint turns into the red warning and the dialog stays open.
        if (selected <= 0) {
            showCount(selected, true);
            return;
        }
        // Checked domains are collected in list order.
        List data = new ArrayList();
        for (DomainItem item : items) {
            if (item.checked) {
                data.add(item.domain);
            }
        }
        // The dialog closes before the listener gets the selection.
        dismissDialog();
        if (listener != null) {
            listener.onDomainsSelected(data);
        }
    }

    public final void onCloseClick(View view) {
        dismissDialog();
    }

    public final void onHideClick(View view) {
        dismissDialog();
    }

    /**
     * description : 监听
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
