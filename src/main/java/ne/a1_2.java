/*
 * Shared stateless instance that casts its argument to h_2 and returns c1_2.i of it.
 */
package ne;

class a1_2 implements yd.l_2 {
    public static final a1_2 o = new a1_2();

    public a1_2() {}

    @Override
    public Object invoke(Object o) {
        return c1_2.i((h_2) o);
    }
}
