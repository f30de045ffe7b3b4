/*
 * Forwards each argument, cast to b0_2.a_2, with the captured b0_2 to b0_2.c.
 */
package ne;

class a0_2 implements yd.l_2 {
    private final b0_2 o;

    public a0_2(b0_2 o) {
        this.o = o;
    }

    @Override
    public Object invoke(Object o) {
        return b0_2.c(this.o, (b0_2.a_2) o);
    }
}
