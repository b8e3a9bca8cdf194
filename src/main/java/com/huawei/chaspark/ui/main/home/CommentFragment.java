/*
 * Shows a vertical list of comments for one channel. onCreate reads the channel id from the
 * arguments, and initView attaches an adapter that starts empty. initData fetches the comment list
 * on a new thread and hands the result to that adapter on the main thread.
 */
package com.huawei.chaspark.ui.main.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseFragment;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.net.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentAdapter;
import io.reactivex.rxjava3.functions.Consumer;
import unnamed.LiveApi;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class CommentFragment extends BaseFragment {

    public CommentAdapter adapter;
    /**
     * Null when the fragment has no arguments or no "channel_id" entry; it is passed to the
     * request as is.
     */
    public String channelId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelId = getArguments().getString("channel_id");
        }
    }

    @Override
    public void initView(View view) {
        RecyclerView rv = view.findViewById(R.id.comment_recycler);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty list so the view can render before data arrives; the success
        // callback in initData fills it later.
        adapter = new CommentAdapter(getContext(), new ArrayList<>());
        rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        RetrofitManager.getMyRetrofit().create(LiveApi.class).getCommentList(channelId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResultEntity>() {
                    @Override
                    public void accept(BaseResultEntity res) {
                        if (res != null) {
                            // The response payload is cast to a raw List and replaces the
                            // adapter's items; a null response leaves the list as it was.
                            adapter.setItems((List) res.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are swallowed, so on any error the list simply stays as it was.
                    @Override
                    public void accept(Throwable throwable) {
                        // 出错时忽略
                    }
                });
    }
}
