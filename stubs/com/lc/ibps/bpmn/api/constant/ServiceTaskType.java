// Stand-in for the workflow engine: the kinds of service task node.
package com.lc.ibps.bpmn.api.constant;

public enum ServiceTaskType {
	SERVICE("service");

	private final String key;

	ServiceTaskType(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
