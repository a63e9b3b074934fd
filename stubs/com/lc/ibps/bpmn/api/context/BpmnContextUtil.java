// Stand-in for the workflow engine: the current command of each flow instance.
package com.lc.ibps.bpmn.api.context;

import com.lc.ibps.bpmn.api.cmd.ActionCmd;

import java.util.HashMap;
import java.util.Map;

public class BpmnContextUtil {

	private static final Map<String, ActionCmd> ACTION_CMDS = new HashMap<String, ActionCmd>();

	public static ActionCmd getActionCmd(String instId) {
		return ACTION_CMDS.get(instId);
	}

	public static void setActionCmd(String instId, ActionCmd cmd) {
		ACTION_CMDS.put(instId, cmd);
	}
}
