package unnamed;

import android.os.Bundle;

import com.huawei.clouds.koocdp.sdk.util.KCLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于 JSONObject 的一些工具方法集合。
 */
public abstract class JsonUtils {

    /**
     * 克隆 JSONObject
     *
     * @param json 待克隆的 JSONObject
     *
     * @return 新的 JSONObject
     */
    public static JSONObject copy(final JSONObject json) {
        // Shallow copy: nested objects and arrays stay shared with the source.
        return merge(new JSONObject(), json);
    }

    /**
     * 将一个JSONObject合并到destination中
     *
     * @param destination 目标JSON
     * @param source      需要合并的JSON
     *
     * @return 合并后的JSONObject
     */
    public static JSONObject merge(final JSONObject destination, final JSONObject... source) {
        // Mutates and returns destination. Later sources overwrite earlier keys, null sources are
        // skipped, and a key that fails to put is logged while the rest continue.
        for (JSONObject json : source) {
            if (json != null) {
                for (Iterator<String> iterator = json.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();

                    try {
                        destination.put(key, json.get(key));
                    } catch (JSONException ex) {
                        KCLog.error("merge JSON error.", ex);
                    }
                }
            }
        }
        return destination;
    }

    /**
     * 创建JSONObject
     *
     * @param key   键值
     * @param value 内容值
     *
     * @return JSONObject
     */
    public static JSONObject create(final String key, final Object value) {
        JSONObject json = new JSONObject();
        try {
            // If wrap yields null, org.json's put removes the key, so the result is an empty
            // object.
            json.put(key, JSONObject.wrap(value));
        } catch (JSONException ex) {
            KCLog.error("create JSON error.", ex);
        }
        return json;
    }

    /**
     * 解析 JSON字符串 为 JSONObject
     *
     * @param jsonString 待解析的 JSON字符串
     *
     * @return 解析后的 JSONObject
     */
    public static JSONObject parse(final String jsonString) {
        // Null or malformed input yields an empty object, never null.
        try {
            if (jsonString != null) {
                return new JSONObject(jsonString);
            }
        } catch (JSONException ex) {
            KCLog.error("parse string to JSON error.", ex);
        }
        return new JSONObject();
    }

    /**
     * 添加 key value 到 JSONObject
     *
     * @param json  Json对象
     * @param key   键名称
     * @param value 键对应值
     *
     * @return 返回 JSONObject
     */
    public static JSONObject put(final JSONObject json, final String key, final Object value) {
        // A null value removes the key instead of storing it.
        try {
            json.put(key, value);
        } catch (JSONException ex) {
            KCLog.error("merge JSON error.", ex);
        }
        return json;
    }

    /**
     * 从 bundle 中还原 JSON 对象
     *
     * @param bundle bundle 对象
     *
     * @return json 对象
     */
    public static JSONObject fromBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        // A null bundle throws. Failing keys are logged and left out.
        for (String key : bundle.keySet()) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException ex) {
                KCLog.error("merge JSON error.", ex);
            }
        }
        return json;
    }
}
