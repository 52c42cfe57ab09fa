// Stand-in for the speech SDK's SpeechError: an error code with its description.
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;
	private final String description;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
		this.description = description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return description;
	}
}
