/*
 * Represents one result row as a list of cells, each carrying its own column index, column name
 * and value. Every typed getter first fetches the raw value through getObject and then converts it
 * with ObjectUtils. Lookups are linear scans that return the first matching cell, so a missing
 * column or an unset list gives null rather than an exception.
 */
package com.teldara.framework.jdbc.impl;

import com.teldara.framework.jdbc.ProcResultRow;
import com.teldara.framework.util.ObjectUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class ProcResultRowImpl implements ProcResultRow {
    private List<ProcResultValue> dataRow = null;
    public ProcResultRowImpl(List<ProcResultValue> list) {
        this.dataRow = list;
    }

    @Override
    public Date getDate(int columnIndex) {
        return ObjectUtils.toDate(getObject(columnIndex));
    }

    @Override
    public Date getDate(String columnName) {
        return ObjectUtils.toDate(getObject(columnName));
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) {
        return ObjectUtils.toTimestamp(getObject(columnIndex));
    }

    @Override
    public Timestamp getTimestamp(String columnName) {
        return ObjectUtils.toTimestamp(getObject(columnName));
    }

    @Override
    public Double getDouble(int columnIndex) {
        return ObjectUtils.toDouble(getObject(columnIndex));
    }
    @Override
    public Double getDouble(String columnName) {
        return ObjectUtils.toDouble(getObject(columnName));
    }
    @Override
    public Float getFloat(int columnIndex) {
        return ObjectUtils.toFloat(getObject(columnIndex));
    }
    @Override
    public Float getFloat(String columnName) {
        return ObjectUtils.toFloat(getObject(columnName));
    }

    @Override
    public Integer getInteger(int columnIndex) {
        return ObjectUtils.toInteger(getObject(columnIndex));
    }

    @Override
    public Integer getInteger(String columnName) {
        return ObjectUtils.toInteger(getObject(columnName));
    }

    @Override
    public Long getLong(int columnIndex) {
        return ObjectUtils.toLong(getObject(columnIndex));
    }

    @Override
    public Long getLong(String columnName) {
        return ObjectUtils.toLong(getObject(columnName));
    }

    @Override
    public Object getObject(int columnIndex) {
        // Matches the cell's own column index, not its position in the list. If two cells share an
        // index, the earlier one wins.
        if(dataRow != null && !dataRow.isEmpty()) {
            for(ProcResultValue cell : dataRow) {
                if(cell.getColumnIndex() == columnIndex) {
                    return cell.getValue();
                }
            }
        }

        return null;
    }

    @Override
    public Object getObject(String columnName) {
        if(dataRow != null && !dataRow.isEmpty()) {
            for(ProcResultValue cell : dataRow) {
                // Names match case-insensitively, so "USER_ID" finds a cell named "user_id". A
                // null columnName never matches, so the method returns null.
                if(cell.getColumnName().equalsIgnoreCase(columnName)) {
                    return cell.getValue();
                }
            }
        }

        return null;
    }

    @Override
    public String getString(int columnIndex) {
        Object obj = getObject(columnIndex);
        // Needed because String.valueOf on a null Object returns the text "null" rather than null.
        if(obj == null) {
            return null;
        }

        return String.valueOf(obj);
    }

    @Override
    public String getString(String columnName) {
        Object obj = getObject(columnName);
        if(obj == null) {
            return null;
        }

        return String.valueOf(obj);
    }

    @Override
    public String toString() {
        // Returns null, not "null" or "[]", when no cell list was given.
        return dataRow == null ? null : dataRow.toString();
    }
}
