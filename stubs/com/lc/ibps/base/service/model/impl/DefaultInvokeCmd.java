// Replacement for the maker's library: the plain InvokeCmd.
package com.lc.ibps.base.service.model.impl;

import com.lc.ibps.base.service.api.model.InvokeCmd;

public class DefaultInvokeCmd implements InvokeCmd {

	private String jsonParam;

	@Override
	public void setJsonParam(String jsonParam) {
		this.jsonParam = jsonParam;
	}

	@Override
	public String getJsonParam() {
		return jsonParam;
	}
}
