/*
 * Runs the whole DAO flow as a demo. It builds a data source and loads the SQL catalogue from a
 * classpath properties file. It then runs keyed statements to recreate a table and a procedure,
 * insert three books, list and count them, and finally calls a procedure and walks its chained
 * results. The catalogue must be loaded before any ByKey call, because those calls resolve their
 * statement text from it.
 */
package com.teldara.framework.example;

import com.teldara.framework.jdbc.ProcParamSetter;
import com.teldara.framework.jdbc.ProcResult;
import com.teldara.framework.jdbc.QueryResultRow;
import com.teldara.framework.jdbc.SqlKeyManager;
import com.teldara.framework.jdbc.ZeroJdbcDaoSupport;
import com.teldara.framework.util.Utils;

import java.sql.Date;
import java.sql.Types;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * 示例：一个DAO通过SQL键访问MariaDB，并调用存储过程
 */
public class Example {

    /**
     * 数据源，可用系统属性db.url、db.user、db.password指向其他数据库
     */
    public static DriverManagerDataSource dataSource() {
        // Each setting falls back to a local default when its system property is unset. The tests
        // reuse this method, so the demo and the tests share one database.
        return new DriverManagerDataSource(System.getProperty("db.url", "jdbc:mariadb://127.0.0.1:3306/test"),
                System.getProperty("db.user", "root"), System.getProperty("db.password", ""));
    }

    public static void main(String[] args) {
        ZeroJdbcDaoSupport dao = new ZeroJdbcDaoSupport();
        dao.setDataSource(dataSource());
        SqlKeyManager.load(Utils.loadPropertiesFromClasspath("example-sql.properties"));

        dao.updateByKey("example.dropTable");
        dao.updateByKey("example.createTable");
        dao.updateByKey("example.dropProc");
        dao.updateByKey("example.createProc");
        // Holds one SQL type per bound value, in placeholder order, shared by all three inserts.
        int[] types = { Types.INTEGER, Types.VARCHAR, Types.DECIMAL, Types.DATE };
        dao.updateByKey("example.insert", new Object[] { 1, "Spring in Action", 39.90, Date.valueOf("2022-03-01") }, types);
        dao.updateByKey("example.insert", new Object[] { 2, "Java 并发编程", 25.50, Date.valueOf("2020-07-15") }, types);
        dao.updateByKey("example.insert", new Object[] { 3, "SQL Cookbook", 19.00, Date.valueOf("2021-11-30") }, types);

        for (QueryResultRow row : dao.queryForListByKey("example.list")) {
            System.out.println("row: id=" + row.getInteger("id") + ", title=" + row.getString("title") + ", price="
                    + row.getDouble("price") + ", published=" + row.getDate("published"));
        }
        System.out.println("count: " + dao.queryForIntegerByKey("example.count"));

        // The procedure is named directly rather than through a catalogue key, and its single
        // parameter is set at index 0.
        ProcResult result = dao.executeProcedure("example_books_cheaper_than",
                ProcParamSetter.create().setDouble(0, 30.0));
        // Results form a chain that ends in null. Each link may be a query result with rows or an
        // update result.
        for (; result != null; result = result.next()) {
            System.out.println("procedure result: " + result);
            for (int i = 0; i < result.getRowCount(); i++) {
                System.out.println("  " + result.getRow(i));
            }
        }
    }
}
