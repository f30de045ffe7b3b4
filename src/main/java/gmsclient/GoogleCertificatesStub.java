/*
 * Base class for binder objects that serve the certificates interface, with a factory that turns
 * any IBinder into a GoogleCertificatesApi.
 */
package gmsclient;

import android.os.IBinder;
import android.os.IInterface;

import ipc.BinderStub;

public abstract class GoogleCertificatesStub extends BinderStub implements GoogleCertificatesApi {

    /**
     * A null binder returns null. A binder in this process that answers the descriptor is returned
     * as it is, so no parceling takes place. Any other binder is wrapped in a
     * GoogleCertificatesProxy.
     */
    public static GoogleCertificatesApi asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (iInterface instanceof GoogleCertificatesApi) {
            return (GoogleCertificatesApi) iInterface;
        }
        return new GoogleCertificatesProxy(binder);
    }

    protected GoogleCertificatesStub() {
        super("com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }
}
