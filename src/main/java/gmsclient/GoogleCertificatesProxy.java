/*
 * Client side of the certificates binder interface. Each method takes a parcel from obtainParcel,
 * writes its arguments, sends them through transactAndRead with a fixed transaction code, reads
 * one result from the reply and recycles the reply. The codes and the order of writes and reads
 * must match what the remote service expects, because the parcel carries no field names.
 */
package gmsclient;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import ipc.BinderProxy;
import ipc.ParcelHelper;

import wrapper.ObjectWrapper;

public final class GoogleCertificatesProxy extends BinderProxy implements GoogleCertificatesApi {

    /**
     * Package-private, because GoogleCertificatesStub.asInterface creates it when a binder has no
     * local implementation.
     */
    GoogleCertificatesProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final zzq queryCertificate(zzo request) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, request);
        // This call uses code 6. queryPackageCertificate writes the same kind of argument but uses
        // code 8, so only the code chooses the remote method.
        Parcel reply = transactAndRead(6, data);
        zzq response = (zzq) ParcelHelper.readParcelable(reply, zzq.CREATOR);
        reply.recycle();
        return response;
    }

    @Override
    public final boolean hasGoogleCertificates() throws RemoteException {
        Parcel data = obtainParcel();
        // No arguments are written, so the request holds only what obtainParcel puts there.
        Parcel reply = transactAndRead(7, data);
        boolean response = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return response;
    }

    @Override
    public final zzq queryPackageCertificate(zzo request) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, request);
        Parcel reply = transactAndRead(8, data);
        zzq response = (zzq) ParcelHelper.readParcelable(reply, zzq.CREATOR);
        reply.recycle();
        return response;
    }

    @Override
    public final boolean verifyCertificate(zzs request, ObjectWrapper wrapper) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, request);
        // The wrapper is written as a strong binder after the request. Swapping these two writes
        // would misalign the remote reads.
        ParcelHelper.writeStrongInterface(data, wrapper);
        Parcel reply = transactAndRead(5, data);
        boolean response = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return response;
    }
}
