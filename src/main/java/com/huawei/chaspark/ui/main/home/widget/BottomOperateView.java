/*
 * Renders a content card's bottom row: a width-capped label plus watch, favorite and share counts.
 * bind hides the whole view when isEmptyData says so; otherwise it calls bindLabel and then
 * bindCounts. setData wraps a RecommendActivityList in a RecommendContentItem and goes through the
 * same path. bindCounts shows favorite and share only where getColumnPermissions allows them, and
 * it caches that result per column type in permissionCache. It sends clicks to the
 * ItemActionListener and passes every count through formatCount. Each text view is set to size 12
 * through TextSizeUtils.
 */
package com.huawei.chaspark.ui.main.home.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendActivityList;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.utilsecond.Utils;

import java.util.Locale;
import java.util.WeakHashMap;

import unnamed.ContentItem;
import unnamed.FavoriteContentItem;
import unnamed.FavoriteRepository;
import unnamed.ItemActionListener;
import unnamed.RecommendContentItem;
import unnamed.TextSizeUtils;
import unnamed.ViewBottomOperateBinding;

/**
 * 文章卡片下方的标签和功能
 * <p>
 * 显示标签、查看数、分享、收藏功能
 */
public final class BottomOperateView extends FrameLayout {

    /**
     * Every constructor passes through the three-argument one, which inflates this with the view
     * attached. So binding is set once construction finishes.
     */
    public ViewBottomOperateBinding binding;

    /**
     * 权限缓存
     */
    public WeakHashMap<String, boolean[]> permissionCache = new WeakHashMap<>();

    public BottomOperateView(@NonNull Context context) {
        this(context, null);
    }

