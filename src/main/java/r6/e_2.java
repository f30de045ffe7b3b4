/*
 * Extends the API client type with i, taking an s6.c_2, and o.
 */
package r6;

public interface e_2 extends com.google.android.gms.common.api.a_2.f_2 {
    void i(s6.c_2 callback);

    void o();
}
