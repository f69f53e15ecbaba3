/*
 * Wraps each row map from a list query in a QueryResultRowImpl, keeping list order, and builds the
 * JDBC escape text for a stored procedure call with one placeholder per parameter.
 */
package com.teldara.framework.jdbc;

import com.teldara.framework.jdbc.impl.QueryResultRowImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ZeroJdbcDaoSupport使用的JDBC工具
 */
class JdbcUtils {

    /**
     * 将JdbcTemplate.queryForList返回的每一行Map封装为QueryResultRow，Map本身保持不变（列名不区分大小写）
     */
    static List<QueryResultRow> convertQueryResult(List<Map<String, Object>> rowMaps) {
        List<QueryResultRow> rows = new ArrayList<QueryResultRow>(rowMaps.size());
        for (Map<String, Object> rowMap : rowMaps) {
            rows.add(new QueryResultRowImpl(rowMap));
        }
        return rows;
    }

    /**
     * 生成存储过程调用语句，如：{call name(?,?)}
     * 
     * @param procName
     *            存储过程名称
     * @param count
     *            参数个数
     */
    static String buildProcSql(String procName, int count) {
        StringBuilder sql = new StringBuilder("{call ").append(procName).append("(");
        for (int i = 0; i < count; i++) {
            // Only the first placeholder has no leading comma, so count 2 gives {call p(?,?)} and
            // a count of 0 or less gives {call p()}.
            sql.append(i == 0 ? "?" : ",?");
        }
        return sql.append(")}").toString();
    }
}
