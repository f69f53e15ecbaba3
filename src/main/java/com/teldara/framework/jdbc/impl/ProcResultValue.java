/*
 * A plain mutable bean for one cell of a procedure result row: its zero-based column index, column
 * name and value, filled through setters and read through getters.
 */
package com.teldara.framework.jdbc.impl;

/**
 * 存储过程结果行中的一个单元格：列索引（从0开始）、列名和值
 */
public class ProcResultValue {
    private int columnIndex;
    private String columnName;
    private Object value;

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Gives name=value, the form a row's toString lists in column order.
        return columnName + "=" + value;
    }
}
