/*
 * Single-method callback contract that hands an implementer the BootReceiver instance passed in by
 * its caller.
 */
package app.boot;

import com.cytaren.android.receiver.BootReceiver;

public interface BootListener {
   void onBootReceived(BootReceiver receiver);
}
