/*
 * Reflection helpers for JavaBeans and maps. Property descriptors for each class are built once
 * with Introspector and cached in BEAN_PROPERTYS, and every property helper reads them through
 * getPropertys. Property access goes through getters and setters, while a Map bean is read and
 * written by key. Other helpers create instances reflectively, test whether a class loads, and
 * gather declared fields up the superclass chain. Reflection failures are mostly rethrown wrapped
 * in RuntimeException.
 */
package cn.com.obrenor.common.tools;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.ClassUtils;

public class BeanTools {

    /**
     * Typed as Object so that invoke(source, OBJECT_NULL) passes one null argument; a bare null
     * would be taken as a null varargs array.
     */
    private final static Object OBJECT_NULL = null;
    /**
     * Unbounded cache from class to property-name map; entries are never removed, and callers
     * receive the cached map itself, so they must not modify it.
     */
    private static final Map<Class<?>, Map<String, PropertyDescriptor>> BEAN_PROPERTYS = new ConcurrentHashMap<>();

    public static void copyProperties(Object source, Object target, String... ignoreProperties) {
        if (null == source || null == target) {
            return;
        }
        Map<String, PropertyDescriptor> targetMap = getPropertys(target.getClass());
        List<String> ignores = (ignoreProperties != null ? Arrays.asList(ignoreProperties) : null);

        // Names match exactly; a target property is skipped unless it has a setter and the source
        // has a same-named property with a getter.
        for (String propertyName : targetMap.keySet()) {
            if (ignores != null && ignores.contains(propertyName)) {
                continue;
            }
            // 目标对象的指定属性的Set方法
            PropertyDescriptor targetPd = targetMap.get(propertyName);
            Method targetSet = targetPd.getWriteMethod();
            if (null == targetSet) {
                continue;
            }
            // 原对象的指定属性的Get方法
            PropertyDescriptor sourcePd = getPropertyDescriptor(source.getClass(), targetPd.getName());
            if (null == sourcePd) {
                continue;
            }
            Method sourceGet = sourcePd.getReadMethod();
            if (null == sourceGet) {
                continue;
            }
            try {
                // Values are passed without conversion; e.g. a String getter feeding an Integer
                // setter makes invoke throw, rethrown as RuntimeException.
                targetSet.invoke(target, sourceGet.invoke(source));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 获取对象或 Map 的属性值
     */
    public static Object getPropertyValue(Object bean, String propertyName) {
        if (bean == null) {
            return null;
        }
        // A Map is read by key with an unchecked cast; for other beans a missing property or
        // getter also yields null, so null does not tell absence from a null value.
        if (bean instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) bean;
            return map.get(propertyName);
        }
        PropertyDescriptor pd = getPropertyDescriptor(bean.getClass(), propertyName);
        if (pd == null) {
            return null;
        }
        Method method = pd.getReadMethod();
        if (method == null) {
            return null;
        }
        // 表达式取值
        try {
            return method.invoke(bean);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 设置对象或 Map 的属性值
     */
    public static void setPropertyValue(Object bean, String propertyName, Object value) {
        if (bean == null) {
            return;
        }
        // A Map always gets the key put; a bean property without a setter is left unchanged
        // without error.
        if (bean instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) bean;
            map.put(propertyName, value);
            return;
        }
        PropertyDescriptor pd = getPropertyDescriptor(bean.getClass(), propertyName);
        if (pd == null) {
            return;
        }
        Method method = pd.getWriteMethod();
        if (method == null) {
            return;
        }
        // 表达式赋值
        try {
            method.invoke(bean, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 设置 bean 的属性值为 null，即销毁属性
     */
    public static void destory(Object source) throws InvocationTargetException, IllegalAccessException {
        if (source == null) {
            return;
        }
        Map<String, PropertyDescriptor> targetMap = getPropertys(source.getClass());
        for (String propertyName : targetMap.keySet()) {
            // 目标对象的指定属性的Set方法
            PropertyDescriptor targetPd = targetMap.get(propertyName);
            Method targetSet = targetPd.getWriteMethod();
            if (targetSet == null) {
                continue;
            }
            // Guards the [0] index below.
            if (targetSet.getParameterTypes().length == 0) {
                continue;
            }
            // Primitive setters are skipped because invoking them with null throws; those
            // properties keep their values.
            if (targetSet.getParameterTypes()[0].isPrimitive()) {
                continue;
            }
            // A setter that throws surfaces as InvocationTargetException, which this method
            // declares.
            targetSet.setAccessible(true);
            targetSet.invoke(source, OBJECT_NULL);
        }
    }

    /**
     * 获取对象的属性类型
     */
    public static Class<?> getPropertyType(Object bean, String propertyName) {
        if (bean == null) {
            return null;
        }
        PropertyDescriptor pd = getPropertyDescriptor(bean.getClass(), propertyName);
        if (pd == null) {
            return null;
        }
        return pd.getPropertyType();
    }

    /**
     * 判断类是否存在
     */
    public static boolean hasClass(String className) {
        // Class.forName also initializes the class; only ClassNotFoundException maps to false,
        // while errors such as a failing static initializer propagate.
        try {
            return null != Class.forName(className);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 通过无参构造方法创建类的实例
     */
    public static <T> T createInstance(Class<T> clazz) {
        try {
            // Needs an accessible no-argument constructor; otherwise the reflective exception is
            // wrapped in RuntimeException.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据类名和构造方法参数创建类的实例
     */
    @SuppressWarnings("unchecked")
    public static <T> T createInstance(Class<T> clazz, Object... params) {
        try {
            // Only an explicit null array takes this path; a call with no extra arguments resolves
            // to the one-parameter overload.
            if (params == null) {
                return clazz.getDeclaredConstructor().newInstance();
            }
            // Only public constructors are tried, and the first match is taken: the parameter
            // count must match and each non-null argument must be assignable. A null argument
            // matches any type. Since getConstructors has no fixed order, which of several matches
            // wins is not fixed.
            for (Constructor<?> constructor : clazz.getConstructors()) {
                Class<?>[] paramTypes = constructor.getParameterTypes();
                if (paramTypes.length == params.length) {
                    boolean isMatch = true;
                    for (int i = 0; i < params.length; i++) {
                        if (params[i] != null) {
                            if (!ClassUtils.isAssignable(params[i].getClass(), paramTypes[i])) {
                                isMatch = false;
                                break;
                            }
                        }
                    }
                    if (isMatch) {
                        return (T) constructor.newInstance(params);
                    }
                }
            }
            // Thrown inside the try, so it is caught below and rethrown wrapped in another
            // RuntimeException.
            throw new RuntimeException("没有匹配的构造方法");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据属性名称获取PropertyDescriptor
     */
    public static PropertyDescriptor getPropertyDescriptor(Class<?> clazz, String propertyName) {
        Map<String, PropertyDescriptor> propertyMap = getPropertys(clazz);
        return propertyMap.get(propertyName);
    }

    /**
     * 获取Bean的属性
     */
    public static Map<String, PropertyDescriptor> getPropertys(Class<?> clazz) {
        // Check-then-put without locking: concurrent first calls for one class may each
        // introspect, and the last map put is kept, with the same content.
        Map<String, PropertyDescriptor> propertyMap = BEAN_PROPERTYS.get(clazz);
        if (propertyMap == null) {
            propertyMap = new HashMap<>(16);
            BeanInfo beanInfo = null;
            try {
                beanInfo = Introspector.getBeanInfo(clazz);
            } catch (IntrospectionException e) {
                throw new RuntimeException(e);
            }
            PropertyDescriptor[] property = beanInfo.getPropertyDescriptors();
            for (PropertyDescriptor pd : property) {
                // Drops the read-only "class" property that comes from getClass.
                if (!"class".equals(pd.getName())) {
                    propertyMap.put(pd.getName(), pd);
                }
            }
            BEAN_PROPERTYS.put(clazz, propertyMap);
        }
        return propertyMap;
    }

    /**
     * 获取类包括父类在内所有实例变量
     *
     * @param clazz 本类;
     * @return 所有实例变量集合
     */
    public static List<Field> getAllFields(Class<?> clazz) {
        List<Field> fieldList = new ArrayList<>();
        // Gathers each class's declared fields, own class first and then superclasses up to
        // Object, including static and private ones; interfaces are not visited.
        while (clazz != null) {
            fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }
        return fieldList;
    }

}
