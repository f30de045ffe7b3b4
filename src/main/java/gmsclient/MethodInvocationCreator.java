/*
 * Rebuilds a MethodInvocation from a Parcel. It first reads a bound with u. It then reads a header
 * with n and switches on i(header) until the data position reaches that bound, storing each value
 * under one of nine numbered cases. Finally it calls h with the bound and builds the object from
 * the collected values. A field that never appears in the parcel keeps its starting value.
 */
package gmsclient;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MethodInvocationCreator implements Parcelable.Creator {

    /**
     * Creates a MethodInvocation from the supplied Parcel.
     *
     * @param source The Parcel to create the MethodInvocation from.
     * @return A newly created MethodInvocation.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        int size = SafeParcelReader.u(source);
        int versionCode = 0;
        int callingPid = 0;
        int callingUid = 0;
        long elapsedRealtimeMillis = 0;
        long cpuTimeMillis = 0;
        String invocationDescription = null;
        String invocationType = null;
        int invocationPid = 0;
        // This field starts at -1 and every other field starts at 0 or null. A parcel with no case
        // 9 therefore yields an invocationUid of -1 and an invocationPid of 0.
        int invocationUid = -1;
        // The loop stops once dataPosition is no longer below size. A parcel that holds nothing
        // beyond the bound goes straight to h and builds an object from the defaults.
        while (source.dataPosition() < size) {
            int header = SafeParcelReader.n(source);
            switch (SafeParcelReader.i(header)) {
                case 1:
                    // Int fields are read with p. The long fields (cases 4 and 5) are read with q,
                    // and the String fields (cases 6 and 7) with d.
                    versionCode = SafeParcelReader.p(source, header);
                    break;
                case 2:
                    callingPid = SafeParcelReader.p(source, header);
                    break;
                case 3:
                    callingUid = SafeParcelReader.p(source, header);
                    break;
                case 4:
                    elapsedRealtimeMillis = SafeParcelReader.q(source, header);
                    break;
                case 5:
                    cpuTimeMillis = SafeParcelReader.q(source, header);
                    break;
                case 6:
                    invocationDescription = SafeParcelReader.d(source, header);
                    break;
                case 7:
                    invocationType = SafeParcelReader.d(source, header);
                    break;
                case 8:
                    invocationPid = SafeParcelReader.p(source, header);
                    break;
                case 9:
                    invocationUid = SafeParcelReader.p(source, header);
                    break;
                default:
                    // Any case other than 1 to 9 is passed to t together with its header and does
                    // not end the loop.
                    SafeParcelReader.t(source, header);
                    break;
            }
        }
        SafeParcelReader.h(source, size);
        return new MethodInvocation(
                versionCode,
                callingPid,
                callingUid,
                elapsedRealtimeMillis,
                cpuTimeMillis,
                invocationDescription,
                invocationType,
                invocationPid,
                invocationUid);
    }

    @Override
    public Object[] newArray(int size) {
        // Typed as MethodInvocation[] so that arrays made through this creator can hold only that
        // type.
        return new MethodInvocation[size];
    }
}
