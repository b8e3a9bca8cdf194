/*
 * Base screen for a puzzle editing flow; subclasses supply the PuzzleViewModel, the views and the
 * content binding. onCreate copies the launch extras into the view model before calling
 * super.onCreate. initData then registers the result launcher, builds the views, attaches the
 * LiveData observers and starts loading. Draft and content responses both end in applyContent,
 * which drops incomplete contacts, stores the content and binds it. openNextPage sends the current
 * content to a follow-up page, and onEditResult either finishes this page on RESULT_OK or restores
 * what the page sent back.
 */
package com.huawei.chaspark.ui.puzzle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import com.huawei.chaspark.base.BaseActivity;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.bean.ArticleContent;
import com.huawei.chaspark.beansecond.DraftDetail;
import com.huawei.chaspark.ui.puzzle.bean.ContactInfo;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleContent;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleData;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleDetailResDto;
import com.huawei.chaspark.ui.puzzle.bean.PuzzleSubItem;

import java.util.Iterator;
import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.JsonParser;
import unnamed.KeyboardVisibilityHelper;
import androidx.lifecycle.Observer;
import unnamed.PuzzleViewModel;
import unnamed.SubItemDialog;

public abstract class PuzzleBaseActivity<T> extends BaseActivity<T> {

    /**
     * Assigned only in registerResultLauncher (via initData), so openNextPage must not run before
     * initData or launch() hits a null field.
     */
    public ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Copied from the "from_published" extra; it chooses between the published and draft loaders
     * and is forwarded unchanged to the next page.
     */
    public boolean fromPublished;

    /**
     * 加载文章子项列表
     */
    public final void loadSubItems() {
        PuzzleViewModel viewModel = getPuzzleViewModel();
        if (viewModel == null) {
            return;
        }

        String articleId = viewModel.getArticleContentId();
        if (TextUtils.isEmpty(articleId)) {
            return;
        }

        // If the LiveData already holds a non-empty list, it is re-emitted as a SubItemsResult
        // with no network call; a null or empty list falls through to a fetch.
        List<PuzzleSubItem> cachedItems = viewModel.getSubItemsLiveData().getValue();
        if (cachedItems != null && !cachedItems.isEmpty()) {
            viewModel.emitSubItems(new PuzzleViewModel.SubItemsResult(cachedItems));
            return;
        }

        // The loading indicator appears only when a request is actually sent; a missing article id
        // or a cache hit shows nothing.
        showLoading();
        viewModel.fetchSubItems(articleId);
    }

    @Override
    public final void initData() {
        // The launcher is registered first because the Activity Result API requires registration
        // before the activity reaches STARTED. Observers are attached before loadPuzzleContent so
        // that its results have a receiver.
        registerResultLauncher();
        initViews();
        observeViewModel();
        loadPuzzleContent();
    }

    /**
     * 显示子项选择对话框
     */
    public final void showSubItemsDialog(List<PuzzleSubItem> items, String currentSubContentId) {
        PuzzleViewModel viewModel = getPuzzleViewModel();
        if (viewModel == null) {
            return;
        }

        // Picking an item writes its title and contentId into the view model; the dialog itself
        // keeps no state.
        new SubItemDialog(this, items, currentSubContentId) {
            @Override
            public void onItemSelected(int index, PuzzleSubItem item) {
                viewModel.setSubTitle(item.title);
                viewModel.setSubContentId(item.contentId);
            }
        }.show();
    }

    /**
     * 移除无效的联系人信息（person或email为空）
     */
    public final void removeInvalidContacts(PuzzleContent puzzleContent) {
        if (puzzleContent.contacts == null || puzzleContent.contacts.isEmpty()) {
            return;
        }
        // Entries are removed through the iterator so the list can be changed while it is walked.
        // Null entries are kept. Example: [{a, a@x}, {b, ""}, null] becomes [{a, a@x}, null]. The
        // list must support remove().
        Iterator<ContactInfo> iterator = puzzleContent.contacts.iterator();
        while (iterator.hasNext()) {
            ContactInfo contact = iterator.next();
            if (contact != null && (TextUtils.isEmpty(contact.person) || TextUtils.isEmpty(contact.email))) {
                iterator.remove();
            }
        }
    }

    /**
     * 由子类提供对应的ViewModel
     */
    public abstract PuzzleViewModel getPuzzleViewModel();

