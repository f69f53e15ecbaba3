/*
 * Spring RowMapper that turns the current result-set row into a ProcResultRow. Each column becomes
 * a ProcResultValue holding its name, its value and its zero-based position.
 */
package com.teldara.framework.jdbc;

import com.teldara.framework.jdbc.impl.ProcResultRowImpl;
import com.teldara.framework.jdbc.impl.ProcResultValue;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
* 
* 简单的针对存储过程返回列表进行行处理的处理器<br>
* 
* 将存储过程返回的每一行封装为ProcResultRow对象并添加至结果集
* 
*/
class ColumnNameIndexRowMapper implements RowMapper<ProcResultRow> {
	@Override
	public ProcResultRow mapRow(ResultSet rs, int rowNum) throws SQLException {
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		List<ProcResultValue> cellList = new ArrayList<ProcResultValue>(
				columnCount);
		
		ProcResultValue cell = null;
		String columnName = null;
		Object value = null;
		
		// JDBC columns run from 1 to columnCount inclusive.
		for (int columnIndex = 1; columnIndex <= columnCount; columnIndex++) {
			// Spring's lookupColumnName prefers the column label (alias) and falls back to the
			// column name.
			columnName = org.springframework.jdbc.support.JdbcUtils.lookupColumnName(rsmd, columnIndex);
			value = org.springframework.jdbc.support.JdbcUtils.getResultSetValue(rs, columnIndex);
			
			cell = new ProcResultValue();
			// Shifted to zero-based, so JDBC column 1 is stored as index 0, matching the
			// zero-based ProcResultRow getters.
			cell.setColumnIndex(columnIndex - 1);
			cell.setColumnName(columnName);
			cell.setValue(value);
			
			cellList.add(cell);
		}

		return new ProcResultRowImpl(cellList);
	}

}
