/*
 * Runs integration tests for the DAO against the database from Example.dataSource. They cover
 * scalar and list queries by catalogue key, updates with exception wrapping, and stored procedure
 * calls through parameter arrays, collection expansion and ProcParamSetter. One DAO and one schema
 * are set up once for the class, and the two zt_item rows seeded there are the fixture that the
 * counts and values below rely on.
 */
package com.teldara.framework.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teldara.framework.example.Example;
import com.teldara.framework.util.Utils;

import java.sql.Date;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.dao.InvalidDataAccessApiUsageException;

class ZeroJdbcDaoSupportTest {
    private static ZeroJdbcDaoSupport dao;

    @BeforeAll
    static void createSchema() {
        dao = new ZeroJdbcDaoSupport();
        dao.setDataSource(Example.dataSource());
        // test-sql.properties supplies the item.* keys used by the tests below.
        SqlKeyManager.load(Utils.loadPropertiesFromClasspath("test-sql.properties"));
        // CREATE OR REPLACE makes setup rerunnable and resets zt_item to exactly two rows and
        // zt_log to empty, which the count assertions depend on.
        for (String sql : new String[] {
                "CREATE OR REPLACE TABLE zt_item (id INT PRIMARY KEY, name VARCHAR(50), qty BIGINT, price DECIMAL(8,2), made DATE)",
                "INSERT INTO zt_item VALUES (1, 'apple', 10, 1.50, '2026-01-02'), (2, '梨', 20, 2.25, '2026-03-04')",
                "CREATE OR REPLACE TABLE zt_log (name VARCHAR(20))",
                "CREATE OR REPLACE PROCEDURE zt_chain(IN n VARCHAR(20)) BEGIN INSERT INTO zt_log VALUES (n); "
                        + "SELECT name FROM zt_log WHERE name = n; SELECT COUNT(*) AS total FROM zt_log; END",
                "CREATE OR REPLACE PROCEDURE zt_two(IN a INT, IN b INT, IN n VARCHAR(20)) SELECT a, b, n",
                "CREATE OR REPLACE PROCEDURE zt_echo(IN s VARCHAR(20), IN i INT, IN l BIGINT, IN f FLOAT, IN d DOUBLE, IN dt DATE) "
                        + "SELECT s, i, l, f, d, dt",
                "CREATE OR REPLACE PROCEDURE zt_items() SELECT id, name, made, TIMESTAMP(made, '01:02:03') AS seen FROM zt_item ORDER BY id" }) {
            // Runs raw statements through the underlying JdbcTemplate, bypassing the key
            // catalogue.
            dao.getJdbcTemplate().execute(sql);
        }
    }

    @Test
    void scalarQueriesByKey() {
        // Uses the single-value overload, which takes one argument and its SQL type.
        assertEquals("apple", dao.queryForStringByKey("item.name", 1, Types.INTEGER));
        assertEquals("梨", dao.queryForStringByKey("item.nameByIdAndQty", new Object[] { 2, 20L },
                new int[] { Types.INTEGER, Types.BIGINT }));
        assertEquals(Long.valueOf(2), dao.queryForLongByKey("item.count"));
        assertEquals(Integer.valueOf(2), dao.queryForIntegerByKey("item.count"));
        assertEquals(Double.valueOf(2.25), dao.queryForDoubleByKey("item.price", 2, Types.INTEGER));
        assertEquals(Float.valueOf(1.5f), dao.queryForFloatByKey("item.price", 1, Types.INTEGER));
        assertEquals(Integer.valueOf(10),
                dao.queryForObjectByKey("item.qty", new Object[] { 1 }, new int[] { Types.INTEGER }, Integer.class));
        assertEquals(Date.valueOf("2026-01-02").getTime(), dao.queryForDateByKey("item.made", 1, Types.INTEGER).getTime());
        // A query that matches no row gives null rather than an exception.
        assertNull(dao.queryForStringByKey("item.name", 99, Types.INTEGER));
    }