    public BottomOperateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomOperateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ViewBottomOperateBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * 绑定计数行数据
     *
     * @param position 位置
     * @param item     内容项
     * @param listener 操作事件监听（分享、收藏）
     */
    public void bindCounts(int position, ContentItem item, final ItemActionListener listener) {
        // Index 0 is the favorite permission and index 1 is share, in the order of the names that
        // getColumnPermissions requests.
        boolean[] columnPermissions = getColumnPermissions(item.getColumnType());
        // 1. 查看数（始终显示）
        if (binding != null) {
            binding.watchCount.setText(formatCount(item.getWatchCount()));
        }
        TextUtilsSize(binding != null ? binding.watchCount : null);
        // 2. 收藏（按权限显示）
        if (columnPermissions[0]) {
            if (binding != null) {
                binding.favorite.setVisibility(View.VISIBLE);
            }
            updateFavorite(item.isFavorite(), item.getFavoriteCount());
            if (binding != null) {
                binding.favorite.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onFavoriteClick(position, item);
                    }
                });
            }
            TextUtilsSize(binding != null ? binding.favorite : null);
        } else {
            if (binding != null) {
                binding.favorite.setVisibility(View.GONE);
            }
        }

        // 3. 分享（按权限显示）
        if (columnPermissions[1]) {
            if (binding != null) {
                binding.share.setVisibility(View.VISIBLE);
                // 初始分享数量（从Item获取）
                binding.share.setText(formatCount(item.getShareCount()));
                binding.share.setOnClickListener(v -> {
                    // The current favorite state is looked up on each share click. The listener
                    // null check sits inside the callback, so the lookup runs even without a
                    // listener.
                    FavoriteRepository.checkFavorite(item.getContentId(),
                            isFavorite -> {
                                if (listener != null) {
                                    // The listener gets a FavoriteContentItem copy with the
                                    // looked-up flag, so the bound item itself is not changed.
                                    FavoriteContentItem newItem = new FavoriteContentItem(item);
                                    // 分享前，先判断是否已收藏，更新状态
                                    newItem.setFavorite(isFavorite);
                                    listener.onShareClick(position, newItem);
                                }
                            });
                });
            }
            TextUtilsSize(binding != null ? binding.share : null);
        } else {
            if (binding != null) {
                binding.share.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the fixed 12f size used for every text in this row.
     */
    private static void TextUtilsSize(TextView textView) {
        TextSizeUtils.setTextSize(textView, 12f);
    }

    /**
     * When a view is hidden for empty data, it returns before any label, count or listener is
     * rebound.
     */
    public void bind(int position, @NonNull ContentItem data, final ItemActionListener listener) {
        if (isEmptyData(data)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // 1. 设置标签
        bindLabel(data);

        // 3. 设置数量显示（查看数、收藏、分享）
        bindCounts(position, data, listener);
    }

    public void setData(@NonNull RecommendActivityList recommendActivityList, int position, ItemActionListener listener) {
        bind(position, new RecommendContentItem(recommendActivityList), listener);
    }

    /**
     * Sets the count text and the filled or outline icon. Calls made while the favorite view is
     * GONE or INVISIBLE are ignored.
     */
    public void updateFavorite(boolean isFavorite, int count) {
        if (binding != null && binding.favorite != null && binding.favorite.getVisibility() == View.VISIBLE) {
            binding.favorite.setText(formatCount(count));
            if (isFavorite) {
                binding.favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_count_fill, 0, 0, 0);
            } else {
                binding.favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_favorite_count, 0, 0, 0);
            }
        }
    }

    /**
     * The label falls back to the creator's name. It is cut to a width of about 110dp, and its
     * style depends on whether a link and a real label exist.
     */
    public void bindLabel(@NonNull ContentItem data) {
        String label = data.getLabel();
        if (TextUtils.isEmpty(label)) {
            label = data.getCreator().getName();
        }
        if (binding != null) {
            // Puts a no-op listener in place of any earlier one, so a link handler from a previous
            // bind does not stay on a reused view.
            binding.label.setOnClickListener(view -> {
            });
        }
        if(TextUtils.isEmpty(label)){
            if (binding != null) {
                binding.label.setText("");
            }
            return;
        }
        // Prefixes shorter than 5 characters are never measured, so a label of 4 characters or
        // fewer is kept whole.
        int i = 5;
        Paint paint = binding != null ? binding.label.getPaint() : null;
        if(paint == null){
            return;
        }
        // The loop grows the measured prefix one character at a time. At the first prefix whose
        // width reaches 110dp, it keeps one character less and adds no ellipsis. Example: if the
        // 8-character prefix is the first to reach 110dp, the label becomes its first 7
        // characters. If even the 5-character prefix is too wide, 4 characters remain.
        while (i <= label.length()) {
            float measureText = paint.measureText(label, 0, i);
            if(measureText >= Utils.dpToPxRounded(110f)) {
                label = label.substring(0,i - 1);
                break;
            }
            i++;
        }
        if (binding != null) {
            binding.label.setText(label);
        }
        String labelLink = data.getLabelLink();
        // Three styles follow. A link gives a clickable background, the primary color and a click
        // that opens it. A real label without a link gives the disabled background in grey. A
        // creator-name fallback gives grey text with the background removed.
        if (!TextUtils.isEmpty(labelLink)) {
            if (binding != null) {
                binding.label.setBackgroundResource(R.drawable.bg_operation_label_clickable);
                binding.label.setTextColor(getContext().getColor(R.color.colorPrimary));
                binding.label.setOnClickListener(v -> Utils.openH5WebViewGuarded(getContext(), labelLink, "", 0));
            }
        } else if (!TextUtils.isEmpty(data.getLabel())) {  // 有Label文本但无Link：颜色和背景
            if (binding != null) {
                binding.label.setBackgroundResource(R.drawable.bg_operation_label_disable_click);
                binding.label.setTextColor(getContext().getColor(R.color.normal_light_grey_font_color));
            }
        } else {  // 无Label文本无Link：灰色文字，无背景
            if (binding != null) {
                binding.label.setTextColor(getContext().getColor(R.color.normal_light_grey_font_color));
                binding.label.setBackgroundResource(0);
            }
        }
        TextSizeUtils.setTextSize(binding != null ? binding.label : null, 12f);
    }

    // 格式化计数显示（十万及以上显示10w+，万以上显示w，千以上显示k）
    public String formatCount(int count) {
        // Worked values: 150000 gives "10w+", 12000 gives "1w+", 20000 gives "2w", 1500 gives
        // "1k+", 3000 gives "3k" and 999 gives "999". Anything below 1000, negatives included, is
        // printed as is.
        if (count >= 100000) {
            return "10w+";
        } else if (count >= 10000) {
            String suffix = (count % 10000) == 0 ? "" : "+";
            return String.format(Locale.ROOT, "%dw%s", count / 10000, suffix);
        } else if (count >= 1000) {
            String suffix = (count % 1000) == 0 ? "" : "+";
            return String.format(Locale.ROOT, "%dk%s", count / 1000, suffix);
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * 获取权限（优先使用缓存）
     * @param columnType 栏目/标签类型
     * @return boolean[]{是否有收藏权限, 是否有分享权限}
     */
    public boolean[] getColumnPermissions(String columnType) {
        // 1. columnType为空时，默认允许收藏和分享
        if (TextUtils.isEmpty(columnType)) {
            // This default is built fresh on each call and is never stored in permissionCache.
            return new boolean[]{true, true};
        }
        // 2. 优先从缓存获取权限
        boolean[] permissions = permissionCache.get(columnType);
        // On a miss, LoginManager is asked for the favorite and share permissions of this column,
        // and the array it returns is stored. Later calls for the same column type return that
        // same array instance.
        if (permissions == null) {
            // 3. 缓存无则获取权限（并缓存结果）
            permissions = LoginManager.getInstance().getColumnPermissions(columnType, new String[]{"favorite", "share"});
            permissionCache.put(columnType, permissions);
        }
        return permissions;
    }

    /**
     * A card counts as empty when both the label and the creator name are empty, or when the
     * watch, share and favorite counts are all -1. Either condition alone hides the view.
     */
    public boolean isEmptyData(@NonNull ContentItem data) {
        boolean emptyLabel = TextUtils.isEmpty(data.getLabel()) &&
                TextUtils.isEmpty(data.getCreator().getName());
        boolean emptyCounts = (data.getWatchCount() == -1) &&
                (data.getShareCount() == -1) &&
                (data.getFavoriteCount() == -1);
        return emptyLabel || emptyCounts;
    }
}
