/*
 * Looks up text-to-speech audio for a content id and picks the download URL that matches a speaker
 * type. Each repository holds an AudioPlayer built from the given Context, a TtsHelper and a
 * ChasparkApi client. findDownloadUrl blocks on getVoiceAudio and filters the returned
 * AudioServiceDataModel list with matchesType. AudioSpeakType pairs each speaker's label resource
 * with the numeric type that is compared against an entry's type.
 */
package com.huawei.chaspark.repository;

import android.content.Context;

import com.huawei.chaspark.R;
import com.huawei.chaspark.base.BaseResultEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClientFactory;
import unnamed.AudioPlayer;
import unnamed.ChasparkApi;
import unnamed.TtsHelper;

/**
 * TTS仓库
 */
public class TTSRepository {
    /**
     * Static, so one map is shared by every TTSRepository instance; it is raw-typed, so its keys
     * and values are unchecked.
     */
    public static Map speakerCache = new HashMap();
    public AudioPlayer audioPlayer;
    public TtsHelper ttsHelper = new TtsHelper();
    public final ChasparkApi api = (ChasparkApi) ApiClientFactory.INSTANCE.create(ChasparkApi.class);

    public TTSRepository(Context context) {
        audioPlayer = new AudioPlayer(context);
    }

    /**
     * 发音人类型
     */
    public enum AudioSpeakType {
        /**
         * The type codes differ from declaration order (FEMALE_INTELLECTUALITY is 1, MALE_MATURED
         * is 0), so ordinal() cannot stand in for getType().
         */
        FEMALE_INTELLECTUALITY(R.string.tts_female_intellectuality, 1),
        MALE_MATURED(R.string.tts_male_matured, 0),
        FEMALE_MORBIDEZZA(R.string.tts_female_morbidezza, 3),
        MALE_SEDATE(R.string.tts_male_sedate, 2);

        int resourceId;
        int type;

        private AudioSpeakType(int resourceId, int type) {
            this.resourceId = resourceId;
            this.type = type;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getType() {
            return type;
        }

        /**
         * A new array in declaration order is built on each call, so a caller can change it
         * without affecting others.
         */
        public static AudioSpeakType[] allValues() {
            return new AudioSpeakType[]{FEMALE_INTELLECTUALITY, MALE_MATURED, FEMALE_MORBIDEZZA, MALE_SEDATE};
        }
    }

    /**
     * The fields have no setters and are read through static accessors that take the model as an
     * argument, which lets findDownloadUrl pass getDownloadUrl as a method reference.
     */
    public static class AudioServiceDataModel {
        private String downloadUrl;
        private int type;
        private long urlCreatedTime;

        public static String getDownloadUrl(AudioServiceDataModel audioServiceDataModel) {
            return audioServiceDataModel.downloadUrl;
        }

        public static int getType(AudioServiceDataModel audioServiceDataModel) {
            return audioServiceDataModel.type;
        }
    }

    /**
     * 从音频中找基于类型下载的链接
     *
     * @return String
     */
    public String findDownloadUrl(String id, int type) {
        // blockingGet holds the calling thread until the request finishes and rethrows its error,
        // so calling this from the UI thread stalls it.
        BaseResultEntity response = (BaseResultEntity) this.api.getVoiceAudio(id).blockingGet();
        // The unchecked cast takes the payload to be a list of AudioServiceDataModel; a null
        // payload makes the stream call below throw NullPointerException.
        List<AudioServiceDataModel> data = (List) response.getData();

        // Returns null when no entry has the requested type; when several
        // match, the first in the list wins.
        return data
                .stream()
                .filter(model -> matchesType(type, model))
                .findFirst()
                .map(AudioServiceDataModel::getDownloadUrl)
                .orElse(null);
    }

    /**
     * For example, type 2 matches an entry whose type is 2, the code of MALE_SEDATE.
     */
    public static boolean matchesType(int type, AudioServiceDataModel model) {
        return type == AudioServiceDataModel.getType(model);
    }

}
