/*
 * Renders a list of RecommendActivityList items in a RecyclerView and picks a card layout for each
 * item. getItemViewType turns each item into an integer type, and onCreateViewHolder turns that
 * integer into a holder through the holderFactories map. bindRecommendItem then sets up the click
 * action, the bottom view and the tip view before handing off to the holder. The constructors fill
 * both lookup maps, so the maps exist before RecyclerView asks for any type. The item list is kept
 * by reference, and appendItems and replaceItems change it in place.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ColumnGeneralAdapter extends RecyclerView.Adapter implements ItemListUpdater {
    /**
     * Maps an item's recommendType to a view type. It is checked before columnType, so a "video"
     * item gets 8 even inside an "stwForumVideo" column.
     */
    public final HashMap<String, Integer> typeByRecommendType;
    /**
     * Maps an item's columnType to a resolver. The stw and talk resolvers read showBottomView at
     * call time, and the others return a constant.
     */
    public final HashMap<String, RecommendTypeResolver> resolverByColumnType;
    public final HashMap<Integer, HolderFactory> holderFactories;
    /**
     * The list passed to the constructor, not a copy. It may be null, in which case getItemCount
     * reports 0.
     */
    public final List items;
    /**
     * When true, stw and talk columns get the one-pic, operate-video or default types instead of
     * the talk and video types, and bottom_view is hidden on the last row.
     */
    public boolean showBottomView;
    public final LayoutInflater inflater;
    public final Context context;
    /**
     * Starts true, so the tip stays hidden until setShowNoMoreTip(false) is called.
     */
    public boolean showNoMoreTip;
    /**
     * Passed to RecommendLinkManager on click when no itemClickListener is set.
     */
    public String sourceTag;
    /**
     * Optional. When set, it replaces the default link-opening action on click, but the view-count
     * bump still runs.
     */
    public ItemClickListener itemClickListener;
    /**
     * Handed to each holder's setVisible on every bind. The fixed-type constructors always set it
     * to true.
     */
    public final boolean singleType;
    /**
     * -1 means no override. Any other value is returned for every position before any per-item
     * resolution.
     */
    public int fixedViewType;
    /**
     * Read when a holder is created, not when the factories are registered, so a change still
     * reaches holders created later.
     */
    public boolean showTitle;

    /**
     * Resolves types per item: fixedViewType starts at -1, so getItemViewType consults the maps
     * for each row.
     */
    public ColumnGeneralAdapter(Context context, List listData, boolean singleViewType, String tag) {
        typeByRecommendType = new HashMap<>();
        resolverByColumnType = new HashMap<>();
        holderFactories = new HashMap<>();
        showNoMoreTip = true;
        items = listData;
        fixedViewType = -1;
        // Both the inflater and the holders use this stored context, not the context passed in.
        this.context = ContextUtils.getAppContext(context);
        sourceTag = tag;
        inflater = LayoutInflater.from(this.context);
        singleType = singleViewType;
        // Both maps must be filled here, because getItemViewType and onCreateViewHolder read them.
        registerColumnTypes();
        registerHolderFactories();
    }

    /**
     * Forces one layout on every row: fixedViewType is returned for each position, and singleType
     * is fixed to true.
     */
    public ColumnGeneralAdapter(List listData, int viewType, Context context, String tag) {
        typeByRecommendType = new HashMap<>();
        resolverByColumnType = new HashMap<>();
        holderFactories = new HashMap<>();
        showNoMoreTip = true;
        items = listData;
        fixedViewType = viewType;
        this.context = ContextUtils.getAppContext(context);
        sourceTag = tag;
        inflater = LayoutInflater.from(this.context);
        singleType = true;
        registerColumnTypes();
        registerHolderFactories();
    }

    public ColumnGeneralAdapter(List listData, boolean showTitle, int viewType, Context context, String tag) {
        // showTitle is set after the delegated registration. This still works because holders read
        // the field only when they are created.
        this(listData, viewType, context, tag);
        this.showTitle = showTitle;
    }

    public final void registerColumnTypes() {
        // Types 7, 8 and 13 also have holder factories: the recommend-activity, recommend-video
        // and live holders.
        typeByRecommendType.put("activity", Integer.valueOf(7));
        typeByRecommendType.put("video", Integer.valueOf(8));
        typeByRecommendType.put("live", Integer.valueOf(13));
        // The stw and talk columns share resolvers, so stwForumVideo and talkVideo give the same
        // type for the same item and flag.
        resolverByColumnType.put("stwForumVideo", list -> resolveStwVideoType(list));
        resolverByColumnType.put("talkVideo", list -> resolveStwVideoType(list));
        resolverByColumnType.put("stwForumActivity", list -> resolveStwActivityType(list));
        resolverByColumnType.put("talkActivity", list -> resolveStwActivityType(list));
        resolverByColumnType.put("sparkVideo", list -> ColumnGeneralAdapter.sparkVideoType(list));
        resolverByColumnType.put("sparkArticle", list -> ColumnGeneralAdapter.sparkArticleType(list));
        resolverByColumnType.put("topics", list -> ColumnGeneralAdapter.topicsType(list));
        resolverByColumnType.put("shine", list -> ColumnGeneralAdapter.shineType(list));
    }

    public final void registerHolderFactories() {
        // Type 1, which is returned for no-pic items, has no factory and goes to
        // createDefaultHolder. Types 1 and 5 end up with the same featured_general_nopic layout.
        holderFactories.put(Integer.valueOf(2), parent -> createOnePicHolder(parent));
        holderFactories.put(Integer.valueOf(3), parent -> createThreePicHolder(parent));
        holderFactories.put(Integer.valueOf(4), parent -> createVideoHolder(parent));
        holderFactories.put(Integer.valueOf(9), parent -> createOperateVideoHolder(parent));
        holderFactories.put(Integer.valueOf(11), parent -> createSparkVideoHolder(parent));
        holderFactories.put(Integer.valueOf(13), parent -> createLiveHolder(parent));
        holderFactories.put(Integer.valueOf(12), parent -> createSparkArticleHolder(parent));
        holderFactories.put(Integer.valueOf(5), parent -> createNoPicHolder(parent));
        holderFactories.put(Integer.valueOf(10), parent -> createNotPicHolder(parent));
        holderFactories.put(Integer.valueOf(6), parent -> createTalkHolder(parent));
        holderFactories.put(Integer.valueOf(14), parent -> createGatherHolder(parent));
        holderFactories.put(Integer.valueOf(7), parent -> createRecommendActivityHolder(parent));
        holderFactories.put(Integer.valueOf(8), parent -> createRecommendVideoHolder(parent));
        holderFactories.put(Integer.valueOf(15), parent -> createTopicsHolder(parent));
        holderFactories.put(Integer.valueOf(16), parent -> createShineHolder(parent));
    }

    /**
     * This method and the three below ignore the item and return the fixed type for their column.
     * They only fit the RecommendTypeResolver shape.
     */
    public static int sparkVideoType(RecommendActivityList recommendActivityList) {
        return 11;
    }

    public static int sparkArticleType(RecommendActivityList recommendActivityList) {
        return 12;
    }

    public static int topicsType(RecommendActivityList recommendActivityList) {
        return 15;
    }

    public static int shineType(RecommendActivityList recommendActivityList) {
        return 16;
    }

    /**
     * Passes false rather than showTitle, unlike createNotPicHolder, which uses the same holder
     * class.
     */
    public final BaseViewHolder createSparkArticleHolder(ViewGroup parent) {
        return new ArticleViewHolder2(inflater.inflate(R.layout.column_general_sparkarticle, parent, false), false);
    }

    public final BaseViewHolder createNoPicHolder(ViewGroup parent) {
        return new RecommendColumnViewHolder(inflater.inflate(R.layout.featured_general_nopic, parent, false), this, null, showTitle);
    }

    public final BaseViewHolder createNotPicHolder(ViewGroup parent) {
        return new ArticleViewHolder2(inflater.inflate(R.layout.column_general_notpic, parent, false), showTitle);
    }

    public final BaseViewHolder createTalkHolder(ViewGroup parent) {
        return new TalkViewHolder2(inflater.inflate(R.layout.column_general_talk, parent, false));
    }

    public final BaseViewHolder createGatherHolder(ViewGroup parent) {
        return new GatherViewHolder(inflater.inflate(R.layout.column_general_gather, parent, false));
    }

    public final BaseViewHolder createLiveHolder(ViewGroup parent) {
        return new LiveViewHolder(inflater.inflate(R.layout.column_general_live, parent, false), this, null);
    }

    public final BaseViewHolder createRecommendActivityHolder(ViewGroup parent) {
        return new RecommendActivityViewHolder(inflater.inflate(R.layout.column_general_recommendactivity, parent, false), this, null);
    }

    public final BaseViewHolder createRecommendVideoHolder(ViewGroup parent) {
        return new RecommendVideoViewHolder(inflater.inflate(R.layout.column_general_recommendvideo, parent, false), this, null);
    }

    public final BaseViewHolder createTopicsHolder(ViewGroup parent) {
        return new TopicsViewHolder(inflater.inflate(R.layout.column_puzzle_topics, parent, false));
    }

    public final BaseViewHolder createShineHolder(ViewGroup parent) {
        return new ShineViewHolder(inflater.inflate(R.layout.column_general_spark_shine, parent, false));
    }

    public final BaseViewHolder createOnePicHolder(ViewGroup parent) {
        return new OnePicViewHolder(inflater.inflate(R.layout.featured_general_onepic, parent, false), this, null, showTitle);
    }

    public final BaseViewHolder createThreePicHolder(ViewGroup parent) {
        return new RecommendItemHolder(inflater.inflate(R.layout.featured_general_threepic, parent, false), this, null, showTitle);
    }

    /**
     * Types 4, 9 and 11 all use ColumnItemViewHolder and differ only in the inflated layout.
     */
    public final BaseViewHolder createVideoHolder(ViewGroup parent) {
        return new ColumnItemViewHolder(inflater.inflate(R.layout.column_general_video, parent, false));
    }

    public final BaseViewHolder createOperateVideoHolder(ViewGroup parent) {
        return new ColumnItemViewHolder(inflater.inflate(R.layout.column_opeare_video, parent, false));
    }

    public final BaseViewHolder createSparkVideoHolder(ViewGroup parent) {
        return new ColumnItemViewHolder(inflater.inflate(R.layout.column_spark_video, parent, false));
    }

    /**
     * Fallback for any view type without a registered factory, including 1.
     */
    public final RecommendColumnViewHolder createDefaultHolder(ViewGroup parent) {
        return new RecommendColumnViewHolder(inflater.inflate(R.layout.featured_general_nopic, parent, false), this, null, showTitle);
    }

    public void setFixedViewType(int viewType) {
        fixedViewType = viewType;
    }

    /**
     * Never returns null. When items is null, the empty list returned is not stored, so adding to
     * it does not affect the adapter.
     */
    public List getItems() {
        return items == null ? new ArrayList() : items;
    }

    /**
     * With showBottomView set, no-pic items get 1 (default holder) and others get 2 (one-pic
     * holder). Otherwise every item gets 6, the talk holder.
     */
    public final int resolveStwActivityType(RecommendActivityList recommendActivityList) {
        if (showBottomView) {
            return ArticleLinkBuilder.isNoPicLayout(recommendActivityList) ? 1 : 2;
        }
        return 6;
    }

    /**
     * Same split as the activity resolver, but pictured items get 9 (operate video), and every
     * item gets 4 (general video) when showBottomView is off.
     */
    public final int resolveStwVideoType(RecommendActivityList recommendActivityList) {
        if (showBottomView) {
            return ArticleLinkBuilder.isNoPicLayout(recommendActivityList) ? 1 : 9;
        }
        return 4;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemAt((BaseViewHolder) holder, position);
    }

    public void setShowNoMoreTip(boolean showNoMoreTip) {
        this.showNoMoreTip = showNoMoreTip;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowBottomView(boolean showBottomView) {
        this.showBottomView = showBottomView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no positions.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a RecommendActivityList, because the cast runs even when a fixed type
        // is set.
        RecommendActivityList recommendActivityList = (RecommendActivityList) items.get(position);
        String recommendType = recommendActivityList.getRecommendType();
        String columnType = recommendActivityList.getColumnType();
        // A fixed type overrides everything else, including recommendType.
        if (fixedViewType != -1) {
            return fixedViewType;
        }
        // HashMap.get with a null recommendType returns null, so such items move on to the column
        // check.
        Integer typeByRecommendValue = typeByRecommendType.get(recommendType);
        if (typeByRecommendValue != null) {
            return typeByRecommendValue.intValue();
        }
        // Example: columnType "talkActivity" with showBottomView false goes through
        // resolveStwActivityType and returns 6.
        if (resolverByColumnType.containsKey(columnType)) {
            RecommendTypeResolver resolver = resolverByColumnType.get(columnType);
            Objects.requireNonNull(resolver);
            return resolver.resolve(recommendActivityList);
        }
        // Items with no mapped type fall back to content shape. More than one image gives 3
        // (three-pic), then come the one-pic and no-pic checks. An item with neither content nor
        // reason gives 1, and anything left gets 5.
        if (recommendActivityList.getImages() != null && recommendActivityList.getImages().size() > 1) {
            return 3;
        }
        if (ArticleLinkBuilder.isOnePicLayout(recommendActivityList)) {
            return 2;
        }
        if (ArticleLinkBuilder.isNoPicLayout(recommendActivityList)) {
            return 1;
        }
        if (TextUtils.isEmpty(recommendActivityList.getContent()) && TextUtils.isEmpty(recommendActivityList.getReason())) {
            return 1;
        }
        return 5;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown types such as 1 get the default no-pic holder instead of failing.
        if (holderFactories.containsKey(Integer.valueOf(viewType))) {
            HolderFactory factory = holderFactories.get(Integer.valueOf(viewType));
            Objects.requireNonNull(factory);
            return factory.createHolder(parent);
        }
        return createDefaultHolder(parent);
    }

    /**
     * Runs on every bind, so the click listener is replaced each time and holds this item and
     * position.
     */
    public void bindRecommendItem(BaseViewHolder holder, RecommendActivityList recommendActivityList, int position) {
        holder.setVisible(singleType);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the guard intercepts, nothing else runs: no navigation and no view-count
                // change.
                if (ActionGuard.instance.shouldIntercept(view.getContext(), true)) {
                    return;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(recommendActivityList, position);
                } else {
                    RecommendLinkManager.getInstance().openRecommendActivity(context, sourceTag, position, recommendActivityList);
                }
                // Only items that show a view count and have a non-empty value are bumped locally.
                if (!recommendActivityList.isShowViewCount() || TextUtils.isEmpty(recommendActivityList.getViews())) {
                    return;
                }
                try {
                    // Example: views "41" becomes "42", and the row is rebound to show it. A
                    // non-numeric value such as "1.2k" throws, is only logged, and leaves the text
                    // as it was.
                    recommendActivityList.setViews(String.valueOf(Integer.parseInt(recommendActivityList.getViews()) + 1));
                    notifyItemChanged(position);
                } catch (NumberFormatException e) {
                    Logger.errorFormat("ColumnGeneralAdapter", "getViews parseInt", e.getMessage());
                }
            }
        });
        // On the last row the view is INVISIBLE, so it keeps its space but is hidden. With
        // showBottomView false the view is not touched.
        if (showBottomView) {
            View bottomView = holder.findViewCached(R.id.bottom_view);
            if (bottomView != null) {
                bottomView.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            }
        }
        // Recomputes the type so that only the topics holder (type 15) has its tip view changed
        // here.
        if (getItemViewType(position) == 15) {
            View tipView = holder.findViewCached(R.id.no_more_tip_view);
            if (tipView != null) {
                // The tip is only shown on the last item, and only when the flag is off
                tipView.setVisibility((position == items.size() - 1 && !showNoMoreTip) ? View.VISIBLE : View.GONE);
            }
        }
        // The holder's own binding runs last, after the listener and visibility setup.
        holder.bindItem(context, recommendActivityList, position);
    }

    public void bindItemAt(BaseViewHolder holder, int position) {
        bindRecommendItem(holder, (RecommendActivityList) items.get(position), position);
    }

    @Override
    public void appendItems(List source) {
        // Null or empty input returns without notifying, so observers see no change.
        if (source == null || source.size() <= 0) {
            return;
        }
        // Appends to the list and refreshes all rows, not just the inserted range.
        items.addAll(source);
        notifyDataSetChanged();
    }

    @Override
    public void replaceItems(List source) {
        // Clears first, so a null or empty source leaves the adapter empty and still notifies.
        items.clear();
        if (source != null && source.size() > 0) {
            items.addAll(source);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the holder for one view type. Each is registered in registerHolderFactories.
     */
    public interface HolderFactory {
        BaseViewHolder createHolder(ViewGroup parent);
    }

    public interface ItemClickListener {
        void onItemClick(RecommendActivityList recommendActivityList, int position);
    }

    /**
     * Picks a view type from a single item. Used when the item's columnType has an entry.
     */
    public interface RecommendTypeResolver {
        int resolve(RecommendActivityList recommendActivityList);
    }
}
