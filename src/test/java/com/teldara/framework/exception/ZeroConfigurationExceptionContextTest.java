/*
 * Checks that the exception message catalogue merges several property files, skips blank and
 * missing names, and lets later files override earlier keys. It also checks that buildMessage
 * fills numbered placeholders from the argument array.
 */
package com.teldara.framework.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ZeroConfigurationExceptionContextTest {

    @Test
    void laterFilesWinAndArgumentsFillPlaceholders() {
        ZeroConfigurationExceptionContext.init(new String[] { "exception-messages.properties", "no-such.properties",
                " ", "exception-messages-override.properties" });

        // A dollar sign in an argument is inserted literally, and a null argument is written as
        // null.
        assertEquals("用户$5不存在于main", ZeroConfigurationExceptionContext.buildMessage("E001", new String[] { "$5", "main" }));
        assertEquals("用户null不存在于main", ZeroConfigurationExceptionContext.buildMessage("E001", new String[] { null, "main" }));
        // With null arguments the placeholder stays in the text, and an unknown code gives null.
        assertEquals("overridden {1}", ZeroConfigurationExceptionContext.buildMessage("E002", null));
        assertNull(ZeroConfigurationExceptionContext.buildMessage("E404", new String[] { "x" }));
    }
}
