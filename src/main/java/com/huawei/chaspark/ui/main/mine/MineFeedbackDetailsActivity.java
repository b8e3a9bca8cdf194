/*
 * Shows one feedback record as a paged list of its comments with the record's own detail appended
 * last, and lets the user post new comments to it. The flow runs as follows. initData pulls page 1
 * of comments, and handleCommentsResponse fills the adapter. Once the adapter holds as many items
 * as the server's total, it calls loadFeedbackDetail. That call resolves an optional voice URL off
 * the UI thread and hands the result to showRecordDetail, which prepares one shared ExoPlayer.
 * Posting a comment reloads from page 1 and scrolls back to the top.
 */
package com.huawei.chaspark.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.base.ItemPlayer;
import com.huawei.chaspark.login.LoginManager;
import com.huawei.chaspark.net.RetrofitManager;
import com.huawei.chaspark.repository.FeedbackRepository;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackCommentInfo;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackRecordDetailsBean;
import com.huawei.chaspark.ui.main.mine.model.MineFeedbackRecordDetailsBeanList;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.widget.comment.DetailCommentWidget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.KeyboardUtils;
import unnamed.PreviewDialog;
import unnamed.Logger;
import androidx.media3.datasource.HttpDataSource;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import unnamed.CommentPayload;
import androidx.media3.datasource.DefaultHttpDataSource;
import unnamed.FeedbackDetailBinding;
import unnamed.ApiClientFactory;
import unnamed.FeedbackRecordAdapter;
import unnamed.FeedbackApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.RefreshStateHelper;
import unnamed.OnSendListener;
import unnamed.CommentSender;

/**
 * 反馈记录详情页面
 *
 * 我的 / 反馈记录详情
 */
