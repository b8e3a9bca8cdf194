/*
 * Shows a basic-science screen made of a banner carousel, a paged row of subject shortcuts and a
 * pull-to-refresh content list, all fed by a ScienceViewModel. onCreate obtains the view model, so
 * it exists before initView wires the views and registers observers on the view lifecycle owner;
 * initView then requests the first content refresh. Each content-list value replaces the adapter
 * data, each refresh-state value goes through RefreshStateHelper to the refresh layout, and each
 * subject list is shown in pages of four by SubjectPagerAdapter. Pull-to-refresh reloads banners,
 * contents and subjects, while load-more asks the view model for further content.
 */
package com.huawei.chaspark.ui.main.home.science;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.huawei.chaspark.R;
import com.huawei.chaspark.base.SoundColumnStatefulFragment;
import com.huawei.chaspark.bean.ColumnList;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.ui.main.home.challenge.NavigatorItemView;
import com.huawei.chaspark.utilsecond.Utils;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import java.util.Collections;
import java.util.List;

import unnamed.ContentLoader;
import unnamed.DividerDecoration;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.RefreshStateHelper;
import unnamed.ScienceListAdapter;
import unnamed.ScienceViewModel;

public class BasicScienceFragment extends SoundColumnStatefulFragment {

    /**
     * Assigned in initView; it stays null until the view has been created.
     */
    public RefreshLayout refreshLayout;
    public RecyclerView contentList;
    public ScienceListAdapter adapter;
    /**
     * Created in onCreate and scoped to the fragment rather than to its view, so it is already set
     * when initView and the observers use it.
     */
    public ScienceViewModel viewModel;

    @Override
    public void initData() {

    }

    @Override
    public void initView(View rootView) {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // Method references route both gestures to the view model: onRefresh reloads everything,
        // onLoadMore fetches the next content batch.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        contentList = (RecyclerView) rootView.findViewById(R.id.content_list);
        contentList.setLayoutManager(new LinearLayoutManager(getContext()));

        DividerDecoration decoration = new DividerDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setColor(getContext().getColor(R.color.indicator_normal_color));
        // Dividers go between rows only, with none after the final row.
        decoration.setShowLastDivider(false);
        contentList.addItemDecoration(decoration);

        adapter = new ScienceListAdapter();
        // The loader receives the view lifecycle owner and the adapter it serves, so its work is
        // tied to this view rather than to the fragment.
        adapter.setContentLoader(new ContentLoader(getContext(), getViewLifecycleOwner(), adapter));
        contentList.setAdapter(adapter);

        // Observers are bound to the view lifecycle owner, so they stop when the view is destroyed
        // and are registered again with each new view.
        setupBanner(rootView);
        observeBanners(rootView);
        observeUnreadCount(rootView);
        observeSubjects(rootView);
        // Starts the first content load; subjects are loaded separately inside observeSubjects.
        this.viewModel.refreshContents();
    }

    @Override
    public boolean isPlayEnable() {
        return false;
    }

    @Override
    public List getMediaDataList() {
        return Collections.emptyList();
    }

    @Override
    public void onPlayStateChange(RecommendActivityList.SoundState newState, String contentId) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.viewModel = new ViewModelProvider(this).get(ScienceViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_basic_science;
    }

    private void setupBanner(View rootView) {
        BannerViewPager bannerView = (BannerViewPager) rootView.findViewById(R.id.carousel);
        // The carousel, the key and the array of keys go to the base class's initBanner.
        initBanner("basicSciences", new String[]{"sciencesLastestEvents"}, bannerView);
    }

    /**
     * The listener argument is unused; one pull refreshes banners, list contents and subjects
     * together.
     */
    private void onRefresh(RefreshLayout l) {
        refreshBannerList();
        this.viewModel.refreshContents();
        this.viewModel.loadSubjects();
    }

    private void onLoadMore(RefreshLayout l) {
        this.viewModel.loadMore();
    }

    public final void observeBanners(View rootView) {
        // Each content-list value reaches lambdaBanners, which replaces all rows of the list
        // adapter.
        this.viewModel.getContentList().observe(getViewLifecycleOwner(), this::lambdaBanners);
    }

