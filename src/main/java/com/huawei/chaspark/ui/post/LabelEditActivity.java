/*
 * Lets the user build the keyword list for a post. It shows the incoming labels in an edit view,
 * suggests matches as the user types, adds picks from history, and creates new labels on the
 * server through LabelEditHelper. A typed query leads to queryLabels, whose result fills
 * shownLabels and the suggestion list; tapping a suggestion adds it to the edit view and hides the
 * list. Confirm saves history through HistoryStore and returns the edited list as the "label_list"
 * extra with RESULT_OK. Callers start this screen through createLauncher and receive the list in a
 * LabelsCallback.
 */
package com.huawei.chaspark.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.Domain;
import com.huawei.chaspark.bean.Label;
import com.huawei.chaspark.ui.post.bean.LabelResult;
import com.huawei.chaspark.widget.LabelHistoryView;
import com.huawei.chaspark.widget.edit.LabelEditHelper;
import com.huawei.chaspark.widget.edit.LabelEditView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLabelEditBinding;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.DensityUtils;
import unnamed.HistoryStore;
import unnamed.ItemDividerDecoration;
import unnamed.Logger;
import unnamed.RoundedBackground;
import unnamed.TextStyleBase;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultCallback;

/**
 * 关键词编辑页面
 */
public class LabelEditActivity extends BaseActivity<ActivityLabelEditBinding> {
    private static final String TAG = "LabelEditActivity";

    public LayoutInflater inflater;
    /**
     * Suggestions behind the result list. The adapter and the click listener read positions from
     * it, so it is cleared and refilled before each notifyDataSetChanged.
     */
    public final ArrayList<Domain> shownLabels = new ArrayList<>();
    public final LabelAdapter adapter = new LabelAdapter();
    public LabelEditHelper labelHelper;
    /**
     * Holds the entries passed in at launch in a separate list; the edit view holds the working
     * list.
     */
    public final ArrayList<Domain> initialLabels = new ArrayList<>();
    public HistoryStore resultHelper;