    @Test
    void listQueriesGiveRowsByColumnNameInAnyCase() {
        // The column lookups below use mixed case to show that row names are case-insensitive, and
        // toMap exposes the same case-insensitive row map.
        QueryResultRow row = dao.queryForListByKey("item.fromQty", 15L, Types.BIGINT).get(0);
        assertEquals(Integer.valueOf(2), row.getInteger("ID"));
        assertEquals("梨", row.getString("Name"));
        assertEquals(Long.valueOf(20), row.getLong("QTY"));
        // The DECIMAL column is read as both Float and Double, and 2.25 is exact in binary, so
        // both compare equal.
        assertEquals(Float.valueOf(2.25f), row.getFloat("Price"));
        assertEquals(Double.valueOf(2.25), row.getDouble("PRICE"));
        assertEquals(Date.valueOf("2026-03-04").getTime(), row.getDate("MADE").getTime());
        assertEquals("梨", row.toMap().get("name"));

        assertEquals(2, dao.queryForListByKey("item.all").size());
        assertEquals(2, dao.queryForListByKey("item.byIds", new Object[] { 1, 2 }, new int[] { Types.INTEGER, Types.INTEGER }).size());
        assertEquals("apple", dao.queryForList("SELECT name FROM zt_item ORDER BY id").get(0).getString("NAME"));
        // A database error is wrapped in ZeroJdbcRuntimeException.
        assertThrows(ZeroJdbcRuntimeException.class, () -> dao.queryForList("SELECT nope FROM zt_item"));
    }

    @Test
    void updatesByKeyCountRowsAndWrapErrors() {
        Object[] plum = { 3, "plum", 30L };
        int[] types = { Types.INTEGER, Types.VARCHAR, Types.BIGINT };
        assertEquals(1, dao.updateByKey("item.insert", plum, types));
        // The finally block deletes row 3 even if an assertion fails, so later tests still see the
        // two seeded rows.
        try {
            ZeroJdbcRuntimeException e = assertThrows(ZeroJdbcRuntimeException.class,
                    () -> dao.updateByKey("item.insert", plum, types));
            assertInstanceOf(DuplicateKeyException.class, e.getCause());
            // Three rows exist at this point, the two seeded rows plus plum, which is the count
            // item.touch reports.
            assertEquals(3, dao.updateByKey("item.touch"));
        } finally {
            assertEquals(1, dao.updateByKey("item.delete", 3, Types.INTEGER));
        }
    }

    @Test
    void procedureWithArraysGivesResultsInDriverOrder() {
        // zt_chain yields, in order, the select of the inserted name, the count select and a
        // trailing update result, all linked through next().
        ProcResult first = dao.executeProcedure("zt_chain", "x", Types.VARCHAR);
        assertEquals("x", first.getFirstRow().getString("name"));
        ProcResult second = first.next();
        // total is 1 because setup recreated zt_log empty and this is the only test that calls
        // zt_chain.
        assertEquals(Long.valueOf(1), second.getFirstRow().getLong("total"));
        ProcResult last = second.next();
        assertTrue(last.isUpdateOperation());
        assertEquals("[UPDATE]effected rows:1", last.toString());
        assertNull(last.next());

        // Blank and empty procedure names are both rejected with the framework exception.
        assertThrows(ZeroJdbcRuntimeException.class, () -> dao.executeProcedure(" ", new Object[0], new int[0]));
        assertThrows(ZeroJdbcRuntimeException.class, () -> dao.executeProcedure("", ProcParamSetter.create()));
        // Three values with one SQL type is a mismatch that surfaces as Spring's API-misuse
        // exception, not the wrapper.
        assertThrows(InvalidDataAccessApiUsageException.class,
                () -> dao.executeProcedure("zt_two", new Object[] { 1, 2, "n" }, new int[] { Types.INTEGER }));
    }

