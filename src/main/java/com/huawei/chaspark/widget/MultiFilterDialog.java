/*
 * Builds a bottom-sheet dialog of filter groups and reports one chosen option per group when the
 * confirm button is pressed. Each group is shown as a titled row of word-wrapped tags. Groups are
 * registered with addFilter or the addArrayFilter helpers into a key map and an ordered list. The
 * first show() turns that list into FilterItemLayout views, so groups must be added before it.
 * Each layout's FilterTagAdapter holds the selection, and the dialog drives it through apply,
 * revert and clear calls on show, confirm, dismiss and the cancel button; layoutMap, filled when
 * the dialog is built, lets the key-based methods reach a group's view.
 */
package com.huawei.chaspark.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.chaspark.R;
import com.huawei.chaspark.widget.basewidget.BottomSheetTitleLayout;
import com.huawei.chaspark.widget.basewidget.WordWrapLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DensityUtils;
import unnamed.FilterTagAdapter;
import unnamed.ContextUtils;
import unnamed.RoundedBackground;

public final class MultiFilterDialog {

    /**
     * 点击确认按钮的回调
     * @param selectedMap 筛选组 key 与所选项的映射
     */
    public interface OnConfirmListener {
        void onConfirm(Map<String, SelectedOption> selectedMap);
    }

    public final Context context;
    /**
     * Keyed lookup of registered groups; a key already present is never replaced.
     */
    public final Map<String, FilterGroup> groups = new HashMap<>();
    /**
     * The same groups as the map, kept in registration order, which sets their order in the sheet.
     */
    public final List<FilterGroup> groupList = new ArrayList<>();
    /**
     * Empty until createDialog builds the views, so key-based calls made before the first show
     * find no layout.
     */
    public final Map<String, FilterItemLayout> layoutMap = new HashMap<>();
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    public ViewGroup filterContainer;
    public OnConfirmListener confirmListener;
    public OnItemAddedListener itemListener;

