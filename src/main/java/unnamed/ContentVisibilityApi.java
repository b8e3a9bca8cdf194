package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.share.ContentVisibility;

import java.util.List;

public interface ContentVisibilityApi {
    /**
     * Posts the list of ids as the request body.
     */
    @POST ("v1/content/visible/range")
    AbstractSourceBase<BaseResultEntity<List<ContentVisibility>>> getContentVisibility(@Body List<Long> subIds);
}
