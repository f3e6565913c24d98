/*
 * Fills the static int fields of the nested classes of TR with resource ids found by field name
 * and resource type. It then fills the static fields of GalvolinString with the text behind the
 * matching ids. Each id is first looked up with Resources.getIdentifier. Only when that gives 0 is
 * the app's generated R class scanned by reflection and the id read from its field.
 */
package app.support;

import android.content.Context;
import android.content.res.Resources;

import com.galvolin.utils.Debug;
import com.galvolin.utils.TR;
import com.galvolin.utils.GalvolinString;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * tivic res读取
 */
public final class ResourceFieldInitializer {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists. initFields treats 0
     * as the signal to fall back to R.
     */
    public static int getResourceId(Resources resources, String packageName, String type, String fieldName) {
        return resources.getIdentifier(fieldName, type, packageName);
    }

    /**
     * Maps each nested class of <package>.R by the name after "$": "R$string" gives key "string",
     * so a resource type selects its class. Returns null if R cannot be loaded. In that case
     * rClasses stays null, the scan is retried on each later miss, and the caller's get throws
     * inside its per-field try.
     */
    private static HashMap<String, Class<?>> scanRClasses(Context context) {
        Class<?> r;
        try {
            r = Class.forName(context.getPackageName() + ".R");
        } catch (ClassNotFoundException e) {
            return null;
        }
        Class<?>[] classes = r.getClasses();
        HashMap<String, Class<?>> classesByName = new HashMap<>();
        for (int i = 0; i < classes.length; i++) {
            String n = classes[i].getName();
            String[] parts = n.split("\\$");
            classesByName.put(parts[1], classes[i]);
        }
        return classesByName;
    }

    /**
     * 获取资源。
     */
    public static void initFields(Context context) {
        // Fills each public field of TR's nested classes with the resource id of the same name and
        // type. Then fills GalvolinString fields with text. A failing field is logged and left
        // unchanged. Only errors outside the per-field blocks abort with a RuntimeException.
        Resources res = context.getResources();
        String packageName = context.getPackageName();
        // Filled lazily, so the R scan runs only once a getIdentifier lookup has returned 0.
        HashMap<String, Class<?>> rClasses = null;
        Class<?> stringsClass = null;
        try {
            // 获取TR下面所有class
            Class<?>[] declClasses = TR.class.getClasses();
            for (Class<?> cls : declClasses) {
                // 内部类名即res资源类型名称
                String clsName = cls.getName().split("\\$")[1];
                if (clsName.equals("string")) {
                    // This is TR's own string class, whose ids this loop sets. The GalvolinString
                    // loop below relies on that, so it must run after this one.
                    stringsClass = cls;
                }
                Field[] fields = cls.getFields();
                // 循环遍历
                for (Field field : fields) {
                    // synthetic属性：合成属性（编译时 系统自动生成）
                    if (field.isSynthetic()) {
                        continue;
                    }

                    if (field.getName().equals("serialVersionUID")) {
                        continue;
                    }

                    if (field.getName().equals("codeEditView")) {
                        continue;
                    }
                    if (field.getName().equals("CodeEditView")) {
                        continue;
                    }

                    try {
                        int id = getResourceId(res, packageName, clsName, field.getName());
                        if (id == 0) {
                            if (rClasses == null) {
                                rClasses = scanRClasses(context);
                            }
                            Class<?> rClass = rClasses.get(clsName);
                            // Throws NoSuchFieldException if R has no field of that name.
                            Field resField = rClass.getField(field.getName());
                            // getInt(null) reads a static field, so no instance is needed.
                            id = resField.getInt(null);
                            Debug.d("ResourcesUtil", "init field " + field.getName() + " = " + id + " ，from " + clsName + " by invoke");
                        } else {
                            Debug.d("ResourcesUtil", "init x field " + field.getName() + " = " + id + " ，from " + id + " by getIdentifier");
                        }
                        field.set(null, id);
                    } catch (Exception e) {
                        Debug.w("ResourcesUtil", "init field " + field.getName() + " failed");
                        Debug.w(e);
                    }
                }
            }

            // GalvolinString初始化
            Field[] fields = GalvolinString.class.getFields();
            for (Field field : fields) {
                if (field.isSynthetic()) {
                    continue;
                }

                if (field.getName().equals("serialVersionUID")) {
                    continue;
                }

                // Unlike the loop above, the lower-case codeEditView is not skipped here.
                if (field.getName().equals("CodeEditView")) {
                    continue;
                }
                try {
                    // 获取stringClass中"tivic_"前缀对应的string
                    Field f = stringsClass.getField("tivic_" + field.getName());
                    int id = f.getInt(null);
                    Debug.d("ResourcesUtil", "init field " + field.getName() + " = " + id + " ，string =  " + res.getString(id));
                    // The string is fetched again rather than reused from the log line; both calls
                    // use the same id.
                    field.set(null, res.getString(id));
                } catch (Exception e) {
                    Debug.w("ResourcesUtil", "init field tivic_" + field.getName() + "failed");
                    Debug.w(e);
                }
            }
        } catch (Exception e) {
            Debug.e("ResourcesUtil", "init res error：");
            Debug.e(e);
            throw new RuntimeException("GalvolinPlatform Init Failed : Cannot find R class of Context : " + context.getPackageName());
        }
    }

}