    public MultiFilterDialog(Context context) {
        this.context = context;
        ContextUtils.init(context);
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setItemListener(OnItemAddedListener listener) {
        this.itemListener = listener;
    }

    public Map<String, FilterGroup> getGroupMap() {
        return groups;
    }

    public Set<String> getKeys() {
        return groups.keySet();
    }


    /**
     * The dialog and its views are built once and reused on later calls; calling show while the
     * sheet is already showing does nothing.
     */
    public void show() {
        if (bottomSheetDialog == null) {
            createDialog();
        }

        if (!bottomSheetDialog.isShowing()) {
            bottomSheetDialog.show();
            // Runs after show, so every layout's adapter receives applySelection each time the
            // sheet opens.
            applyPendingSelections();
        }
    }

    /**
     * Inflates the sheet, adds one FilterItemLayout per group and wires the behaviour, listeners
     * and buttons; groupList is read only here.
     */
    public final void createDialog() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int screenHeight = dm.heightPixels;

        View viewContainer = LayoutInflater.from(context).inflate(R.layout.multi_filter_dialog_layout, null);
        filterContainer = viewContainer.findViewById(R.id.filter_item_group);
        populateFilterItems();

        bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(viewContainer);
        BottomSheetBehavior mBehavior=BottomSheetBehavior.from((View)viewContainer.getParent());
        bottomSheetBehavior = mBehavior;
        // Skipping the collapsed state and using the full screen height as the peek height make
        // the sheet open fully and go straight to hidden when dragged down.
        mBehavior.setSkipCollapsed(true);
        mBehavior.setPeekHeight(screenHeight);
        // Both handlers call revertPendingSelections, so every way of closing the sheet ends in a
        // revert on each adapter, including confirm and the close icon.
        bottomSheetDialog.setOnDismissListener(this::onSheetDismissed);
        bottomSheetDialog.setOnCancelListener(this::onSheetCancelled);

        View btnCancel = viewContainer.findViewById(R.id.btn_cancel);
        btnCancel.setBackground(new RoundedBackground(context.getColor(R.color.me_info_5black)));
        // The cancel button clears the selection in every group but leaves the sheet open.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int final_j = filterContainer.getChildCount();
                for (int j = 0; j < final_j; j++) {
                    FilterItemLayout layout = (FilterItemLayout) filterContainer.getChildAt(j);
                    layout.clearAdapterSelection();
                }
            }
        });

        View btnConfirm = viewContainer.findViewById(R.id.btn_confirm);
        btnConfirm.setBackground(new RoundedBackground(context.getColor(R.color.colorPrimary)));
        bindButtons(btnConfirm, viewContainer);
    }

    public final void populateFilterItems() {
        final int paddingTop = DensityUtils.dip2px(context, 22.0F);
        final int final_length = groupList.size();
        for (int i = 0; i < final_length; i++) {
            FilterGroup filterGroup = groupList.get(i);
            FilterItemLayout item = new FilterItemLayout(context, filterGroup, itemListener);
            layoutMap.put(filterGroup.key, item);
            // Every group except the first gets 22 dp of top padding, which spaces the rows
            // without adding a gap above the first one.
            if (i > 0) {
                item.setPadding(0, paddingTop, 0, 0);
            }
            filterContainer.addView(item);
        }
    }

    public final void bindButtons(View btnConfirm, View viewContainer) {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm closes the sheet and applies each adapter's selection before building
                // the result; with no listener set, nothing is reported.
                bottomSheetDialog.dismiss();
                applyPendingSelections();
                if (confirmListener == null) {
                    return;
                }

                // Holds one entry per group key with the selected index and the raw option object
                // at that index; for example, position 1 in options [A, B, C] gives
                // SelectedOption(1, B).
                Map<String, SelectedOption> selectedMap = new HashMap<>();
                final int final_i = filterContainer.getChildCount();
                for (int i = 0; i < final_i; i++) {
                    FilterItemLayout layout = (FilterItemLayout) filterContainer.getChildAt(i);
                    int selectPosition = layout.getSelectPosition();
                    FilterGroup group = layout.group;
                    List options = group.options;
                    // Groups whose option list is null or empty are left out of the map.
                    if (options != null && options.size() > 0) {
                        SelectedOption selectedOption = new SelectedOption(selectPosition, options.get(selectPosition));
                        selectedMap.put(group.key, selectedOption);
                    }
                }
                confirmListener.onConfirm(selectedMap);
            }
        });

        BottomSheetTitleLayout titleLayout = viewContainer.findViewById(R.id.title_layout);
        // The close icon only dismisses the sheet; the dismiss listener then reverts the
        // selections.
        titleLayout.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    public final void onSheetDismissed(DialogInterface dialog) {
        revertPendingSelections();
    }

    public final void onSheetCancelled(DialogInterface dialog) {
        revertPendingSelections();
    }

    /**
     * Each child of the container is cast to FilterItemLayout, so only those views may be added to
     * it; the same holds for the other loops over the container.
     */
    public final void revertPendingSelections() {
        final int final_i = filterContainer.getChildCount();
        for (int i = 0; i < final_i; i++) {
            FilterItemLayout layout = (FilterItemLayout) filterContainer.getChildAt(i);
            layout.revertAdapterSelection();
        }
    }

    public final void applyPendingSelections() {
        final int final_i = filterContainer.getChildCount();
        for (int i = 0; i < final_i; i++) {
            FilterItemLayout layout = (FilterItemLayout) filterContainer.getChildAt(i);
            layout.applyAdapterSelection();
        }
    }

    public void applySelections(List<Pair<String, Integer>> selections) {
        selections.forEach(this::applySelection);
    }

    /**
     * A key with no layout is ignored, whether the key is unknown or the dialog has not been built
     * yet. Otherwise the index goes to the adapter as given.
     */
    public final void applySelection(Pair<String, Integer> selection) {
        FilterItemLayout layout = layoutMap.get(selection.first);
        if (layout == null) {
            return;
        }

        layout.setSelectionPosition(selection.second);
    }

    /**
     * Replaces a group's options in place and refreshes its tags if the group's view exists. A
     * blank key, a null list or an unknown key leaves everything unchanged. The group's list must
     * be modifiable, as the ArrayList made by the two-argument FilterGroup constructor is.
     */
    public void updateOptions(String groupKey, List options) {
        if (TextUtils.isEmpty(groupKey)) {
            return;
        }
        if (options == null) {
            return;
        }

        FilterGroup group = groups.get(groupKey);
        if (group == null) {
            return;
        }

        group.options.clear();
        group.options.addAll(options);
        FilterItemLayout layout = layoutMap.get(groupKey);
        if (layout != null) {
            layout.rebuildOptions();
        }
    }

    /**
     * Null groups and keys already registered are ignored, so the first group added under a key
     * wins. Groups added after the first show are not displayed.
     */
    public void addFilter(FilterGroup group) {
        if (group == null) {
            return;
        }
        if (groups.containsKey(group.key)) {
            return;
        }
        groups.put(group.key, group);
        groupList.add(group);
    }

    /**
     * Works like the cancel button but is callable from outside; it needs the dialog to have been
     * built, because filterContainer is assigned in createDialog.
     */
    public void clearAllSelections() {
        final int final_i = filterContainer.getChildCount();
        for (int i = 0; i < final_i; i++) {
            FilterItemLayout layout = (FilterItemLayout) filterContainer.getChildAt(i);
            layout.clearAdapterSelection();
        }
    }

    public void addSignTypeFilter() {
        addArrayFilter("signType", R.array.content_tag, R.string.home_content_tag);
    }

    public void addCoverStatusFilter(String key) {
        addArrayFilter(key, R.array.cover_status_filter, R.string.home_cover_status);
    }

    public void addDateFilter(String key) {
        addArrayFilter(key, R.array.date_filter, R.string.home_post_date);
    }

    public void addDateYearFilter(String key) {
        addArrayFilter(key, R.array.dateyear_filter, R.string.home_post_date);
    }

    public void addCategoryFilter(String key) {
        addArrayFilter(key, R.array.briefing_minutes_filter, R.string.home_category);
    }

    public void addOwnerFeaturedFilter(String key) {
        addArrayFilter(key, R.array.ownerType_filter_featured, R.string.home_is_original);
    }

    public void addOwnerHotspotFilter(String key) {
        addArrayFilter(key, R.array.ownerType_filter_hotspot, R.string.home_is_original);
    }

    public void addIdeasFilter(String key) {
        addArrayFilter(key, R.array.ideas_filter, R.string.home_ideas_title);
    }

    /**
     * Turns a string-array resource into FilterOptions whose index is the array position, under a
     * title read from titleResId; for example, ["All", "New"] gives (0, "All") and (1, "New").
     */
    public void addArrayFilter(String key, int arrayResId, int titleResId) {
        Resources resources = context.getResources();
        List<MultiFilterDialog.FilterOption> options = new ArrayList<>();
        String[] stringArray = resources.getStringArray(arrayResId);
        int length = stringArray.length;
        for (int i = 0; i < length; i++) {
            options.add(new MultiFilterDialog.FilterOption(i, stringArray[i]));
        }
        String label = resources.getString(titleResId);

        // The anonymous subclass overrides toLabel so each tag shows the option's text instead of
        // String.valueOf of the object.
        addFilter(new MultiFilterDialog.FilterGroup<MultiFilterDialog.FilterOption>(key, label, options) {
            @Override
            public String toLabel(MultiFilterDialog.FilterOption options) {
                return labelOf(options);
            }

            public String labelOf(MultiFilterDialog.FilterOption option) {
                return option.text;
            }
        });
    }

    public interface OnItemAddedListener {
        void onItemAdded(FilterGroup group, FilterItemLayout layout);
    }

    /**
     * A keyed, titled list of options of any type; toLabel turns one option into the text of its
     * tag and defaults to String.valueOf.
     */
    public static class FilterGroup<T> {

        public final String key;
        public final String label;
        public final List<T> options;

        public FilterGroup(String key, String label) {
            this(key, label, new ArrayList<T>());
        }

        public FilterGroup(String key, String label, List<T> options) {
            this.key = key;
            this.label = label;
            this.options = options;
        }

        public String toLabel(T options) {
            return String.valueOf(options);
        }
    }

    public static final class FilterOption {
        public final int index;
        public final String text;

        public FilterOption(int index, String text) {
            this.index = index;
            this.text = text;
        }
    }

    /**
     * Reported for each group on confirm: the adapter's selected position and the option object
     * found at that position.
     */
    public static final class SelectedOption<T> {
        public final int index;
        public final T value;

        public SelectedOption(int index, T value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * One group's view: a title above a RecyclerView of tags laid out by WordWrapLayoutManager,
     * with the selection state kept in FilterTagAdapter.
     */
    public static final class FilterItemLayout extends LinearLayoutCompat {

        public final FilterGroup group;
        public final TextView titleView;
        public final RecyclerView recyclerView;
        public final WordWrapLayoutManager layoutManager;
        public final FilterTagAdapter adapter;

        public FilterItemLayout(Context context, FilterGroup data, OnItemAddedListener itemListener) {
            super(context);
            this.group = data;
            setOrientation(LinearLayoutCompat.VERTICAL);

            LayoutInflater.from(context).inflate(R.layout.multi_filter_dialog_item_layout, this, true);
            titleView = findViewById(R.id.filter_item_title);
            recyclerView = (RecyclerView) findViewById(R.id.filter_item_list);

            titleView.setText(data.label);
            layoutManager = new WordWrapLayoutManager();
            layoutManager.setAutoMeasureEnabled(true);
            // Tag labels are computed once here, so rebuildOptions must be called whenever the
            // group's options change.
            adapter = new FilterTagAdapter(context, 0, buildOptionLabels(data));

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // Nested scrolling is turned off so the tag list does not take part in the sheet's
            // nested scrolling.
            recyclerView.setNestedScrollingEnabled(false);

            // The listener runs last, after the title, layout manager and adapter are set, so it
            // receives a fully built layout.
            if (itemListener != null) {
                itemListener.onItemAdded(data, this);
            }
        }

        private String getType() {
            return group.key;
        }

        private int getSelectPosition() {
            return adapter.getSelectedPosition();
        }

        private void setSelectionPosition(int position) {
            adapter.setSelectedPosition(position);
            // A full refresh makes every tag whose selected state changed redraw.
            adapter.notifyDataSetChanged();
        }

        /**
         * Labels line up by index with data.options. A null label becomes an empty string, so
         * every option still gets a tag.
         */
        public final List<String> buildOptionLabels(FilterGroup data) {
            List options = data.options;
            List<String> labels = new ArrayList<>();
            for (Object option : options) {
                String label = data.toLabel(option);
                if (label == null) {
                    label = "";
                }
                labels.add(label);
            }
            return labels;
        }

        /**
         * Rebuilds the labels from the group's current options and hands them to the adapter.
         */
        public final void rebuildOptions() {
            List<String> labels = buildOptionLabels(group);
            adapter.setItems(labels);
        }

        public final void clearAdapterSelection() {
            adapter.clearSelection();
        }

        public final void revertAdapterSelection() {
            adapter.revertSelection();
        }

        public final void applyAdapterSelection() {
            adapter.applySelection();
        }
    }
}
