/*
 * Service-side half of the binder pair: a subclass implements isReady and getDescription, and
 * onTransact dispatches incoming transaction codes to them, checking the interface token and
 * writing a no-exception header before each result. asInterface returns the local object when
 * caller and service share a process, and otherwise wraps the binder in CmnsClientSDKProxy.
 */
package com.daldelix.client.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CmnsClientSDKStub extends Binder implements CmnsClientSDK {
	static final String DESCRIPTOR = "com.yunos.baseservice.cmns_client.sdk.CmnsClientSDK";
	/**
	 * Codes start at FIRST_CALL_TRANSACTION and must match on both sides; the proxy sends these
	 * same constants.
	 */
	static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_getDescription = IBinder.FIRST_CALL_TRANSACTION + 1;
	
	public static CmnsClientSDK asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof CmnsClientSDK) {
            return (CmnsClientSDK)iin;
        }

        return new CmnsClientSDKProxy(obj);
    }
	
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        case TRANSACTION_isReady: {
            data.enforceInterface(DESCRIPTOR);
            boolean _result = this.isReady();
            reply.writeNoException();
             // Booleans travel as an int, 1 or 0; the proxy treats any nonzero value as true.
             reply.writeInt((_result ?1:0));
            return true;
        }
        case TRANSACTION_getDescription: {
            data.enforceInterface(DESCRIPTOR);
            String _result = this.getDescription();
            reply.writeNoException();
            reply.writeString(_result);
            return true;
        }
        }
        
        return super.onTransact(code, data, reply, flags);
    }
}
