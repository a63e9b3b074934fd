// Replacement for the maker's library: the base runtime exception.
package com.lc.ibps.base.core.exception;

public class BaseException extends RuntimeException {

	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