    /**
     * 跳转到下一个页面
     */
    public final void openNextPage(Class<?> nextActivityClass) {
        PuzzleViewModel viewModel = getPuzzleViewModel();
        if (viewModel == null) {
            return;
        }

        PuzzleContent puzzleContent = viewModel.getPuzzleContent();
        // These extra keys are the ones PuzzleBaseNextActivity.readIntentData reads. Whatever that
        // page returns arrives in onEditResult through resultLauncher.
        Intent intent = new Intent(PuzzleBaseActivity.this, nextActivityClass);
        intent.putExtra("is_agree", viewModel.isAgreementChecked());
        intent.putExtra("from_published", fromPublished);
        intent.putExtra("puzzle_draft", puzzleContent);
        intent.putExtra("puzzle_name", viewModel.getChallengeName().getValue());
        resultLauncher.launch(intent);
    }

    /**
     * 从Intent中读取extras数据
     */
    public final void readIntentExtras() {
        // Runs from onCreate before super.onCreate, so getPuzzleViewModel must already work there.
        // If it returns null, every extra is ignored and fromPublished stays false.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        PuzzleViewModel viewModel = getPuzzleViewModel();
        if (viewModel == null) {
            return;
        }

        // 读取基本标识
        fromPublished = intent.getBooleanExtra("from_published", false);
        viewModel.setFromPublished(fromPublished);

        // 内容标识
        viewModel.setPuzzleContentId(intent.getStringExtra("puzzle_content_id"));
        viewModel.setArticleContentId(intent.getStringExtra("article_content_id"));

        // This sub id is only a starting value; applyContent overwrites it when the loaded content
        // carries puzzleData.
        viewModel.setSubContentId(intent.getStringExtra("puzzle_sub_id"));
    }

    /**
     * 由子类实现，绑定草稿/内容数据到UI
     */
    public abstract void bindContent(PuzzleContent puzzleContent);

    /**
     * 统一处理草稿和已发布的成功响应
     * 将内容数据分发到ViewModel进行管理
     */
    public final void applyContent(PuzzleContent puzzleContent) {
        // The single contact is cleared when its person or email is empty, and the contact list is
        // then filtered the same way. The content is stored in the view model before bindContent,
        // so the subclass binds the cleaned copy.
        PuzzleViewModel viewModel = getPuzzleViewModel();

        // 处理联系人信息
        if (puzzleContent.contact != null &&
                (TextUtils.isEmpty(puzzleContent.contact.person) || TextUtils.isEmpty(puzzleContent.contact.email))) {
            puzzleContent.contact = null;
        }
        removeInvalidContacts(puzzleContent);

        viewModel.setPuzzleContent(puzzleContent);
        bindContent(puzzleContent);

        // Values from puzzleData replace the ids and titles that readIntentExtras took from the
        // intent.
        PuzzleData puzzleData = puzzleContent.puzzleData;
        if (puzzleData != null) {
            // 谜题标题
            viewModel.setPuzzleTitle(puzzleData.puzzleTitle);
            // 子内容ID
            viewModel.setSubContentId(puzzleData.subContentId);
            // 子内容标题
            viewModel.setSubTitle(puzzleData.subTitle);
            // 文章ID
            viewModel.setArticleContentId(puzzleData.puzzleContentId);
        }

        PuzzleDetailResDto puzzleDetailResDto = puzzleContent.puzzleDetailResDto;
        if (puzzleDetailResDto != null) {
            // 子项列表
            viewModel.setSubItems(puzzleDetailResDto.puzzleSubs);

            // 名称为空时按puzzleId匹配子项标题
            String itemName = viewModel.getChallengeName().getValue();
            // The fallback runs only when the challenge name is empty. The loop does not break, so
            // the last sub item whose contentId equals puzzleId sets the subtitle. Example:
            // puzzleId "p2" with subs [{p1, A}, {p2, B}] gives subtitle B.
            if (TextUtils.isEmpty(itemName)) {
                itemName = puzzleContent.puzzleId;
                if (!TextUtils.isEmpty(itemName)) {
                    List<PuzzleSubItem> subItemList = puzzleDetailResDto.puzzleSubs;
                    for (PuzzleSubItem subItem : subItemList) {
                        if (TextUtils.equals(itemName, subItem.contentId)) {
                            viewModel.setSubTitle(subItem.title);
                        }
                    }
                }
            }
        }

        // Ends the loading started by loadPuzzleContent; every successful path through
        // onDraftLoaded and observeContentLoad reaches this line.
        hideLoading();
    }