    @Test
    void collectionArgumentSpreadsOverPlaceholders() {
        int[] types = { Types.INTEGER, Types.VARCHAR };
        // A Collection in the argument array is spread over consecutive placeholders, so two slots
        // fill zt_two's three IN parameters: 3 and 1, then cat. The types array keeps one entry
        // per original slot.
        ProcResultRow row = dao.executeProcedure("zt_two", new Object[] { Arrays.asList(3, 1), "cat" }, types).getFirstRow();
        assertEquals(Arrays.asList(3, 1, "cat"), Arrays.asList(row.getInteger(0), row.getInteger(1), row.getString(2)));

        // A list holding one Object[] is spread from that array's elements, giving 5, 6, then dog.
        row = dao.executeProcedure("zt_two", new Object[] { Collections.singletonList(new Object[] { 5, 6 }), "dog" }, types)
                .getFirstRow();
        assertEquals(Arrays.asList(5, 6, "dog"), Arrays.asList(row.getInteger(0), row.getInteger(1), row.getString(2)));
    }

    @Test
    void procParamSetterBindsEveryTypeAndNulls() {
        // Indexes are zero-based, each setter returns the setter for chaining, and setDate accepts
        // a java.util.Date.
        ProcParamSetter setter = ProcParamSetter.create().setString(0, "s").setInteger(1, 2).setLong(2, 3L).setFloat(3, 4.5f)
                .setDouble(4, 6.25).setDate(5, new java.util.Date(Date.valueOf("2026-05-06").getTime()));
        ProcResultRow row = dao.executeProcedure("zt_echo", setter).getFirstRow();
        assertEquals("s", row.getString(0));
        assertEquals(Integer.valueOf(2), row.getInteger(1));
        assertEquals(Long.valueOf(3), row.getLong(2));
        assertEquals(Float.valueOf(4.5f), row.getFloat(3));
        assertEquals(Double.valueOf(6.25), row.getDouble(4));
        // The DATE comes back equal to a java.sql.Date of the same day.
        assertEquals(Date.valueOf("2026-05-06"), row.getDate(5));

        // clear() empties the bound values so the setter can be reused, and every type accepts
        // null.
        setter.clear().setString(0, null).setInteger(1, 9).setLong(2, null).setFloat(3, null).setDouble(4, null).setDate(5, null);
        // toString lists the values in index order inside parentheses, writing nulls as null.
        assertEquals("(null,9,null,null,null,null)", setter.toString());
        row = dao.executeProcedure("zt_echo", setter).getFirstRow();
        // Procedure rows are looked up by name without regard to case, so column i can be read as
        // I.
        assertEquals(Integer.valueOf(9), row.getInteger("I"));
        assertNull(row.getObject("s"));
        assertNull(row.getString(5));

        assertEquals(2, dao.executeProcedure("zt_items").getRowCount());
    }

    @Test
    void procResultRowsReadByIndexAndName() {
        ProcResult result = dao.executeProcedure("zt_items");
        // A query result prints its kind and its row count.
        assertEquals("[QUERY]2 row(s)", result.toString());
        assertEquals(Integer.valueOf(1), result.getFirstRow().getInteger("ID"));
        // A row index past the end gives null rather than throwing.
        assertNull(result.getRow(2));

        ProcResultRow row = result.getRow(1);
        // Row toString lists the name=value cells in column order.
        assertEquals("[id=2, name=梨, made=2026-03-04, seen=2026-03-04 01:02:03.0]", row.toString());
        assertEquals("梨", row.getString("NAME"));
        assertEquals(Date.valueOf("2026-03-04"), row.getDate(2));
        // A DATE read as Timestamp gives midnight of that day, while seen adds the 01:02:03 time
        // part.
        assertEquals(Timestamp.valueOf("2026-03-04 00:00:00"), row.getTimestamp("Made"));
        assertEquals(Timestamp.valueOf("2026-03-04 01:02:03"), row.getTimestamp(3));
        // Index 4 is past the four columns and yields null.
        assertNull(row.getObject(4));
        // The chain ends with an update result whose count is 0.
        assertEquals(0, result.next().getUpdateCount());
    }
}
