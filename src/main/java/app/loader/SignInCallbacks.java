/*
 * Binder interface for two sign-in callbacks, with a Stub that receives transactions and a Proxy
 * that sends them. asInterface gives the Stub itself within the same process, or wraps a remote
 * binder in a Proxy. Each Proxy method writes an interface token, then a presence flag and the
 * object for each argument, and transacts with code 3 or 4. Stub.onTransact reads these back in
 * the same order before calling the abstract callback. The descriptor string, the codes and this
 * field order must match on both sides.
 */
package app.loader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SignInCallbacks extends IInterface {
    void onAccountResult(ufe74 request, ufb33 response) throws RemoteException;

    void onStatusResult(Status status) throws RemoteException;

    abstract class Stub extends Binder implements SignInCallbacks {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object when caller
            // and Stub share a process.
            this.attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
        }

        public static SignInCallbacks asInterface(final IBinder binder) {
            // A null binder yields null, not a Proxy.
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.signin.internal.ISignInCallbacks");
            // A local match is returned directly, so its calls skip parcelling.
            if (queryLocalInterface != null && queryLocalInterface instanceof SignInCallbacks) {
                return (SignInCallbacks)queryLocalInterface;
            }
            // Any other binder gets a new Proxy on each call.
            return new SignInCallbacks.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                // Unknown codes fall back to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
                case 3:
                    // Checks the token the Proxy wrote first. A mismatch throws SecurityException
                    // before any argument is read.
                    data.enforceInterface("com.google.android.gms.signin.internal.ISignInCallbacks");
                    ufe74 requestFromParcel;
                    // Each argument is preceded by an int flag. If the flag is 0, null was sent
                    // and no object follows, so nothing more is read for that argument.
                    if (0 != data.readInt()) {
                        requestFromParcel = ufe74.CREATOR.createFromParcel(data);
                    }
                    else {
                        requestFromParcel = null;
                    }
                    Object responseFromParcel;
                    // The response is read only after the request, matching the order the Proxy
                    // writes them.
                    if (0 != data.readInt()) {
                        responseFromParcel = ufb33.CREATOR.createFromParcel(data);
                    }
                    else {
                        responseFromParcel = null;
                    }
                    this.onAccountResult(requestFromParcel, (ufb33)responseFromParcel);
                    // Writes the no-exception marker that readException in the Proxy expects.
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.google.android.gms.signin.internal.ISignInCallbacks");
                    Object statusFromParcel;
                    if (0 != data.readInt()) {
                        // Same flag-then-object rule as code 3, with a single Status argument.
                        statusFromParcel = Status.CREATOR.createFromParcel(data);
                    }
                    else {
                        statusFromParcel = null;
                    }
                    this.onStatusResult((Status)statusFromParcel);
                    reply.writeNoException();
                    return true;
                // The reply is just the interface descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query without calling either callback.
                    reply.writeString("com.google.android.gms.signin.internal.ISignInCallbacks");
                    return true;
            }
        }

        // Client-side proxy that marshals the calls over the remote binder.
        static final class Proxy implements SignInCallbacks {

            private IBinder remote;

            Proxy(IBinder binder) {
                // Keeps the remote binder, which asBinder also returns.
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onAccountResult(ufe74 request, ufb33 response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first, because onTransact checks it before reading
                    // arguments.
                    data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous, so reply is filled before transact
                    // returns.
                    this.remote.transact(3, data, reply, 0);
                    // Rethrows any exception the Stub reported. On success it only consumes the
                    // marker.
                    reply.readException();
                }
                finally {
                    // Both parcels are returned to the pool whether the call succeeded or threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void onStatusResult(Status status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
                    if (status != null) {
                        data.writeInt(1);
                        status.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 4 selects the status branch of onTransact.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
