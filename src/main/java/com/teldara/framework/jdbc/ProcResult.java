package com.teldara.framework.jdbc;

/**
 * 服务过程处理结果对象<br>
 * 
 * 此对象代表一个存储过程的执行结果信息，
 * 
 */
public interface ProcResult {

	/**
	 * Rows are indexed from 0, so valid getRow indexes run from 0 to getRowCount() minus 1.
	 */
	int getRowCount();

	/**
	 * 获取第一行返回
	 * 
	 * @return
	 */
	ProcResultRow getFirstRow();
	
	/**
	 * 根据索引获取指点行的一行数据
	 * 
	 * @param rowIndex
	 *            从0开始
	 * @return
	 */
	ProcResultRow getRow(int rowIndex);

	/**
	 * 获取影响行数
	 * 
	 * @return 当执行结果不是更新操作时（如：查询），结果没有意义
	 */
	int getUpdateCount();

	/**
	 * 本次操作是否是更新操作
	 * 
	 * @return
	 */
	boolean isUpdateOperation();

	/**
	 * 获取下一结果
	 * 
	 * @return
	 */
	ProcResult next();

	@Override
	String toString();
	
}
