/*
 * Reads and writes typed values in the app's private SharedPreferences file, info_config. Each
 * setValue and getValue pair picks a put or get call by matching a simple class name against
 * String, Integer, Boolean, Long, Float and AccountInfo. That name comes from the value or from a
 * given class, and AccountInfo is stored as JSON text. setValue commits synchronously and returns
 * the commit result. remove and clear go through EditorCompat, which calls apply by reflection
 * when it exists and otherwise falls back to commit.
 */
package com.drasalix.douanquan.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drasalix.douanquan.entity.AccountInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SpUtil {

    private static final String PREFS_NAME = "info_config";

    /**
     * 按值的类型保存到SharedPreferences
     * @param context
     * @param key
     * @param defVal
     * @return
     */
    public static boolean setValue(Context context, String key, Object defVal) {
        boolean result = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The type comes from defVal's runtime class, so defVal must be non-null. An unlisted type
        // writes nothing, but the empty edit is still committed and its result is returned.
        String type = defVal.getClass().getSimpleName();
        if (sharedPreferences != null) {
            SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
            if ("String".equals(type)) {
                sharedPreferencesEdit.putString(key, (String) defVal);
            } else if ("Integer".equals(type)) {
                sharedPreferencesEdit.putInt(key, (Integer) defVal);
            } else if ("Boolean".equals(type)) {
                sharedPreferencesEdit.putBoolean(key, (Boolean) defVal);
            } else if ("Long".equals(type)) {
                sharedPreferencesEdit.putLong(key, (Long) defVal);
            } else if ("Float".equals(type)) {
                sharedPreferencesEdit.putFloat(key, (Float) defVal);
            }else if ("AccountInfo".equals(type)) {
                // AccountInfo is kept as a JSON string, and getValue parses it back with fastjson.
                sharedPreferencesEdit.putString(key, JSON.toJSON(defVal).toString());
            }
            // commit writes synchronously and reports success, unlike the apply path used by
            // remove and clear.
            result = sharedPreferencesEdit.commit();
        }
        return result;
    }

    public static Object getValue(Context context, String key, Object defVal) {
        Object result = null;

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A null default is treated as String, so a missing key then returns null.
        String type = defVal == null ? "String" : defVal.getClass().getSimpleName();
        if (sharedPreferences != null) {
            if ("String".equals(type)) {
                result = sharedPreferences.getString(key, (String) defVal);
            } else if ("Integer".equals(type)) {
                // A stored value of a different type makes the typed getter throw
                // ClassCastException.
                result = sharedPreferences.getInt(key, (Integer) defVal);
            } else if ("Boolean".equals(type)) {
                result = sharedPreferences.getBoolean(key, (Boolean) defVal);
            } else if ("Long".equals(type)) {
                result = sharedPreferences.getLong(key, (Long) defVal);
            } else if ("Float".equals(type)) {
                result = sharedPreferences.getFloat(key, (Float) defVal);
            }else if ("AccountInfo".equals(type)) {
                // For AccountInfo the passed default is ignored; an absent or empty entry returns
                // null.
                String json = sharedPreferences.getString(key, "");
                if (!TextUtils.isEmpty(json)) {
                    result = JSONObject.parseObject(json, AccountInfo.class);
                }
            }
        }
        return result;
    }

    /**
     * Here clazz names the type, so defVal may be null for String, which putString treats as
     * removing the key. For Integer, Boolean, Long and Float, a null value fails on unboxing.
     */
    public static boolean setValue(Context context, String key, Class<?> clazz, Object defVal) {
        boolean result = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String type = clazz.getSimpleName();
        if (sharedPreferences != null) {
            SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
            if ("String".equals(type)) {
                sharedPreferencesEdit.putString(key, (String) defVal);
            } else if ("Integer".equals(type)) {
                sharedPreferencesEdit.putInt(key, (Integer) defVal);
            } else if ("Boolean".equals(type)) {
                sharedPreferencesEdit.putBoolean(key, (Boolean) defVal);
            } else if ("Long".equals(type)) {
                sharedPreferencesEdit.putLong(key, (Long) defVal);
            } else if ("Float".equals(type)) {
                sharedPreferencesEdit.putFloat(key, (Float) defVal);
            }else if ("AccountInfo".equals(type)) {
                sharedPreferencesEdit.putString(key, JSON.toJSON(defVal).toString());
            }
            result = sharedPreferencesEdit.commit();
        }
        return result;
    }

    public static Object getValue(Context context, String key, Class<?> clazz, Object defVal) {
        Object result = null;

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With the type taken from clazz, a null defVal works for String and AccountInfo but fails
        // on unboxing for the numeric and Boolean getters.
        String type = clazz.getSimpleName();
        if (sharedPreferences != null) {
            if ("String".equals(type)) {
                result = sharedPreferences.getString(key, (String) defVal);
            } else if ("Integer".equals(type)) {
                result = sharedPreferences.getInt(key, (Integer) defVal);
            } else if ("Boolean".equals(type)) {
                result = sharedPreferences.getBoolean(key, (Boolean) defVal);
            } else if ("Long".equals(type)) {
                result = sharedPreferences.getLong(key, (Long) defVal);
            } else if ("Float".equals(type)) {
                result = sharedPreferences.getFloat(key, (Float) defVal);
            }else if ("AccountInfo".equals(type)) {
                String json = sharedPreferences.getString(key, "");
                if (!TextUtils.isEmpty(json)) {
                    result = JSONObject.parseObject(json, AccountInfo.class);
                }
            }
        }
        return result;
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param context
     * @param key
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // When apply exists, it updates the in-memory values at once and writes to disk in the
        // background, and the call reports no result.
        EditorCompat.apply(editor);
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in info_config, including any stored AccountInfo.
        editor.clear();
        EditorCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Values keep their stored types, and AccountInfo entries appear as JSON strings.
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class EditorCompat {

        /**
         * Looked up once when EditorCompat is first used; if apply is not found, this stays null
         * and every call falls back to commit.
         */
        private static final Method APPLY_METHOD = findApplyMethod();

        private static Method findApplyMethod() {
            Method m = null;
            try {
                m = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return m;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (APPLY_METHOD != null) {
                    // Returns here on success so commit does not also run; a reflection failure
                    // falls through to commit.
                    APPLY_METHOD.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }

}
