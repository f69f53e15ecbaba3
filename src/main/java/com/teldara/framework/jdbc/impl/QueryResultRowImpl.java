/*
 * Wraps one query row held as a map from column name to value. Each typed getter reads the raw
 * value through getObject and converts it with ObjectUtils, so an absent column or a null map
 * yields null.
 */
package com.teldara.framework.jdbc.impl;

import com.teldara.framework.jdbc.QueryResultRow;
import com.teldara.framework.util.ObjectUtils;

import java.util.Date;
import java.util.Map;

public class QueryResultRowImpl implements QueryResultRow {
    private Map<String, Object> rowData = null;
    public QueryResultRowImpl(Map<String, Object> rowMap) {
        this.rowData = rowMap;
    }

    @Override
    public String getString(String columnName) {
        return ObjectUtils.toString(getObject(columnName));
    }

    @Override
    public Date getDate(String columnName) {
        return ObjectUtils.toDate(getObject(columnName));
    }

    @Override
    public Double getDouble(String columnName) {
        return ObjectUtils.toDouble(getObject(columnName));
    }

    @Override
    public Float getFloat(String columnName) {
        return ObjectUtils.toFloat(getObject(columnName));
    }

    @Override
    public Integer getInteger(String columnName) {
        return ObjectUtils.toInteger(getObject(columnName));
    }

    @Override
    public Long getLong(String columnName) {
        return ObjectUtils.toLong(getObject(columnName));
    }

    @Override
    public Object getObject(String columnName) {
        if(rowData != null && !rowData.isEmpty()) {
            // Lookup follows the map's own key rules, so it is exact-case for an ordinary map,
            // unlike the case-insensitive scan in ProcResultRowImpl.
            return rowData.get(columnName);
        }

        return null;
    }

    @Override
    public String toString() {
        return rowData == null ? null : rowData.toString();
    }

    @Override
    public Map<String, Object> toMap() {
        // Hands back the same map the row reads from, so changes made through it show up in later
        // getter calls.
        return this.rowData;
    }
}
