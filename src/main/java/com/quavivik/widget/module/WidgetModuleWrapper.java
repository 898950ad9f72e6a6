/*
 * Wraps one BaseModule and dispatches JS calls to its annotated methods by reflection. On first
 * use it scans the methods declared on the module's class that carry WidgetJSMethod and maps each
 * signature, built from the annotation name, to its Method. invoke builds the signature for a void
 * method taking a String and a WidgetJSPromise, looks it up, and calls the method with a new
 * promise. The module name comes from the class annotation and is cached.
 */
package com.quavivik.widget.module;

import com.quavivik.common.util.LogUtils;
import com.quavivik.widget.WidgetJSPromise;
import com.quavivik.widget.annotation.WidgetJSMethod;
import com.quavivik.widget.annotation.WidgetModule;
import com.quavivik.widget.method.WidgetMethodWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Module包装类
 */
public class WidgetModuleWrapper {
    private BaseModule module;
    private String name;
    /**
     * Keys use the JS name from the annotation, so "maximize" finds maximizeWidget.
     */
    private Map<String, Method> jsMethodMap = new ConcurrentHashMap<String, Method>();

    /**
     * 构造方法
     *
     * @param module BaseModule
     */
    public WidgetModuleWrapper(BaseModule module) {
        this.module = module;
    }

    /**
     * 获得Module的名字
     *
     * @return Module的名字
     */
    public String getName() {
        // Throws IllegalArgumentException when the module class lacks WidgetModule; the cache is
        // unsynchronized, but every thread computes the same name.
        if (name == null) {
            WidgetModule moduleAnnotation = module.getClass().getAnnotation(WidgetModule.class);
            if (moduleAnnotation == null) {
                throw new IllegalArgumentException("BaseModule: " + module.getClass().getSimpleName()
                                                           + " must user the annotation named WidgetModule.");
            }
            name = moduleAnnotation.name();
        }
        return name;
    }

    /**
     * 初始化操作
     */
    public void initialize() {
        // A module with no annotated methods leaves the map empty, so the scan repeats on each
        // initialize or invoke.
        if (jsMethodMap == null || jsMethodMap.size() == 0) {
            findMethods();
        }
    }

    /**
     * 调用Module方法
     *
     * @param methodName   方法名称
     * @param jsParamsJson 参数
     * @param promiseId    Promise ID
     * @param callbackData JS回调
     */
    public void invoke(String methodName, String jsParamsJson, String promiseId, String callbackData)
            throws InvocationTargetException, IllegalAccessException {
        if (jsMethodMap == null || jsMethodMap.size() == 0) {
            findMethods();
        }

        // Only methods shaped void(String, WidgetJSPromise) can match this signature.
        String signature = WidgetMethodWrapper.buildSignature(methodName, void.class,
                new Class<?>[]{String.class, WidgetJSPromise.class});
        LogUtils.d("Widget_Log", "invoke method's : signature = " + signature);
        Method method = jsMethodMap.get(signature);
        if (method == null) {
            LogUtils.w("Widget_Log", "BaseModule: " + getName() + " signature(" + signature
                    + ") do not have the method named " + methodName);
            // An unknown method is answered through the callback data with an empty string instead
            // of an exception.
            module.callJS(callbackData, "");
            return;
        }

        if (!method.isAccessible()) {
            // Lets non-public annotated methods be called.
            method.setAccessible(true);
        }

        WidgetJSPromise promise = new WidgetJSPromise(module, promiseId, callbackData);
        // An exception thrown inside the module method reaches the caller wrapped in
        // InvocationTargetException.
        method.invoke(module, jsParamsJson, promise);
    }

    private void findMethods() {
        String signature;
        // Declared methods include private ones but not those inherited from superclasses.
        Method[] methods = module.getClass().getDeclaredMethods();
        LogUtils.d("Widget_Log", "BaseModule named " + name + " has such method:");
        for (Method m : methods) {
            WidgetJSMethod jsMethod = m.getAnnotation(WidgetJSMethod.class);
            if (jsMethod != null) {
                // 暂时不能够支持函数重载,但是需要有一个函数签名
                String methodName = jsMethod.name();
                signature = new WidgetMethodWrapper(methodName, m).getSignature();
                LogUtils.d("Widget_Log", "methodName = " + methodName + ", signature = " + signature);

                // Two methods with the same JS name and shape are rejected, since overloading is
                // not supported.
                if (jsMethodMap.containsKey(signature)) {
                    throw new IllegalArgumentException("BaseModule: " + getName() + " signature(" + signature
                                                               + ") method name already registered: " + methodName);
                }
                jsMethodMap.put(signature, m);
            }
        }
    }
}
