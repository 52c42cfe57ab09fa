/*
 * Clears the service's cache on the calling thread, then starts a new thread that runs
 * ServiceThreadRunnable for this service.
 */
package com.autonavi.xmgd.app;

class ServiceInitRunnable implements Runnable {
	final GDService service;

	ServiceInitRunnable(GDService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.cacheManager.clear();
		new Thread(new ServiceThreadRunnable(this)).start();
	}
}
