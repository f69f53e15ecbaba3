/*
 * Loads exception message templates from one or more classpath properties resources into a static
 * map, and fills numbered placeholders in those templates on request. init reads each non-blank
 * location in turn through loadProperties and merges them into one Properties, so a later resource
 * overrides an earlier one on the same key. It then copies the merged entries into configMap
 * through initConfigMap, and buildMessage later looks up a code there. configMap is never cleared,
 * so calling init again adds to or overwrites what is already loaded.
 */
package com.teldara.framework.exception;

import com.teldara.framework.util.StringUtils;
import com.teldara.framework.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异常信息配置的上下文，用于保存异常信息配置，程序运行过程中只读
 * 
 * 
 * 
 */
public class ZeroConfigurationExceptionContext {
	private static final Logger log = LoggerFactory
			.getLogger(ZeroConfigurationExceptionContext.class);
	/**
	 * Maps code to template for the whole JVM; only initConfigMap writes it and buildMessage reads
	 * it.
	 */
	private static final Map<String, String> configMap = new HashMap<String, String>();

	/**
	 * 只处理一个配置资源信息，如果配置文件不存在，或者配置文件中没有有效的异常配置信息，将以debug级别的信息记录在log中而不会抛错
	 * 
	 * @param configFileLocation
	 *            用于存放异常配置的properties资源文件路径
	 */
	public static void init(String configFileLocation) {
		init(new String[] { configFileLocation });
	}

	/**
	 * 
	 * 应用初始化，资源文件均不存在或者配置文件中没有有效的异常配置将不会抛错<br>
	 * 多个资源同名时，最后一个将会被加载，即后面加载的值将会覆盖前面的值
	 * 
	 * @param configFileLocation
	 *            用于存放异常配置的properties资源文件路径，载入顺序请按照参数列表的顺序
	 */
	public static void init(String[] configFileLocation) {
		// A null or empty array returns at once and leaves previously loaded messages in place.
		if (configFileLocation == null || configFileLocation.length == 0)
			return;

		// props accumulates all resources, while p holds only the current resource's entries.
		Properties props = new Properties();
		Properties p = null;
		for (String config : configFileLocation) {
			if (StringUtils.isBlank(config)) {
				continue;
			}

			log.debug("Loading execption messages from resource ["
					+ config + "]");
			p = loadProperties(config);
			// A null or empty result is logged at debug level and skipped, so a missing resource
			// never makes init fail.
			if (p == null || p.isEmpty()) {
				log.debug("Resource cannot be found or No messages defined in resource file");
				continue;
			}

			// 覆盖旧的值
			props.putAll(p);

			log.debug(p.size() + " exception message(s) loaded");
		}

		// Copying happens only after every resource is merged, so with locations {"a","b"} both
		// defining E1, the value from b ends up in configMap.
		initConfigMap(configMap, props);
	}

	/**
	 * 加载配置文件中的异常信息
	 * 
	 * @param configFileLocation
	 *            配置文件路径
	 * @return properties对象
	 */
	private static Properties loadProperties(String configFileLocation) {
		return Utils.loadPropertiesFromClasspath(configFileLocation);
	}

	/**
	 * 初始化KEY,VALUE 已经存在的key,如果新的配置中存在，将被覆盖
	 * 
	 * @param configMap
	 *            配置更改值
	 * @param props
	 *            已经加载的properties对象
	 */
	private static void initConfigMap(final Map<String, String> configMap,
			final Properties props) {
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

			// Keys whose text is empty are skipped; any other key overwrites an existing entry
			// with the same key.
			if (entryKey == null || entryKey.toString().length() == 0)
				continue;
			// 初始化Key,Value
			configMap.put(String.valueOf(entryKey),
					String.valueOf(entryValue));

		}

	}

	/**
	 * 生成异常信息
	 * 
	 * 依序替换占位符{1},{2},...
	 * 
	 * @param code
	 *            异常信息代码
	 * @param args
	 *            异常信息占位符中需要代替的值
	 * @return 异常信息
	 */
	static String buildMessage(String code, String[] args) {
		// An unknown code, or any code before init has run, gives null rather than an exception,
		// so callers must handle a missing template.
		String messageTemplate = configMap.get(code);
		if (messageTemplate == null)
			return null;
		if (args != null && args.length != 0) {
			// Placeholders are 1-based: args[0] replaces every {1} and args[1] every {2}, so "User
			// {1} has {2} items" with {"bob","3"} becomes "User bob has 3 items". Placeholders
			// without a matching argument stay as written, and a null argument becomes the text
			// "null".
			for (int i = 0; i < args.length; i++) {
				// 参数按字面值替换，避免其中的$或\被当作分组引用
				messageTemplate = messageTemplate.replaceAll("\\{" + (i + 1)
						+ "\\}", Matcher.quoteReplacement(String.valueOf(args[i])));
			}
		}

		return messageTemplate;
	}
}
