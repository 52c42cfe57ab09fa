/*
 * Checks the client binder interface in one process: an anonymous stub subclass answers fixed
 * values, asInterface wraps it, and the asserts require that the wrapper is the proxy class and
 * that both calls come back through it unchanged.
 */
package com.daldelix.client.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A call through the proxy over a stub's binder reaches the implementation and returns its answer. */
@RunWith(RobolectricTestRunner.class)
public class CmnsClientSDKTest {

	@Test
	public void proxyCallsReturnWhatTheStubAnswers() throws Exception {
		CmnsClientSDKStub service = new CmnsClientSDKStub() {
			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public String getDescription() {
				return "cmns client";
			}

			@Override
			public android.os.IBinder asBinder() {
				// Returning the stub itself gives asInterface a binder to wrap, and the next
				// assert requires the result to be the proxy rather than the stub.
				return this;
			}
		};
		CmnsClientSDK client = CmnsClientSDKStub.asInterface(service);
		assertTrue(client instanceof CmnsClientSDKProxy);
		assertTrue(client.isReady());
		assertEquals("cmns client", client.getDescription());
		// Transaction code 99 must be refused, with transact returning false rather than throwing.
		assertFalse(service.transact(99, android.os.Parcel.obtain(), android.os.Parcel.obtain(), 0));
	}
}
