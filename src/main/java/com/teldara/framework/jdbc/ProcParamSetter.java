/*
 * Fluent builder that collects typed stored-procedure parameters and later binds them onto a
 * PreparedStatement. Each setter appends a ProcParam with the given zero-based index, a fixed
 * java.sql.Types code and the value, and apply then binds them in the order they were added.
 * Indexes are neither checked nor deduplicated. Two setters with the same index both bind, and
 * under standard JDBC the later call replaces the earlier value. getParameterCount counts setter
 * calls, not distinct indexes.
 */
package com.teldara.framework.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 存储过程参数设置
 * 
 */
public class ProcParamSetter {

	/**
	 * Kept in call order; clear empties it so the same builder can be reused.
	 */
	private List<ProcParam> params = new ArrayList<ProcParam>();

	/**
	 * Private so that instances come only from create.
	 */
	private ProcParamSetter() {

	}

	public static ProcParamSetter create() {
		return new ProcParamSetter();
	}

	/**
	 * 存储过程输入参数：字符串参数
	 * 
	 * @param index
	 * @param strVal
	 * @return
	 */
	public ProcParamSetter setString(int index, String strVal) {
		// The index is zero-based, and ProcParam adds 1 when binding, so setString(0, "x") fills
		// the first placeholder; a null strVal binds SQL NULL as VARCHAR.
		ProcParam param = new ProcParam();
		param.setIndex(index);
		param.setType(Types.VARCHAR);
		param.setValue(strVal);
		params.add(param);
		return this;
	}

	public ProcParamSetter setInteger(int index, Integer intVal) {
		ProcParam param = new ProcParam();
		param.setIndex(index);
		param.setType(Types.INTEGER);
		param.setValue(intVal);
		params.add(param);
		return this;
	}

	public ProcParamSetter setLong(int index, Long longVal) {
		ProcParam param = new ProcParam();
		param.setIndex(index);
		param.setType(Types.BIGINT);
		param.setValue(longVal);
		params.add(param);
		return this;
	}

	public ProcParamSetter setFloat(int index, Float val) {
		ProcParam param = new ProcParam();
		param.setIndex(index);
		param.setType(Types.FLOAT);
		param.setValue(val);
		params.add(param);
		return this;
	}

	public ProcParamSetter setDouble(int index, Double val) {
		ProcParam param = new ProcParam();
		param.setIndex(index);
		param.setType(Types.DOUBLE);
		param.setValue(val);
		params.add(param);
		return this;
	}

	/**
	 * The java.util.Date is stored unchanged and converted through ObjectUtils.toSqlDate only when
	 * apply runs.
	 */
	public ProcParamSetter setDate(int index, Date val) {
		ProcParam param = new ProcParam();
		param.setIndex(index);
		param.setType(Types.DATE);
		param.setValue(val);
		params.add(param);
		return this;
	}

	public ProcParamSetter clear() {
		this.params.clear();
		return this;
	}

	int getParameterCount() {
		return params.size();
	}

	/**
	 * Binding stops at the first parameter that throws; parameters bound before it stay set on ps.
	 */
	public void apply(PreparedStatement ps) throws SQLException {
		for (ProcParam param : params) {
			param.apply(ps);
		}
	}

	@Override
	public String toString() {
		// Lists values in insertion order without their indexes, for example "(abc,12,null)".
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < params.size(); i++) {
			if (i > 0)
				sb.append(",");
			sb.append(params.get(i));
		}
		sb.append(")");
		return sb.toString();
	}

}
