package com.teldara.framework.jdbc;

/**
 * SQL语句参数替换器
 * 
 * 
 * 
 */
public class StatementParamSetter {
	
}
