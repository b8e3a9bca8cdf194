/*
 * Static helpers over several preference files and a ParamStore. The FILE_NAME file is opened once
 * and cached by getPreference; it holds typed params, plain strings, the white list and a privacy
 * bit mask. FILE_SPECPERMISSIONS holds JSON objects written by saveGsonObject and read by
 * getObject, including last-read records. A separate "privacy_requested" file holds one boolean
 * per permission. getParam and setParam try ParamStore first and fall back to the cached file.
 * User info lives in a static cache that is loaded from ParamStore on demand and written back on a
 * background job.
 */
package com.huawei.chaspark.utilsecond;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.beansecond.BusEvent;
import com.huawei.chaspark.login.LoginManager;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.ParamStore;
import unnamed.VisitedRecordStore;

/**
 * ShredPreference Utils
 */
@SuppressWarnings({"unchecked", "PMD.TooManyMethods"})
public class SharedPreferencesUtils {
    public static final String AUDIO_PLAY_SPEED = "audio_play_speed";

    // The key string ends with a space, so values are found only through this exact constant.
    public static final String AUDIO_PLAY_VOICE = "audio_play_voice ";

    public static final String AUTHENTICATION_QUIT = "process_quit";

    /**
     * share data
     */
    private static final String FILE_NAME = "share_data_prd";

    /**
     * user custom
     */
    public static final String FILE_SPECPERMISSIONS = "user_specific_permissions_prd";

    public static final String FIRST_NOT_AUTHENTICATION = "first_not_authentication_";

    public static final String FIRST_START = "first_start";

    public static final String FLOAT_WINDOW_SIZE = "float_window_size";

    public static final String LAST_READ = "last_read_";

    public static final String NOTFOCUSEDAREAS_TAG = "NOTFOCUSEDAREAS_TAG_";

    public static final String OPEN_FULL = "open_full";

    public static final String PATTEN_PAGE_VISITOR = "patten_page_visitor";

    public static final String PRIVACY_VERSION = "privacy_version";//Privacy agreement version

    public static final String SHENCE_PAGRNAME = "shence_pagename";

    public static final String START_BASIC = "start_basic";

    public static final String USER_AGREES_PRIVACY = "user_agrees_privacy_";

    public static final String USER_INFO = "user_info";

    public static final String VIDEO_PLAY_CLARITY = "video_play_clarity";

    public static final String VIDEO_PLAY_SPEED = "video_play_speed";

    public static final String VIDEO_PLAY_SUBTITLES = "video_play_subtitles";//Video subtitles

    public static final String VIDEO_PLAY_SUBTITLES_MTRANSPARENCY = "video_play_subtitlesm_transparency";//Video subtitles Transparency

    public static final String WEB_ABNORMALLY_CLOSED = "web_abnormally_closed";

    public static final String WHITE_LIST = "white_list";
    // This int bit mask lives in the FILE_NAME file; PRIVACY_REQUESTED_OBJ has the same text but
    // names a separate file of booleans.
    private static final String PRIVACY_REQUESTED_KEY = "privacy_requested";
    /**
     * 已申请的隐私权限
     */
    private static final String PRIVACY_REQUESTED_OBJ_KEY_STORAGE = "storage";

    // 相机隐私权限
    private static final String PRIVACY_REQUESTED_OBJ_KEY_CAMERA = "camera";

    private static final String PRIVACY_REQUESTED_OBJ_KEY_CALL_PHONE = "call_phone";

    private static final String TAG = "SharedPreferencesUtils";

    // Backs isRead and setRead.
    private static final VisitedRecordStore POST_VISITED_RECORD = new VisitedRecordStore();

    // Set lazily inside the synchronized getPreference; setPrivacyRequested reads the field
    // directly, so getPreference must run first.
    private static volatile SharedPreferences sharedPreferences;

    // 存储申请隐私权限的申请记录
    private static final String PRIVACY_REQUESTED_OBJ = "privacy_requested";

    // Cache read by getUserInfo with double-checked locking and replaced by saveUserInfo.
    private static volatile UserInfo gUserInfo;

    // Each saveUserInfo call replaces it with its newest job.
    private static Job saveUserInfoJob = null;

