/*
 * Binder interface with one call, sendMessage, through which bound clients pass text to the socket
 * service. Stub is the service side: onTransact checks the interface token, reads the string, runs
 * sendMessage and writes a no-exception marker followed by the boolean as an int. asInterface
 * returns the local object when the binder lives in the same process and otherwise wraps it in
 * Proxy, which writes the same parcel layout and reads the reply back.
 */
package com.zennetro.chembeango.request;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBackService extends IInterface {
    public boolean sendMessage(String msg) throws RemoteException;

    public static abstract class Stub extends Binder implements IBackService {
        private static final String DESCRIPTOR = "com.zennetro.chembeango.request.IBackService";
        /**
         * Both sides must agree on this code and on the parcel layout: the interface token first,
         * then the string.
         */
        static final int TRANSACTION_sendMessage = 1;

        public Stub() {
            this.attachInterface(this, "com.zennetro.chembeango.request.IBackService");
        }

        /**
         * A null binder gives null. A non-null binder is first tried as a local IBackService,
         * which avoids marshalling.
         */
        public static IBackService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.zennetro.chembeango.request.IBackService");
                return (iin != null && iin instanceof IBackService) ?
                        (IBackService) iin : new IBackService.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the binder framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.zennetro.chembeango.request.IBackService");
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface("com.zennetro.chembeango.request.IBackService");
                    boolean result = this.sendMessage(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBackService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.zennetro.chembeango.request.IBackService";
            }

            public boolean sendMessage(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_sendMessage, data, reply, 0);
                    // Rethrows any exception the stub side wrote to the reply before the result is
                    // read. The finally block recycles both parcels on every path.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
