// Stand-in for the workflow engine: the events a plug-in answers.
package com.lc.ibps.bpmn.api.constant;

public enum EventType {
	AUTO_TASK_EVENT
}
