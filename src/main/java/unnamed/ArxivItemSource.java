/*
 * Supplies BaseSourcePlayer with the "arXiv" source name and an ArxivQueryViewModel.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.chaspark.base.ItemPlayer;

public class ArxivItemSource extends BaseSourcePlayer {
    public ArxivItemSource(ItemPlayer player, Fragment fragment) {
        super(player, fragment);
    }

    @Override
    public String getSourceName() {
        return "arXiv";
    }

    @Override
    public AppViewModel createViewModel() {
        // The provider is scoped to the fragment, so repeated calls on the same fragment return
        // the same ViewModel.
        return new ViewModelProvider(fragment).get(ArxivQueryViewModel.class);
    }
}
