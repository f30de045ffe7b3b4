package app.reflect;

import java.util.Map;

import ke.a_2;

 /**
  * Stores the given map reference, so computeFromMap sees the map as it is when invoke runs.
  */
 class MapFactory implements a_2 {
    private final Map map;
    public MapFactory(Map map) {
        this.map = map;
    }
    @Override
    public Object invoke() {
        return ReflectionSupport.computeFromMap(map);
    }
}
