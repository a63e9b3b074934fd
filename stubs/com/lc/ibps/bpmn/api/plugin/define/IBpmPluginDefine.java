// Stand-in for the workflow engine: a plug-in's settings (marker).
package com.lc.ibps.bpmn.api.plugin.define;

public interface IBpmPluginDefine {
}
