/*
 * Looks up Android resources by name at runtime, for code that cannot reference R constants
 * directly. Most lookups pass a resource type such as "layout" or "string" to get, which resolves
 * the ID through Resources.getIdentifier in the context's own package. The value readers resolve
 * an ID that way and then read the string, string array or color text. On failure they log and
 * return "" or an empty array. Styleable entries, which may be single ints or int arrays, are read
 * instead by reflection on the R class of a given package.
 */
package com.nortevan.base.reflection;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

/**
 *  由于layout/drawable等资源文件存放在R.java中，
 *  在访问不到的情况下，可以用这种方式，间接地访问。
 */
public final class Resource {
    private static final String TAG = "Resource";

    public static int getId(Context context, String key) {
        return get(context, key, "id");
    }

    public static int getStyle(Context context, String key) {
        return get(context, key, "style");
    }

    /**
     * 获取 values/string.xml 目录下的资源文件
     */
    public static int getStringId(Context context, String key) {
        return get(context, key, "string");
    }

    private static int getStringArrayId(Context context, String key) {
        return get(context, key, "array");
    }

    /**
     * 获取 values/string.xml 目录下的资源String value
     */
    public static String getStringValue(Context context, String key) {
        return getStringValue(context, key, "");
    }

    /**
     * With args equal to exactly one empty string, which is what the two-argument overload passes,
     * the plain text is returned. Any other args format the string, e.g. "Hello %s" with "Tom"
     * gives "Hello Tom". An unknown key resolves to ID 0, so getString throws, and the catch
     * returns "".
     */
    public static String getStringValue(Context context, String key, Object... args) {
        String result;
        try {
            if (args.length == 1 && "".equals(args[0])) {
                result = context.getResources().getString(getStringId(context, key));
            } else {
                result = context.getResources().getString(getStringId(context, key), args);
            }
        } catch (Exception ex) {
            result = "";
            Log.e(TAG, "get string value is failure: " + key);
        }
        return result;
    }

    public static String[] getStringArrayValue(Context context, String resourcesName) {
        String[] result;
        try {
            // Uses the private array lookup; a missing name yields ID 0, the read throws, and an
            // empty array is returned rather than null.
            result = context.getResources().getStringArray(getStringArrayId(context, resourcesName));
        } catch (Exception ex) {
            result = new String[0];
            Log.e(TAG, "get string array value is failure: " + resourcesName);
        }
        return result;
    }

    /**
     * 获取 layout 目录下的资源文件
     */
    public static int getLayout(Context context, String key) {
        return get(context, key, "layout");
    }

    /**
     * 获取 drawable 目录下的资源文件
     */
    public static int getDrawable(Context context, String key) {
        return get(context, key, "drawable");
    }

    /**
     * 获取 anim 目录下的资源文件
     */
    public static int getAnim(Context context, String key) {
        return get(context, key, "anim");
    }


    /**
     * 获取 values/dimen.xml 目录下的资源长度文件
     */
    public static int getDimen(Context context, String key) {
        return get(context, key, "dimen");
    }

    /**
     * 获取 values/color.xml 目录下的资源颜色文件
     */
    public static int getColor(Context context, String key) {
        return get(context, key, "color");
    }

    /**
     * 获取 values/color.xml 目录下的资源颜色文件
     */
    public static String getColorValue(Context context, String key) {
        String result;
        try {
            result = context.getResources().getString(getColor(context, key));
        } catch (Exception ex) {
            result = "";
            Log.e(TAG, "get color value is failure: " + key);
        }
        return result;
    }

    /**
     *  由于styleable存在ID的问题， 其取值与其他类存在的差异
     *
     *  根据包名和属性值获取 styleable 目录下的资源ID
     */
    public static int getStyleable(String packageName, String name) {
        // When no matching field exists, getResourceId returns null, so this int cast throws
        // NullPointerException; callers must pass a name that exists.
        return (int) getResourceId(packageName, name, "styleable");
    }

    /**
     * 根据包名和属性值获取 styleable 目录下的资源ID
     */
    public static int[] getStyleableArray(String packageName, String name) {
        // Unlike the int variant, a missing name here simply returns null.
        return (int[]) getResourceId(packageName, name, "styleable");
    }


    /**
     * 获取值
     */
    private static int get(Context context, String name, String type) {
        // A null context gives 0, the same value getIdentifier returns for an unknown name, and 0
        // is never a valid resource ID.
        if (context != null) {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        }
        Log.e(TAG, "ResUtils is failure for " + name + " with " + type + "because context is null");
        return 0;
    }


    /**
     * 反射获取资源id
     */
    private static Object getResourceId(String packageName, String name, String type) {
        Object result = null;
        try {
            // For example, "com.example.app" gives "com.example.app.R". Its public nested classes
            // are scanned for one whose simple name equals type, then that class's public fields
            // for an exact name match.
            String rClass = packageName + ".R";
            Class<?> obj = Class.forName(rClass);
            for (Class<?> temp : obj.getClasses()) {
                String simpleName = temp.getSimpleName();
                if (simpleName.equals(type)) {
                    for (Field field : temp.getFields()) {
                        String fieldName = field.getName();
                        if (fieldName.equals(name)) {
                            // The field is static, so get(null) reads its value: an Integer for
                            // one attribute index, an int[] for the attribute set.
                            result = field.get(null);
                            break;
                        }
                    }
                    // Stops after the first nested class with the matching name, whether or not a
                    // field was found in it.
                    break;
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as no R class for that package, is printed and gives
            // null.
            result = null;
            e.printStackTrace();
        }

        return result;
    }
}
