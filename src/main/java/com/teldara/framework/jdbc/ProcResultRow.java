package com.teldara.framework.jdbc;

import java.sql.Timestamp;
import java.util.Date;

/**
 * 服务过程处理结果行对象<br>
 * 
 * 此对象代表一个存储过程的结果集中的一行信息，封装为列对象的集合<br>
 * 
 */
public interface ProcResultRow {

	/**
	 * 根据列索引获取指定列的值
	 * 
	 * @param index
	 *            从0开始
	 * @return
	 */
	Integer getInteger(int index);

	/**
	 * 根据列索引获取指定列的值
	 * 
	 * @param index
	 *            从0开始
	 * @return
	 */
	String getString(int index);

	/**
	 * 根据列索引获取指定列的值
	 * 
	 * @param index
	 *            从0开始
	 * @return
	 */
	Long getLong(int index);

	/**
	 * 根据列索引获取指定列的值
	 * 
	 * @param index
	 *            从0开始
	 * @return
	 */
	Date getDate(int index);

	/**
	 * 根据列索引获取指定列的值
	 * 
	 * @param index
	 *            从0开始
	 * @return
	 */
	Timestamp getTimestamp(int index);

	/**
	 * 根据列索引获取指定列的值
	 * 
	 * @param index
	 *            从0开始
	 * @return
	 */
	Float getFloat(int index);

	/**
	 * 根据列索引获取指定列的值
	 * 
	 * @param index
	 *            从0开始
	 * @return
	 */
	Double getDouble(int index);

	/**
	 * 获取object类型的指定列的值
	 * 
	 * @param index
	 * @return
	 */
	Object getObject(int index);

	/**
	 * 根据列名获取指定列的值
	 * 
	 * @param columnName
	 *            列名
	 * @return
	 */
	Integer getInteger(String columnName);

	/**
	 * 根据列名获取指定列的值
	 * 
	 * @param columnName
	 *            列名
	 * @return
	 */
	String getString(String columnName);

	/**
	 * 根据列名获取指定列的值
	 * 
	 * @param columnName
	 *            列名
	 * @return
	 */
	Long getLong(String columnName);

	/**
	 * 根据列名获取指定列的值
	 * 
	 * @param columnName
	 *            列名
	 * @return
	 */
	Date getDate(String columnName);

	/**
	 * 根据列名获取指定列的值
	 * 
	 * @param columnName
	 *            列名
	 * @return
	 */
	Timestamp getTimestamp(String columnName);

	/**
	 * 根据列名获取指定列的值
	 * 
	 * @param columnName
	 *            列名
	 * @return
	 */
	Float getFloat(String columnName);

	/**
	 * 根据列名获取指定列的值
	 * 
	 * @param columnName
	 *            列名
	 * @return
	 */
	Double getDouble(String columnName);
	
	/**
	 * 获取object类型的指定列的值
	 * @param columnName
	 * @return
	 */
	Object getObject(String columnName);

}