    // Returns null when the key is absent or holds an empty string; the Type overload lets generic
    // types be parsed.
    public static <T> T getObject(final String key, final Type type) {
        SharedPreferences prefs = SparkApplication.getAppContext()
                .getSharedPreferences(FILE_SPECPERMISSIONS, Context.MODE_PRIVATE);
        String json = prefs.getString(key, "");

        if (!TextUtils.isEmpty(json)) {
            return JsonParser.fromJsonByType(json, type);
        }
        return null;
    }

    public static void saveLastRead(String title, String detailUrl) {
        // Keys are per user, for example user id "42" gives "last_read_42".
        saveLastRead(LAST_READ + LoginManager.getInstance().getUserId(), new LastRead(title, detailUrl));
    }

    public static void saveLastRead(String key, LastRead lastRead) {
        // This lookup uses the current user's key, not the key argument. When such a record
        // exists, its title, URL and display flag replace the ones passed in before saving.
        LastRead localRead = getLastRead();

        if (localRead != null) {
            lastRead.setTitle(localRead.getTitle());
            lastRead.setDetailUrl(localRead.getDetailUrl());
            lastRead.setDisplay(localRead.isDisplay());
        }
        saveGsonObject(key, lastRead);
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        SharedPreferences prefs = SparkApplication.getAppContext()
                .getSharedPreferences(FILE_SPECPERMISSIONS, Context.MODE_PRIVATE);
        String json = prefs.getString(key, "");

        if (!TextUtils.isEmpty(json)) {
            return JsonParser.fromJson(json, clazz);
        }
        return null;
    }

