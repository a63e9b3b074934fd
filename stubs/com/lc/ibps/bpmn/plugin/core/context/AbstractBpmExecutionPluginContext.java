// Stand-in for the workflow engine: the base of a plug-in's context, which loads a node.
package com.lc.ibps.bpmn.plugin.core.context;

import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;

import java.util.List;

import org.w3c.dom.Element;

public abstract class AbstractBpmExecutionPluginContext {

	private IBpmPluginDefine bpmPluginDefine;

	public abstract List<EventType> getEventTypeList();

	public abstract Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass();

	public abstract String getPluginXml();

	protected abstract IBpmPluginDefine parseElement(Element element);

	public abstract String getJson();

	protected abstract IBpmPluginDefine parseJson(String pluginJson);

	public abstract String getTitle();

	public IBpmPluginDefine getBpmPluginDefine() {
		return bpmPluginDefine;
	}

	public void parse(String pluginJson) {
		bpmPluginDefine = parseJson(pluginJson);
	}

	public void parse(Element element) {
		bpmPluginDefine = parseElement(element);
	}
}
