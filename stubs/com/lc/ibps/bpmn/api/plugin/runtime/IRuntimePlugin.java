// Stand-in for the workflow engine: a plug-in that runs.
package com.lc.ibps.bpmn.api.plugin.runtime;

public interface IRuntimePlugin<S, D, R> {

	R execute(S session, D define);
}
