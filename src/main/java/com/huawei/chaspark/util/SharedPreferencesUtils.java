/*
 * Wraps Android SharedPreferences for the app across several preference files. Primitive
 * parameters and Base64-encoded Java-serialized objects go to FILE_NAME through a lazily cached
 * instance. JSON objects such as user info and last-read records go to FILE_SPECPERMISSIONS.
 * Privacy-request flags live in a file named by PRIVACY_REQUESTED_OBJ, and read post ids live in a
 * file named "post_id". Methods without a Context parameter reach storage through
 * SparkApplication's application context, and clear() wipes only the two main files.
 */
package com.huawei.chaspark.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import unnamed.JsonParser;
import unnamed.Logger;

import com.huawei.chaspark.SparkApplication;
import com.huawei.chaspark.bean.LastRead;
import com.huawei.chaspark.bean.UserInfo;
import com.huawei.chaspark.login.LoginManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferencesUtil
 *
 */
public class SharedPreferencesUtils {
    public static final String TAG = "SharedPreferencesUtils";

    // sharedPreferences的文件名
    public static final String FILE_NAME = "share_data_prd";
    /**
     * File for JSON-encoded objects, read by getObject and getStrMap and written by saveGsonObject
     * and saveUserInfo.
     */
    public static final String FILE_SPECPERMISSIONS = "user_specific_permissions_prd";

    public static final String OPEN_FULL = "open_full";
    public static final String WEB_ABNORMALLY_CLOSED = "web_abnormally_closed";
    public static final String USER_INFO = "user_info";           // 用户信息
    public static final String START_BASIC = "start_basic";
    public static final String FIRST_START = "first_start";       // first start
    public static final String AUTHENTICATION_QUIT = "process_quit";
    public static final String FIRST_NOT_AUTHENTICATION = "first_not_authentication_"; // first not authentication

    /**
     * Prefix only: getLastRead and the two-string saveLastRead append the current user id, so each
     * user has a separate record.
     */
    public static final String LAST_READ = "last_read_";

    /**
     * 视频阅读 字幕样式
     */
    public static final String VIDEO_PLAY_SUBTITLES = "video_play_subtitles";
    public static final String VIDEO_PLAY_SUBTITLES_MTRANSPARENCY = "video_play_subtitlesm_transparency";

    public static final String NOTFOCUSEDAREAS_TAG = "NOTFOCUSEDAREAS_TAG_";

    public static final String PRIVACY_VERSION = "privacy_version";
    /**
     * Used as a preference file name, not a key; the storage and camera keys below are boolean
     * entries inside that file.
     */
    public static final String PRIVACY_REQUESTED_OBJ = "privacy_requested";
    public static final String PRIVACY_REQUESTED_OBJ_KEY_STORAGE = "storage";
    public static final String PRIVACY_REQUESTED_OBJ_KEY_CAMERA = "camera";
    public static final String USER_AGREES_PRIVACY = "user_agrees_privacy_";
    /**
     * Handle to FILE_NAME, filled on the first getPreference call and reused afterwards.
     */
    public static SharedPreferences sharedPreferences;
    /**
     * Both edits use apply(), so the files are cleared in the background. The privacy-request and
     * read-post files are left untouched.
     */
    public static void clear() {
        SparkApplication.getAppContext().
                getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        SparkApplication.getAppContext().
                getSharedPreferences(FILE_SPECPERMISSIONS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * 清除指定key
     *
     * @param context
     * @param name
     */
    public static void clearAll(Context context, String name) {
        // Removes only the single key given by name, and only from FILE_NAME. Other keys stay, and
        // an absent key is a no-op.
        final SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(name).apply();
    }

    public static LastRead getLastRead() {
        // Looks up the record stored under LAST_READ plus the current user id, and returns null
        // when none is saved.
        return getObject(LAST_READ + LoginManager.getInstance().getUserId(), LastRead.class);
    }

    public static <T> T getObject(String name, Class<T> tClass) {
        SharedPreferences sp = SparkApplication.getAppContext().getSharedPreferences(
                FILE_SPECPERMISSIONS, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, which is turned into null below instead of being
        // parsed.
        final String userInfo = sp.getString(name, "");
        T t = null;
        if (!TextUtils.isEmpty(userInfo)) {
            t = JsonParser.fromJson(userInfo, tClass);
            return t;
        }
        return null;
    }

    public static boolean isCameraPrivacyRequested(Context context) {
        // Reads false until setCameraPrivacyRequested has run once for this install.
        return context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE).
                getBoolean(PRIVACY_REQUESTED_OBJ_KEY_CAMERA, false);
    }

    /**
     * Records that the camera privacy request has been made.
     *
     * @param context  The context used to get the SharedPreferences.
     */
    public static void setCameraPrivacyRequested(Context context) {
        // commit() writes synchronously, so the flag is on disk before the method returns, unlike
        // the apply() calls elsewhere in this class.
        context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE).edit().
                putBoolean(PRIVACY_REQUESTED_OBJ_KEY_CAMERA, true).commit();
    }

    public static boolean isStoragePrivacyRequested(Context context) {
        return context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE).
                getBoolean(PRIVACY_REQUESTED_OBJ_KEY_STORAGE, false);
    }

