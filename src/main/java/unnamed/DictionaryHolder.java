/*
 * Binds one dictionary search result into its row. bind casts the item and hands it to bindResult,
 * which picks each text through pick by the app's language and sets the highlighted title, an
 * introduction with HTML stripped, and the source. Rows are recycled, so every view's visibility
 * and the click listener are reset on each bind. A tap passes the row's link and title to
 * openLink, which starts the web view page.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.chaspark.R;
import com.huawei.chaspark.ui.search.bean.DictionarySearchResult;
import com.huawei.chaspark.webview.MyH5WebViewActivity;

/**
 * A dictionary search result: title, introduction and source in the app's language (Chinese, or
 * the English fields otherwise, falling back to Chinese when empty). A tap opens its link, if it
 * has one. The picture slot stays hidden here; DictionaryAvatarHolder shows it.
 */
public class DictionaryHolder extends SearchItemHolder {
    public final AppCompatTextView titleView;
    public final AppCompatTextView contentView;
    public final AppCompatTextView sourceView;
    public final AppCompatImageView avatarView;

    public DictionaryHolder(ViewGroup parent) {
        super(parent);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        sourceView = itemView.findViewById(R.id.tv_source);
        avatarView = itemView.findViewById(R.id.iv_avatar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_result_item_layout_dictionary;
    }

    @Override
    public void bind(int position, Object item) {
        // The adapter must give this holder only DictionarySearchResult items; any other type
        // throws ClassCastException here.
        bindResult((DictionarySearchResult) item);
    }

    public void bindResult(DictionarySearchResult result) {
        // Hidden first because a recycled view may still show a picture; DictionaryAvatarHolder
        // shows it again after this method returns.
        avatarView.setVisibility(View.GONE);
        // The language is read once per bind, so title, introduction and source always come from
        // the same language.
        boolean zh = ContextUtils.isChinese();
        String title = pick(zh, result.getTitle(), result.getTitleEN());
        titleView.setText(KeywordMarkUtils.parseHighlight(title));

        // The emptiness check runs on the text after stripping, so an introduction that strips
        // down to nothing hides the content view.
        String introduce = StringUtils.stripHtml(pick(zh, result.getIntroduce(), result.getIntroduceEN()));
        if (TextUtils.isEmpty(introduce)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(KeywordMarkUtils.parseHighlight(introduce));
        }

        String source = pick(zh, result.getSource(), result.getSourceEN());
        sourceView.setText(source);
        sourceView.setVisibility(TextUtils.isEmpty(source) ? View.GONE : View.VISIBLE);

        // With no link the listener is cleared, so a recycled row cannot still open the previous
        // result's link.
        String link = result.getLink();
        if (TextUtils.isEmpty(link)) {
            itemView.setOnClickListener(null);
        } else {
            // The lambda captures the title before HTML is stripped; openLink strips it when it
            // builds the intent.
            itemView.setOnClickListener(v -> openLink(link, title));
        }
    }

    /**
     * Returns the Chinese text when zh is true or english is null or empty, and returns "" in
     * place of a null Chinese text. For example, zh=false, chinese="词", english="" gives "词",
     * while zh=false, chinese=null, english="Word" gives "Word".
     */
    public static String pick(boolean zh, String chinese, String english) {
        if (zh || TextUtils.isEmpty(english)) {
            return chinese == null ? "" : chinese;
        }
        return english;
    }

    public final void openLink(String link, String title) {
        // The link and the stripped title travel as the "webview_url" and "title" extras, and the
        // activity starts from the holder's context.
        Intent intent = new Intent(context, MyH5WebViewActivity.class);
        intent.putExtra("webview_url", link);
        intent.putExtra("title", StringUtils.stripHtml(title));
        context.startActivity(intent);
    }
}