public class MineFeedbackDetailsActivity extends BaseActivity<FeedbackDetailBinding>
    implements ItemPlayer {
    /**
     * Receives the same Player instance created in initView, so voice items in the list and
     * playVoice drive one player.
     */
    public FeedbackRecordAdapter mAdapter;
    public LinearLayoutCompat contentLayout;
    /**
     * Current 1-based comment page; sent as "current" and reset to 1 on refresh or after a
     * successful post.
     */
    public int page = 1;
    /**
     * Set after each comment response to whether the server total exceeds the adapter's item
     * count; gates onLoadMore.
     */
    public boolean hasMore;
    /**
     * Becomes true when a page returns fewer than 20 records; canLoadMore reads it to block
     * further load-more gestures.
     */
    public boolean noMoreData = false;
    public DetailCommentWidget commentWidget;
    /**
     * Server-reported comment total, compared against the adapter size to decide both hasMore and
     * when to fetch the record detail.
     */
    public int totalCommentNum;
    public SmartRefreshLayout refreshLayout;
    public String feedbackId;
    public Player player;

    /**
     * The id extra put here is the only source of feedbackId, which initData reads back under the
     * same "id" key.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent();
        intent.setClass(activity, MineFeedbackDetailsActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_feedback_record_details_activity;
    }

    @Override
    public void initData() {
        // feedbackId must be set before loadComments, because it is sent as the comments'
        // entityId.
        feedbackId = getIntent().getStringExtra("id");
        loadComments(false);
    }

    @Override
    public void initView() {
        contentLayout = findViewById(R.id.ll_content);
        commentWidget = findViewById(R.id.comment_input_box);
        commentWidget.setPuzzleIconVisible(false);
        commentWidget.setAtIconVisible(false);
        commentWidget.setIdentityWidgetVisible(false);
        commentWidget.setHint(R.string.feedback_record_comment);
        AppCompatTextView tvTitle = findViewById(R.id.title);
        tvTitle.setText(R.string.feedback_record_details);
        findViewById(R.id.start_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Hides the keyboard that the comment box may have opened, so it is not left on
                // screen after the page closes.
                Utils.hideKeyboard(MineFeedbackDetailsActivity.this);
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);

        RecyclerView recycler = findViewById(R.id.recycler);
        // The player is built before the adapter because the adapter takes it in its constructor.
        player = createPlayer();

        mAdapter = new FeedbackRecordAdapter(this, player);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);

        mAdapter.setOnFileClickListener(new FeedbackRecordAdapter.OnFileClickListener() {
            @Override
            public void onFileClick(String url) {
                // File attachments in the list open in a preview dialog built from the clicked
                // URL.
                PreviewDialog previewDialog = new PreviewDialog(MineFeedbackDetailsActivity.this, url);
                previewDialog.show();
            }
        });

        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshLoadMoreListener());
        // Refresh is always allowed, while load-more is refused once the last short page has been
        // seen.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return true;
            }

            @Override
            public boolean canLoadMore(View content) {
                return !noMoreData;
            }
        });

        setupCommentSender();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and frees the player's resources when the activity is destroyed, provided it was
        // created.
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void play(String url) {

    }

    @Override
    public void pause(String url) {

    }

    public final class RefreshLoadMoreListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            Logger.debug("RacesFragment", "onRefresh");
            // Resets paging before reloading, so that handleCommentsResponse treats the result as
            // page 1 and replaces the list rather than appending.
            page = 1;
            noMoreData = false;
            loadComments(false);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            Logger.debug("RacesFragment", "onLoadMore");
            // The page only advances when the previous response showed more comments than are
            // loaded; otherwise nothing is requested.
            if (hasMore) {
                page++;
                loadComments(false);
            }
        }
    }

    public final Player createPlayer() {
        HttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        // Every media HTTP request carries the app's authorization headers, so voice files are
        // fetched with the same authorization headers as API calls.
        dataSourceFactory.setDefaultRequestProperties(RetrofitManager.getInstance().getAuthorization());
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        return new ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory).build();
    }

    public final void loadFeedbackDetail() {
        HashMap<String, Object> params = new HashMap<>();
        // The detail query keys the record by contentId, while the comment calls send it as
        // entityId with contentId "-1".
        params.put("contentId", feedbackId);
        ((FeedbackApi) ApiClientFactory.INSTANCE.create(FeedbackApi.class))
            .queryFeedbackDetail(params)
            .map(result -> parseRecordDetails(result))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(item -> showRecordDetail(item),
                throwable -> Logger.debug("MineFeedbackDetails", String.valueOf(throwable)));
    }

    /**
     * Runs on the subscribing worker thread, so the blocking voice-URL lookup does not stall the
     * UI. A null return for a non-"0" code ends the stream with an error, which the subscriber's
     * error callback handles.
     */
    public static MineFeedbackRecordDetailsBean parseRecordDetails(BaseResultEntity result) {
        // Only code "0" counts as success; the voice lookup runs only when the record has a
        // non-empty voiceId.
        if (result.getCode().equals("0")) {
            MineFeedbackRecordDetailsBean data = (MineFeedbackRecordDetailsBean) result.getData();
            if (!TextUtils.isEmpty(data.getVoiceId())) {
                data.setVoiceUrl((String) new FeedbackRepository().fetchFeedback(data.getVoiceId()).blockingGet());
            }
            return data;
        } else {
            return null;
        }
    }

    public final void loadComments(boolean scrollToTop) {
        HashMap<String, String> map = new HashMap<>();
        // Requests pages of 20 comments, and handleCommentsResponse relies on that same size of 20
        // to detect the last page.
        map.put("current", String.valueOf(page));
        map.put("size", "20");
        map.put("contentId", "-1");
        map.put("entityId", feedbackId);
        ((FeedbackApi) ApiClientFactory.INSTANCE.create(FeedbackApi.class))
            .queryComments("columnOpinion", map)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // scrollToTop is passed through, so only reloads triggered after posting jump back
                // to the first item.
                handleCommentsResponse(scrollToTop, (BaseResultEntity)result);
            }, throwable -> Logger.debug("MineFeedbackDetails", String.valueOf(throwable)));
    }

    public final void setupCommentSender() {
        binding.commentBox.setOnSendListener(new OnSendListener() {
            @Override
            public void onSend(CommentSender sender, CommentPayload payload) {
                // The input, keyboard, sender state and hint are reset before the request is sent,
                // so the box is ready again regardless of the post's outcome.
                binding.commentBox.clearInput();
                KeyboardUtils.hideKeyboard(binding.commentBox);
                sender.clear();
                commentWidget.setHint(R.string.feedback_record_comment);
                postComment(payload);
            }
        });
    }

    public final void postComment(CommentPayload payload) {
        List<MineFeedbackCommentInfo> list = new ArrayList<>();
        // A non-empty imageName becomes a single picture entry with type 0. When it is empty, the
        // "pictures" key is omitted entirely.
        if (payload.imageName.length() > 0) {
            list.add(new MineFeedbackCommentInfo(payload.imageName, 0));
        }

        HashMap<String, Object> feedbackParams = new HashMap<>();

        feedbackParams.put("contentId", "-1");
        feedbackParams.put("entityId", feedbackId);
        if (list.size() > 0) {
            feedbackParams.put("pictures", list);
        }
        feedbackParams.put("comment", payload.content);
        // The comment's author is taken from the currently logged-in user's nid, so a logged-in
        // session is expected here.
        feedbackParams.put("creatorNid", LoginManager.getInstance().getUserInfo().getNid());

        ((FeedbackApi) ApiClientFactory.INSTANCE.create(FeedbackApi.class))
            .addComment(feedbackParams)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                handleCommentPosted((BaseResultEntity) result);
            }, throwable -> Logger.debug("MineFeedbackDetails", String.valueOf(throwable)));
    }

    public final void showRecordDetail(MineFeedbackRecordDetailsBean item) {
        // A null item is skipped here without adding anything to the list.
        if (item == null) {
            return;
        }
        // Play voice
        if (!TextUtils.isEmpty(item.getVoiceUrl())) {
            playVoice(item.getVoiceUrl());
        }

        // The detail is wrapped in a one-element list and appended, so it lands after all comments
        // already in the adapter.
        List<MineFeedbackRecordDetailsBean> list = new ArrayList<>();
        list.add(item);
        if (list.size() > 0) {
            mAdapter.addRecords(list);
        }
    }

    public final void handleCommentsResponse(boolean scrollToTop, BaseResultEntity result) {
        if (result.getCode().equals("0")) {
            totalCommentNum = ((MineFeedbackRecordDetailsBeanList) result.getData()).getTotalCommentNum();
            List<MineFeedbackRecordDetailsBean> list = ((MineFeedbackRecordDetailsBeanList) result.getData()).getRecords();
            if (list != null) {
                // A page that is not exactly 20 long switches load-more off on the layout.
                // Example: total 25 gives 20 items on page 1, then 5 on page 2, which disables it
                // and sets noMoreData.
                if (((MineFeedbackRecordDetailsBeanList) result.getData()).getRecords().size() != 20) {
                    binding.refreshLayout.setEnableLoadMore(false);
                }
                if (((MineFeedbackRecordDetailsBeanList) result.getData()).getRecords().size() < 20) {
                    noMoreData = true;
                }
                // Page 1 replaces the adapter contents, which also drops any previously appended
                // detail item; later pages only append non-empty results.
                if (page == 1) {
                    mAdapter.setRecords(((MineFeedbackRecordDetailsBeanList) result.getData()).getRecords());
                } else {
                    List<MineFeedbackRecordDetailsBean> records = ((MineFeedbackRecordDetailsBeanList) result.getData()).getRecords();
                    if (records != null && records.size() > 0) {
                        mAdapter.addRecords(records);
                    }
                }
            }
            contentLayout.setVisibility(View.VISIBLE);
            // Ends the refresh or load-more animation only on a "0" response; other codes leave
            // the UI untouched.
            initRefreshStyle();
            // Continuing the example, 20 items against a total of 25 keeps hasMore true. After
            // page 2 the count of 25 equals the total, so the detail is fetched and appended.
            hasMore = totalCommentNum > mAdapter.getItemCount();
            // This equality is also met when the total is 0 and the adapter is empty, so a record
            // with no comments still shows its detail.
            if (totalCommentNum == mAdapter.getItemCount()) {
                loadFeedbackDetail();
            }
            if (scrollToTop) {
                binding.recyclerView.scrollToPosition(0);
            }
        }
    }

    public final void handleCommentPosted(BaseResultEntity result) {
        // A successful post restarts paging at 1 and scrolls to the top so the new comment is
        // visible; failures are not shown here.
        if (result.getCode().equals("0")) {
            page = 1;
            loadComments(true);
        }
    }

    public final void playVoice(String playUrl) {
        // Only an idle player is loaded, so a second detail load does not replace media that has
        // already been prepared.
        if (player.getPlaybackState() != Player.STATE_IDLE) {
            return;
        }
        MediaItem mediaItem = new MediaItem.Builder().setUri(playUrl).build();
        player.setMediaItem(mediaItem);
        // The voice is prepared but not started; playback is left to the player controls in the
        // list.
        player.setPlayWhenReady(false);
        player.prepare();
    }

    private void initRefreshStyle() {
        RefreshStateHelper helper = new RefreshStateHelper();
        helper.finish(refreshLayout);
    }
}
