/*
 * Builds feedback requests about a voice item and sends them through a FeedbackApi client from
 * ApiClientFactory. submitFeedback puts the voice id, fixed description, source and column values,
 * and the device model, manufacturer and user agent into one map, then subscribes on the io
 * scheduler. fetchFeedback queries by voice id with two empty arguments and unwraps the reply as a
 * String through extractData.
 */
package com.huawei.chaspark.repository;

import android.os.Build;

import com.huawei.chaspark.base.BaseResultEntity;

import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import unnamed.ApiClientFactory;
import unnamed.FeedbackApi;
import unnamed.ImageViewUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 反馈仓库
 */
public class FeedbackRepository {
    /**
     * The cast to String throws ClassCastException when the payload holds any other type.
     */
    public static String extractData(BaseResultEntity baseResult) {
        return (String) baseResult.getData();
    }

    /**
     * 反馈语音
     *
     * @return AbstractSourceBase
     */
    public Observable submitFeedback(String voiceId) {
        final HashMap<String, String> myParamsFb = new HashMap<String, String>() {{
            put("voiceId", voiceId);
            put("problemDescription", "语音反馈");
            put("source", "app");
            put("columnType", "patents");
            put("phoneModel", Build.MODEL);
            put("phoneBrand", Build.MANUFACTURER);
            put("userAgent", ImageViewUtils.getUserAgent());
        }};
        final FeedbackApi client = (FeedbackApi) ApiClientFactory.INSTANCE.create(FeedbackApi.class);
        // Only the subscription is moved to the io scheduler; with no observeOn here, results also
        // arrive on that io thread unless the caller switches threads.
        return client.submitFeedback(myParamsFb).subscribeOn(Schedulers.io());
    }

    /**
     * 查询反馈信息
     *
     * @return MappedSource
     */
    public Single<String> fetchFeedback(String voiceId) {
        final FeedbackApi client = (FeedbackApi) ApiClientFactory.INSTANCE.create(FeedbackApi.class);
        // No scheduler is set here, unlike submitFeedback, so the request runs on whatever thread
        // subscribes.
        return client.queryFeedback("", voiceId, "").map(entity -> extractData((BaseResultEntity) entity));
    }
}
