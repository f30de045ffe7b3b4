/*
 * Interface combining c_2 and e_2 that redeclares A, c_5, i, p and v from its supertypes and adds
 * queries returning ClassKind, boolean flags, lists, a collection and wf.k_2 values.
 */
package ne;

import dg.y1_2;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;

public interface b_2 extends c_2, e_2 {
    @Override
    List A();

    boolean E();

    wf.k_2 F0();

    d1_2 G0();

    boolean I();

    wf.k_2 K0();

    List N0();

    boolean P0();

    p0_2 Q0();

    kotlin.reflect.jvm.internal.impl.descriptors.b_2 V();

    wf.k_2 W();

    b_2 Y();

    b_2 b();

    @Override
    h_2 c_5();

    wf.k_2 g0(y1_2 p0);

    @Override
    p_2 i();

    ClassKind m();

    @Override
    Modality p();

    Collection q();

    boolean r();

    @Override
    dg.y0_2 v();

    boolean y();
}