    public static String getRead(Context context) {
        // All read ids are kept in one comma-delimited string that starts with a comma. The
        // default "," stands for an empty list.
        SharedPreferences sp = context.getSharedPreferences("post_id", Context.MODE_PRIVATE);
        return sp.getString("post_id", ",");
    }

    public static boolean isRead(Context context, String id) {
        // Wrapping the id in commas matches whole ids only. For example, ",12,34," contains ",34,"
        // but not ",3,".
        return getRead(context).contains("," + id + ",");
    }

    public static void setRead(Context context, String id) {
        // Skips ids already present so that each id is stored once.
        if (isRead(context, id)) {
            return;
        }
        // Appends the id and a trailing comma. For example, "," becomes ",12," and then ",12,34,".
        String newID = getRead(context) + id + ",";
        SharedPreferences sharedPreferences = context.getSharedPreferences("post_id", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("post_id", newID);
        editor.apply();
    }
    /**
     * Records that the storage privacy request has been made.
     *
     * @param context  The context used to get the SharedPreferences.
     */
    public static void setStoragePrivacyRequested(Context context) {
        // Same synchronous commit as the camera flag, under the storage key.
        context.getSharedPreferences(PRIVACY_REQUESTED_OBJ, Context.MODE_PRIVATE).edit().
                putBoolean(PRIVACY_REQUESTED_OBJ_KEY_STORAGE, true).commit();
    }

    /**
     * 保存数据的方法，将基本类型保存到文件中
     *
     * @param key
     * @param value
     */
    public static void setParam(String key, Object value) {
        // The simple class name chooses the editor method. A null value throws here, and an
        // unlisted type such as Double writes nothing, although apply() still runs.
        String valueType = value.getClass().getSimpleName();
        SharedPreferences sp = getPreference();
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(valueType)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(valueType)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(valueType)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(valueType)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(valueType)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    /**
     * 得到保存数据的方法，根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     *
     * @param key
     * @param defalutValue
     * @return
     */
    public static Object getParam(String key, Object defalutValue) {
        // The default value's type picks the getter. A null default throws here, and an unlisted
        // type returns the default without reading storage. If the stored entry has a different
        // type, the Android getter throws ClassCastException.
        String defalutType = defalutValue.getClass().getSimpleName();
        SharedPreferences sp = getPreference();
        if ("String".equals(defalutType)) {
            return sp.getString(key, (String) defalutValue);
        } else if ("Integer".equals(defalutType)) {
            return sp.getInt(key, (Integer) defalutValue);
        } else if ("Boolean".equals(defalutType)) {
            return sp.getBoolean(key, (Boolean) defalutValue);
        } else if ("Float".equals(defalutType)) {
            return sp.getFloat(key, (Float) defalutValue);
        } else if ("Long".equals(defalutType)) {
            return sp.getLong(key, (Long) defalutValue);
        }
        return defalutValue;
    }

    public static SharedPreferences getPreference() {
        // Not guarded by a lock. The first call creates the handle and later calls reuse it.
        if (sharedPreferences == null) {
            sharedPreferences = SparkApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Same lookup as the Class overload, but takes a reflective Type so that generic targets such
     * as parameterized lists can be parsed.
     */
    public static <T> T getObject(String name, Type type) {
        SharedPreferences sp = SparkApplication.getAppContext().getSharedPreferences(
                FILE_SPECPERMISSIONS, Context.MODE_PRIVATE);
        final String userInfo = sp.getString(name, "");
        T t = null;
        if (!TextUtils.isEmpty(userInfo)) {
            t = JsonParser.fromJsonByType(userInfo, type);
            return t;
        }
        return null;
    }

    public static UserInfo getUserInfo() {
        // Reads the JSON written by saveUserInfo, or returns null if nothing is saved.
        return getObject(USER_INFO, UserInfo.class);
    }

    public static void saveLastRead(String name, LastRead lastRead) {
        // The old record is always read under LAST_READ plus the current user id, whatever name is
        // passed.
        LastRead old = getLastRead();
        if (old != null) {
            // When a record exists, its title, detail URL and display flag overwrite those in
            // lastRead before saving. So only the other fields come from the argument.
            lastRead.setTitle(old.getTitle());
            lastRead.setDetailUrl(old.getDetailUrl());
            lastRead.setDisplay(old.isDisplay());
        }
        saveGsonObject(name, lastRead);
    }

    public static void saveLastRead(String title, String url) {
        LastRead lastRead = new LastRead(title, url);
        // Builds the per-user key and defers to the overload above, which may replace the given
        // title and URL with stored ones.
        saveLastRead(LAST_READ + LoginManager.getInstance().getUserId(), lastRead);
    }

    public static void saveGsonObject(String name, Object object) {
        final SharedPreferences.Editor editor = SparkApplication.getAppContext().getSharedPreferences(
                FILE_SPECPERMISSIONS, Context.MODE_PRIVATE).edit();
        // A null object deletes the key instead of storing a JSON null.
        if (object != null) {
            editor.putString(name, JsonParser.toJson(object));
        } else {
            editor.remove(name);
        }

        editor.apply();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        final SharedPreferences.Editor editor = SparkApplication.getAppContext().getSharedPreferences(
                FILE_SPECPERMISSIONS, Context.MODE_PRIVATE).edit();
        // Serializes with Gson directly, whereas saveGsonObject goes through JsonParser. Both
        // write to FILE_SPECPERMISSIONS.
        Gson gson = new Gson();
        editor.putString(USER_INFO, gson.toJson(userInfo));
        editor.apply();
    }

    public static Object readObject(String key) {
        try {
            // Reverses writeObject: Base64 text from FILE_NAME is decoded and then read back with
            // Java deserialization.
            String productBase64 = getPreference().getString(key, null);
            if (TextUtils.isEmpty(productBase64)) {
                return null;
            }
            byte[] base64Bytes = Base64.decode(productBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream objectInputStream = new ObjectInputStream(bais);
            return objectInputStream.readObject();
        } catch (Exception e) {
            Logger.errorFormat(TAG, "writeObject", e.getMessage());
        }
        return null;
    }
    public static void writeObject(String key, Object object) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            byte[] bytes = baos.toByteArray();
            // Base64.DEFAULT output may contain line breaks, and readObject decodes it with the
            // same flag.
            String productBase64 = new String(Base64.encode(bytes, Base64.DEFAULT));
            getPreference().edit().putString(key, productBase64).apply();
        } catch (Exception e) {
            Logger.errorFormat(TAG, "writeObject", e.getMessage());
        }
    }
    public static Map<String, Object> getStrMap(String name) {
        SharedPreferences sp = SparkApplication.getAppContext().getSharedPreferences(
                FILE_SPECPERMISSIONS, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        final String userInfo = sp.getString(name, "");
        try {
            if (!TextUtils.isEmpty(userInfo)) {
                // The target is a raw HashMap, so Gson picks value types itself. With Gson's
                // default number handling, {"a":1} yields the Double 1.0, not an Integer.
                return gson.fromJson(
                        userInfo,
                        new HashMap<String, Object>().getClass());
            }
        } catch (Exception e) {
            Logger.errorFormat(TAG, "getStrMap", e.getMessage());
        }
        // Returns null when the key is missing, empty, or holds JSON that fails to parse as a map.
        return null;
    }
}
