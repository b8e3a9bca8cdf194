/*
 * Shows the "arXiv" column's records through DefaultColumnPresenter as the paper list whose column
 * id is 1.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.huawei.chaspark.base.ItemPlayer;

/**
 * The arXiv list of the papers page: the records of the "arXiv" column, at position 1.
 */
public class ArxivPaperAdapter extends DefaultColumnPresenter implements PaperListAdapter {
    public ArxivPaperAdapter(ItemPlayer player, Fragment fragment) {
        super(player, fragment, "arXiv");
    }

    @Override
    public int getColumnId() {
        return 1;
    }
}
