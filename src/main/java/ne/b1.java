/*
 * Shared stateless instance that casts its argument to h_2 and returns c1_2.j of it.
 */
package ne;

class b1 implements yd.l_2 {
    public static final b1 o = new b1();

    public b1() {}

    @Override
    public Object invoke(Object o) {
        return c1_2.j((h_2) o);
    }
}
