package com.fenterex;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of a vendor id service that answers for a caller identified by package and signature.
 */
public interface RemoteSigner extends IInterface {
    String sign(String packageName, String signatureHash, String extra) throws RemoteException;

    abstract class Stub extends android.os.Binder implements RemoteSigner {
        private static final String DESCRIPTOR = RemoteSigner.class.getName();

        public static RemoteSigner wrap(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteSigner) {
                return (RemoteSigner) local;
            }
            return new Proxy(obj);
        }

        private static final class Proxy implements RemoteSigner {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String sign(String packageName, String signatureHash, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(extra);
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
