/*
 * Shows a bottom-sheet report form: a list of reasons read from a string array, one selectable at
 * a time, plus a text box with a 200-character counter. The constructor builds the views, restores
 * any draft saved under the same key in a static LRU cache, and wires list clicks, the text
 * watcher and the buttons. Confirming checks the choice, tells the callback, submits through the
 * activity's VideoListViewModel with the reason's level as its score, and clears the draft.
 * Cancelling the dialog saves a draft, while the cancel and close buttons discard it. The request
 * result appears as a toast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;
import com.huawei.chaspark.widget.comment.Language;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import androidx.lifecycle.LifecycleOwner;

public class ReportDialog {
    /**
     * Static and shared by every dialog; it maps each reason index to its score and is filled once
     * by initLevelMap.
     */
    public static final HashMap<Integer, Integer> levelMap = new HashMap<>();
    public BottomSheetDialog dialog;
    public ReportCallback callback;
    public Context context;
    public String cacheKey;
    public String content;
    public View confirmButton;
    /**
     * -1 means no reason has been chosen; any other value is an index into the reason list.
     */
    public int selectedIndex = -1;
    public String sourceType;
    public LanguageManager stringProvider;
    public VideoListViewModel viewModel;

    /**
     * Holds drafts for up to 32 keys, dropping the least recently used key when full.
     */
    public static LruCache<String, ReportDraft> reportCache = new LruCache<>(32);

    // Unsent selection and text, kept per key when the dialog is cancelled.
    public static class ReportDraft {
        public int selectedIndex = -1;
        public String content;
    }

    public static class ReasonItem {
        public String text;
        public boolean checked;
        public int score;

        public ReasonItem(String text, boolean checked, Integer score) {
            this.text = text;
            this.checked = checked;
            // A null score falls back to 5, the level that reveals the free-text input.
            this.score = score == null ? 5 : score;
        }
    }

    public interface ReportCallback {

        /**
         * Called before the view-model request, with the chosen index, its item and the typed
         * text.
         */
        void onReportSubmitted(int selectedIndex, ReasonItem reason, String content);

        /**
         * fromCancel is true from the cancel and close buttons, and false when the dialog itself
         * is cancelled.
         */
        void onDismiss(boolean fromCancel);
    }

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    public ReportDialog(Context context, String key, Language language, String sourceType) {
        // The view model stays null unless the context is a live ComponentActivity; in that case
        // submitReport sends nothing.
        initViewModel(context);
        // levelMap must be filled before createReasonItem reads it in the next steps.
        initLevelMap();
        this.sourceType = sourceType;
        stringProvider = new LanguageManager(context);
        stringProvider.setLanguage(language);
        String[] reasons = context.getResources().getStringArray(R.array.report_reason);
        List<ReasonItem> reasonItems = IntStream.range(0, reasons.length).mapToObj(i -> createReasonItem(reasons, i)).collect(Collectors.toList());

        dialog = new BottomSheetDialog(context, R.style.BottomSheetInputDialog);
        dialog.getBehavior().setFitToContents(false);
        // 3 is BottomSheetBehavior's expanded state, so the sheet opens fully; -1 is its automatic
        // peek height.
        dialog.getBehavior().setState(3);
        dialog.getBehavior().setPeekHeight(-1);
        View view = LayoutInflater.from(context).inflate(R.layout.report_dialog_content_layout, null);
        EditText reportContent = view.findViewById(R.id.report_content);
        dialog.setContentView(view);
        this.context = context;
        cacheKey = key;
        BottomSheetTitleLayout btl = view.findViewById(R.id.title_layout);
        btl.setTitle(context.getString(R.string.report_dialog_title));
        ReportDraft draft = reportCache.get(key);
        if (draft != null) {
            // A saved selection is checked again in the list; its index must still fall within the
            // reason array.
            if (draft.selectedIndex != -1) {
                selectedIndex = draft.selectedIndex;
                reasonItems.get(selectedIndex).checked = true;
            }
        }
        // Saved text is restored only when non-empty. The watcher is attached later, so this
        // neither updates the counter nor enables confirm.
        if (draft != null && !TextUtils.isEmpty(draft.content)) {
            content = draft.content;
            reportContent.setText(content);
        }
        RecyclerView rv = view.findViewById(R.id.setting_list);
        rv.setLayoutManager(new LinearLayoutManager(context));

        ReasonAdapter adapter = new ReasonAdapter(context, reasonItems);
        rv.setAdapter(adapter);
        View clInput = view.findViewById(R.id.cl_input);
        confirmButton = view.findViewById(R.id.btn_confirm);
        // Confirm starts disabled. Choosing a reason or any text edit of 200 characters or fewer
        // enables it.
        confirmButton.setEnabled(false);
        adapter.setItemClickListener((itemView, index) -> onItemSelected(reasonItems, clInput, adapter, itemView, index));
        setupTextWatcher(reasonItems, view, reportContent);
        setupCancelListener(view, reportContent);

    }

    // Maps reason index to its report level; the last reason (level 5) shows the free-text input.
    public final void initLevelMap() {
        // Runs once per process because the map is static. Indices 0 to 8 map to 6 to 14, and
        // index 9 maps to 5.
        if (levelMap.isEmpty()) {
            for (int i = 0; i < 9; i++) {
                levelMap.put(i, i + 6);
            }
            levelMap.put(9, 5);
        }
    }

    public final void setupCancelListener(View view, EditText reportContent) {
        BottomSheetTitleLayout btl = view.findViewById(R.id.title_layout);
        btl.setOnCloseClickListener(this::onCloseClick);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // On back press or outside touch, the current choice and text are saved under
                // cacheKey, creating the draft on the first cancel. The next dialog opened with
                // this key restores them.
                ReportDraft draft = reportCache.get(cacheKey);
                if (draft == null) {
                    draft = new ReportDraft();
                    reportCache.put(cacheKey, draft);
                }
                draft.selectedIndex = selectedIndex;
                draft.content = reportContent.getText().toString();
                if (callback != null) {
                    callback.onDismiss(false);
                }
            }
        });
    }

    public final void initViewModel(Context context) {
        if (context instanceof ComponentActivity) {
            ComponentActivity activity = (ComponentActivity) context;
            // A destroyed or finishing activity leaves viewModel null.
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                viewModel = new ViewModelProvider((ComponentActivity) context).get(VideoListViewModel.class);
            }
        }
    }

    public final void setupTextWatcher(List<ReasonItem> reasonItems, View view, EditText reportContent) {
        TextView tvNumLimit = view.findViewById(R.id.tv_num_limit);
        reportContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter updates on every edit. Above 200 characters confirm is disabled at
                // half alpha; otherwise it is enabled, even when no reason is chosen.
                updateCountText(s.length(), tvNumLimit);
                if (s.length() > 200) {
                    confirmButton.setEnabled(false);
                    confirmButton.setAlpha(0.5f);
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setAlpha(1f);
                }
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClick(reportContent, view, reasonItems, v));
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick(v));
    }

    public final void onConfirmClick(EditText reportContent, View view, List<ReasonItem> reasonItems, View v) {
        content = reportContent.getText().toString();
        TextView report_waring_without_type = view.findViewById(R.id.report_waring_without_type);
        TextView report_waring_without_content = view.findViewById(R.id.report_waring_without_content);
        // With no reason chosen, only the missing-type warning shows and the dialog stays open.
        if (selectedIndex == -1) {
            report_waring_without_type.setVisibility(View.VISIBLE);
            report_waring_without_content.setVisibility(View.GONE);
        } else if (selectedIndex == reasonItems.size() - 1 && content.length() > 200) {
            report_waring_without_type.setVisibility(View.GONE);
            report_waring_without_content.setVisibility(View.VISIBLE);
            report_waring_without_content.setText(context.getString(R.string.report_description_count_limint));
        } else {
            report_waring_without_type.setVisibility(View.GONE);
            report_waring_without_content.setVisibility(View.GONE);
            // The callback hears of the submission before the view-model request starts.
            if (callback != null) {
                callback.onReportSubmitted(selectedIndex, reasonItems.get(selectedIndex), content);
            }
            if (reasonItems.size() > selectedIndex && selectedIndex >= 0) {
                ReasonItem reason = reasonItems.get(selectedIndex);
                // The reason's level goes out as the score, together with the text and the cache
                // key.
                submitReport(content, reason.score, cacheKey);
            }
            // A submitted report leaves no draft behind, so the next dialog with this key starts
            // empty.
            reportCache.remove(cacheKey);
            dialog.dismiss();
        }
    }

    /**
     * Both the cancel and the close button discard the draft and report fromCancel true; only the
     * order of the callback and the cache removal differs.
     */
    public final void onCancelClick(View v) {
        if (callback != null) {
            callback.onDismiss(true);
        }
        reportCache.remove(cacheKey);
        dialog.dismiss();
    }

    public final void onCloseClick(View button) {
        reportCache.remove(cacheKey);
        if (callback != null) {
            callback.onDismiss(true);
        }
        dialog.dismiss();
    }

    public final void onItemSelected(List<ReasonItem> reasonItems, View clInput, ReasonAdapter adapter, View view, int index) {
        // Any selection enables confirm again; text that is too long is caught in onConfirmClick
        // for the last reason.
        confirmButton.setEnabled(true);
        confirmButton.setAlpha(1f);
        // Unchecks every item except the clicked one, so at most one item stays checked.
        IntStream.range(0, reasonItems.size()).forEach(i -> updateCheckState(reasonItems, index, i));
        selectedIndex = index;
        if (index < reasonItems.size() && index >= 0) {
            int score = reasonItems.get(index).score;
            // Score-5 reasons show the input area and others hide it. Text already typed is kept
            // and is still sent on confirm.
            if (score == 5) {
                clInput.setVisibility(View.VISIBLE);
            } else {
                clInput.setVisibility(View.GONE);
            }
        }
        // Rebinds every row so the check marks show the new state.
        adapter.notifyDataSetChanged();
    }

    public final void submitReport(String content, int score, String cacheKey) {
        if (viewModel == null) {
            return;
        }
        // An empty source type becomes "hotspots" and is kept in the field for later calls.
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = "hotspots";
        }
        LiveData reportLiveData = viewModel.loadRecordsLiveData(sourceType, cacheKey, content, score, false);
        if (context instanceof ComponentActivity) {
            // Only a ComponentActivity context observes the result; with any other context no
            // toast follows.
            reportLiveData.observe((LifecycleOwner) context, result -> onReportResult(reportLiveData, (List) result));
        }
    }

    public final void onReportResult(LiveData reportLiveData, List record) {
        // A null or empty record list counts as a failure.
        if (record == null || record.isEmpty()) {
            Toast.makeText(context, stringProvider.getString(R.string.report_failure_toast), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, stringProvider.getString(R.string.report_success_toast), Toast.LENGTH_LONG).show();
        }
        // All observers this owner has on the result are removed after the first result, so the
        // toast shows once.
        reportLiveData.removeObservers((LifecycleOwner) context);
    }

    public final void updateCountText(int num, TextView tvNumLimit) {
        // For 57 characters the label reads 57/200 with the count in grey; above 200 the count
        // turns red.
        setCountSpan(num + "/" + "200", num, num > 200 ? Color.RED : Color.parseColor("#777777"), tvNumLimit);
    }

    public final void setCountSpan(String content, int num, int color, TextView tvNumLimit) {
        SpannableString ss = new SpannableString(content);
        // The length of the count's digits sets where the colour changes: for 57/200 the first two
        // characters take the count colour and the rest stay grey.
        int index = String.valueOf(num).length();
        ForegroundColorSpan countSpan = new ForegroundColorSpan(color);
        ForegroundColorSpan limitSpan = new ForegroundColorSpan(Color.parseColor("#777777"));
        ss.setSpan(countSpan, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(limitSpan, index, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNumLimit.setText(ss);
    }

    public void show() {
        dialog.show();
    }

    public class ReasonAdapter extends RecyclerView.Adapter<ReasonViewHolder> {

        public List<ReasonItem> items;
        public LayoutInflater inflater;
        public ItemClickListener itemClickListener;

        public ReasonAdapter(Context context, List<ReasonItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without a parent, so their layout params are set here: full width
            // and 44 dp high.
            View view = inflater.inflate(R.layout.item_setting_list_report, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, DensityUtils.dpToPx(44, view.getContext())));
            return new ReasonViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReasonViewHolder holder, int position) {
            holder.bind(items.get(position));
            // Each bind installs a click listener that carries the bound position.
            holder.itemView.setOnClickListener(v -> onItemClicked(holder, position, v));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final void onItemClicked(ReasonViewHolder holder, int position, View v) {
            // setItemClickListener must already have been called; the ReportDialog constructor
            // does this right after creating the adapter.
            itemClickListener.onItemClick(holder.itemView, position);
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int index);
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        public ReasonViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(ReasonItem item) {
            // The check button's selected state mirrors item.checked on every bind.
            if (item.checked) {
                itemView.findViewById(R.id.check_button).setSelected(true);
            } else {
                itemView.findViewById(R.id.check_button).setSelected(false);
            }
            TextView title = itemView.findViewById(R.id.setting_description);
            title.setText(item.text);
        }
    }

    public static ReasonItem createReasonItem(String[] reasons, int index) {
        // The score comes from levelMap, or is 5 for an index the map lacks; index 12 gets 5.
        return new ReasonItem(reasons[index], false, levelMap.getOrDefault(index, 5));
    }

    public static void updateCheckState(List<ReasonItem> reasonItems, int selectedIndex, int itemIndex) {
        // Only the selected index stays checked: selecting 2 in a list of four unchecks items 0, 1
        // and 3.
        reasonItems.get(itemIndex).checked = itemIndex == selectedIndex;
    }
}
