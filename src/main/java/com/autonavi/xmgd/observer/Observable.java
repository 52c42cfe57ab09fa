/*
 * Minimal observer registry: a subclass calls notifyObservers to pass an object to every
 * registered Observer's update, with itself as the source.
 */
package com.autonavi.xmgd.observer;

import java.util.ArrayList;

public abstract class Observable {
	private ArrayList<Observer> observers;
	
	public Observable()
	{
		observers=new ArrayList<Observer>();
	}
	
	private boolean containsObserver(Observer arg)
	{
		for(Observer o:observers)
		{
			// Compares by identity, so an observer that is equal to a registered one, but not the
			// same object, is still added.
			if(o==arg)
				return true;
		}
		return false;
	}
	
	public final void addObserver(Observer arg)
	{
		if(arg==null)return;
		if(arg instanceof Observer)
		{
			if(!containsObserver(arg))
				observers.add(arg);
		}
	}
	
	public final void notifyObservers(Object arg)
	{
		for(Observer o:observers)
		{
			// Observers are called in registration order on the calling thread.
			o.update(this, arg);
		}
	}
	
	public final void removeObserver(Observer arg)
	{
		if(arg==null)
			return;
		else
		{
			// ArrayList.remove compares with equals, unlike containsObserver's identity check, and
			// removes only the first match.
			observers.remove(arg);
		}
	}

}
