/*
 * Shows a post's cover field: a 48dp label row whose option text reads either the not-uploaded
 * string or "page/total", with a divider and a swipeable image pager below it that appear only
 * when covers exist. setCovers stores the count, sets visibility, labels the first page and passes
 * the list to CoverPager, which builds one ImageView per cover inside a new CoverPagerAdapter.
 * Page changes go from the inner ViewPager to two listeners. One, here, rewrites the option text
 * from the stored count; the other, in DotIndicator, restyles its dots. Calls to addView,
 * setOrientation and setGravity from outside are ignored, so the layout stays as the constructor
 * builds it.
 */
package com.huawei.chaspark.widget.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.post.bean.CoverItem;

import java.util.ArrayList;
import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import unnamed.RoundedBackground;

/**
 * CoverFieldView - 编辑页封面字段视图
 */
public final class CoverFieldView extends LinearLayoutCompat {

    public final TextFieldView coverField;
    public final View divider;
    public final CoverPager pager;
    public final float density;
    /**
     * Number of covers from the last setCovers call. The page listener reads it to build the
     * "position/total" text, and setCovers updates it before swapping the pager's adapter.
     */
    public int coverCount;

    public CoverFieldView(Context context) {
        this(context, null);
    }

    public CoverFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Uses super because this class's own setOrientation ignores every call.
        super.setOrientation(VERTICAL);
        // Must be read before the CoverPager is built below. Its constructor and DotIndicator's
        // call dpToPx through this instance, and an unassigned density would give 0 px sizes.
        density = context.getResources().getDisplayMetrics().density;

        coverField = new TextFieldView(context);
        divider = new View(context);
        pager = new CoverPager(context);

        coverField.setLabelText(R.string.publish_cover);
        coverField.setOptionText(R.string.publish_not_uploaded);

        divider.setBackgroundResource(R.color.me_info_20black);
        // The divider and pager both stay hidden until setCovers receives at least one cover.
        divider.setVisibility(GONE);

        pager.setPadding(0, toPx(8f), 0, toPx(8f));
        pager.setVisibility(GONE);

