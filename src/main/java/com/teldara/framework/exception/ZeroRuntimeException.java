/*
 * Unchecked exception that carries a message and, optionally, the cause it wraps.
 */
package com.teldara.framework.exception;

public class ZeroRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ZeroRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ZeroRuntimeException(String message) {
        super(message);
    }

}
