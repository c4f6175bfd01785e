/*
 * Holds fixed build settings as constants: version code and name, package name, build type, an
 * empty channel and a debug flag that is off.
 */
package com.drararia.push;

/**
 * 配置文件，产品设定的相关配置，比如渠道、版本等相关信息
 * 
 */
final public class PushConfig {
	public static final int VERSION_CODE = 3;
	public static final String VERSION_NAME = "1.1";
	public static final String PACKAGE_NAME = "com.drararia.push";
	public static final String BUILD_TYPE = "release";// debug, release
	public static final String CHANNEL = "";
	public static final boolean DEBUG = false;
}
