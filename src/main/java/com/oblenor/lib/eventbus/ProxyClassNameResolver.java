/*
 * Derives the generated proxy class name: com.a.Outer$Inner in package com.a becomes
 * com.a.Outer_InnerProxy.
 */
package com.oblenor.lib.eventbus;

/**
 * 代理类命名解析器
 */
public final class ProxyClassNameResolver {
    public static String getProxyClassName(Class cls) {
        String name = cls.getPackage().getName();
        return name + "." + cls.getName().substring(name.length() + 1).replaceAll("\\$", "_").replaceAll("\\.", "_") + "Proxy";
    }
}
