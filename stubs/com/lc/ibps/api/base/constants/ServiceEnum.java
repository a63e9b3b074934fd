// Replacement for the maker's library: the kinds of service a node calls.
package com.lc.ibps.api.base.constants;

public enum ServiceEnum {
	RESTFUL("restful"), WEBSERVICE("webService");

	private final String code;

	ServiceEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
