/*
 * A bottom sheet where the user picks field types and submits them. onCreate lays the list out
 * with a word-wrapping manager. If the caller passed an empty list, it loads the list from the
 * server and keeps only level-1 entries. The confirm button submits the adapter's selection, while
 * the handle, close and cancel buttons submit an empty selection unless a submission has already
 * started. Both outcomes of a submission dismiss the dialog and clear the adapter's selection. The
 * constructor used decides whether the dismiss callback or the selection callback is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.widget.basewidget.WordWrapLayoutManager;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SelectFieldDialog extends BottomSheetDialog implements View.OnClickListener {
    private static final String TAG = "SelectFieldDialog";

    /**
     * Hint line that turns red with the "at least one" message when nothing is chosen and goes
     * back to black otherwise.
     */
    public AppCompatTextView describeView;

    public FieldAdapter adapter;

    /**
     * The same list instance is handed to the adapter, and populateFields appends server results
     * to it.
     */
    public List<FieldType> fieldList = new ArrayList<>();
    public SelectionCallback selectionListener;
    /**
     * Set just before a non-empty selection is submitted, so a later cancel does not also submit
     * an empty selection.
     */
    public boolean submitting;
    public DismissCallback dismissListener;

    /**
     * Each constructor sets only one of the two callbacks; the other stays null.
     */
    public SelectFieldDialog(Context context, List<FieldType> fieldList, DismissCallback listener) {
        super(context, R.style.BottomSheetInputDialog);
        this.fieldList = fieldList;
        this.dismissListener = listener;
    }

    public SelectFieldDialog(Context context, List<FieldType> fieldList, SelectionCallback callback) {
        super(context, R.style.BottomSheetInputDialog);
        this.fieldList = fieldList;
        this.selectionListener = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectfielddialog_bottomsheet);

        // Taps outside the sheet do not close it, so closing goes through the buttons handled in
        // onClick.
        setCanceledOnTouchOutside(false);

        RecyclerView recyclerView = findViewById(R.id.recycler_selectfield);
        describeView = findViewById(R.id.tv_selectfield_describe);
        RecyclerView.LayoutManager layoutManager = new WordWrapLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.iv_handle_down).setOnClickListener(this);
        findViewById(R.id.image_close).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        // The adapter's callback writes to describeView, which is assigned above before the
        // adapter is built.
        createAdapter();
        recyclerView.setAdapter(adapter);
        // A non-empty list from the caller is shown as given; only an empty one triggers the
        // network fetch.
        if (!fieldList.isEmpty()) {
            return;
        }
        FollowService followService = ApiClientFactory.INSTANCE.create(FollowService.class);
        // The request runs on a new thread and its result is handled on the main thread, because
        // populateFields updates the adapter. Failures are only logged.
        followService.getFieldList("hotspots")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::populateFields, throwable -> Logger.errorFormat(TAG, "getFieldList", throwable.getMessage()));
    }

    // 创建适配器
    private void createAdapter() {
        // The count callback chooses the hint: a count below 1 shows the red "at least one"
        // message, and anything else restores the black description.
        adapter = new FieldAdapter(getContext(), count -> {
            if (count < 1) {
                describeView.setTextColor(getContext().getColor(R.color.red_errortips));
                describeView.setText(getContext().getString(R.string.home_select_field_least_one));
            } else {
                describeView.setTextColor(getContext().getColor(R.color.black));
                describeView.setText(getContext().getString(R.string.home_select_field_desc));
            }

        }, fieldList);
    }

    private void populateFields(BaseResultEntity<List<FieldType>> entity) {
        String code = entity.getCode();
        // Any response code other than "0" leaves the list unchanged.
        if (!"0".equals(code)) {
            return;
        }

        List<FieldType> responseList = entity.getData();

        // Null or empty data changes nothing. Otherwise only level-1 entries are appended, and
        // setFields refreshes the adapter.
        if (responseList != null && responseList.size() > 0) {
            for (int i = 0; i < responseList.size(); i++) {
                if (responseList.get(i).getLevel() == 1) {
                    fieldList.add(responseList.get(i));
                }
            }

            adapter.setFields(fieldList);
        }
    }

    public final void cancelSelection() {
        // An empty selection is only submitted when no submission was started
        if (!submitting) {
            submitSelection(new ArrayList<>());
        }
        // Without a dismiss listener nothing closes here. The dialog then closes only in
        // submitSelection's handlers, if a submission was started above.
        if (null != dismissListener) {
            SelectFieldDialog.this.dismiss();
            dismissListener.onDismissed();
        }
    }

    public final void submitSelection(List<FieldType> selectedItems) {
        FollowService followService = ApiClientFactory.INSTANCE.create(FollowService.class);
        // On success it dismisses, notifies the dismiss listener, clears the selection, and calls
        // onSubmitted only for a non-empty submission. On error it logs, clears the selection and
        // dismisses, with no callback.
        followService.submitFollow(selectedItems)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    SelectFieldDialog.this.dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismissed();
                    }
                    adapter.setSelectedFields(new ArrayList<>());
                    if (selectedItems.size() > 0 && selectionListener != null) {
                        selectionListener.onSubmitted();
                    }
                }, result -> {
                    Logger.errorFormat(TAG, "submitFollow", result.getMessage());
                    adapter.setSelectedFields(new ArrayList<>());
                    SelectFieldDialog.this.dismiss();
                });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three close controls share the cancel path and also reset the hint to its normal
        // black text.
        if (id == R.id.iv_handle_down || id == R.id.image_close || id == R.id.tv_cancel) {
            cancelSelection();
            describeView.setTextColor(getContext().getColor(R.color.black));
            describeView.setText(getContext().getString(R.string.home_select_field_desc));
        } else if (id == R.id.tv_sure) {
            List<FieldType> selectedField = adapter.getSelectedFields();
            // A null or empty selection sends no request and shows the red hint instead.
            if (selectedField != null && selectedField.size() > 0) {
                submitting = true;
                submitSelection(selectedField);
            } else {
                describeView.setTextColor(getContext().getColor(R.color.red_errortips));
                describeView.setText(getContext().getString(R.string.home_select_field_least_one));
            }
        }

    }

    /**
     * 关闭弹框监听.
     */
    public interface DismissCallback {
        /**
         * Called right after dismiss, both by cancelSelection and by a successful submission.
         */
        void onDismissed();
    }

    /**
     * Notified only after a non-empty selection has been submitted successfully.
     */
    public interface SelectionCallback {
        void onSubmitted();

    }
}
