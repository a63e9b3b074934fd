// Stand-in for the workflow engine: the base of execution plug-ins.
package com.lc.ibps.bpmn.plugin.core.runtime;

import com.lc.ibps.bpmn.api.plugin.define.IBpmExecutionPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.api.plugin.session.BpmExecutionPluginSession;

public abstract class AbstractBpmExecutionPlugin implements IRuntimePlugin<BpmExecutionPluginSession, IBpmExecutionPluginDefine, Void> {
}
