package com.dramevel.snslib.baiduapi;

/**
 * A page of the authorize dialog that failed to load.
 */
public class DialogError extends Exception {
	private final int errorCode;
	private final String failingUrl;

	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		// Appends the WebView error code and failing URL, which getMessage() leaves out.
		return super.toString() + " (" + errorCode + ", " + failingUrl + ")";
	}
}
