/*
 * Defines a Binder IPC interface with two calls, isEnabled and getLabel. Its Stub's asInterface
 * hands callers either a same-process implementation or a Proxy2. Proxy2 marshals each call into
 * Parcels and sends it over the given IBinder.
 */
package com.fenterex;

import com.fenterex.crypto.NativeBridge;

public interface RemoteStatus extends android.os.IInterface {
    boolean isEnabled() throws android.os.RemoteException;

    String getLabel() throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements RemoteStatus {
        /**
         * Key passed to queryLocalInterface when looking for a same-process implementation.
         */
        private static final String descriptor =
                NativeBridge.decode(new byte[0], new byte[0]);

        /**
         * Cast an IBinder object into a RemoteStatus interface,
         * generating a proxy if needed.
         */
        public static RemoteStatus asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(descriptor);
            // A local match is used directly, with no parcel marshalling. Anything else, including
            // a remote binder, is wrapped in a new Proxy2.
            if (((iin != null) && (iin instanceof RemoteStatus))) {
                return ((RemoteStatus) iin);
            }
            return new Proxy2(obj);
        }

        /**
         * Used as the transact flags; 0 makes each call synchronous, so it waits for the reply.
         */
        public static final int defaultCode = 0;

        private static class Proxy2 implements RemoteStatus {
            private android.os.IBinder remote;

            Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public boolean isEnabled() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    // Request layout: the interface token, sent under transaction code 1. The
                    // reply carries a possible exception followed by an int, where any non-zero
                    // value means true.
                    data.writeInterfaceToken(NativeBridge.decode(new byte[0], new byte[0]));
                    if (!remote.transact(1, data, _reply, defaultCode)) {
                        int fallbackCode = defaultCode;
                    }
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            public String getLabel() throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(NativeBridge.decode(new byte[0], new byte[0]));
                    // Same exchange as isEnabled, but under transaction code 3 and with a String
                    // read from the reply.
                    if (!remote.transact(3, data, _reply, defaultCode)) {
                        int fallbackCode = defaultCode;
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }

    }
}
