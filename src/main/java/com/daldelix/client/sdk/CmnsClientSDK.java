/*
 * Binder interface with two remote queries: a readiness flag and a description string.
 */
package com.daldelix.client.sdk;

import android.os.IInterface;
import android.os.RemoteException;

public interface CmnsClientSDK extends IInterface {
	public boolean isReady() throws RemoteException;
	public String getDescription() throws RemoteException;
}
