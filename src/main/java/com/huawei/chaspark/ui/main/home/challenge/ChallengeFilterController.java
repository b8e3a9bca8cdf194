/*
 * Builds a multi-filter dialog for the challenge list and converts between dialog selections and a
 * ListQueryParam. Callers chain the add and enable methods to register filter groups under string
 * keys, then call the set*Options methods to fill groups under those same keys, each of which puts
 * an "all" entry at position 0. When the dialog reports a confirmation, onConfirm passes each
 * key's selection through an apply method into a fresh ListQueryParam and hands the result to the
 * QueryListener. collectFilterStates goes the other way: it maps an existing ListQueryParam back
 * to one selection position per dialog key, so the dialog can show the current filters.
 */
package com.huawei.chaspark.ui.main.home.challenge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.chaspark.R;
import com.huawei.chaspark.beansecond.ActivityState;
import com.huawei.chaspark.beansecond.FieldType;
import com.huawei.chaspark.beansecond.FilterItem;
import com.huawei.chaspark.beansecond.PuzzleFilterList;
import com.huawei.chaspark.beansecond.RegionList;
import com.huawei.chaspark.beansecond.SeriesList;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.util.ListQueryParam;
import com.huawei.chaspark.widget.MultiFilterDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 挑战列表筛选控制器
 *
 */
public class ChallengeFilterController implements MultiFilterDialog.OnConfirmListener {

    /**
     * Built once in the constructor; every add, update, apply and read call in this class goes to
     * this same instance.
     */
    public MultiFilterDialog dialog;
    public Context context;
    /**
     * Receives the query built in onConfirm; when it is null, confirming builds the query and
     * drops it.
     */
    public QueryListener listener;

    public interface QueryListener {
        void onQueryChanged(ListQueryParam listQueryParam);
    }

