// Replacement for the maker's library: where an input parameter's value comes from.
package com.lc.ibps.api.base.constants;

public enum SourceEnum {
	FIXED("fixed"), VAR("var"), SCRIPT("script");

	private final String code;

	SourceEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
