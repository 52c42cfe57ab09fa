/*
 * Checked exception that carries only a detail message string.
 */
package com.autonavi.xmgd.exception;

public class AppException extends Exception {

	public AppException(String detailMessage) {
		super(detailMessage);
	}

}
