/*
 * Function0 that holds a class and a map and runs ReflectionSupport.computeFromClass on them only
 * when invoke is called.
 */
package app.reflect;

import java.util.Map;

import kotlin.jvm.functions.Function0;

 class ClassMapFactory implements Function0 {
    private final Class clazz;
    private final Map map;
    public ClassMapFactory(Class clazz, Map map) {
        super();
        this.clazz = clazz;
        this.map = map;
    }
    @Override
    public Object invoke() {
        return ReflectionSupport.computeFromClass(clazz, map);
    }
}
