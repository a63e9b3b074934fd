// Replacement for the maker's library: a SOAP call's answer, the texts of the response's parts.
package com.lc.ibps.base.service.api.model;

import java.util.List;

public class InvokeResult {

	private final boolean fault;
	private final List<Object> values;

	public InvokeResult(boolean fault, List<Object> values) {
		this.fault = fault;
		this.values = values;
	}

	public boolean isFault() {
		return fault;
	}

	public boolean isVoid() {
		return values.isEmpty();
	}

	public boolean isList() {
		return values.size() > 1;
	}

	public List<Object> getList() {
		return values;
	}

	public Object getObject() {
		return values.get(0);
	}
}
