/*
 * Function0 that holds a map and runs ReflectionSupport.computeFromMap on it only when invoke is
 * called.
 */
package app.reflect;

import java.util.Map;

import kotlin.jvm.functions.Function0;

 class MapFactory implements Function0 {
    private final Map map;
    public MapFactory(Map map) {
        this.map = map;
    }
    @Override
    public Object invoke() {
        return ReflectionSupport.computeFromMap(map);
    }
}
