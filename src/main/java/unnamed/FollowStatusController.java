/*
 * Keeps follow state in a list of search results in step with follow and unfollow outcomes. Two
 * LiveData observers receive SearchOutcome values, find the SearchUserResult at the outcome's
 * position through findSearchUserResult, and check that its nid equals the outcome's user id. A
 * match is posted to the handler as message 1 (follow) or 2 (unfollow); FollowMessageCallback then
 * changes the item's follow count and flag and redraws that row. register starts this flow for a
 * LifecycleOwner, and unregister stops it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.chaspark.beansecond.SearchUserResult;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * 关注用户状态监听器：监听关注/取关结果并更新列表
 */
public final class FollowStatusController {

    public final SearchViewModel dataSource;
    public final BaseListAdapter adapter;
    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs the
     * controller, and every item update runs on that thread.
     */
    public final Handler handler = new Handler(new FollowMessageCallback());


    public final Observer followListener = new Observer() {

        @Override
        public void onChanged(Object itemResult) {
            handleOutcome((SearchViewModel.SearchOutcome) itemResult);
        }

        public void handleOutcome(SearchViewModel.SearchOutcome outcome) {
            // 找到需要更新的数据
            SearchUserResult searchUserResult = findSearchUserResult(outcome);
            if (searchUserResult == null) {
                return;
            }
            String userId = searchUserResult.getNid();
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            // Ignores the outcome when the item now at that position belongs to a different user,
            // for example after the list has changed.
            if (!userId.equals(outcome.userId)) {
                return;
            }

            // 通知主线程更新用户信息
            Handler mainHandler = handler;
            // what 1 selects the follow branch of FollowMessageCallback; arg1 carries the row to
            // redraw and obj the item to change.
            Message message = mainHandler.obtainMessage(1);
            message.arg1 = outcome.position;
            message.obj = searchUserResult;
            mainHandler.sendMessage(message);

        }
    };

    public final Observer unfollowListener = new Observer() {

        @Override
        public void onChanged(Object itemResult) {
            handleOutcome((SearchViewModel.SearchOutcome) itemResult);
        }

        public void handleOutcome(SearchViewModel.SearchOutcome outcome) {
            // 找到需要更新的数据
            SearchUserResult searchUserResult = findSearchUserResult(outcome);
            if (searchUserResult == null) {
                return;
            }
            String userId = searchUserResult.getNid();
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            if (!userId.equals(outcome.userId)) {
                return;
            }

            // 通知主线程更新用户信息
            Handler mainHandler = handler;
            // what 2 selects the unfollow branch of FollowMessageCallback.
            Message message = mainHandler.obtainMessage(2);
            message.arg1 = outcome.position;
            message.obj = searchUserResult;
            mainHandler.sendMessage(message);
        }
    };

    /**
     * 构造函数
     *
     * @param dataSource 搜索数据源
     * @param adapter    搜索结果适配器
     */
    public FollowStatusController(SearchViewModel dataSource, BaseListAdapter adapter) {
        this.dataSource = dataSource;
        this.adapter = adapter;
    }

    /**
     * 从搜索结果中找到指定位置的SearchUserResult
     */
    public final SearchUserResult findSearchUserResult(SearchViewModel.SearchOutcome outcome) {
        // Returns null for a missing or failed outcome, an out-of-range position or an item that
        // is not a SearchUserResult; for example position 5 in a list of 5 items fails the upper
        // bound.
        if (outcome == null) {
            return null;
        }
        if (!outcome.success) {
            return null;
        }
        int position = outcome.position;
        if (position < 0) {
            return null;
        }
        if (position >= adapter.getItemCount()) {
            return null;
        }
        Object item = adapter.getItem(position);

        if (item instanceof SearchUserResult) {
            return (SearchUserResult) item;
        } else {
            return null;
        }
    }

    public final class FollowMessageCallback implements Handler.Callback {


        /**
         * Handles an incoming {@code Message}.
         *
         * @param msg Current message.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    SearchUserResult result = (SearchUserResult) msg.obj;
                    int follows = result.getFollows();
                    // The item object is changed in place, and notifyItemChanged makes the adapter
                    // rebind that row from it.
                    result.setFollows(follows + 1);
                    result.setFollow(true);
                    adapter.notifyItemChanged(msg.arg1);
                }
                break;
                case 2: {
                    SearchUserResult result = (SearchUserResult) msg.obj;
                    int follows = result.getFollows() - 1;
                    // Clamped at 0, so an unfollow on a count of 0 leaves 0 rather than -1.
                    if (follows < 0) {
                        follows = 0;
                    }
                    result.setFollows(follows);
                    result.setFollow(false);
                    adapter.notifyItemChanged(msg.arg1);
                }
                break;
            }
            return true;
        }
    
	}

    /**
     * 注册关注/取关监听器
     *
     * @param owner 生命周期所有者
     */
    public void register(LifecycleOwner owner) {
        // Removing first keeps the same observer from being added twice, and lets register be
        // called again with a new owner, since LiveData rejects one observer under two different
        // owners.
        dataSource.getPaperResultLive().removeObserver(followListener);
        dataSource.getKeywordResultLive().removeObserver(unfollowListener);
        
        dataSource.getPaperResultLive().observe(owner, followListener);
        dataSource.getKeywordResultLive().observe(owner, unfollowListener);
    }

    /**
     * 注销监听器
     */
    public void unregister() {
        dataSource.getPaperResultLive().removeObserver(followListener);
        dataSource.getKeywordResultLive().removeObserver(unfollowListener);
        // Drops follow and unfollow updates already queued, so none reach the adapter after
        // unregistering.
        handler.removeMessages(1);
        handler.removeMessages(2);
    }
}
