/*
 * Declares, on top of c_2, c_5 returning w_2, f returning of.c_2 and t returning wf.k_2.
 */
package ne;

public interface c0_2 extends c_2 {
    w_2 c_5();

    of.c_2 f();

    wf.k_2 t();
}
