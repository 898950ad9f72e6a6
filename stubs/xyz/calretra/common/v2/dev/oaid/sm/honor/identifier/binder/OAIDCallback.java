// Stand-in for the AMPS SDK's common library (xyz.calretra.common), which no registry serves: the
// callback of the Honor OAID service's binder interface (IOAIDService), as the type that it sends.
package xyz.calretra.common.v2.dev.oaid.sm.honor.identifier.binder;

import android.os.Binder;
import android.os.IInterface;

public interface OAIDCallback extends IInterface {

    /** The local side of the callback, which the service calls back through its binder. */
    abstract class CallbackStub extends Binder implements OAIDCallback {

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
