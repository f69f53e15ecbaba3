/*
 * Exception that ZeroJdbcDaoSupport throws for failed queries, failed updates and blank procedure
 * names, optionally carrying the causing exception.
 */
package com.teldara.framework.jdbc;

import com.teldara.framework.exception.ZeroRuntimeException;

public class ZeroJdbcRuntimeException extends ZeroRuntimeException {
    private static final long serialVersionUID = 1L;

    public ZeroJdbcRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ZeroJdbcRuntimeException(String message) {
        super(message);
    }

}
