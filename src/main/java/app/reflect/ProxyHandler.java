/*
 * Forwards each method call made on a proxy it backs to ReflectionSupport.handleInvocation. It
 * passes along the class, map, two Lazy values and interface list fixed at construction, together
 * with the proxy, method and arguments.
 */
package app.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

class ProxyHandler implements InvocationHandler {
    private final Class clazz;
    private final Map map;
    private final Lazy primary;
    private final Lazy secondary;
    private final List interfaces;

    public ProxyHandler(Class clazz, Map map, Lazy primary, Lazy secondary, List interfaces) {
        this.clazz = clazz;
        this.map = map;
        this.primary = primary;
        this.secondary = secondary;
        this.interfaces = interfaces;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // The Lazy values are passed unevaluated, so whatever they wrap runs only if
        // handleInvocation reads them.
        return ReflectionSupport.handleInvocation(clazz, map, primary, secondary, interfaces, proxy, method, args);
    }
}
