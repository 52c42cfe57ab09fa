/*
 * Client-side half of the binder pair: each method writes the interface token into a fresh parcel,
 * sends a transaction to the remote binder using the codes defined in CmnsClientSDKStub, and reads
 * the result from the reply. Parcels are obtained per call and recycled in finally, so no parcel
 * is shared between calls.
 */
package com.daldelix.client.sdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CmnsClientSDKProxy implements CmnsClientSDK {
	private IBinder remote;

    CmnsClientSDKProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
    
    @Override
    public boolean isReady() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean _result;
        try {
            data.writeInterfaceToken(CmnsClientSDKStub.DESCRIPTOR);
            remote.transact(CmnsClientSDKStub.TRANSACTION_isReady, data, reply, 0);
            // readException must come first because the stub writes a no-exception header before
            // the result; skipping it would misread that header as the value.
            reply.readException();
            _result = (0 != reply.readInt());
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }
    
    @Override
    public String getDescription() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result;
        try {
            data.writeInterfaceToken(CmnsClientSDKStub.DESCRIPTOR);
            remote.transact(CmnsClientSDKStub.TRANSACTION_getDescription, data, reply, 0);
            reply.readException();
            _result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }

}
