/*
 * Keeps one static map that a fills with java mapped to 20002 on each call and returns directly,
 * so every caller shares the same mutable map.
 */
package r7;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import s7.i_2;

public abstract class c_2 {
    private static final Map versions;

    static {
        new HashSet<>(Arrays.asList("native", "unity"));
        versions = new HashMap();
        new i_2("PlayCoreVersion");
    }

    public static synchronized Map a() {
        Map map;
        map = versions;
        map.put("java", 20002);
        return map;
    }
}
