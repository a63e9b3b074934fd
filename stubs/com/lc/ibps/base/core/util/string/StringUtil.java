// Replacement for the maker's library: string checks.
package com.lc.ibps.base.core.util.string;

public class StringUtil {

	public static boolean isEmpty(String string) {
		return string == null || string.isEmpty();
	}
}
