package gmsclient;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.zzk;

import ipc.BinderStub;
import ipc.ParcelHelper;

/**
 * Receiving side of IGmsCallbacks. The descriptor passed up must match the one the sending side
 * uses.
 */
public abstract class GmsCallbacksStub extends BinderStub implements GmsCallbacks {

    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    /**
     * Reads the arguments of the given transaction code from {@code data} and passes them to the
     * matching callback.
     *
     * @param code The transaction code.
     * @param data The incoming data.
     * @param reply The reply to write to.
     * @param flags The transaction flags.
     *
     * @return Returns true if the transaction code was handled.
     */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Each case reads its arguments in exactly the order the sender wrote them. Reordering the
        // reads shifts every later value.
        switch (code) {
            case 1:
                int responseCode = data.readInt();
                IBinder b1 = data.readStrongBinder();
                Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
                // The end check runs before the callback, so anything it raises happens before
                // onPostInitComplete is reached.
                ParcelHelper.checkParcelEnd(data);
                onPostInitComplete(responseCode, b1, bundle);
                break;
            case 2:
                int responseCode2 = data.readInt();
                Bundle appInfo = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
                ParcelHelper.checkParcelEnd(data);
                onPostInitHandler(responseCode2, appInfo);
                break;
            case 3:
                int responseCode3 = data.readInt();
                IBinder b2 = data.readStrongBinder();
                zzk connectionInfo = (zzk) ParcelHelper.readParcelable(data, zzk.CREATOR);
                ParcelHelper.checkParcelEnd(data);
                onPostInitCompleteWithConnectionInfo(responseCode3, b2, connectionInfo);
                break;
            default:
                // An unknown code returns false and writes nothing to the reply.
                return false;
        }
        // This is reached only after the callback returns. A callback that throws skips it.
        reply.writeNoException();
        return true;
    }
}
