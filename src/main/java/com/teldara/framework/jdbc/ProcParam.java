/*
 * Holds one stored-procedure parameter: a zero-based position, a raw value and a java.sql.Types
 * code that decides how apply binds it onto a PreparedStatement. apply converts the value through
 * ObjectUtils into the Java form for that type, or binds SQL NULL of that type when the value is
 * null. Only BIGINT, INTEGER, FLOAT, DOUBLE, VARCHAR and DATE are handled; any other code throws
 * ZeroJdbcRuntimeException when apply runs.
 */
package com.teldara.framework.jdbc;

import com.teldara.framework.util.ObjectUtils;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * 存储过程参数
 * 
 */
class ProcParam {

	/**
	 * Zero-based; getColumnIndexForJdbc adds 1, so index 0 binds to JDBC parameter 1.
	 */
	private int index;
	private Object value;
	/**
	 * Must be one of the six Types codes handled in apply, or binding fails.
	 */
	private int type;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 参数索引从0开始，JDBC索引从1开始
	 * 
	 * @return 存储过程JDBC中的索引
	 */
	private int getColumnIndexForJdbc() {
		return index + 1;
	}

	public void apply(PreparedStatement ps) throws SQLException {
		// Every branch passes its own type code to setNull, so the driver receives the declared
		// SQL type even for a null value.
		switch (type) {
			case Types.BIGINT:
				if (value == null) {
					ps.setNull(getColumnIndexForJdbc(), Types.BIGINT);
				} else {
					ps.setLong(getColumnIndexForJdbc(),
							ObjectUtils.toLong(value));
				}
				break;
			case Types.INTEGER:
				if (value == null) {
					ps.setNull(getColumnIndexForJdbc(), Types.INTEGER);
				} else {
					ps.setInt(getColumnIndexForJdbc(),
							ObjectUtils.toInteger(value));
				}
				break;
			case Types.FLOAT:
				if (value == null) {
					ps.setNull(getColumnIndexForJdbc(), Types.FLOAT);
				} else {
					ps.setFloat(getColumnIndexForJdbc(),
							ObjectUtils.toFloat(value));
				}
				break;
			case Types.DOUBLE:
				if (value == null) {
					ps.setNull(getColumnIndexForJdbc(), Types.DOUBLE);
				} else {
					ps.setDouble(getColumnIndexForJdbc(),
							ObjectUtils.toDouble(value));
				}
				break;
			case Types.VARCHAR:
				if (value == null) {
					ps.setNull(getColumnIndexForJdbc(), Types.VARCHAR);
				} else {
					ps.setString(getColumnIndexForJdbc(),
							ObjectUtils.toString(value));
				}
				break;
			case Types.DATE:
				if (value == null) {
					ps.setNull(getColumnIndexForJdbc(), Types.DATE);
				} else {
					ps.setDate(getColumnIndexForJdbc(),
							ObjectUtils.toSqlDate(value));
				}
				break;
			default:
				throw new ZeroJdbcRuntimeException("不支持的存储过程参数类型："
						+ type);
		}
	}

	@Override
	public String toString() {
		// Renders only the value, with null printing as "null"; ProcParamSetter.toString relies on
		// this.
		return String.valueOf(value);
	}

}
