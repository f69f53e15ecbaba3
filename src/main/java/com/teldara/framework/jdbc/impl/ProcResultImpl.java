/*
 * Holds one result of a stored-procedure or statement call: either an update count or a list of
 * rows, plus a link to a following result, so that several results form a singly linked chain
 * walked through next(). The updateOperation flag decides which of the two values toString
 * reports. The row accessors return null or 0 instead of throwing when no rows were set.
 */
package com.teldara.framework.jdbc.impl;

import com.teldara.framework.jdbc.ProcResult;
import com.teldara.framework.jdbc.ProcResultRow;

import java.util.List;

public class ProcResultImpl implements ProcResult {

    private List<ProcResultRow> rowList;
    /**
     * Stays -1 until setUpdateCount is called.
     */
    private int updateCount = -1;
    private ProcResult next;
    private boolean updateOperation;// sql语句类型：true-更新语句（Update/Insert/Delete）,false-查询语句（Select）

    public void setUpdateOperation(boolean update) {
        this.updateOperation = update;
    }

    @Override
    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public ProcResult getNext() {
        return next;
    }

    public void setNext(ProcResult next) {
        this.next = next;
    }

    public void setRowList(List<ProcResultRow> dataList) {
        this.rowList = dataList;
    }

    @Override
    public boolean isUpdateOperation() {
        return this.updateOperation;
    }

    @Override
    public ProcResult next() {
        return this.next;
    }

    @Override
    public ProcResultRow getFirstRow() {
        if (rowList == null || rowList.isEmpty()) {
            return null;
        }
        return rowList.get(0);
    }

    @Override
    public ProcResultRow getRow(int rowIndex) {
        // An index past the end yields null; with 2 rows, rowIndex 2 gives 2 < 3, so null.
        if(rowList == null || rowList.size() < (rowIndex + 1)) {
            return null;
        }
        return rowList.get(rowIndex);
    }

    @Override
    public int getRowCount() {
        return rowList == null ? 0 : rowList.size();
    }

    @Override
    public String toString() {
        if(updateOperation) {
            // Updates report the affected count and queries report the row count, e.g. "[QUERY]3
            // row(s)".
            return new StringBuilder("[UPDATE]effected rows:").append(updateCount).toString();
        }

        return new StringBuilder("[QUERY]").append(getRowCount()).append(" row(s)").toString();
    }
}