        // Keeps the option text in step with swiping. Selecting position 1 of 3 covers shows
        // "2/3".
        CoverPager.getViewPager(pager).addOnPageChangeListener(
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        notifyPageChanged(CoverFieldView.this, position, getCoverCount(CoverFieldView.this));
                    }
                }
        );

        // super.addView is required because the addView override drops every child; -1 appends.
        // The divider is a fixed 1 px, not scaled by density.
        super.addView(coverField, -1, new LayoutParams(LayoutParams.MATCH_PARENT, toPx(48f)));
        super.addView(divider, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        super.addView(pager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Null counts as an empty list. With zero covers the option text goes back to the not-uploaded
     * string and both divider and pager hide. Otherwise they show and the text starts at "1/N".
     */
    public void setCovers(List<CoverItem> covers) {
        int newCount = covers == null ? 0 : covers.size();
        coverCount = newCount;
        if (newCount <= 0) {
            divider.setVisibility(GONE);
            pager.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
            pager.setVisibility(VISIBLE);
        }
        updateOptionText(0, newCount);
        CoverPager.applyItems(pager, covers);
    }

    public void setOptionClickListener(View.OnClickListener listener) {
        coverField.setOptionClickListener(listener);
    }

    /**
     * position is zero-based and shown one-based. A count of zero or less wins over any position.
     */
    public final void updateOptionText(int position, int count) {
        if (count <= 0) {
            coverField.setOptionText(R.string.publish_not_uploaded);
        } else {
            coverField.setOptionText((position + 1) + "/" + count);
        }
    }

    /**
     * Rounds half up. At density 1.5, 3dp is 4.5 + 0.5 = 5 px, and 48dp is 72 px.
     */
    private int toPx(float dp) {
        return (int) (density * dp + 0.5f);
    }

    // 辅助静态方法，供内部类调用
    public static int getCoverCount(CoverFieldView view) {
        return view.coverCount;
    }

    public static int dpToPx(CoverFieldView view, float dp) {
        return view.toPx(dp);
    }

    public static void notifyPageChanged(CoverFieldView view, int pos, int count) {
        view.updateOptionText(pos, count);
    }

    /**
     * ViewGroup's other addView overloads route into this one, so any child added from outside,
     * including XML children, is dropped. Internal setup calls super.addView instead.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
    }

    /**
     * This and setGravity are no-ops, so the vertical layout cannot be changed after construction.
     */
    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public void setGravity(int gravity) {
    }

    // 分页指示器内部类
    public final class DotIndicator extends LinearLayoutCompat {

        /**
         * A selected dot is twice as wide as an unselected one (12dp against 6dp), so the current
         * page shows as a pill.
         */
        public final int normalWidth;
        public final int selectedWidth;
        public final int dotHeight;
        /**
         * One Drawable instance backs every unselected dot and another backs every selected dot.
         * setAlpha(51) out of 255 leaves unselected dots at about 20% opacity.
         */
        public final Drawable normalDrawable;
        public final Drawable selectedDrawable;
        public final Context context;
        /**
         * Dots in page order, rebuilt by populateDots; index i matches adapter position i.
         */
        public View[] indicatorViews;

        public DotIndicator(Context context) {
            super(context);
            this.context = context;
            selectedWidth = dpToPx(CoverFieldView.this, 12f);
            normalWidth = dpToPx(CoverFieldView.this, 6f);
            dotHeight = dpToPx(CoverFieldView.this, 6f);

            normalDrawable = new RoundedBackground(-1);
            normalDrawable.setAlpha(51);
            selectedDrawable = new RoundedBackground(-1);

            super.setOrientation(HORIZONTAL);
            super.setGravity(Gravity.CENTER);
        }

        /**
         * Builds dots for whatever adapter the pager has now, which is none when called from the
         * CoverPager constructor. It then rebuilds them on each setAdapter and restyles them on
         * each page selection.
         */
        public final void attachPager(final ViewPager viewPager) {
            populateDots(viewPager.getAdapter());
            viewPager.addOnAdapterChangeListener(
                    (vp, oldAdapter, newAdapter) -> populateDots(newAdapter)
            );
            viewPager.addOnPageChangeListener(
                    new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            // Positions outside the current dot array are ignored. Otherwise every
                            // dot is restyled, so only the one at position becomes wide.
                            if (indicatorViews != null && position >= 0 && position < indicatorViews.length) {
                                for (int i = 0; i < indicatorViews.length; i++) {
                                    View view = indicatorViews[i];
                                    setDotSelected(DotIndicator.this, view, i == position);
                                }
                            }
                        }
                    }
            );
        }

        /**
         * A null adapter leaves the existing dots in place. For three pages the row is 12 + 6 + 6
         * dp of dots plus two 8dp gaps, 40dp in all, centred, with dot 0 starting selected.
         */
        public final void populateDots(PagerAdapter adapter) {
            if (adapter == null) return;
            removeAllViews();
            int count = adapter.getCount();
            if (count <= 0) return;

            View[] views = new View[count];
            for (int i = 0; i < count; i++) {
                View dot = new View(context);
                LayoutParams params = new LayoutParams(normalWidth, dotHeight);
                if (i > 0) {
                    params.leftMargin = dpToPx(CoverFieldView.this, 8f);
                }
                dot.setLayoutParams(params);
                updateDotStyle(dot, i == 0);
                views[i] = dot;
                // Resolves to DotIndicator's inherited addView, not the outer class's no-op
                // override.
                addView(dot);
            }
            indicatorViews = views;
        }

        /**
         * Reuses the dot's own params so its left margin survives; only width, height and
         * background change.
         */
        public final void updateDotStyle(View dot, boolean selected) {
            ViewGroup.LayoutParams params = dot.getLayoutParams();
            LayoutParams layoutParams = params instanceof LayoutParams
                    ? (LayoutParams) params
                    : (LayoutParams) generateDefaultLayoutParams();
            if (selected) {
                layoutParams.width = selectedWidth;
                layoutParams.height = dotHeight;
                dot.setBackground(selectedDrawable);
            } else {
                layoutParams.width = normalWidth;
                layoutParams.height = dotHeight;
                dot.setBackground(normalDrawable);
            }
            dot.setLayoutParams(layoutParams);
        }

        /**
         * Performs the same rebuild that attachPager's adapter-change lambda performs.
         */
        public final void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            populateDots(newAdapter);
        }

        public static void attachPagerTo(DotIndicator indicator, ViewPager viewPager) {
            indicator.attachPager(viewPager);
        }

        public static void setDotSelected(DotIndicator indicator, View dot, boolean selected) {
            indicator.updateDotStyle(dot, selected);
        }

        public static View[] getIndicatorViews(DotIndicator indicator) {
            return indicator.indicatorViews;
        }
    }

    // 分页适配器
    public final class CoverPagerAdapter extends PagerAdapter {
        /**
         * Entries are built once per setItems call, and their ImageViews are reused whenever a
         * page is instantiated again.
         */
        public final List<PageEntry> items;

        public CoverPagerAdapter(List<PageEntry> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the entry's prebuilt view to the container and starts a Glide load, preferring
            // file over uri; with neither set the view stays empty. The view itself is returned as
            // the page key, which isViewFromObject compares by identity.
            PageEntry entry = items.get(position);
            CoverItem item = PageEntry.getItem(entry);
            ImageView imageView = PageEntry.getImageView(entry);
            container.addView(imageView);
            if (item.file != null) {
                com.bumptech.glide.Glide.with(container.getContext()).load(item.file).into(imageView);
            } else if (item.uri != null) {
                com.bumptech.glide.Glide.with(container.getContext()).load(item.uri).into(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes that same view. The entry keeps it, so the next instantiateItem for this
            // position adds it back and loads the image again.
            container.removeView(PageEntry.getImageView(items.get(position)));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // 封面分页容器
    public final class CoverPager extends FrameLayout {
        public final Context context;
        public final ViewPager viewPager;
        public final DotIndicator indicator;

        public CoverPager(Context context) {
            super(context);
            this.context = context;
            viewPager = new ViewPager(context);
            indicator = new DotIndicator(context);
            // The ViewPager fills the frame, and the indicator overlays its bottom 32dp.
            this.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(CoverFieldView.this, 32f));
            indicatorParams.gravity = Gravity.BOTTOM;
            this.addView(indicator, indicatorParams);
            // Hooks the dots to the pager while it has no adapter yet. The first setItems call
            // then triggers the adapter-change rebuild.
            DotIndicator.attachPagerTo(indicator, viewPager);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is forced to width / 1.7727273, so 1080px wide gives 609px tall.
            int height = (int) (width / 1.7727273f);
            // EXACTLY overrides the WRAP_CONTENT height given by CoverFieldView, so the pager's
            // height depends only on its width. The 8dp top and bottom padding is taken from
            // inside that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Null becomes an empty list. Each call builds new ImageViews and a new adapter rather
         * than updating the old ones. Dots appear only for two or more covers.
         */
        public final void setItems(List<CoverItem> newItems) {
            if (newItems == null) {
                newItems = new ArrayList<>();
            }
            ArrayList<PageEntry> entries = new ArrayList<>();
            int size = newItems.size();
            for (int i = 0; i < size; i++) {
                CoverItem item = newItems.get(i);
                ImageView imageView = new AppCompatImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                entries.add(new PageEntry(imageView, item));
            }
            viewPager.setAdapter(new CoverPagerAdapter(entries));
            if (newItems.size() > 1) {
                indicator.setVisibility(VISIBLE);
            } else {
                indicator.setVisibility(GONE);
            }
        }

        public static void applyItems(CoverPager pager, List<CoverItem> items) {
            pager.setItems(items);
        }

        public static ViewPager getViewPager(CoverPager pager) {
            return pager.viewPager;
        }
    }

    // 页面元素
    public final class PageEntry {
        /**
         * Pairs a cover with the view that displays it; the adapter looks both up by position.
         */
        public final ImageView imageView;
        public final CoverItem item;

        public PageEntry(ImageView imageView, CoverItem item) {
            this.imageView = imageView;
            this.item = item;
        }

        public static CoverItem getItem(PageEntry entry) {
            return entry.item;
        }

        public static ImageView getImageView(PageEntry entry) {
            return entry.imageView;
        }
    }
}
