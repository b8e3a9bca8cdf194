/*
 * Installs one scroll listener per RecyclerView that marks loadMoreState as loading and then calls
 * onTriggerLoadMore when the list end is reached. There are two paths: the scroll settles at the
 * bottom, or a downward scroll brings the last visible item within two positions of the end. A
 * null loadMoreState disables both paths.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 定义了一个扩展函数，为 RecyclerView 添加滚动监听器，实现上拉加载更多功能
 * 当加载更多时，会执行传入的回调函数 onTriggerLoadMore，并在 LoadMoreState 更新状态
 * 该函数通过 RecyclerView 的 OnScrollListener 监听滚动状态，当滚动停止且无法继续滚动时，触发加载更多
 * 该函数还通过 RecyclerView 的 LayoutManager 获取可见项信息，判断是否是第一个可见项或最后一个可见项，并在满足条件时触发加载更多
 * 该函数还通过 RecyclerView 的 tag 存储了一个 OnScrollListener 对象，用于在再次调用时移除之前添加的监听器
 */
public abstract class RecyclerViewLoadMoreKt {

    public static final void attachLoadMoreListener(RecyclerView recyclerView, final LoadMoreState loadMoreState, final Thunk onTriggerLoadMore) {
       Intrinsics.checkNotNullParameter(recyclerView, "<this>");
       Intrinsics.checkNotNullParameter(onTriggerLoadMore, "onTriggerLoadMore");
       // The previous listener is kept in a view tag and removed first, so repeated calls replace
       // it instead of stacking listeners that would each fire the callback.
       Object tag = recyclerView.getTag(R.id.tag_load_more_listener);

       RecyclerView.OnScrollListener old = tag instanceof RecyclerView.OnScrollListener? (RecyclerView.OnScrollListener) tag : null;
       if (old!= null) {
           recyclerView.removeOnScrollListener(old);
       }
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            // Kept per listener, so the 600 ms throttle starts fresh when a new listener replaces
            // this one.
            private long lastTriggerTime;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrollStateChanged(recyclerView, newState);
                LoadMoreState state = loadMoreState;
                // newState 0 is SCROLL_STATE_IDLE, and canScrollVertically(1) being false means
                // nothing is left below; this path is not throttled.
                if (state!= null && state.hasMore() && state.canLoadMore() && newState == 0 && !recyclerView.canScrollVertically(1)) {
                            // The pending flag is cleared before loading is marked; an earlier
                            // request still in flight holds the trigger back.
                            loadMoreState.resetPending();
                             loadMoreState.markLoading();
                           onTriggerLoadMore.invoke();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
                super.onScrolled(recyclerView, dx, dy);
               LinearLayoutManager layoutManager = recyclerView.getLayoutManager() instanceof LinearLayoutManager? (LinearLayoutManager) recyclerView.getLayoutManager() : null;
               if (layoutManager!= null) {
                   LoadMoreState state = loadMoreState;
                   if (state!= null ) {
                       // This path checks only canLoadMore, not hasMore.
                       if (!state.canLoadMore()) {
                           return;
                       }

                       int totalItemCount = layoutManager.getItemCount();
                       int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                       // All items already fit on screen, so scrolling cannot reach a new end.
                       if (layoutManager.findFirstVisibleItemPosition() == 0 &&lastVisibleItem >= totalItemCount - 1) {
                           return;
                       }

                       // Only downward scrolls, with positive dy, count.
                       if (dy <= 0) {
                           return;
                       }
                       // With 20 items, last visible position 18 gives 20 >= 20 and triggers,
                       // while 17 gives 19 and waits.
                       if ((lastVisibleItem + 2) >= totalItemCount) {
                           long currentTimeMillis = System.currentTimeMillis();
                           // Triggers less than 600 ms after the last one from this path are
                           // dropped, since onScrolled fires many times during one fling.
                           if (currentTimeMillis - lastTriggerTime < 600L) {
                               return;
                           }
                           lastTriggerTime = System.currentTimeMillis();
                           loadMoreState.markLoading();
                           onTriggerLoadMore.invoke();
                       }
                 }
               }
            }
        };
       recyclerView.addOnScrollListener(scrollListener);
       recyclerView.setTag(R.id.tag_load_more_listener, scrollListener);
    }
}
