/*
 * Runs SQL through the inherited Spring JdbcTemplate and calls stored procedures, taking statement
 * text from SqlKeyManager by key. Typed single-value queries go through queryForObject, list
 * queries through queryForList, and updates through updateByKey. Each overload narrows to the
 * array form: a lone argument is wrapped in one-element arrays, and no argument is passed as
 * nulls. Procedure calls pair one of two CallableStatementCreator inner classes, which build the
 * call text and bind parameters, with RowMapCallableStatementCallback, which walks each result of
 * the call into a chain of ProcResultImpl nodes. Spring DataAccessExceptions from lists and
 * updates are wrapped in ZeroJdbcRuntimeException, while procedure failures are logged and
 * rethrown unchanged.
 */
package com.teldara.framework.jdbc;

import com.teldara.framework.jdbc.impl.ProcResultImpl;
import com.teldara.framework.util.StringUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.CallableStatementCreator;
import org.springframework.jdbc.core.RowMapperResultSetExtractor;
import org.springframework.jdbc.core.StatementCreatorUtils;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class ZeroJdbcDaoSupport extends JdbcDaoSupport {
    private static final Logger log = LoggerFactory.getLogger(ZeroJdbcDaoSupport.class);
    /**
     * 以String.class作为类型查询
     * 
     * @param sqlKey
     * @return
     */
    public String queryForStringByKey(String sqlKey) {
        // Null args and argTypes make queryForObject run the SQL without binding any parameter.
        return queryForStringByKey(sqlKey, null, null);
    }

    /**
     * 以String.class作为类型查询
     * 
     * @param sqlKey
     * @param arg
     * @param argType
     * @return
     */
    public String queryForStringByKey(String sqlKey, Object arg, int argType) {
        // A null arg still becomes a one-element array, so it is bound as SQL NULL of argType
        // instead of taking the no-parameter path.
        return queryForStringByKey(sqlKey, new Object[] { arg }, new int[] { argType });
    }

    /**
     * 以String.class作为类型查询
     * 
     * @param sqlKey
     * @param args
     * @param argTypes
     * @return
     */

    public String queryForStringByKey(String sqlKey, Object[] args, int[] argTypes) {
        return queryForObjectByKey(sqlKey, args, argTypes, String.class);
    }

    /**
     * 以Integer.class作为类型查询
     * 
     * @param sqlKey
     * @return
     */
    public Integer queryForIntegerByKey(String sqlKey) {
        return queryForIntegerByKey(sqlKey, null, null);
    }

    /**
     * 以Integer.class作为类型查询
     * 
     * @param sqlKey
     * @param arg
     * @param argType
     * @return
     */
    public Integer queryForIntegerByKey(String sqlKey, Object arg, int argType) {
        return queryForIntegerByKey(sqlKey, new Object[] { arg }, new int[] { argType });
    }

    /**
     * 以Integer.class作为类型查询
     * 
     * @param sqlKey
     * @param args
     * @param argTypes
     * @return
     */
    public Integer queryForIntegerByKey(String sqlKey, Object[] args, int[] argTypes) {
        return queryForObjectByKey(sqlKey, args, argTypes, Integer.class);
    }

    /**
     * 以Long.class作为类型查询
     * 
     * @param sqlKey
     * @return
     */
    public Long queryForLongByKey(String sqlKey) {
        return queryForLongByKey(sqlKey, null, null);
    }

    /**
     * 以Long.class作为类型查询
     * 
     * @param sqlKey
     * @param arg
     * @param argType
     * @return
     */
    public Long queryForLongByKey(String sqlKey, Object arg, int argType) {
        return queryForLongByKey(sqlKey, new Object[] { arg }, new int[] { argType });
    }

    /**
     * 以Long.class作为类型查询
     * 
     * @param sqlKey
     * @param args
     * @param argTypes
     * @return
     */
    public Long queryForLongByKey(String sqlKey, Object[] args, int[] argTypes) {
        return queryForObjectByKey(sqlKey, args, argTypes, Long.class);
    }

    /**
     * 以Float.class作为类型查询
     * 
     * @param sqlKey
     * @return
     */
    public Float queryForFloatByKey(String sqlKey) {
        return queryForFloatByKey(sqlKey, null, null);
    }

    /**
     * 以Float.class作为类型查询
     * 
     * @param sqlKey
     * @param arg
     * @param argType
     * @return
     */
    public Float queryForFloatByKey(String sqlKey, Object arg, int argType) {
        return queryForFloatByKey(sqlKey, new Object[] { arg }, new int[] { argType });
    }

    /**
     * 以Float.class作为类型查询
     * 
     * @param sqlKey
     * @param args
     * @param argTypes
     * @return
     */
    public Float queryForFloatByKey(String sqlKey, Object[] args, int[] argTypes) {
        return queryForObjectByKey(sqlKey, args, argTypes, Float.class);
    }

    /**
     * 以Double.class作为类型查询
     * 
     * @param sqlKey
     * @return
     */
    public Double queryForDoubleByKey(String sqlKey) {
        return queryForDoubleByKey(sqlKey, null, null);
    }

    /**
     * 以Double.class作为类型查询
     * 
     * @param sqlKey
     * @param arg
     * @param argType
     * @return
     */
    public Double queryForDoubleByKey(String sqlKey, Object arg, int argType) {
        return queryForDoubleByKey(sqlKey, new Object[] { arg }, new int[] { argType });
    }

    /**
     * 以Double.class作为类型查询
     * 
     * @param sqlKey
     * @param args
     * @param argTypes
     * @return
     */
    public Double queryForDoubleByKey(String sqlKey, Object[] args, int[] argTypes) {
        return queryForObjectByKey(sqlKey, args, argTypes, Double.class);
    }

    /**
     * 以Date.class作为类型查询
     * 
     * @param sqlKey
     * @return
     */
    public Date queryForDateByKey(String sqlKey) {
        return queryForDateByKey(sqlKey, null, null);
    }

    /**
     * 以Date.class作为类型查询
     * 
     * @param sqlKey
     * @param arg
     * @param argType
     * @return
     */
    public Date queryForDateByKey(String sqlKey, Object arg, int argType) {
        return queryForDateByKey(sqlKey, new Object[] { arg }, new int[] { argType });
    }

    /**
     * 以Date.class作为类型查询
     * 
     * @param sqlKey
     * @param args
     * @param argTypes
     * @return
     */
    public Date queryForDateByKey(String sqlKey, Object[] args, int[] argTypes) {
        return queryForObjectByKey(sqlKey, args, argTypes, Date.class);
    }

    /**
     * Expects the looked-up SQL to give a single row with a single column, converted to
     * requiredType; zero rows give null (see queryForObject).
     */
    public <T> T queryForObjectByKey(String sqlKey, Object[] args, int[] argTypes, Class<T> requiredType) {
        return queryForObject(SqlKeyManager.getSqlByKey(sqlKey), args, argTypes, requiredType);
    }

    @SuppressWarnings("unchecked")
    private <T> T queryForObject(final String sql, Object[] args, int[] argTypes, Class<T> requiredType) {
        try {
            // If either array is null, the other is ignored and the statement runs with no bound
            // parameters.
            if (args == null || argTypes == null) {
                return getJdbcTemplate().queryForObject(sql, requiredType);
            } else {
                return getJdbcTemplate().queryForObject(sql, args, argTypes, requiredType);
            }
        } catch (EmptyResultDataAccessException e) {
            // Only the zero-row case becomes null; Spring's error for more than one row, and any
            // other DataAccessException, reach the caller.
            log.debug("result is empty, return null");
            return null;
        }

    }

    /**
     * 没有参数的情况下调用
     * 
     * @param sqlKey
     * @return
     */
    public List<QueryResultRow> queryForListByKey(String sqlKey) {
        // Passing nulls selects the no-parameter form in queryForList.
        return queryForListByKey(sqlKey, null, null);
    }

    /**
     * 只有一个参数的情况下调用
     * 
     * @param sqlKey
     * @param arg
     * @param argType
     * @return
     */
    public List<QueryResultRow> queryForListByKey(String sqlKey, Object arg, int argType) {
        return queryForListByKey(sqlKey, new Object[] { arg }, new int[] { argType });
    }

    /**
     * Each returned row is converted by JdbcUtils.convertQueryResult.
     */
    public List<QueryResultRow> queryForListByKey(String sqlKey, Object[] args, int[] argTypes) {
        return queryForList(SqlKeyManager.getSqlByKey(sqlKey), args, argTypes);
    }

    /**
     * Runs the given SQL text as is, without a key lookup.
     */
    public List<QueryResultRow> queryForList(String sql) {
        return queryForList(sql, null, null);
    }

    private List<QueryResultRow> queryForList(final String sql, Object[] args, int[] argTypes) {
        try {
            // Both arrays must be null for the no-parameter call; if only one is null, the
            // parameterized overload receives the pair as given.
            if (args == null && argTypes == null) {
                return JdbcUtils.convertQueryResult(getJdbcTemplate().queryForList(sql));
            } else {
                return JdbcUtils.convertQueryResult(getJdbcTemplate().queryForList(sql, args, argTypes));
            }
        } catch (DataAccessException dae) {
            // Wraps the failure so callers see the SQL text next to Spring's message, with the
            // original exception kept as the cause.
            throw new ZeroJdbcRuntimeException("查询数据库出错：" + dae.getMessage() + "。查询语句：" + sql + "，参数：" + args, dae);
        }
    }

    /**
     * The null arrays are handed straight to JdbcTemplate.update.
     */
    public int updateByKey(String sqlKey) {
        return updateByKey(sqlKey, null, null);
    }

    /**
     * 只有一个参数的情况
     * 
     * @param sqlKey
     * @param arg
     * @param argType
     * @return
     */
    public int updateByKey(String sqlKey, Object arg, int argType) {
        return updateByKey(sqlKey, new Object[] { arg }, new int[] { argType });
    }

    /**
     * 多个参数的情况
     * 
     * @param sqlKey
     * @param args
     * @param argTypes
     * @return
     */
    public int updateByKey(String sqlKey, Object[] args, int[] argTypes) {
        try {
            // Returns the affected row count that JdbcTemplate.update reports.
            return getJdbcTemplate().update(SqlKeyManager.getSqlByKey(sqlKey), args, argTypes);
        } catch (DataAccessException dae) {
            // The key is resolved a second time here to put the SQL text into the message.
            throw new ZeroJdbcRuntimeException("更新数据库出错：" + dae.getMessage() + "。更逊语句：" + SqlKeyManager.getSqlByKey(sqlKey) + "，参数："
                    + args, dae);
        }
    }

    /**
     * A null arg is still wrapped, so it is bound as SQL NULL of argType.
     */
    public ProcResult executeProcedure(String procName, Object arg, int argType) {
        return executeProcedure(procName, new Object[] { arg }, new int[] { argType });
    }

    /**
     * Returns the first node of the result chain, or null when the call produces neither rows nor
     * an update count.
     */
    public ProcResult executeProcedure(String procName, Object[] args, int[] argTypes) {
        // Checked before JdbcTemplate takes a connection, so a blank name fails without touching
        // the database.
        if (StringUtils.isBlank(procName)) {
            throw new ZeroJdbcRuntimeException("存储过程名为空");
        }
        try {
            // The creator's constructor runs here and throws InvalidDataAccessApiUsageException on
            // mismatched arrays; because that is a DataAccessException, the catch below logs it
            // and rethrows it.
            return getJdbcTemplate().execute(new CallableStatementCreatorWithArgType(procName, args, argTypes),
                    new RowMapCallableStatementCallback());
        } catch (DataAccessException e) {
            log.error("执行存储过程" + procName + "时出错，参数" + args, e);
            // Rethrown as is, unlike the query and update paths, so callers receive Spring's
            // exception type.
            throw e;
        }
    }

    public ProcResult executeProcedure(String procName) {
        // With two arguments only the ProcParamSetter overload matches, so the null setter yields
        // a call with no placeholders.
        return executeProcedure(procName, null);
    }

    /**
     * 执行存储过程<br />
     * 
     * @param procName
     *            存储过程名称
     * @param setter
     *            存储过程参数设置对象
     * @return 存储过程结果
     */
    public ProcResult executeProcedure(String procName, ProcParamSetter setter) {
        if (StringUtils.isBlank(procName)) {
            throw new ZeroJdbcRuntimeException("存储过程名为空");
        }
        try {
            // The setter decides both the placeholder count and the bound values.
            return getJdbcTemplate().execute(new CallableStatementCreatorWithProcParamSetter(procName, setter),
                    new RowMapCallableStatementCallback());
        } catch (DataAccessException e) {
            log.error("执行存储过程" + procName + "时出错，参数" + setter, e);
            throw e;
        }
    }

    /**
     * Builds the call from a ProcParamSetter, where getParameterCount sizes the placeholder list
     * before apply binds the values.
     */
    private class CallableStatementCreatorWithProcParamSetter implements CallableStatementCreator {
        private String procName;
        private ProcParamSetter setter;

        public CallableStatementCreatorWithProcParamSetter(String procName, ProcParamSetter setter) {
            this.procName = procName;
            this.setter = setter;
        }

        @Override
        public CallableStatement createCallableStatement(Connection con) throws SQLException {
            if (setter == null) {
                return con.prepareCall(JdbcUtils.buildProcSql(procName, 0));
            } else {
                CallableStatement cs = con.prepareCall(JdbcUtils.buildProcSql(procName, setter.getParameterCount()));
                try {
                    setter.apply(cs);
                } catch (SQLException | RuntimeException e) {
                    // JdbcTemplate closes the statement only once it has been returned, so it must
                    // be closed here when binding fails.
                    cs.close();
                    throw e;
                }
                return cs;
            }
        }
    }

    /**
     * Builds the call from parallel args and argTypes arrays and lets setValues expand collection
     * arguments over several placeholders.
     */
    private class CallableStatementCreatorWithArgType implements CallableStatementCreator {
        private String procName;
        private Object[] args;
        private int[] argTypes;

        public CallableStatementCreatorWithArgType(String procName, Object[] args, int[] argTypes) {
            // 简单判断参数长度是否匹配或是否为空
            if ((args != null && argTypes == null) || (args == null && argTypes != null)
                    || (args != null && args.length != argTypes.length)) {
                throw new InvalidDataAccessApiUsageException("args and argTypes parameters must match");
            }
            // Accepted states are both arrays null, or both present with equal length; for
            // example, args {a, b} with types {VARCHAR} is rejected above.
            this.procName = procName;
            this.args = args;
            this.argTypes = argTypes;
        }

        @Override
        public CallableStatement createCallableStatement(Connection con) throws SQLException {
            if (args == null) {
                // With no args, the call text has zero placeholders and no binding pass runs.
                return con.prepareCall(JdbcUtils.buildProcSql(procName, 0));
            } else {
                // The placeholder count is the number of positions setValues fills after expansion,
                // counted by a pass that binds nothing.
                CallableStatement cs = con.prepareCall(JdbcUtils.buildProcSql(procName, setValues(null)));
                try {
                    setValues(cs);
                } catch (SQLException | RuntimeException e) {
                    // Closed for the same reason as in the setter-based creator.
                    cs.close();
                    throw e;
                }
                return cs;
            }
        }

        /**
         * Binding positions can outrun args.length. A Collection argument whose type is not
         * Types.ARRAY takes one position per element. An Object[] element takes one position per
         * component. All of them use that argument's type. Example: args {[1, 2], "x"} with types
         * {INTEGER, VARCHAR} binds 1→1, 2→2, 3→"x". An empty collection takes no position.
         * A null ps binds nothing. Returns the number of positions.
         */
        public int setValues(PreparedStatement ps) throws SQLException {
            // JDBC parameter positions are 1-based
            int parameterPosition = 1;
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    Object arg = args[i];
                    // A Collection declared as Types.ARRAY is not spread and is bound as one value
                    // at one position.
                    if (arg instanceof Collection && argTypes[i] != Types.ARRAY) {
                        // spread the collection items over consecutive parameter positions
                        Collection<?> entries = (Collection<?>) arg;
                        for (Iterator<?> it = entries.iterator(); it.hasNext();) {
                            Object entry = it.next();
                            // Array entries are flattened one level only, so each pair {a, b}
                            // fills two positions, and an array nested inside it is bound as a
                            // single value.
                            if (entry instanceof Object[]) {
                                Object[] valueArray = (Object[]) entry;
                                for (int k = 0; k < valueArray.length; k++) {
                                    doSetValue(ps, parameterPosition, argTypes[i], valueArray[k]);
                                    parameterPosition++;
                                }
                            } else {
                                doSetValue(ps, parameterPosition, argTypes[i], entry);
                                parameterPosition++;
                            }
                        }
                    } else {
                        // Anything else, including a top-level Object[] argument, fills exactly
                        // one position.
                        doSetValue(ps, parameterPosition, argTypes[i], arg);
                        parameterPosition++;
                    }
                }
            }
            // The position has already moved past the last filled slot, so subtracting one gives
            // the count, which is 0 when args is null.
            return parameterPosition - 1;
        }

        private void doSetValue(PreparedStatement ps, int parameterPosition, int argType, Object argValue)
                throws SQLException {
            // A null statement turns this into a no-op, which lets setValues(null) count positions
            // without binding.
            if (ps != null) {
                StatementCreatorUtils.setParameterValue(ps, parameterPosition, argType, argValue);
            }
        }
    }

    /**
     * Reads each result of the executed call in order and links them into a ProcResultImpl chain,
     * one node per update count or result set.
     */
    private class RowMapCallableStatementCallback implements CallableStatementCallback<ProcResult> {
        @Override
        public ProcResult doInCallableStatement(CallableStatement cs) throws SQLException {
            // Per JDBC, execute returns true when the first result is a ResultSet, and
            // getUpdateCount returns -1 when the current result is a ResultSet or there are no
            // more results.
            boolean retVal = cs.execute();
            int updateCount = cs.getUpdateCount();
            // No result set and no update count: return null
            if (!retVal && updateCount == -1) {
                return null;
            }
            ProcResultImpl firstResult = null;
            ProcResultImpl currentResult = null;
            boolean moreResults = false;
            // For example, a call that updates 3 rows and then selects gives execute false with
            // count 3, so the first node records update 3. Then getMoreResults returns true with
            // count -1, so the second node holds the rows. Finally false with -1 ends the loop.
            do {
                // The head is kept in firstResult because later nodes are reached only through
                // setNext.
                if (currentResult == null) {
                    currentResult = new ProcResultImpl();
                    firstResult = currentResult;
                } else {
                    currentResult.setNext(new ProcResultImpl());
                    currentResult = (ProcResultImpl) currentResult.getNext();
                }
                // This is a update count
                if (updateCount != -1) {
                    currentResult.setUpdateOperation(true);
                    currentResult.setUpdateCount(updateCount);
                }
                // This is a ResultSet
                else {
                    // All rows are mapped into the node before getMoreResults runs, since by JDBC
                    // default that call closes the current ResultSet.
                    ResultSet rs = cs.getResultSet();
                    ColumnNameIndexRowMapper rowMapper = new ColumnNameIndexRowMapper();
                    RowMapperResultSetExtractor<ProcResultRow> rse = new RowMapperResultSetExtractor<ProcResultRow>(rowMapper);
                    List<ProcResultRow> result = rse.extractData(rs);
                    currentResult.setRowList(result);
                    // This is result for query operation.
                    currentResult.setUpdateOperation(false);
                }
                // Both calls are needed: getMoreResults reports only a following ResultSet, so a
                // following update count is seen only through getUpdateCount.
                moreResults = cs.getMoreResults();
                updateCount = cs.getUpdateCount();
            } while (moreResults || updateCount != -1);
            // Never null here, because the loop body runs at least once.
            return firstResult;
        }
    }
}
