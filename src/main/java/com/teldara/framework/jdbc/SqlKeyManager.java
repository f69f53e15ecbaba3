/*
 * Static registry that maps keys to SQL text loaded from Properties and returns the text by key.
 * load copies each non-empty key into the shared sqlMap through initSqlMap, overwriting any
 * earlier value for the same key and never removing entries. getSqlByKey reads the map and throws
 * when a key is absent.
 */
package com.teldara.framework.jdbc;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * sql语句资源管理，运行时不提供更改
 * 
 * 
 * 
 */
public class SqlKeyManager {


	/**
	 * Shared by every caller; load writes it and getSqlByKey reads it.
	 */
	private static Map<String, String> sqlMap = new HashMap<String, String>();
	
	/**
	 * 装载Sql语句
	 * 
	 * @param props
	 * @return
	 */
	public static boolean load(final Properties props) {
		//load properties
		initSqlMap(props);
		
		// Returns true for every input, including null or empty props that load nothing.
		return true;
	}
	
	/**
	 * 初始化KEY,Sql 语句
	 * 已经存在的key,如果新的配置中存在，将被覆盖
	 * @param props
	 */
	private static void initSqlMap(Properties props) {
		if (props == null || props.isEmpty()) {
			return;
		}

		Iterator<Map.Entry<Object, Object>> it = props.entrySet().iterator();
		Map.Entry<Object, Object> entry = null;
		Object entryKey = null;
		Object entryValue = null;
		while (it.hasNext()) {
			entry = it.next();
			entryKey = entry.getKey();
			entryValue = entry.getValue();
			
			if (entryKey == null || entryKey.toString().length() == 0)
				continue;
			//初始化Key,Value
			sqlMap.put(String.valueOf(entryKey), String.valueOf(entryValue));
									
		}
		
	}

	/**
	 * 根据KEY获取Sql语句
	 * 
	 * @param sqlKey
	 * @return
	 */
	public static String getSqlByKey(String sqlKey) {
		String sql = sqlMap.get(sqlKey);
		// A missing key raises a RuntimeException that names the key, rather than returning null.
		if (sql == null) {
			throw new RuntimeException("Cannot found sql by key '" + sqlKey + "'");
		}
		return sql;
	}
}
