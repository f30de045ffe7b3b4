/*
 * Binder interface for a wrapped object; Stub.asInterface turns an IBinder into an ObjectWrapper.
 */
package wrapper;

import android.os.IBinder;
import android.os.IInterface;

import j6.b_2;

public interface ObjectWrapper extends IInterface {

    abstract class Stub extends b_2 implements ObjectWrapper {

        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            // A null binder yields null. A local implementation is reused, and any other binder is
            // wrapped in an ObjectWrapperProxy.
            if (iBinder == null) return null;
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return localInterface instanceof ObjectWrapper ? (ObjectWrapper) localInterface : new ObjectWrapperProxy(iBinder);
        }
    }
}
