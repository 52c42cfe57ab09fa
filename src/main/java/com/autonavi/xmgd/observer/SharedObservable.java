/*
 * Provides one process-wide Observable. The synchronized getInstance creates it on first use, and
 * the private constructor blocks any other instance.
 */
package com.autonavi.xmgd.observer;

public class SharedObservable extends Observable {
	private static SharedObservable instance=null;
	private SharedObservable()
	{
		super();
	}
	
	public synchronized static SharedObservable getInstance()
	{
		if(instance==null)
		{
			instance=new SharedObservable();
		}
		return instance;
	}

}
