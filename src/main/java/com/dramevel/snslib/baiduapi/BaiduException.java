package com.dramevel.snslib.baiduapi;

/**
 * An error answer from Baidu: its code and message.
 */
public class BaiduException extends Exception {
	/**
	 * The error code as Baidu sends it; the message is the exception's own.
	 */
	private final String errorCode;

	public BaiduException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
