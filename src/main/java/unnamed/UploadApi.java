/*
 * Retrofit service for the two upload endpoints. Both return a Single of the app's result wrapper,
 * so callers choose the schedulers.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineImageBean;
import com.huawei.chaspark.ui.post.bean.UploadedAttachment;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Uploads for the post editors: images (headers carry X-File-Scene) and attachments sent as raw
 * file bytes with their file name.
 */
public interface UploadApi {

    /**
     * The image goes as one multipart part, and each header map entry is added to the request as
     * given.
     */
    @Multipart
    @POST("v1/media/image/upload")
    Single<BaseResultEntity<MineImageBean>> uploadFile(@Part MultipartBody.Part file, @HeaderMap Map<String, String> headers);

    /**
     * The body is sent as it is, with the column type as a header and the file name as a query
     * parameter.
     */
    @POST("v1/media/attachment/upload")
    Single<BaseResultEntity<UploadedAttachment>> uploadAttachment(@Header("Column-Type") String columnType,
                                                                  @Body RequestBody body,
                                                                  @Query("fileName") String fileName);
}
