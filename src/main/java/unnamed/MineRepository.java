/*
 * Uploads a user avatar image and delivers the server's image result through a LiveData.
 * uploadHeadImage builds a multipart request and runs it on a new thread. The response comes back
 * on the main thread to handleImageResult, which sets the image bean only when the result code is
 * "0". Any error shows a generic toast instead.
 */
package unnamed;

import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.base.BaseResultEntity;
import com.huawei.chaspark.ui.main.mine.model.MineImageBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.lifecycle.MutableLiveData;

public class MineRepository {

    public MineApi api;

    public String tag = "MineRepository";

    public MineRepository() {
        // Each repository builds its own API instance from the shared factory.
        api = (MineApi) ApiClientFactory.INSTANCE.create(MineApi.class);
    }

    public static void showError(Throwable throwable) {
        // The throwable is not inspected, so every failure shows the same toast.
        ToastUtils.showErrorToast(SparkApplication.getAppContext());
    }

    // 处理返回类
    public final void handleImageResult(MutableLiveData callback, BaseResultEntity imageResult) {
        Logger.info(tag,"getRandomRecomendList", imageResult.getData());
        String code = imageResult.getCode();
        // Any code other than "0" leaves the callback untouched, so its observers receive no
        // value.
        if (code.equals("0")) {
            MineImageBean mineImageBean = (MineImageBean) imageResult.getData();
            callback.setValue(mineImageBean);
        }
    }

    /**
     * 上传用户头像
     */
    public void uploadHeadImage(File file, MutableLiveData callback) {
        FileRequestBody requestBody = new FileRequestBody(file, "image/*", new FileRequestBody.ProgressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(float progress) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
        // The form field is "file" and the file name is always "icon_image.jpg", whatever the
        // source file is called.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "icon_image.jpg", requestBody);
        Map<String, String> params = new HashMap<>();
        params.put("X-File-Scene", "userHeadimg");

        api.uploadImage(part, params).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    handleImageResult(callback, (BaseResultEntity) result);
                },throwable -> {
                    showError((Throwable) throwable);
                });
    }

}
