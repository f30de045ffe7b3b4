/*
 * Describes a reflective call target by its member, parameters, static flag and type, and lets
 * callers invoke it with an argument array.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

public interface Invocable {
    Object invoke(Object[] args) throws IllegalAccessException, InstantiationException, InvocationTargetException;
    List getParameters();
    Member getMember();
    boolean isStatic();
    Type getType();
}
