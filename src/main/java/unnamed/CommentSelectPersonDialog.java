/*
 * Dialog that lets the user pick a person for a comment. On creation it loads contacts and
 * followed users for the given nid into one list, and typing a keyword swaps that list for paged
 * search results. Text edits are debounced by 500 ms through the shared Handler, and they cancel
 * the in-flight search through the shared disposable. Paging rests on pageIndex and the hasMore
 * flag, which the refresh layout, the scroll listener and the response handler all read or write.
 * Picking a row hands the person to the callback and closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseDialog;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.environment.EnvManager;
import com.huawei.chaspark.ui.main.mine.model.CommentFollowPersionBeanList;
import com.huawei.chaspark.ui.main.mine.model.CommentFollowPersonBean;
import com.huawei.chaspark.utilsecond.Utils;
import com.huawei.chaspark.webview.MyH5WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommentSelectPersonDialog extends BaseDialog implements View.OnClickListener {
    // UI组件
    public AppCompatImageView cancelButton;
    public AppCompatImageView deleteButton;
    public AppCompatEditText contentEdit;
    public LinearLayout contentLayout;
    public View emptyView;
    public RecyclerView listView;
    public RecyclerView searchListView;
    public SmartRefreshLayout refreshLayout;
    public PersonSelectAdapter contactsAdapter;
    public PersonSelectAdapter searchAdapter;

    // 其他成员变量
    public final Handler handler = new Handler();
    /**
     * Must be an Activity, because dismissDialog, the touch listener and IME search all cast it to
     * Activity to hide the keyboard.
     */
    public final Context context;
    public final String nid;
    public OnPersonSelectedListener callback;
    /**
     * One-based page number sent to searchPersons. It is reset to 1 on every new keyword or
     * refresh and raised only by load-more.
     */
    public int pageIndex = 1;
    /**
     * Set to false at the start of each search and after any page of at least 10 records, and set
     * to true after a shorter page. Load-more and the scroll boundary proceed only while it is
     * false.
     */
    public boolean hasMore = true;
    /**
     * Holds only the latest search subscription. queryFollowUsers does not store its subscription
     * here, so disposeRequest never cancels the follow-list load.
     */
    public Disposable disposable;
    public String keyword = "";
    /**
     * The caller's listener, kept by the setOnDismissListener override and run by the wrapper
     * registered in onCreate, after pending requests and callbacks are cleared.
     */
    public DialogInterface.OnDismissListener dismissListener;

    public interface OnPersonSelectedListener {
        void onPersonSelected(CommentFollowPersonBean person);
    }

    public CommentSelectPersonDialog(Context context, String nid, OnPersonSelectedListener callback) {
        super(context, R.style.BottomSheetInputDialog);
        ContextUtils.init(context);
        this.context = context;
        this.nid = nid;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_selection);
        // bindViews must run before setupInteractions, setupLists and the listeners below, because
        // they all dereference the view fields it assigns.
        bindViews();
        setupInteractions();

        // 添加键盘搜索处理
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key starts a fresh search at page 1 right away, without waiting
                // for the debounce. An empty keyword returns false, so the editor handles the
                // action normally and no request is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageIndex = 1;
                    hasMore = false;
                    keyword = v.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        listView.setVisibility(View.GONE);
                        requestSearchPage();
                        Utils.hideKeyboard((Activity) context);
                        return true;
                    }
                }
                return false;
            }
        });

        setupLists();

        searchListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check fires only on downward scrolls while hasMore is true. Extent plus
                // offset at or above range means the bottom is reached; for example, extent 800
                // plus offset 1200 against range 2000 counts as the bottom, and the adapter is
                // then told the load is finished.
                if (dy > 0 && hasMore) {
                    int visibleItemCount = recyclerView.computeVerticalScrollExtent();
                    int totalItemCount = recyclerView.computeVerticalScrollRange();
                    int pastVisibleItems = recyclerView.computeVerticalScrollOffset();

                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        searchAdapter.setLoadFinished(hasMore);
                    }
                }
            }
        });

        // Both lists share one listener, so touching or dragging either list hides the soft
        // keyboard.
        listView.setOnTouchListener(touchListener);
        searchListView.setOnTouchListener(touchListener);

        // Registered through super because this class overrides setOnDismissListener to only store
        // the caller's listener. Calling the override here would store this wrapper and never
        // register it with the dialog.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                disposeRequest();
                // Removes a debounced search that is still pending, so it cannot fire after the
                // dialog is gone.
                handler.removeCallbacksAndMessages(null);
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });

        // Loads the initial contacts and follows list once, after the adapters exist.
        queryFollowUsers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog and consumes the key. Unlike dismissDialog, this path does not
        // hide the keyboard itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Only stores the listener; the wrapper installed in onCreate reads this field when the
        // dialog dismisses, so a listener set before or after onCreate is still called.
        this.dismissListener = dismissListener;
    }

    //#region UI设置相关方法
    private void bindViews() {
        cancelButton = (AppCompatImageView) super.findViewById(R.id.im_cancel);
        contentEdit = (AppCompatEditText) super.findViewById(R.id.ed_content);
        deleteButton = (AppCompatImageView) super.findViewById(R.id.im_delete);
        contentLayout = (LinearLayout) super.findViewById(R.id.ll_content);
        refreshLayout = (SmartRefreshLayout) super.findViewById(R.id.refresh_layout);
        listView = (RecyclerView) super.findViewById(R.id.recycler_list);
        searchListView = (RecyclerView) super.findViewById(R.id.recycler_search);
        emptyView = super.findViewById(R.id.empty_view);
    }

    private void setupInteractions() {
        cancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText("") from the delete button. Each edit
                // resets paging and cancels the in-flight search so that a stale response cannot
                // overwrite newer results.
                pageIndex = 1;
                hasMore = false;
                keyword = s.toString();

                disposeRequest();

                if (s.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    handler.removeCallbacksAndMessages(null);
                    // Debounce: clearing all queued Handler messages first means only the last
                    // edit within 500 ms triggers requestSearchPage. For example, typing "a" then
                    // "b" 200 ms later sends only one search, for "ab".
                    handler.postDelayed(() -> requestSearchPage(), 500);
                } else {
                    // Clearing the text shows the contacts list again and hides the search area
                    // without sending a request.
                    deleteButton.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Two adapters share one click listener. contactsAdapter backs the initial list and
     * searchAdapter backs the keyword results.
     */
    public final void setupLists() {
        contactsAdapter = new PersonSelectAdapter(context);
        contactsAdapter.setOnItemClickListener(itemClickListener);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(contactsAdapter);

        searchAdapter = new PersonSelectAdapter(context);
        searchAdapter.setOnItemClickListener(itemClickListener);
        searchListView.setLayoutManager(new LinearLayoutManager(context));
        searchListView.setAdapter(searchAdapter);

        // 设置刷新布局
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener());
        // Pull-to-refresh is always allowed. The load-more gesture is allowed only while hasMore
        // is false, matching the check in RefreshListener.onLoadMore.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View view) {
                return true;
            }

            @Override
            public boolean canLoadMore(View view) {
                return !hasMore;
            }
        });
    }

    private void finishPendingRefreshState() {
        // Closes whichever indicator is active: a refresh closes after a 500 ms delay, a load-more
        // closes at once, and any other state is left alone.
        RefreshState state = refreshLayout.getState();
        if (state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(500);
        } else if (state == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    public void dismissDialog() {
        // Hides the keyboard before dismissing, while the dialog's window still holds focus.
        Utils.hideKeyboard((Activity) context);
        this.dismiss();
    }
    //#endregion

    //#region 数据请求相关方法
    public final void disposeRequest() {
        // Safe to call repeatedly: it disposes only a live subscription and always clears the
        // field.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    public final void queryFollowUsers() {
        Map<String, String> params = new HashMap<>();
        params.put("nid", nid);

        ColumnService service = ApiClientFactory.INSTANCE.create(ColumnService.class);
        // The request runs on a new thread and the result is delivered on the main thread, where
        // the adapter and views are touched.
        service.queryFollowPersons(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            BaseResultEntity resultEntity = (BaseResultEntity) result;
                            List<CommentFollowPersonBean> datas = new LinkedList<>();
                            // Builds one list of contacts followed by follows. The first contact
                            // is flagged 1 and the last contact gets a divider; the first follow
                            // is flagged 2. For example, 3 contacts and 2 follows give 5 items:
                            // item 0 flagged 1, item 2 with a divider, item 3 flagged 2.
                            if (((CommentFollowPersionBeanList) resultEntity.getData()).getContacts() != null && ((CommentFollowPersionBeanList) resultEntity.getData()).getContacts().size() > 0) {
                                ((CommentFollowPersionBeanList) resultEntity.getData()).getContacts().get(0).setIsMyFollowed(1);
                                ((CommentFollowPersionBeanList) resultEntity.getData()).getContacts()
                                        .get(((CommentFollowPersionBeanList) resultEntity.getData()).getContacts().size() - 1).setDivider(true);
                                datas.addAll(((CommentFollowPersionBeanList) resultEntity.getData()).getContacts());
                            }
                            if (((CommentFollowPersionBeanList) resultEntity.getData()).getFollows() != null && ((CommentFollowPersionBeanList) resultEntity.getData()).getFollows().size() > 0) {
                                ((CommentFollowPersionBeanList) resultEntity.getData()).getFollows().get(0).setIsMyFollowed(2);
                                datas.addAll(((CommentFollowPersionBeanList) resultEntity.getData()).getFollows());
                            }
                            // Replaces the adapter contents even when both groups are empty, which
                            // leaves an empty list.
                            contactsAdapter.setData(datas, 0);
                        }
                        , error -> {
                            Throwable throwable = error;
                            // On failure, the empty view replaces the refresh layout and the
                            // message is logged.
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            Logger.error("CommentSelectPersonDialog", "queryFollowUser", throwable.getMessage());
                        });
    }

    public final void requestSearchPage() {
        ColumnService service = ApiClientFactory.INSTANCE.create(ColumnService.class);

        // Page number and page size are sent as strings, with a fixed page size of 50. The
        // subscription is kept so that a later edit or dismissal can cancel it.
        disposable = service.searchPersons(keyword, String.valueOf(pageIndex), "50")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            BaseResultEntity resultEntity = (BaseResultEntity) result;
                            // Success handling runs when the page has records or is not the first
                            // page. An empty later page therefore still goes through the append
                            // path, while an empty first page shows the empty view instead.
                            if ((resultEntity != null && ((CommentFollowPersionBeanList) resultEntity.getData()).getRecords().size() != 0)
                                    || pageIndex != 1) {
                                // A page of 10 or more records sets hasMore to false, which keeps
                                // load-more enabled; a shorter page sets it to true. For example,
                                // 50 records give false and 7 records give true, which disables
                                // load-more at the next line.
                                hasMore = ((CommentFollowPersionBeanList) resultEntity.getData()).getRecords().size() >= 10 ? false : true;

                                refreshLayout.setEnableLoadMore(!hasMore);
                                refreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                // Closes the refresh or load-more spinner that triggered this
                                // request.
                                finishPendingRefreshState();

                                searchAdapter.setLoadFinished(hasMore);

                                // The first page replaces the search results and later pages are
                                // appended.
                                if (pageIndex == 1) {
                                    searchAdapter.setData(((CommentFollowPersionBeanList) resultEntity.getData()).getRecords(), 1);
                                } else if (pageIndex > 1) {
                                    searchAdapter.addData(((CommentFollowPersionBeanList) resultEntity.getData()).getRecords());
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                        },
                        error -> {
                            Throwable throwable = error;
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            Logger.error("CommentSelectPersonDialog", "queryFollowUser", throwable.getMessage());
                        });
    }
    //#endregion

    public final PersonSelectAdapter.OnItemClickListener itemClickListener =
            new PersonSelectAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CommentFollowPersonBean data, int position) {
                    // The callback is called without a null check, so it must be non-null; the
                    // dialog closes after the selection is delivered.
                    callback.onPersonSelected(data);
                    dismissDialog();
                }

                @Override
                public void onPersonHomeClick(CommentFollowPersonBean data, int position) {
                    // This local nid is the clicked person's id and hides the dialog's field. A
                    // missing id or name ignores the click.
                    String nid = data.getNid();
                    if (TextUtils.isEmpty(nid)) {
                        return;
                    }
                    String name = data.getName();
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }

                    // For example, id "42" gives the base URL followed by "#/person/42/home",
                    // which opens with the person's name as the title and a visible title bar.
                    String url = EnvManager.getBaseUrl() + "#/person/" + nid + "/home";
                    launchWebPage(url, name, true);
                }
            };

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    Utils.hideKeyboard((Activity) context);
                    break;
            }
            // Returning false leaves the event unconsumed, so the list still scrolls and handles
            // clicks.
            return false;
        }
    };

    /**
     * Opens the in-app web view activity from the dialog's context, passing the URL, the title and
     * the title-bar flag as extras.
     */
    public final void launchWebPage(String web_url, String title, boolean showTitleBar) {
        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", web_url);
        intent.putExtra("title", title);
        intent.putExtra("title_bar", showTitleBar);
        context.startActivity(intent);
    }

    public final class RefreshListener implements OnRefreshLoadMoreListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            Logger.debug("RacesFragment", "onRefresh");
            // A refresh restarts the current keyword's search from page 1.
            pageIndex = 1;
            hasMore = false;
            requestSearchPage();
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            Logger.debug("RacesFragment", "onLoadMore");
            // The next page is requested only while hasMore is false; the page number is raised
            // before the request is sent.
            if (!hasMore) {
                pageIndex++;
                requestSearchPage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_cancel:
                dismissDialog();
                break;
            case R.id.im_delete:
                // Clearing the text fires afterTextChanged, which resets paging and cancels any
                // search; the visibility changes here match that empty-text branch.
                contentEdit.setText("");
                contentLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
