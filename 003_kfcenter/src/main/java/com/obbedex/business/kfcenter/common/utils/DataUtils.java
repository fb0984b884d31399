/*
 * Unboxes a Long array into a primitive long array, passing null through.
 */
package com.obbedex.business.kfcenter.common.utils;

/**
 * 数据处理 工具类
 *
 */
public class DataUtils {

	/**
	 * Null input returns null, and the output has the same length as the input. For example, {1L,
	 * 2L} becomes [1, 2]. A null element throws NullPointerException during unboxing.
	 */
	public static long[] convert(Long[] dataArray) {
		if (dataArray == null) {
			return null;
		}
		int i = 0;
		long newDataArray[] = new long[dataArray.length];
		for (Long data : dataArray) {
			newDataArray[i++] = data.longValue();
		}
		return newDataArray;
	}

}
