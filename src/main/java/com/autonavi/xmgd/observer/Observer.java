package com.autonavi.xmgd.observer;

public interface Observer {
	public void update(Observable2 Observable,Object arg);
}
