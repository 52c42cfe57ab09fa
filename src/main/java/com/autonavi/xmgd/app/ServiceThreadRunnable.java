/*
 * Runs on the thread started by ServiceInitRunnable. It builds a request from ApiFactory with the
 * service's application context and Object.class, then executes it.
 */
package com.autonavi.xmgd.app;

import com.autonavi.xmgd.net.api.ApiFactory;

class ServiceThreadRunnable implements Runnable {
	final ServiceInitRunnable outer;

    ServiceThreadRunnable(ServiceInitRunnable runnable) {
        outer = runnable;
    }

    @Override
    public void run() {
		// The service is reached through the field of the outer runnable.
		ApiFactory.create(outer.service.getApplicationContext(), Object.class).execute();
    }
}
