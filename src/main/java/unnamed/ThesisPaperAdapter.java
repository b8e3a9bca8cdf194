/*
 * Reuses ThesisPresenter unchanged for the paper list interface, adding only a fixed column id of
 * 0.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.base.ItemPlayer;

/**
 * The papers list of the papers page: the thesis presenter, at position 0.
 */
public class ThesisPaperAdapter extends ThesisPresenter implements PaperListAdapter {
    public ThesisPaperAdapter(ItemPlayer player, Fragment fragment) {
        super(player, fragment);
    }

    @Override
    public int getColumnId() {
        return 0;
    }
}
