/*
 * Loads a properties file from the classpath through the thread's context class loader and reads
 * it as UTF-8. A blank location or a missing resource returns null, while read failures are
 * rethrown as RuntimeException.
 */
package com.teldara.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {
    private static final Logger log = LoggerFactory.getLogger(Utils.class);

    /**
     * <P>加载classpath下的配置文件</P>
     */
    public static Properties loadPropertiesFromClasspath(String location) {
        if(StringUtils.isBlank(location)) {
            return null;
        }
        InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(location);
        if (is == null) {
            log.warn("Resource ["+ location +"] cannot be found");
            return null;
        }

        // Try-with-resources closes the stream even when load throws.
        try (InputStream in = is) {
            Properties props = new Properties();
            // Wrapping the stream in a UTF-8 reader avoids Properties.load(InputStream), which
            // decodes as ISO-8859-1.
            props.load(new InputStreamReader(in, "UTF-8"));

            return props;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException("加载异常配置文件时出错：不支持UTF-8编码", e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("加载异常配置文件时出错：" + e.getMessage(), e);
        }
    }
}
