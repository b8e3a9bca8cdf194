/*
 * Supplies the thesis column type to SubColumnPresenter, and a ThesisListViewModel scoped to the
 * fragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.base.ItemPlayer;

/**
 * The paper page of the paper column: pages through the theses.
 */
public class ThesisPresenter extends SubColumnPresenter {
    public static final String COLUMN_TYPE = "thesis";

    public ThesisPresenter(ItemPlayer player, Fragment fragment) {
        super(player, fragment);
    }

    @Override
    public String getColumnType() {
        return COLUMN_TYPE;
    }

    @Override
    public AppViewModel createViewModel() {
        // The column type is the ViewModel key, so repeated calls within one fragment return the
        // same instance.
        return new ViewModelProvider(fragment).get(COLUMN_TYPE, ThesisListViewModel.class);
    }
}