    /**
     * Posted once the window is attached, so the history block is shown only if the history view
     * then has items.
     */
    public final Runnable showButtonRunnable = () -> {
        if (binding.historyView.hasItems()) {
            binding.historyLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * bindLabel stores the holder as the text view's tag. The position is checked again because
     * showLabels may have refilled shownLabels between binding and the click.
     */
    public final View.OnClickListener labelClickListener = v -> {
        Object tag = v.getTag();
        if (!(tag instanceof LabelViewHolder)) {
            return;
        }
        int position = ((LabelViewHolder) tag).getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= shownLabels.size()) {
            return;
        }
        Domain label = shownLabels.get(position);
        label.isLabel = 1;
        binding.labelEditView.addLabel(label);
        binding.searchResultList.setVisibility(View.GONE);
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_label_edit;
    }

    @Override
    public void initData() {
        // If there is no intent, labelHelper stays null, and the add and query listeners then do
        // nothing.
        Intent intent = getIntent();
        if (intent != null) {
            String columnType = intent.getStringExtra("column_type");
            labelHelper = new LabelEditHelper(this, columnType);

            // The edit view gets this list instance, while initialLabels receives its entries in a
            // list of its own.
            ArrayList<Domain> extraLabelList = intent.getParcelableArrayListExtra("label_list");
            if (extraLabelList != null) {
                initialLabels.addAll(extraLabelList);
            }
            binding.labelEditView.setLabelList(extraLabelList);
        }
    }

    @Override
    public void initView() {
        initAddListener();
        initRecyclerView();
        binding.historyView.setOnLabelClickListener(new LabelHistoryView.OnLabelClickListener() {
            @Override
            public void onLabelClick(Domain label) {
                if (label == null) {
                    Logger.info(TAG, "onLabelClick, label == null");
                    return;
                }
                // History items with no domainId are ignored. An id already in the edit view shows
                // a toast instead of adding a duplicate. Otherwise a new Domain built from the
                // history item is added.
                if (TextUtils.isEmpty(label.domainId)) {
                    Logger.info(TAG, "onLabelClick, label.domain is empty");
                    return;
                }
                List<Domain> list = binding.labelEditView.getLabelList();
                for (Domain item : list) {
                    if (label.domainId.equals(item.domainId)) {
                        Toast.makeText(LabelEditActivity.this, R.string.publish_label_added, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                binding.labelEditView.addLabel(new Domain(label));
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The matching removeCallbacks in onDetachedFromWindow drops a pending run once the window
        // detaches.
        binding.historyLayout.post(showButtonRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        binding.historyLayout.removeCallbacks(showButtonRunnable);
    }

    private void initAddListener() {
        inflater = LayoutInflater.from(this);
        resultHelper = new HistoryStore(this);

        binding.titleBar.setBackIconClickListener(this::onBackClick);

        binding.labelEditView.setBackground(createBackground());
        initQueryListener();
        binding.labelEditView.setOnAddLabelListener(new LabelEditView.OnAddLabelListener() {
            @Override
            public void onAddLabel(String label) {
                if (labelHelper == null) {
                    return;
                }
                // The new label is accepted only if the entity exists, its code is "0", and the
                // first LabelResult has at least one name. Every other case, and any error, shows
                // the add-failed toast. Only the first result and its first name become the new
                // label.
                labelHelper.addLabel(label, new Consumer() {
                    public void onSuccess(BaseResultEntity resultEntity) {
                        if (resultEntity == null) {
                            showAddLabelFailed();
                            return;
                        }
                        String code = resultEntity.getCode();
                        if (!"0".equals(code)) {
                            showAddLabelFailed();
                            return;
                        }
                        List<LabelResult> labelResults = (List<LabelResult>) labelHelper.extractData(resultEntity);
                        if (labelResults == null || labelResults.isEmpty()) {
                            showAddLabelFailed();
                            return;
                        }
                        LabelResult labelResult = labelResults.get(0);
                        if (labelResult == null || labelResult.names == null || labelResult.names.isEmpty()) {
                            showAddLabelFailed();
                            return;
                        }
                        Domain newLabel = new Domain();
                        newLabel.isLabel = 1;
                        newLabel.domainId = labelResult.id;
                        newLabel.domainName = labelResult.names.get(0).name;
                        binding.labelEditView.addLabel(newLabel);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        showAddLabelFailed();
                        Logger.info(TAG, "addLabel() failure, throwable = " + throwable);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
            }
        });
    }

    /**
     * An empty query hides the suggestions without making a request. A failed request also hides
     * them, and a successful one goes through showLabels.
     */
    public final void initQueryListener() {
        binding.labelEditView.setOnQueryLabelListener(new LabelEditView.OnQueryLabelListener() {
            @Override
            public void onQueryLabel(String query) {
                if (TextUtils.isEmpty(query)) {
                    binding.searchResultList.setVisibility(View.GONE);
                    return;
                }
                if (labelHelper == null) {
                    return;
                }
                labelHelper.queryLabels(query, new Consumer() {
                    public void onSuccess(BaseResultEntity resultEntity) {
                        showLabels(resultEntity);
                    }

                    @Override
                    public void accept(Object o) {
                        onSuccess((BaseResultEntity) o);
                    }
                }, new Consumer() {
                    public void onError(Throwable throwable) {
                        Logger.info(TAG, "queryLabel() failure, throwable = " + throwable);
                        binding.searchResultList.setVisibility(View.GONE);
                    }

                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }
                });
            }
        });
    }

    /**
     * Gives the edit view 4 dp rounded corners in the me_info_5black color.
     */
    public final Drawable createBackground() {
        int radius = DensityUtils.dp2px(this, 4f);
        int color = getColor(R.color.me_info_5black);
        return new TextStyleBase(color, radius);
    }

    public final void showAddLabelFailed() {
        Toast.makeText(this, R.string.publish_add_label_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * A missing or empty record list hides the suggestions and leaves shownLabels as it was.
     * Otherwise each Label becomes a Domain carrying the label's id and its description as the
     * name.
     */
    public final void showLabels(BaseResultEntity resultEntity) {
        List<Label> records = labelHelper.extractRecords(resultEntity);
        if (records == null || records.isEmpty()) {
            binding.searchResultList.setVisibility(View.GONE);
            return;
        }
        shownLabels.clear();
        for (Label label : records) {
            Domain domain = new Domain();
            domain.isLabel = 1;
            domain.domainId = label.id;
            domain.domainName = label.description;
            shownLabels.add(domain);
            // 最多展示6条联想结果
            if (shownLabels.size() >= 6) {
                break;
            }
        }
        adapter.notifyDataSetChanged();
        binding.searchResultList.setVisibility(View.VISIBLE);
    }

    public final void initRecyclerView() {
        binding.searchResultList.setLayoutManager(new LinearLayoutManager(this));
        binding.searchResultList.setAdapter(adapter);
        binding.searchResultList.addItemDecoration(new ItemDividerDecoration(LabelEditActivity.this, 1, Color.argb(20, 0, 0, 0), 0));
        Drawable background = new RoundedBackground(getColor(R.color.me_info_5black));
        binding.btnClear.setBackground(background);
        binding.btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.labelEditView.setLabelList(null);
            }
        });

        background = new RoundedBackground(getColor(R.color.colorPrimary));
        binding.btnConfirm.setBackground(background);
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History is saved before the result is set. The same list goes back under the
                // "label_list" key that LabelLauncher.handleResult reads.
                ArrayList<Domain> labelList = binding.labelEditView.getLabelList();
                List<Domain> historyList = binding.historyView.getHistory();
                resultHelper.saveHistory(labelList, historyList);
                Intent data = new Intent();
                data.putExtra("label_list", labelList);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    public final class LabelAdapter extends RecyclerView.Adapter<LabelViewHolder> {
        @NonNull
        @Override
        public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the platform one-line list item; LabelViewHolder then styles its text1 view.
            View view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            return new LabelViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
            bindLabel(holder, position);
        }

        @Override
        public int getItemCount() {
            return shownLabels.size();
        }

        /**
         * Every row shares one click listener, and the holder tag lets that listener find the
         * row's current position.
         */
        public void bindLabel(@NonNull LabelViewHolder holder, int position) {
            Domain label = shownLabels.get(position);
            holder.textView.setText(label.domainName);
            holder.textView.setTag(holder);
            holder.textView.setOnClickListener(labelClickListener);
        }
    }

    public final class LabelViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            // Rows show 14 sp black text on one line, ellipsized at the end, at least 50 dp high.
            textView = itemView.findViewById(android.R.id.text1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.BLACK);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            int minHeight = DensityUtils.dp2px(itemView.getContext(), 50f);
            textView.setMinHeight(minHeight);
        }
    }

    /**
     * Registers the result launcher right away, because AndroidX requires
     * registerForActivityResult before the host activity is started. Call this while setting up
     * the host, not from a click.
     */
    public static LabelLauncherApi createLauncher(@NonNull FragmentActivity activity) {
        LabelLauncher launcher = new LabelLauncher(activity);
        LabelLauncher.register(launcher);
        return launcher;
    }

    private void onBackClick(View v) {
        finish();
    }

    public interface LabelLauncherApi {
        void launch(String columnType, ArrayList<Domain> initialLabels, LabelsCallback callback);
    }

    /**
     * Links the host activity and this screen. launch stores the callback and starts the activity,
     * and onActivityResult passes the returned list to that callback.
     */
    public static final class LabelLauncher implements LabelLauncherApi, ActivityResultCallback {
        public final FragmentActivity activity;
        public ActivityResultLauncher launcher;
        public LabelsCallback callback;

        public LabelLauncher(@NonNull FragmentActivity activity) {
            this.activity = activity;
        }

        public static void register(LabelLauncher launcher) {
            launcher.registerResultLauncher();
        }

        public final void registerResultLauncher() {
            // Registering only once stops repeated calls from adding more result registrations.
            if (launcher == null) {
                ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
                launcher = activity.registerForActivityResult(contract, this);
            }
        }

        @Override
        public void launch(String columnType, ArrayList<Domain> initialLabels, LabelsCallback callback) {
            // Does nothing until registerResultLauncher has run.
            if (launcher == null) {
                return;
            }
            // Only the latest callback is kept, so a second launch before a result replaces the
            // first callback.
            this.callback = callback;
            Intent intent = new Intent(activity, LabelEditActivity.class);
            intent.putExtra("column_type", columnType);
            intent.putExtra("label_list", initialLabels);
            launcher.launch(intent);
        }

        @Override
        public void onActivityResult(Object result) {
            handleResult((ActivityResult) result);
        }

        /**
         * Results are dropped unless a callback is set, the code is RESULT_OK and data is present.
         * The back icon finishes without setting a result, so the callback is not called. The list
         * passed on is null if the extra is absent.
         */
        public void handleResult(ActivityResult result) {
            if (callback == null) {
                return;
            }
            if (result == null) {
                return;
            }
            if (result.getResultCode() != Activity.RESULT_OK) {
                return;
            }
            Intent data = result.getData();
            if (data == null) {
                return;
            }
            ArrayList<Domain> labelList = data.getParcelableArrayListExtra("label_list");
            callback.onLabelsSelected(labelList);
        }
    }

    public interface LabelsCallback {
        void onLabelsSelected(ArrayList<Domain> labelList);
    }
}
