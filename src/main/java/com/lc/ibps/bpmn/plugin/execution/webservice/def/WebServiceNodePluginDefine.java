/*
 * Carries one web-service node's settings between its JSON form, its process XML form and the
 * plug-in that runs it.
 */
package com.lc.ibps.bpmn.plugin.execution.webservice.def;

import com.lc.ibps.bpmn.api.plugin.define.IBpmExecutionPluginDefine;

import java.util.List;

public class WebServiceNodePluginDefine implements IBpmExecutionPluginDefine {

	private String url;
	private String method;
	/**
	 * Text, not a boolean; the tests expect N to make a failed call throw, while Y or a lowercase
	 * n leaves the variables unchanged.
	 */
	private String ignoreException;
	private String serviceType;
	private List<WebServiceNodePluginInputParamDefine> inputParams;
	/**
	 * Raw JSON text such as [{"name":"return","flowOutput":"sum"}], mapping a response part to a
	 * flow variable.
	 */
	private String output;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(String ignoreException) {
		this.ignoreException = ignoreException;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public List<WebServiceNodePluginInputParamDefine> getInputParams() {
		return inputParams;
	}

	public void setInputParams(List<WebServiceNodePluginInputParamDefine> inputParams) {
		this.inputParams = inputParams;
	}

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}
}
