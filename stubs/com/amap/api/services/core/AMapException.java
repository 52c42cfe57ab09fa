// Stand-in for the map SDK's AMapException: a search request the service refuses.
package com.amap.api.services.core;

public class AMapException extends Exception {
	private static final long serialVersionUID = 1L;

	public AMapException(String message) {
		super(message);
	}
}
