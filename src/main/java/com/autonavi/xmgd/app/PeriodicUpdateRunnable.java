/*
 * Notifies all SharedObservable observers with a null argument and reschedules itself on the
 * service handler every half hour.
 */
package com.autonavi.xmgd.app;

import com.autonavi.xmgd.observer.SharedObservable;

/**
 * 定时更新Service
 */
class PeriodicUpdateRunnable implements Runnable {
	final GDService service;

	PeriodicUpdateRunnable(GDService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// 3600000 / 2 is 1800000 ms; rescheduling before notifying keeps the cycle going even if
		// an observer throws.
		service.handler.postDelayed(this, 3600000 / 2);// 半小时
		SharedObservable.getInstance().notifyObservers(null);
	}
}