    /**
     * 注册ActivityResultLauncher，处理下一页返回的结果
     */
    private void registerResultLauncher() {
        // Every result from a page started with this launcher, whatever its code, is passed to
        // onEditResult.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            onEditResult(result);
        });
    }

    /**
     * 加载谜题内容
     * 有谜题内容ID时按来源加载已发布内容或草稿，否则按文章ID加载文章
     */
    private void loadPuzzleContent() {
        PuzzleViewModel viewModel = getPuzzleViewModel();
        if (viewModel == null) {
            return;
        }

        // A puzzle content id takes precedence over an article id. If neither is set, no request
        // is made and no loading is shown.
        String puzzleContentId = viewModel.getPuzzleContentId();
        if (!TextUtils.isEmpty(puzzleContentId)) {
            showLoading();
            if (fromPublished) {
                viewModel.loadPublishedPuzzle(puzzleContentId);
            } else {
                viewModel.loadDraftPuzzle(puzzleContentId);
            }
            return;
        }

        String articleContentId = viewModel.getArticleContentId();
        if (!TextUtils.isEmpty(articleContentId)) {
            showLoading();
            viewModel.loadArticle(articleContentId);
        }
    }

    /**
     * 初始化视图组件
     */
    public abstract void initViews();

    /**
     * 读取intent extras，并监听键盘显示状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before the base onCreate runs, so the ids and fromPublished are already
        // set when base setup starts.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            View contentView = window.getDecorView();
            KeyboardVisibilityHelper keyboardHelper = new KeyboardVisibilityHelper(contentView);
            // Each callback looks the view model up again and skips the update when it is null.
            keyboardHelper.setListener(new KeyboardVisibilityHelper.ScrollDismissListener() {
                @Override
                public void onKeyboardShown() {
                    PuzzleViewModel viewModel = PuzzleBaseActivity.this.getPuzzleViewModel();
                    if (viewModel != null) {
                        viewModel.setKeyboardVisible(true);
                    }
                }

                @Override
                public void onKeyboardHidden() {
                    PuzzleViewModel viewModel = PuzzleBaseActivity.this.getPuzzleViewModel();
                    if (viewModel != null) {
                        viewModel.setKeyboardVisible(false);
                    }
                }
            });
        }
    }

    /**
     * 从下一页返回并恢复内容后回调
     */
    public abstract void onPuzzleEdited();

    /**
     * 从下一页返回结果时，将数据恢复到UI
     */
    public final void onEditResult(ActivityResult result) {
        if (result == null) {
            return;
        }

        // RESULT_OK, which the next page sets through setResultOk, closes this page as well. Any
        // other code is treated as a return that carries data to restore.
        if (result.getResultCode() == RESULT_OK) {
            finish();
            return;
        }

        // 无返回数据时不处理
        Intent data = result.getData();
        if (data == null) {
            return;
        }

        PuzzleViewModel viewModel = getPuzzleViewModel();
        if (viewModel == null) {
            return;
        }

        // 恢复同意条款状态
        viewModel.setAgreementChecked(data.getBooleanExtra("is_agree", false));

        // 从Intent获取PuzzleContent
        PuzzleContent draft = data.getParcelableExtra("puzzle_draft");
        if (draft == null) {
            return;
        }

        // 恢复内容到ViewModel
        viewModel.restoreContent(draft);

        // 恢复未保存状态
        if (data.getBooleanExtra("puzzle_draft_unsaved", false)) {
            viewModel.markUnsaved();
        }

        onPuzzleEdited();
    }

    /**
     * 观察ViewModel的各种状态变化
     */
    public final void observeViewModel() {
        PuzzleViewModel viewModel = getPuzzleViewModel();
        if (viewModel == null) {
            return;
        }

        // 观察文章数据更新
        observeArticle(viewModel);

        // 观察子项列表数据更新
        viewModel.getSubmitResultLiveData().observe(this, result -> {
            // On an error this shows a toast; otherwise it opens the sub item dialog. Either way
            // it first hides the loading indicator.
            onSubmitResult(viewModel, result);
        });

        // 观察草稿内容加载结果
        viewModel.getDraftLiveData().observe(this, result -> {
            onDraftLoaded(result);
        });

        // 观察内容加载请求的结果
        observeContentLoad(viewModel);
    }

    /**
     * 处理草稿加载结果
     * 解析JSON内容到PuzzleContent并应用到UI
     */
    public final void onDraftLoaded(BaseResultEntity result) {
        // Every exit path hides the loading indicator: the failure branches hide it directly, and
        // the success branch does so at the end of applyContent.
        if (result == null) {
            hideLoading();
            return;
        }

        // Only the code "0" counts as success. Any other code shows the server message, if there
        // is one, and stops.
        if (!"0".equals(result.getCode())) {
            hideLoading();
            String msg = result.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        DraftDetail data = (DraftDetail) result.getData();
        if (data != null && !TextUtils.isEmpty(data.content)) {
            // The draft stores its content as a JSON string, which is parsed into PuzzleContent
            // here. If parsing returns null, loading is hidden and nothing is applied.
            PuzzleContent puzzleContent = (PuzzleContent) JsonParser.fromJson(data.content, PuzzleContent.class);
            if (puzzleContent != null) {
                applyContent(puzzleContent);
            } else {
                hideLoading();
            }
        } else {
            hideLoading();
        }
    }

    /**
     * 观察内容加载请求结果
     * 失败时提示消息，成功时应用内容
     */
    public final void observeContentLoad(PuzzleViewModel viewModel) {
        // A raw Observer is used, so onChanged casts each value to BaseResultEntity and hands it
        // to onResult. The data here is already a PuzzleContent and needs no JSON parsing.
        viewModel.getContentLiveData().observe(this, new Observer() {
            public void onResult(BaseResultEntity result) {
                if (result == null) {
                    PuzzleBaseActivity.this.hideLoading();
                    return;
                }

                if (!"0".equals(result.getCode())) {
                    PuzzleBaseActivity.this.hideLoading();
                    String msg = result.getMessage();
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(PuzzleBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                PuzzleContent puzzleContent = (PuzzleContent) result.getData();
                if (puzzleContent == null) {
                    PuzzleBaseActivity.this.hideLoading();
                    return;
                }
                handleContent(PuzzleBaseActivity.this, puzzleContent);
            }

            @Override
            public void onChanged(Object o) {
                onResult((BaseResultEntity) o);
            }
        });
    }

    /**
     * A static forwarder that applies the content on the given activity instance.
     */
    public static void handleContent(PuzzleBaseActivity instance, PuzzleContent content) {
        instance.applyContent(content);
    }

    public final void observeArticle(PuzzleViewModel viewModel) {
        viewModel.getArticleLiveData().observe(this, result -> {
            onArticleLoaded(viewModel, result);
        });
    }

    public final void onArticleLoaded(PuzzleViewModel viewModel, BaseResultEntity result) {
        // Loading is hidden first, so every outcome below, including a failure, clears it.
        hideLoading();
        if (result == null) {
            return;
        }

        if (!"0".equals(result.getCode())) {
            String msg = result.getMessage();
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        ArticleContent article = (ArticleContent) result.getData();
        if (article == null) {
            return;
        }

        viewModel.setPuzzleTitle(article.title);
        List<PuzzleSubItem> items = article.puzzleSubs;
        // An empty or missing list returns before setSubItems, so any list already held by the
        // view model is kept.
        if (items == null || items.isEmpty()) {
            return;
        }

        viewModel.setSubItems(items);

        String subContentId = viewModel.getChallengeId().getValue();
        if (!TextUtils.isEmpty(subContentId)) {
            // The current challenge id is matched against contentId with no break, so the last
            // match sets the subtitle.
            for (PuzzleSubItem subItem : items) {
                if (TextUtils.equals(subContentId, subItem.contentId)) {
                    viewModel.setSubTitle(subItem.title);
                }
            }
        }
    }

    public final void onSubmitResult(PuzzleViewModel viewModel, PuzzleViewModel.SubItemsResult result) {
        hideLoading();
        if (result == null) {
            return;
        }

        if (!TextUtils.isEmpty(result.errorMessage)) {
            Toast.makeText(this, result.errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            // The current challenge id is passed to the dialog along with the items from the
            // result.
            String subContentId = viewModel.getChallengeId().getValue();
            showSubItemsDialog(result.items, subContentId);
        }
    }

}
