/*
 * Checks the SQL catalogue: keys load from a classpath file with non-ASCII text intact, a later
 * load replaces only the keys it contains, and unknown keys throw. It also checks that the
 * properties loader returns null for a blank or missing resource name.
 */
package com.teldara.framework.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teldara.framework.util.Utils;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class SqlKeyManagerTest {

    @Test
    void loadsUtf8CatalogueAndOverwritesKeys() {
        SqlKeyManager.load(Utils.loadPropertiesFromClasspath("test-sql.properties"));
        assertEquals("SELECT '中文' AS word", SqlKeyManager.getSqlByKey("catalogue.chinese"));

        Properties newer = new Properties();
        newer.setProperty("catalogue.chinese", "SELECT 1");
        SqlKeyManager.load(newer);
        assertEquals("SELECT 1", SqlKeyManager.getSqlByKey("catalogue.chinese"));
        // This key comes from the first load and survives the second, so loading merges rather
        // than resets.
        assertEquals("SELECT COUNT(*) FROM zt_item", SqlKeyManager.getSqlByKey("item.count"));

        assertThrows(RuntimeException.class, () -> SqlKeyManager.getSqlByKey("no.such.key"));
        assertNull(Utils.loadPropertiesFromClasspath(" "));
        assertNull(Utils.loadPropertiesFromClasspath("no-such.properties"));
    }
}
