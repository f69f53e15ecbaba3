package com.teldara.framework.jdbc;

import java.util.Date;
import java.util.Map;

/**
 * 查询结果集中的行，用于封装一行查询结果
 * <p>
 * 
 */
public interface QueryResultRow {


	/**
	 * 获取指定字段<br>
	 * 将参数转换为整数
	 * <p>
	 * @param columnName
	 *            字段名称
	 * @return
	 */
	Integer getInteger(String columnName);
	
	
	/**
	 * 获取指定字段
	 * @param columnName
	 *            字段名称
	 * @return
	 */
	String getString(String columnName);


	/**
	 * 获取指定字段
	 * @param columnName
	 *            字段名称
	 * @return
	 */
	Long getLong(String columnName);



	/**
	 * 获取指定字段
	 * @param columnName
	 *            字段名称
	 * @return
	 */
	Date getDate(String columnName);

	

	/**
	 * 获取指定字段
	 * @param columnName
	 *            字段名称
	 * @return
	 */
	Float getFloat(String columnName);


	/**
	 * 获取指定字段
	 * @param columnName
	 *            字段名称
	 * @return
	 */
	Double getDouble(String columnName);

	
	/**
	 * 获取指定字段
	 * @param columnName
	 *            字段名称
	 * @return
	 */
	Object getObject(String columnName);

	

	/**
	 * 转换成Map返回
	 * @return
	 */
	Map<String, Object> toMap();
}
