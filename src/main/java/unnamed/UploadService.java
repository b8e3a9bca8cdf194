/*
 * Declares a multipart POST that sends one file part with caller-built headers and returns the
 * server's wrapped MineImageBean.
 */
package unnamed;

import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineImageBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Image upload for reprinted articles; headers carry X-File-Scene.
 */
public interface UploadService {

    /**
     * HeaderMap lets each call set its own headers, such as the scene, instead of a fixed
     * annotation.
     */
    @Multipart
    @POST("v1/media/image/upload")
    Observable<BaseResultEntity<MineImageBean>> uploadFile(@Part MultipartBody.Part file, @HeaderMap Map<String, String> headers);
}
