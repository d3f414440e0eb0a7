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
            // Registers this object under the descriptor so local callers get it back directly,
            // with no parceling.
            this.attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
        }

        public static SignInCallbacks asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.signin.internal.ISignInCallbacks");
            // A local object in the same process is returned as is; otherwise calls go through a
            // Proxy over the binder.
            if (queryLocalInterface != null && queryLocalInterface instanceof SignInCallbacks) {
                return (SignInCallbacks)queryLocalInterface;
            }
            return (SignInCallbacks)new SignInCallbacks.Stub.Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return (IBinder)this;
        }

        @Override
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            switch (n) {
                default:
                    return super.onTransact(n, parcel, parcel2, n2);
                case 3:
                    parcel.enforceInterface("com.google.android.gms.signin.internal.ISignInCallbacks");
                    ufe74 requestFromParcel;
                    // Each parcelable argument is preceded by an int flag: 0 means null, anything
                    // else means an object follows.
                    if (0 != parcel.readInt()) {
                        requestFromParcel = ufe74.CREATOR.createFromParcel(parcel);
                    }
                    else {
                        requestFromParcel = null;
                    }
                    Object responseFromParcel;
                    if (0 != parcel.readInt()) {
                        responseFromParcel = ufb33.CREATOR.createFromParcel(parcel);
                    }
                    else {
                        responseFromParcel = null;
                    }
                    this.onAccountResult(requestFromParcel, (ufb33)responseFromParcel);
                    parcel2.writeNoException();
                    return true;
                case 4:
                    parcel.enforceInterface("com.google.android.gms.signin.internal.ISignInCallbacks");
                    Object statusFromParcel;
                    if (0 != parcel.readInt()) {
                        statusFromParcel = Status.CREATOR.createFromParcel(parcel);
                    }
                    else {
                        statusFromParcel = null;
                    }
                    this.onStatusResult((Status)statusFromParcel);
                    parcel2.writeNoException();
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION; the reply is just the interface
                // descriptor.
                case 1598968902:
                    parcel2.writeString("com.google.android.gms.signin.internal.ISignInCallbacks");
                    return true;
            }
        }

        // Client-side proxy that marshals the calls over the remote binder.
        static final class Proxy implements SignInCallbacks {

            private IBinder remote;

            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onAccountResult(ufe74 request, ufb33 response) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
                    // The 1 or 0 presence flags must match what onTransact reads, in the same
                    // argument order.
                    if (request != null) {
                        obtain.writeInt(1);
                        request.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (response != null) {
                        obtain.writeInt(1);
                        response.writeToParcel(obtain, 0);
                    }
                    else {
                        obtain.writeInt(0);
                    }
                    // Transaction codes 3 and 4 must match the cases in onTransact.
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void onStatusResult(Status status) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks");
                    if (status != null) {
                        obtain.writeInt(1);
                        status.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    this.remote.transact(4, obtain, obtain2, 0);
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
