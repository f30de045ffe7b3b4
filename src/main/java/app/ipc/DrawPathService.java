/*
 * Sends drawing-region requests to a system binder service that it finds by reflection. Each
 * public send method pairs a transaction code (1 for a rect list, 2 for one rect, 6 for the
 * header) with a lambda that writes the payload. sendRequest then queues performRequest on a
 * single worker thread. The worker reuses or re-creates the cached binder, writes the interface
 * token and then the payload, and transacts. Whenever the binder dies or a call fails, the shared
 * volatile binder field is cleared, so the next request looks the service up again. Each request
 * ends by calling onComplete with the outcome. Early exits call it on the caller's thread, and all
 * other paths call it on the worker thread.
 */
package app.ipc;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.cytaren.android.util.SupernoteDevice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public final class DrawPathService {

    public static final Companion Companion = new Companion();
    private final Context context;
    /**
     * There is one worker thread, so requests run one at a time in submission order and
     * connectBinder never runs concurrently with itself.
     */
    private final ExecutorService executor;
    /**
     * Registered on every binder that connectBinder caches. When the remote process dies, it
     * clears the cache so the next request looks the service up again.
     */
    private final IBinder.DeathRecipient deathRecipient;
    /**
     * Volatile because the death recipient can clear it from a binder thread while the worker
     * thread reads it.
     */
    private volatile IBinder binder;

    public DrawPathService(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            return newDrawThread(runnable);
        });
        // Captured so the death recipient clears this instance's cache.
        DrawPathService service = this;
        this.deathRecipient = () -> {
            clearBinder(service);
        };
    }

    // Reuses the cached binder while it is alive, otherwise looks the service up again.
    private final IBinder connectBinder() {
        IBinder mBinder = this.binder;
        // A cached binder whose process has died is treated like no binder and is replaced through
        // a fresh lookup.
        if (mBinder != null && mBinder.isBinderAlive()) {
            return mBinder;
        }
        IBinder mBinder2 = lookupService();
        if (mBinder2 == null) {
            return null;
        }
        try {
            // linkToDeath throws RemoteException when the remote process is already gone. In that
            // case nothing is cached and null is returned.
            mBinder2.linkToDeath(this.deathRecipient, 0);
            this.binder = mBinder2;
            return mBinder2;
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * Gives the worker thread a fixed name.
     */
    private static final Thread newDrawThread(Runnable r) {
        return new Thread(r, "example-drawpath");
    }

    /**
     * Runs from the death recipient, so the next connectBinder call performs a fresh lookup.
     */
    private static final void clearBinder(DrawPathService service) {
        service.binder = null;
    }

    // Reports false right away when the device is not supported; otherwise the transaction runs on the executor.
    private final void sendRequest(int code, Function1<Parcel, Unit> writer, final Function1<? super Boolean, Unit> onComplete) {
        // On this early exit the callback runs synchronously on the caller's thread. On the other
        // path it runs later on the worker thread.
        if (!SupernoteDevice.isSupernoteDevice()) {
            onComplete.invoke(false);
        } else {
            DrawPathService service = this;
            this.executor.execute(() -> {
                performRequest(service, onComplete, writer, code);
            });
        }
    }

    /**
     * Runs on the worker thread and transacts synchronously with flags 0, so it blocks until the
     * reply arrives. onComplete receives the transact result, or false when no binder is found or
     * the call throws RemoteException.
     */
    private static final void performRequest(DrawPathService service, Function1<? super Boolean, Unit> onComplete, Function1<Parcel, Unit> writer, int code) {
        IBinder activeBinder = service.connectBinder();
        if (activeBinder == null) {
            onComplete.invoke(false);
            return;
        }
        // Both parcels come from the pool and are recycled in finally on every path past this
        // point.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean success = false;
        try {
            // The interface token is written before the payload, which is the order a standard
            // AIDL stub checks and then reads.
            data.writeInterfaceToken("android.demo.IMyService");
            writer.invoke(data);
            success = activeBinder.transact(code, data, reply, 0);
            // A false transact result also drops the cached binder, forcing a new lookup next
            // time.
            if (!success) {
                service.binder = null;
            }
        } catch (RemoteException e) {
            service.binder = null;
        } finally {
            data.recycle();
            reply.recycle();
            // Because this sits in finally, a RuntimeException thrown by the writer still reaches
            // the callback as false before it propagates on the worker thread.
            onComplete.invoke(Boolean.valueOf(success));
        }
    }

    /**
     * Calls ServiceManager.getService through reflection. A reflective failure, a missing service
     * or a non-IBinder result all give null.
     */
    private final IBinder lookupService() {
        Object binder;
        try {
            Class serviceManager = Class.forName("android.os.ServiceManager");
            binder = serviceManager.getMethod("getService", String.class).invoke(null, "service_myservice");
        } catch (ReflectiveOperationException e) {
            binder = null;
        }
        return binder instanceof IBinder ? (IBinder) binder : null;
    }

    /**
     * An empty list completes with true on the caller's thread, without checking the device or
     * contacting the service.
     */
    public final void sendRects(List<Rect> rects, int color, final Function1<? super Boolean, Unit> onComplete) {
        if (rects.isEmpty()) {
            onComplete.invoke(true);
        } else {
            sendRequest(1, data -> writeRectsData(this, rects, color, (Parcel) data), onComplete);
        }
    }

    // Falls back to a callback that ignores the result when bit 4 of the mask is set.
    public static void sendRects$default(DrawPathService drawPathService, List list, int i, Function1<? super Boolean, Unit> onComplete, int mask, Object obj) {
        // Mask value 4 selects the third parameter, onComplete. The list and color are always
        // passed through.
        if ((mask & 4) != 0) {
            onComplete = result -> ignoreResult(((Boolean) result).booleanValue());
        }
        drawPathService.sendRects(list, i, onComplete);
    }

    /**
     * Payload for code 1 is this app's package name followed by the rects and color, in the layout
     * of ParcelWriter.writeRects.
     */
    private static final Unit writeRectsData(DrawPathService service, List<Rect> rects, int color, Parcel data) {
        String packageName = service.context.getPackageName();
        ParcelWriter.writeRects(data, packageName, rects, color);
        return Unit.INSTANCE;
    }

    private static Unit ignoreResult(boolean result) {
        return Unit.INSTANCE;
    }

    /**
     * Unlike sendRects, there is no empty-input shortcut, so every call goes through the device
     * check and then the worker.
     */
    public final void sendRect(int left, int top, int right, Function1<? super Boolean, Unit> onComplete) {
        sendRequest(2, data -> writeRectData(this, left, top, right, (Parcel) data), onComplete);
    }

    private static final Unit writeRectData(DrawPathService service, int left, int top, int right, Parcel data) {
        String packageName = service.context.getPackageName();
        ParcelWriter.writeRect(data, packageName, left, top, right);
        return Unit.INSTANCE;
    }

    /**
     * Performs a fresh reflective lookup on each call and never touches the cached binder.
     */
    public final boolean isServiceAvailable() {
        return SupernoteDevice.isSupernoteDevice() && lookupService() != null;
    }

    /**
     * The payload is only the package name plus a fixed int, as written by
     * ParcelWriter.writeHeader.
     */
    public final void sendPackageHeader(Function1<? super Boolean, Unit> onComplete) {
        sendRequest(6, data -> writeHeaderData(this, (Parcel) data), onComplete);
    }

    private static final Unit writeHeaderData(DrawPathService service, Parcel data) {
        String packageName = service.context.getPackageName();
        ParcelWriter.writeHeader(data, packageName);
        return Unit.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
