// Stand-in for the workflow engine: an execution plug-in's settings (marker).
package com.lc.ibps.bpmn.api.plugin.define;

public interface IBpmExecutionPluginDefine extends IBpmPluginDefine {
}