    private void observeUnreadCount(View rootView) {
        // Each refresh-state value reaches updateUnreadCount, which hands it to RefreshStateHelper
        // together with the refresh layout.
        this.viewModel.getRefreshState().observe(getViewLifecycleOwner(), this::updateUnreadCount);
    }

    public final void observeSubjects(View rootView) {
        ViewPager2 subjectPager = (ViewPager2) rootView.findViewById(R.id.subject_list);

        this.viewModel.getSubjects().observe(getViewLifecycleOwner(), (subjects) -> {
            bindSubjectPager(rootView, subjectPager, subjects);
        });
        // Called after the observer is attached, so the loaded subjects are bound by
        // bindSubjectPager.
        this.viewModel.loadSubjects();
    }

    public final void updateUnreadCount(Integer unreadMessage) {
        // A fresh helper is built for every emitted value; no state is kept between calls.
        RefreshStateHelper helper = new RefreshStateHelper();
        helper.apply(this.refreshLayout, unreadMessage);
    }

    public final void lambdaBanners(List banners) {
        adapter.setData(banners);
        // The whole list is redrawn, since no per-row change information is available here.
        adapter.notifyDataSetChanged();
    }

    public final void bindSubjectPager(View rootView, ViewPager2 viewPager, List<ColumnList> subjects) {
        // An empty subject list hides the whole subject area, indicator included.
        if (subjects.isEmpty()) {
            rootView.findViewById(R.id.subject_area).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.subject_area).setVisibility(View.VISIBLE);
            // Each new subject list gets a new adapter, which recomputes the title line count for
            // that list.
            viewPager.setAdapter(new BasicScienceFragment.SubjectPagerAdapter(subjects));
            IndicatorView indicatorView = (IndicatorView) rootView.findViewById(R.id.indicator_view);
            // A single page of four subjects needs no indicator
            if (subjects.size() <= 4) {
                indicatorView.setVisibility(View.GONE);
            } else {
                indicatorView.setVisibility(View.VISIBLE);
                // The slider is sized 6dp normally and 12dp when selected, then linked to the
                // pager so it follows page changes; with five subjects there are two pages and the
                // indicator shows.
                int selectedWidth = Utils.dpToPxRounded(12.0F);
                indicatorView.setSliderWidth(Utils.dpToPxRounded(6.0F), selectedWidth)
                        .setupWithViewPager(viewPager);
            }
        }
    }

    public class SubjectPageViewHolder extends RecyclerView.ViewHolder {

        public SubjectPageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills the four fixed slots of one page; holders are reused, so slots past the end of the
         * list must be reset. With six subjects, the second page gets two, and slots 2 and 3 are
         * cleared.
         */
        public void bindItems(List<ColumnList> subjects) {
            LinearLayout linearLayout = (LinearLayout)this.itemView;
            int childCount = linearLayout.getChildCount();
            for(int i = 0; i < childCount; ++i) {
                NavigatorItemView itemView = (NavigatorItemView)linearLayout.getChildAt(i);
                if (i >= subjects.size()) {
                    // Clear the unused slots of the last page
                    itemView.setTitle("");
                    itemView.setIconDrawable(null);
                    itemView.setOnClickListener(null);
                } else {
                    ColumnList subject = subjects.get(i);
                    // A non-empty cover URL is loaded with Glide into the icon view; otherwise the
                    // bundled default subject icon is shown.
                    if (!TextUtils.isEmpty(subject.getExt().appCover)) {
                        Context context = linearLayout.getContext();
                        Glide.with(context).load(subject.getExt().appCover).into(itemView.getIconView());
                    } else {
                        itemView.setIconResource(R.drawable.ic_default_subject_icon);
                    }

                    itemView.setTitle(subject.getName().getDesc());
                    // The listener captures this slot's subject, so a tap opens that subject's
                    // link.
                    itemView.setOnClickListener((v) -> {
                        onItemClick(subject, itemView, v);
                    });
                }
            }

        }

        /**
         * A tap does nothing when the subject has no link; otherwise the link opens in an H5 web
         * view.
         */
        public static void onItemClick(ColumnList subject, NavigatorItemView itemView, View v) {
            if (!TextUtils.isEmpty(subject.getExt().link)) {
                Utils.openH5WebView(itemView.getContext(), subject.getExt().link, "", 0);
            }

        }
    }

    public class SubjectPagerAdapter extends RecyclerView.Adapter<BasicScienceFragment.SubjectPageViewHolder> {
        /**
         * The full subject list; each page shows a four-item window of it.
         */
        private List<ColumnList> items = null;
        /**
         * Title line count shared by every slot on every page, set once in the constructor.
         */
        private int lines = 0;

        public SubjectPagerAdapter(List<ColumnList> subjects) {
            this.items = subjects;
            // Computed before any holder is created, because onCreateViewHolder applies it to each
            // title view.
            this.lines = this.computeLineCount();
        }

        // Two title lines when the longest subject name is wider than a quarter of the page
        public final int computeLineCount() {
            // Subtracts 20dp on each side and the left and right margins of all four slots,
            // matching onCreateViewHolder. If the screen is 1080px, 20dp is 60px and the margin is
            // 12px, this is 1080 - 120 - 96 = 864, so each slot gets 216px.
            float maxWidth = BasicScienceFragment.this.getResources().getDisplayMetrics().widthPixels - Utils.dpToPx(20.0F) * 2.0F - Utils.getDimensionPixelSize(R.dimen.app_margin4) * 8;
            float itemWidth = maxWidth / 4.0F;
            Paint paint = new Paint();
            // Names are measured at 12sp, the size assumed for slot titles.
            paint.setTextSize(Utils.spToPx(12.0F));
            float textMaxWidth = 0.0F;

            // Every name is measured, not only one page's, so all pages use the same line count.
            for (ColumnList item : this.items) {
                float width = paint.measureText(item.getName().getDesc());
                if (width > textMaxWidth) {
                    textMaxWidth = width;
                }
            }

            // Strictly wider: a 216px name in a 216px slot still gets one line.
            return textMaxWidth > itemWidth ? 2 : 1;
        }

        public void bindPage(BasicScienceFragment.SubjectPageViewHolder holder, int position) {
            // The page window ends at the list size: page 1 of six items gives end 8, clamped to
            // 6, so subList(4, 6).
            int end = (position + 1) * 4;
            if (end >= this.items.size()) {
                end = this.items.size();
            }

            holder.bindItems(this.items.subList(position * 4, end));
        }

        @Override
        public int getItemCount() {
            // Rounds up: nine subjects give 2 full pages plus 1 for the remainder, 3 in total; an
            // empty list gives 0.
            int pageCount = Math.floorDiv(this.items.size(), 4);
            int remain = this.items.size() % 4;
            if (remain > 0) {
                ++pageCount;
            }

            return pageCount;
        }

        @Override
        public BasicScienceFragment.SubjectPageViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            Context context = parent.getContext();
            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Four slots with width 0 and weight 1 share the row equally, each with the same side
            // margins used in computeLineCount.
            for(int i = 0; i < 4; ++i) {
                NavigatorItemView itemView = new NavigatorItemView(context);
                itemView.getTitleView().setLines(this.lines);
                android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(0, -2, 1.0F);
                layoutParams.setMargins(Utils.getDimensionPixelSize(R.dimen.app_margin4), 0, Utils.getDimensionPixelSize(R.dimen.app_margin4), 0);
                linearLayout.addView(itemView, layoutParams);
            }

            // The page is set to match its parent in both directions, as ViewPager2 requires of
            // its pages.
            ViewGroup.LayoutParams pagerParams = parent.getLayoutParams();
            pagerParams.width = -1;
            pagerParams.height = -1;
            linearLayout.setLayoutParams(pagerParams);
            return BasicScienceFragment.this.new SubjectPageViewHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(BasicScienceFragment.SubjectPageViewHolder holder, int position) {
            // Binding always goes through bindPage, which selects the four-item window for this
            // position.
            this.bindPage(holder, position);
        }
    }
}
