// Stand-in for the workflow engine: the command that finishes a task.
package com.lc.ibps.bpmn.api.cmd;

public class TaskFinishCmd extends ActionCmd {
}
