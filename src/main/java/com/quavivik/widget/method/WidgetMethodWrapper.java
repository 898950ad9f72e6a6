package com.quavivik.widget.method;

import java.lang.reflect.Method;

/**
 * A module method under the name the page calls it by, with its signature: the name, the
 * parameter types and the return type, e.g.
 * "getUser(java.lang.String,com.quavivik.widget.WidgetJSPromise)void".
 */
public class WidgetMethodWrapper {
    private final String signature;

    public WidgetMethodWrapper(String name, Method method) {
        signature = buildSignature(name, method.getReturnType(), method.getParameterTypes());
    }

    public String getSignature() {
        return signature;
    }

    public static String buildSignature(String name, Class<?> returnType, Class<?>[] parameterTypes) {
        StringBuilder builder = new StringBuilder(name).append('(');
        for (int i = 0; i < parameterTypes.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(parameterTypes[i].getName());
        }
        return builder.append(')').append(returnType.getName()).toString();
    }
}
