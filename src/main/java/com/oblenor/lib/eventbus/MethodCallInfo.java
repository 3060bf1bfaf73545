/*
 * Plain holder for a method's name, parameter types and arguments.
 */
package com.oblenor.lib.eventbus;

public final class MethodCallInfo {
    public Class[] methodParamTypes;
    public String methodName;
    public Object[] methodArgs;
}
