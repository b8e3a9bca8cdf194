/*
 * View model whose list loading limits every query to arXiv theses before passing it to the shared
 * query repository.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.huawei.chaspark.util.ListQueryParam;

public class ArxivQueryViewModel extends AppViewModel
{
    public ArxivQueryViewModel(Application application)
    {
        super(application);
    }

    @Override
    public LiveData loadList(ListQueryParam listQuery)
    {
        // Changes the caller's param object in place.
        listQuery.setThesisType("arXiv");

        return QueryRepository.query(listQuery, queryKey);
    }
}
