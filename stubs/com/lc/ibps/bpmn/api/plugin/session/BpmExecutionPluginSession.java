// Stand-in for the workflow engine: a plug-in's session, its own delegate execution.
package com.lc.ibps.bpmn.api.plugin.session;

import java.util.HashMap;
import java.util.Map;

public class BpmExecutionPluginSession {

	private final String nodeId;
	private final Map<String, Object> variables;

	public BpmExecutionPluginSession(String nodeId, Map<String, Object> variables) {
		this.nodeId = nodeId;
		this.variables = new HashMap<String, Object>(variables);
	}

	public BpmExecutionPluginSession getBpmDelegateExecution() {
		return this;
	}

	public String getNodeId() {
		return nodeId;
	}

	public Map<String, Object> getVariables() {
		return new HashMap<String, Object>(variables);
	}

	public void setVariable(String name, Object value) {
		variables.put(name, value);
	}
}
