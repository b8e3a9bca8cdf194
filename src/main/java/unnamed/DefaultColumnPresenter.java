/*
 * Keeps the column type it was given and uses it both as the view model key and the query key.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.base.ItemPlayer;

/**
 * Any other page of the paper column: pages through the records of its column type.
 */
public class DefaultColumnPresenter extends SubColumnPresenter {
    public final String columnType;

    public DefaultColumnPresenter(ItemPlayer player, Fragment fragment, String columnType) {
        super(player, fragment);
        this.columnType = columnType;
    }

    @Override
    public String getColumnType() {
        return columnType;
    }

    @Override
    public AppViewModel createViewModel() {
        // Keying by column type gives each column its own ListQueryViewModel within the fragment;
        // the same type returns the same instance again.
        ListQueryViewModel viewModel = new ViewModelProvider(fragment).get(columnType, ListQueryViewModel.class);
        viewModel.queryKey = columnType;
        return viewModel;
    }
}