    /**
     * Registers itself as the dialog's confirm listener, so the dialog calls onConfirm with its
     * selections.
     */
    public ChallengeFilterController(Context context, QueryListener listener) {
        this.context = context;
        this.listener = listener;
        dialog = new MultiFilterDialog(context);
        dialog.setConfirmListener(this);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Option order matters. Position 0 is "all domains", position 1 is "my interested" only for a
     * logged-in user, and level-1 domains follow. applyDomainFilter and getDomainIndex read
     * positions using the same login check, so the positions only line up while login state stays
     * as it was when the options were built. Example: a logged-in user with domains A (level 1), B
     * (level 2) and C (level 1) gets [all, my interested, A, C].
     */
    public ChallengeFilterController setDomainOptions(List<FieldType> options) {
        boolean userIsLogin = LoginManager.getInstance().getUserIsLogin();
        List<FieldType> finalOps = new ArrayList<>();
        FieldType firstItem = new FieldType();
        firstItem.setName(context.getString(R.string.home_all_domain));
        finalOps.add(firstItem);
        if (userIsLogin) {
            // 只有登录账号，才有‘我的关注’这个可选域
            FieldType myInterested = new FieldType();
            myInterested.setName(context.getString(R.string.home_my_interested_domain));
            finalOps.add(myInterested);
        }
        // 只筛选出一级学科
        List<FieldType> topLevels = options.stream().filter(domain -> isTopLevelDomain(domain)).collect(Collectors.toList());
        finalOps.addAll(topLevels);
        dialog.updateOptions("domainId", finalOps);
        return this;
    }

    /**
     * Level 1 marks a top-level domain; domains at any other level are left out of the options.
     */
    public static boolean isTopLevelDomain(FieldType domain) {
        return domain.getLevel() == 1;
    }

    /**
     * Registers an empty group under "puzzleTypeId" that labels items by name; setPuzzleOptions
     * fills it later.
     */
    public ChallengeFilterController addPuzzleTypeFilter() {
        MultiFilterDialog.FilterGroup<FilterItem> puzzleTypeGroup =
                new MultiFilterDialog.FilterGroup<FilterItem>("puzzleTypeId", context.getString(R.string.home_all_challenges)) {
                    @Override
                    public String toLabel(FilterItem op) {
                        return op.getName();
                    }
                };
        dialog.addFilter(puzzleTypeGroup);
        return this;
    }

    public ChallengeFilterController setPuzzleOptions(PuzzleFilterList puzzleFilterList) {
        // A null list object leaves the group's options unchanged.
        if (puzzleFilterList == null) {
            return this;
        }
        List<FilterItem> puzzleTypes = puzzleFilterList.getPuzzle();
        FilterItem firstItem = new FilterItem();
        // An empty id marks the "all" entry; applyPuzzleTypeFilter also sends an empty id for
        // position 0.
        firstItem.setId("");
        firstItem.setName(context.getString(R.string.home_filter_all));
        // Inserted at position 0 of the list that getPuzzle returned, so index 0 means no type
        // filter and real types start at 1.
        puzzleTypes.add(0, firstItem);
        dialog.updateOptions("puzzleTypeId", puzzleTypes);
        return this;
    }

    /**
     * This method and enableUncoverFilter both register under the key "isUncover"; onConfirm hands
     * that one selection to both applyCoverFilter and applyUncoverFilter.
     */
    public ChallengeFilterController addCoverFilter() {
        dialog.addCoverStatusFilter("isUncover");
        return this;
    }

    public ChallengeFilterController enableUncoverFilter() {
        dialog.addCategoryFilter("isUncover");
        return this;
    }

    public ChallengeFilterController addDomainFilter() {
        MultiFilterDialog.FilterGroup<FieldType> domainGroup = new MultiFilterDialog.FilterGroup<FieldType>("domainId", context.getString(R.string.home_academic_domain)) {
            @Override
            public String toLabel(FieldType op) {
                return op.getName();
            }
        };
        dialog.addFilter(domainGroup);
        return this;
    }

    public ChallengeFilterController enablePublishTimeFilter() {
        dialog.addDateYearFilter("publish_time");
        return this;
    }

    public ChallengeFilterController enableSeriesFilter() {
        dialog.addSignTypeFilter();
        return this;
    }

    public ChallengeFilterController addSeriesFilter() {
        MultiFilterDialog.FilterGroup<SeriesList.SeriesItem> seriesGroup = new MultiFilterDialog.FilterGroup<SeriesList.SeriesItem>("series", context.getString(R.string.home_all_series)) {
            @Override
            public String toLabel(SeriesList.SeriesItem op) {
                return op.getName();
            }
        };
        dialog.addFilter(seriesGroup);
        return this;
    }

    public ChallengeFilterController setSeriesOptions(SeriesList seriesList) {
        // A null list object or a null series list becomes an empty list, so the dialog still gets
        // the single "all" entry.
        List<SeriesList.SeriesItem> series = seriesList == null ? null : seriesList.getSeries();
        if (series == null) {
            series = new ArrayList<>();
        }
        SeriesList.SeriesItem firstItem = new SeriesList.SeriesItem();
        // The "all" entry carries id "0", but applySeriesFilter sends an empty typeId for position
        // 0 rather than this id.
        firstItem.setId("0");
        firstItem.setName(context.getString(R.string.home_all_series));
        firstItem.setType("0");
        series.add(0, firstItem);
        dialog.updateOptions("series", series);
        return this;
    }

    /**
     * 添加活动状态过滤器
     *
     */
    public ChallengeFilterController addActivityStateFilter() {
        List<ActivityState> statesList = new ArrayList<>();
        // These options are fixed here instead of coming through updateOptions. The first entry
        // has an empty state, so position 0 sends an empty activityState.
        statesList.add(new ActivityState(context.getString(R.string.home_activity_state), ""));
        // 未开始
        statesList.add(new ActivityState(context.getString(R.string.home_live_state_not_started), "4"));
        // 进行中
        statesList.add(new ActivityState(context.getString(R.string.home_live_state_ongoing), "5"));
        // 已结束
        statesList.add(new ActivityState(context.getString(R.string.home_live_state_ended), "6"));
        MultiFilterDialog.FilterGroup<ActivityState> activityStateFilter =
                new MultiFilterDialog.FilterGroup<ActivityState>("activityState",
                        context.getString(R.string.home_activity_state), statesList) {
                    @Override
                    public String toLabel(ActivityState op) {
                        return op.name;
                    }
                };
        dialog.addFilter(activityStateFilter);
        return this;
    }

    public ChallengeFilterController addRegionFilter() {
        MultiFilterDialog.FilterGroup<RegionList.RegionItem> regionGroup = new MultiFilterDialog.FilterGroup<RegionList.RegionItem>("regionId", context.getString(R.string.home_all_regions)) {
            @Override
            public String toLabel(RegionList.RegionItem op) {
                return op.getName();
            }
        };
        dialog.addFilter(regionGroup);
        return this;
    }

    public ChallengeFilterController setRegionOptions(RegionList regionList) {
        // Same handling as the series options: null becomes an empty list, and an "all" entry with
        // id "0" goes first.
        List<RegionList.RegionItem> regions = regionList == null ? null : regionList.getRegions();
        if (regions == null) {
            regions = new ArrayList<>();
        }
        RegionList.RegionItem firstItem = new RegionList.RegionItem();
        firstItem.setId("0");
        firstItem.setName(context.getString(R.string.home_all_regions));
        firstItem.setType("0");
        regions.add(0, firstItem);
        dialog.updateOptions("regionId", regions);
        return this;
    }

    public ChallengeFilterController addViewOnlyFilter() {
        // Only users with view permission on "solutions" get this group. Otherwise the key is
        // absent from the dialog, and onConfirm finds no selection for it.
        if (LoginManager.getInstance().getColumnPermissions("solutions", "view")) {
            dialog.addIdeasFilter("isViewOnlyContainSolution");
        }
        return this;
    }

    /**
     * 根据指定的筛选条件，设置筛选组件的选中状态
     *
     */
    public void collectFilterStates(ListQueryParam listQueryParam) {
        // Produces one (key, position) pair per registered key. Keys other than the five handled
        // in collectFilterIndex get 0, which resets them to their first option.
        Collection<String> keys = dialog.getKeys();
        List<Pair<String, Integer>> filterStates = new ArrayList<>();
        keys.stream().forEach(key -> collectFilterIndex(listQueryParam, filterStates, key));
        dialog.applySelections(filterStates);
    }

    @Override
    public void onConfirm(Map<String, MultiFilterDialog.SelectedOption> selections) {
        // Starts from a fresh ListQueryParam, so any field no selection sets keeps
        // ListQueryParam's own default rather than the previous query's value. Each apply method
        // returns the param untouched when its key has no selection.
        ListQueryParam listQueryParam = new ListQueryParam();
        applyPuzzleTypeFilter(selections.get("puzzleTypeId"), listQueryParam);
        applyCoverFilter(selections.get("isUncover"), listQueryParam);
        applyDomainFilter(selections.get("domainId"), listQueryParam);
        applyPublishTimeFilter(selections.get("publish_time"), listQueryParam);
        applySolutionFilter(selections.get("isViewOnlyContainSolution"), listQueryParam);
        applyUncoverFilter(selections.get("isUncover"), listQueryParam);
        applySignTypeFilter(selections.get("signType"), listQueryParam);
        applyRegionFilter(selections.get("regionId"), listQueryParam);
        applyActivityStateFilter(selections.get("activityState"), listQueryParam);
        applySeriesFilter(selections.get("series"), listQueryParam);
        if (listener != null) {
            listener.onQueryChanged(listQueryParam);
        }
    }

    public final void collectFilterIndex(ListQueryParam listQueryParam, List<Pair<String, Integer>> filterStates, String key) {
        // Keys without a case keep index 0.
        int index = 0;
        switch (key) {
            // 筛选类型
            case "puzzleTypeId":
                index = getPuzzleTypeIndex(listQueryParam);
                break;
            // 是否封面
            case "isUncover":
                index = getUncoverState(listQueryParam);
                break;
            // 学科
            case "domainId":
                index = getDomainIndex(listQueryParam);
                break;
            // 发布时间
            case "publish_time":
                index = getPublishTimeIndex(listQueryParam);
                break;
            // 仅显示含方案
            case "isViewOnlyContainSolution":
                index = getViewOnlyIndex(listQueryParam);
                break;
        }
        filterStates.add(new Pair<>(key, index));
    }

    public final ListQueryParam applyCoverFilter(MultiFilterDialog.SelectedOption coverOption, ListQueryParam listQueryParam) {
        // Position 0 is the "all" option, so nothing is set. Otherwise the chosen option's text is
        // compared with the cover label: a match sends "1", and any other option sends "0".
        if (coverOption == null || coverOption.index <= 0) {
            return listQueryParam;
        }
        final String coverLabel = context.getString(R.string.home_cover);
        boolean isCover = coverLabel.equals(((MultiFilterDialog.FilterOption) coverOption.value).text);
        listQueryParam.setIsUncover(isCover ? "1" : "0");
        return listQueryParam;
    }

    public final ListQueryParam applyDomainFilter(MultiFilterDialog.SelectedOption domainOption, ListQueryParam listQueryParam) {
        if (domainOption == null || domainOption.value == null) {
            return listQueryParam;
        }
        final int domainIndex = domainOption.index;
        String domainId = "";
        String follow = "";
        // Example for a logged-in user with options [all, my interested, Math]. Position 0 sends
        // an empty domainId and follow, position 1 sends follow "1", and position 2 sends Math's
        // id with an empty follow. When logged out, position 1 is a real domain.
        if (domainIndex <= 0) {
            // 全部学科，domainId 和 follow 都传空字符串
        } else if (LoginManager.getInstance().getUserIsLogin() && domainIndex == 1) {
            // 如果 domainIndex == 1 && user is login，表示用户选择了我的关注，那么 follow 传 1; 否则 follow 传空字符串
            follow = "1";
        } else {
            domainId = ((FieldType) domainOption.value).getId();
        }
        // Both fields are written on every non-null selection, so picking a domain clears follow
        // and picking "my interested" clears domainId.
        listQueryParam.setDomainId(domainId).setFollow(follow);
        return listQueryParam;
    }

    public ListQueryParam applyPuzzleTypeFilter(MultiFilterDialog.SelectedOption optionIndex, ListQueryParam listQueryParam) {
        if (optionIndex == null || optionIndex.value == null) {
            return listQueryParam;
        }
        String puzzleTypeId = "";
        // Position 0 leaves puzzleTypeId as an empty string, which the caller reads as no type
        // filter.
        if (optionIndex.index > 0) {
            puzzleTypeId = ((FilterItem) optionIndex.value).getId();
        }
        listQueryParam.setPuzzleTypeId(puzzleTypeId);
        return listQueryParam;
    }

    public ListQueryParam applyUncoverFilter(MultiFilterDialog.SelectedOption optionIndex, ListQueryParam listQueryParam) {
        if (optionIndex == null || optionIndex.value == null) {
            return listQueryParam;
        }
        String uncover = "";
        if (optionIndex.index > 0) {
            MultiFilterDialog.FilterOption filterOption = ((MultiFilterDialog.FilterOption) optionIndex.value);
            // Sends the option's own index field as minutesType, not the selection position;
            // position 0 sends an empty string.
            uncover = String.valueOf(filterOption.index);
        }
        listQueryParam.setMinutesType(uncover);
        return listQueryParam;
    }

    public final ListQueryParam applyPublishTimeFilter(MultiFilterDialog.SelectedOption optionIndex, ListQueryParam listQueryParam) {
        if (optionIndex == null || optionIndex.value == null) {
            return listQueryParam;
        }
        // Needs both a non-zero position and a positive option index; otherwise publishTime is
        // left untouched.
        int timeValue = ((MultiFilterDialog.FilterOption) optionIndex.value).index;
        if (optionIndex.index > 0 && timeValue > 0) {
            listQueryParam.setPublishTime(String.valueOf(timeValue));
        }
        return listQueryParam;
    }

    public final ListQueryParam applySolutionFilter(MultiFilterDialog.SelectedOption optionIndex, ListQueryParam listQueryParam) {
        if (optionIndex == null || optionIndex.index <= 0) {
            return listQueryParam;
        }
        // Sends the selection position as text; for example, position 1 gives "1".
        listQueryParam.setIsViewOnlyContainSolution(optionIndex.index + "");
        return listQueryParam;
    }

    public final ListQueryParam applySignTypeFilter(MultiFilterDialog.SelectedOption signType, ListQueryParam listQueryParam) {
        if (signType == null || signType.value == null || signType.index <= 0) {
            return listQueryParam;
        }
        listQueryParam.setSignType(2);
        // The sign type is looked up in ListQueryParam.DEFAULT_VALUES at the selected position.
        listQueryParam.setSignType((Integer) ListQueryParam.DEFAULT_VALUES.get(signType.index));
        return listQueryParam;
    }

    public final ListQueryParam applyRegionFilter(MultiFilterDialog.SelectedOption option, ListQueryParam listQueryParam) {
        if (option == null || option.value == null) {
            return listQueryParam;
        }
        // Position 0 clears regionId with an empty string instead of sending the "all" entry's id
        // "0".
        listQueryParam.setRegionId(option.index <= 0 ? "" : ((RegionList.RegionItem) option.value).getId());
        return listQueryParam;
    }

    public final ListQueryParam applyActivityStateFilter(MultiFilterDialog.SelectedOption option, ListQueryParam listQueryParam) {
        if (option == null || option.value == null) {
            return listQueryParam;
        }
        // Position 0 sends an empty state; otherwise it sends the state code of the chosen entry,
        // such as "5".
        listQueryParam.setActivityState(option.index <= 0 ? "" : ((ActivityState) option.value).state);
        return listQueryParam;
    }

    public final ListQueryParam applySeriesFilter(MultiFilterDialog.SelectedOption option, ListQueryParam listQueryParam) {
        if (option == null || option.value == null) {
            return listQueryParam;
        }
        // The series id is written as typeId; position 0 clears it.
        listQueryParam.setTypeId(option.index <= 0 ? "" : ((SeriesList.SeriesItem) option.value).getId());
        return listQueryParam;
    }

    public final int getUncoverState(ListQueryParam listQueryParam) {
        // 封面
        String[] coverState = listQueryParam.getUncoverLabels(context);
        if (coverState.length == 0) {
            return 0;
        }
        // Returns position 1 when the second label is "1" and 2 otherwise; position 0 comes back
        // only when there are no labels.
        String index = coverState[1];
        return index.equals("1") ? 1 : 2;
    }

    public final int getDomainIndex(ListQueryParam listQueryParam) {
        // A non-empty follow takes precedence over domainId and maps to position 1, the "my
        // interested" entry.
        String follow = listQueryParam.getParam("follow");
        if (!TextUtils.isEmpty(follow)) {
            return 1;
        }
        String domainId = listQueryParam.getParam("domainId");
        if (TextUtils.isEmpty(domainId)) {
            return 0;
        }
        MultiFilterDialog.FilterGroup<FieldType> domainGroup = (MultiFilterDialog.FilterGroup<FieldType>) dialog.getGroupMap().get("domainId");
        List<FieldType> domains = domainGroup.options;
        // Searches the group's current options, so the returned position counts the leading "all"
        // and "my interested" entries. For example, logged in with options [all, my interested,
        // Math id "7"], domainId "7" gives 2. An id that is not found falls back to 0.
        for (int i = 0; i < domains.size(); i++) {
            if (domainId.equals(domains.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    public final int getPuzzleTypeIndex(ListQueryParam listQueryParam) {
        String puzzleTypeId = listQueryParam.getParam("puzzleTypeId");
        if (TextUtils.isEmpty(puzzleTypeId)) {
            return 0;
        }
        MultiFilterDialog.FilterGroup<FilterItem> puzzleTypeGroup = (MultiFilterDialog.FilterGroup<FilterItem>) dialog.getGroupMap().get("puzzleTypeId");
        List<FilterItem> puzzleItems = puzzleTypeGroup.options;
        // Returns the position in the filled option list, with the "all" entry at 0; an unknown id
        // gives 0.
        for (int i = 0; i < puzzleItems.size(); i++) {
            if (puzzleTypeId.equals(puzzleItems.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    public final int getViewOnlyIndex(ListQueryParam listQueryParam) {
        // 仅显示含方案
        String[] viewOnlys = listQueryParam.getSolutionLabels(context);
        if (viewOnlys.length == 0) {
            return 0;
        }
        // Only a second label of "1" selects position 1; anything else falls back to 0.
        return viewOnlys[1].equals("1") ? 1 : 0;
    }

    public final int getPublishTimeIndex(ListQueryParam listQueryParam) {
        String[] times = listQueryParam.getPublishTimeLabels(context);
        if (times.length == 0) {
            return 0;
        }
        // The second label is parsed directly as the selection position; a non-numeric label makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(times[1]);
    }
}