    // Empties both main files asynchronously; the privacy boolean file and ParamStore are not
    // touched.
    public static void clear() {
        SharedPreferences sp = SparkApplication.getAppContext()
                .getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().apply();

        sp = SparkApplication.getAppContext().getSharedPreferences(FILE_SPECPERMISSIONS, Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    public static void clearAll(Context context, String key) {
        // Removes just this key from the FILE_NAME file.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static LastRead getLastRead() {
        return getObject(LAST_READ + LoginManager.getInstance().getUserId(), LastRead.class);
    }

    // A ParamStore pair whose second value is true wins. Otherwise the default's simple class name
    // picks the getter, for example getParam(FIRST_START, true) gives "Boolean" and getBoolean. A
    // null default throws, and an unsupported type such as Double returns the default without
    // reading.
    public static Object getParam(String key, Object defaultObject) {
        Pair<Object, Boolean> pair = ParamStore.get(key);
        if (pair.second) {
            return pair.first;
        }
        final String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = getPreference();
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            Logger.info("SharedPreferencesUtils", "getParam");

            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return defaultObject;
    }

    // Synchronized so concurrent first calls open the file once.
    private static synchronized SharedPreferences getPreference() {
        if (sharedPreferences == null) {
            sharedPreferences = SparkApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static int getPrivacyRequested() {
        SharedPreferences sp = getPreference();
        // Returns 0 until setPrivacyRequested has stored a mask.
        return sp.getInt(PRIVACY_REQUESTED_KEY, 0);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getStrMap(String key) {
        SharedPreferences prefs = SparkApplication.getAppContext()
                .getSharedPreferences(FILE_SPECPERMISSIONS, Context.MODE_PRIVATE);
        Gson gsonHelper = new Gson();
        String json = prefs.getString(key, "");

        try {
            if (!TextUtils.isEmpty(json)) {
                // Gson parses into a plain HashMap, so JSON numbers come back as Double. A parse
                // failure is logged and null is returned.
                return (Map<String, Object>) gsonHelper.fromJson(json, new HashMap<String, Object>().getClass());
            }
        } catch (Exception e) {
            Logger.errorFormat(TAG, "getStrMap", e.getMessage());
        }
        return null;
    }

    public static String getString(String key, Object
            defaultObject) {
        SharedPreferences sp = getPreference();
        // The default is cast to String, so any other type throws ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    public static UserInfo getUserInfo() {

        if (gUserInfo == null) {
            synchronized (SharedPreferencesUtils.class) {
                // An empty or absent stored value leaves the cache null, so the next call reads
                // ParamStore again.
                if (gUserInfo == null) {
                    // Expects the JSON string that saveUserInfo stores under USER_INFO.
                    String json = (String) ParamStore.get(USER_INFO).first;
                    if (!TextUtils.isEmpty(json)) {
                        gUserInfo = JsonParser.fromJson(json, UserInfo.class);
                    }
                }
            }
        }

        return gUserInfo;
    }

    public static Set<String> getWhiteList() {
        // The empty set is the default, and the set returned by SharedPreferences must not be
        // modified in place.
        return getPreference().getStringSet(WHITE_LIST, Collections.<String>emptySet());

    }

    public static boolean isCallPhonePrivacyRequested(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE);
        // Stays false until setCallPhonPrivacyRequested runs.
        return sp.getBoolean(PRIVACY_REQUESTED_OBJ_KEY_CALL_PHONE, false);
    }

    public static boolean isCameraPrivacyRequested(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE);
        return sp.getBoolean(PRIVACY_REQUESTED_OBJ_KEY_CAMERA, false);
    }

    public static boolean isRead(Context context, String id) {
        boolean isRead = POST_VISITED_RECORD.isVisited(context, id);

        return isRead;
    }

    public static boolean isStoragePrivacyRequested(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE);
        return sp.getBoolean(PRIVACY_REQUESTED_OBJ_KEY_STORAGE, false);
    }

    public static void putString(String key, Object object) {
        SharedPreferences.Editor editor = getPreference().edit();
        // Non-String values throw ClassCastException at this cast.
        editor.putString(key, (String) object);
        editor.apply();
    }

    public static void saveGsonObject(String key, Object object) {
        SharedPreferences.Editor editor = SparkApplication.getAppContext()
                .getSharedPreferences(FILE_SPECPERMISSIONS, Context.MODE_PRIVATE)
                .edit();
        // A null object deletes the key, so getObject then returns null for it.
        if (object != null) {
            editor.putString(key, JsonParser.toJson(object));
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void saveUserInfo(final UserInfo userInfo) {
        // The cache is updated before the event and the background write, so getUserInfo returns
        // the new value at once, even before it is persisted.
        gUserInfo = userInfo;
        // Subscribers to this event can call getUserInfo and see the object just set.
        EventBus.getDefault().post(new BusEvent(70005, ""));
        saveUserInfoJob = SimpleAsynchronousTool.asyncRun(new Function0<Object>() {
            @Override
            public Object invoke() {
                // Written with Gson and read back through JsonParser.fromJson in getUserInfo.
                ParamStore.put(USER_INFO, new Gson().toJson(userInfo));
                return null;
            }
        }, null);
    }

    public static void setCallPhonPrivacyRequested(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE);
        // Uses commit, which writes synchronously, unlike the apply calls on the other files.
        sp.edit().putBoolean(PRIVACY_REQUESTED_OBJ_KEY_CALL_PHONE, true).commit();
    }

    public static void setCameraPrivacyRequested(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PRIVACY_REQUESTED_OBJ_KEY_CAMERA, true).commit();
    }

    public static void setParam(String key, Object object) {
        // A true result means ParamStore handled the key. Otherwise the value goes to the
        // preference file by type, and an unsupported type applies an empty edit.
        if (ParamStore.put(key, object)) {
            return;
        }
        final String type = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = getPreference().edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.apply();
    }

    public static void setPrivacyRequested(Context context, int privacyType) {
        SharedPreferences sp = getPreference();
        int privacyValue = sp.getInt(PRIVACY_REQUESTED_KEY, 0);
        // ORs in the new bits, for example stored 1 with privacyType 4 gives 5, and repeating a
        // type leaves the mask unchanged.
        privacyValue = privacyValue | privacyType;

        // Safe to read the field here because getPreference above has just set it.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(PRIVACY_REQUESTED_KEY, privacyValue);
        editor.apply();
    }

    public static void setRead(Context context, String id) {
        POST_VISITED_RECORD.markVisited(context, id);
    }

    public static void setStoragePrivacyRequested(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PRIVACY_REQUESTED_OBJ_KEY_STORAGE, true).commit();
    }

    public static void setWhiteList(Set<String> wl) {
        // A null set is ignored, leaving the stored list as it was.
        if (wl == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putStringSet(WHITE_LIST, wl);
        editor.apply();
    }

}
