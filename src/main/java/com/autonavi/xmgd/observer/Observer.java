/*
 * Callback contract: update receives the Observable that fired and an accompanying argument.
 */
package com.autonavi.xmgd.observer;

public interface Observer {
	public void update(Observable observable,Object arg);
}
