/*
 * One input parameter of a node: the name sent, a source type (fixed, var or script), a Y or N
 * required flag, and the literal, variable name or script that type reads.
 */
package com.lc.ibps.bpmn.plugin.execution.webservice.def;

public class WebServiceNodePluginInputParamDefine {

	private String name;
	private String type;
	private String required;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
