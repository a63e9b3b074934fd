// Stand-in for the workflow engine: an error that stops the flow.
package com.lc.ibps.bpmn.api.exception;

public class WorkFlowException extends RuntimeException {

	public WorkFlowException(String message) {
		super(message);
	}
}
