/*
 * Shows a horizontal list of recommended accounts inside one row. The follow data is read from the
 * inner RecyclerView's tag rather than from the bound item, so it has to be stored there before
 * binding. Without it, the row clears the more-button handler and the adapter and stops. With
 * data, a new FollowAdapter is built on each bind, and its item clicks, follow clicks and the more
 * button are forwarded to the article action listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.bean.RecommendFollow;
import com.huawei.chaspark.bean.RecommendedArticles;

import java.util.List;

/**
 * 推荐关注帖子 ViewHolder，负责展示推荐关注内容。
 */
public class RecommendFollowViewHolder extends BaseViewHolder {
    public FollowAdapter followAdapter;
    /**
     * Receives more, sub-item and follow clicks; the adapter callbacks skip forwarding when it is
     * null.
     */
    public RecommendedArticleAdapter.OnArticleActionListener listener;

    public RecommendFollowViewHolder(View itemView,
                                     RecommendedArticleAdapter.OnArticleActionListener listener) {
        super(itemView);
        this.listener = listener;
    }

    @Override
    public void bindItem(Context context, Object item, int position) {
        // The item must be a RecommendedArticles; any other type fails the cast.
        bindFollows(context, (RecommendedArticles) item, position);
    }

    /**
     * 设置推荐关注帖子的基础内容。
     *
     * @param context       当前上下文，用于加载资源。
     * @param recommended   待绑定的文章实体。
     * @param position      当前条目在列表中的位置。
     */
    public void bindFollows(Context context, RecommendedArticles recommended,
                             int position) {
        RecyclerView recommendAuthorContainer = (RecyclerView) findViewCached(R.id.recycler_recommend);
        // A new horizontal layout manager is set on every bind, replacing any left over from
        // earlier use of the view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendAuthorContainer.setLayoutManager(layoutManager);
        // Clears any click handler on the row container.
        findViewCached(R.id.ll_item).setOnClickListener(null);
        // The tag must hold a List or be null; any other object throws ClassCastException at this
        // cast.
        List<RecommendFollow> follows = (List<RecommendFollow>) recommendAuthorContainer.getTag();
        // With a null or empty list, the more button handler and adapter from an earlier bind
        // are cleared and the method returns.
        if (follows == null || follows.size() <= 0) {
            findViewCached(R.id.focus_listmore).setOnClickListener(null);
            recommendAuthorContainer.setAdapter(null);
            return;
        }
        findViewCached(R.id.focus_listmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick();
            }
        });
        // A fresh adapter per bind replaces the field; the callbacks read the listener field when
        // a click happens.
        followAdapter = new FollowAdapter(context,
                new FollowAdapter.FollowActionListener() {
                    @Override
                    public void onItemClick(RecommendFollow data, int position) {
                        if (null != listener) {
                            listener.onSubItemClick(data.getNid(), data.getName(), position);
                        }
                    }

                    @Override
                    public void onFollowClick(RecommendFollow data, AppCompatButton button, int position) {
                        if (null != listener) {
                            listener.onFollowClick(data, button, position);
                        }
                    }

                    @Override
                    public void onListEmpty(int position) {
                        // followAdapter is read from the field when this runs, so after a rebind
                        // it is the newest adapter, which gets back the follows list captured at
                        // this bind.
                        followAdapter.setData(follows);
                    }
                },
                follows
        );
        recommendAuthorContainer.setAdapter(followAdapter);
    }
}
