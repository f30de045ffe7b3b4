package app.reflect;

import java.util.Map;

import ke.a_2;

 /**
  * Holds the class and the map reference, and defers computeFromClass until invoke is called.
  */
 class ClassMapFactory implements a_2 {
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
