// Stand-in for the workflow engine: the command the flow is running, with its transit variables.
package com.lc.ibps.bpmn.api.cmd;

import java.util.HashMap;
import java.util.Map;

public class ActionCmd {

	private final Map<String, Object> transitVars = new HashMap<String, Object>();

	public Object getTransitVars(String key) {
		return transitVars.get(key);
	}

	public void setTransitVars(String key, Object value) {
		transitVars.put(key, value);
	}
}
