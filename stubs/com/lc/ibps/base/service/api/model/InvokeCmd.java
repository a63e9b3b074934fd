// Replacement for the maker's library: a service call's command, its parameters as JSON.
package com.lc.ibps.base.service.api.model;

public interface InvokeCmd {

	void setJsonParam(String jsonParam);

	String getJsonParam();
}
