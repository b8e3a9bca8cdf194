/*
 * Builds a dictionary search row that shows the result's account picture beside the text that
 * DictionaryHolder lays out.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.chaspark.ui.search.bean.DictionarySearchResult;

/**
 * A dictionary search result that has a picture: the dictionary row with its picture shown.
 */
public final class DictionaryAvatarHolder extends DictionaryHolder {

    public DictionaryAvatarHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindResult(DictionarySearchResult result) {
        // The parent call has to run first: it hides the picture slot and fills the text, and the
        // next line shows the slot again.
        super.bindResult(result);
        avatarView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(context, result.getAccountIMG(), avatarView);
    }
}
