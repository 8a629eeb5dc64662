package com.obbedor.app.core.common;

/**
 * 数据同步信息
 */
public class UpdateDBUtil {

	/**
	 * 最近一次从服务端同步数据时的服务端时间（毫秒）；0 表示未同步，此时用本机时间
	 */
	public static long downloadTime = 0;
}
