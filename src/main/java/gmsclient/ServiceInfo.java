package gmsclient;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.ObjectWrapper;

/**
 * A binder interface that exposes a wrapped object and a version number.
 */
public interface ServiceInfo extends IInterface {

    /**
     * @return The wrapped object.
     */
    ObjectWrapper getWrapper() throws RemoteException;

    /**
     * @return The version number.
     */
    int getVersion() throws RemoteException;
}
