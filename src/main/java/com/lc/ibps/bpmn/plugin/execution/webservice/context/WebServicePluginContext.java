/*
 * Converts a web service task node's settings between the designer's JSON, the stored process XML
 * and plain JSON. parseJson reads the designer form, and getPluginXml writes the XML form. That
 * XML is a webService element carrying url, method, ignoreException and serviceType as attributes,
 * the input parameters as a JSON array in the input child's text, and the output mapping as text
 * in the output child. parseElement reads that layout back into a WebServiceNodePluginDefine. The
 * context registers for automatic-task events and names WebServiceTaskPlugin as the class that
 * runs the node.
 */
package com.lc.ibps.bpmn.plugin.execution.webservice.context;

import com.jamesmurty.utils.XMLBuilder;
import com.lc.ibps.api.base.constants.ServiceEnum;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.api.constant.EventType;
import com.lc.ibps.bpmn.api.constant.ServiceTaskType;
import com.lc.ibps.bpmn.api.plugin.define.IBpmPluginDefine;
import com.lc.ibps.bpmn.api.plugin.runtime.IRuntimePlugin;
import com.lc.ibps.bpmn.plugin.core.context.AbstractBpmExecutionPluginContext;
import com.lc.ibps.bpmn.plugin.execution.webservice.def.WebServiceNodePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.webservice.def.WebServiceNodePluginInputParamDefine;
import com.lc.ibps.bpmn.plugin.execution.webservice.plugin.WebServiceTaskPlugin;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <pre>
 * 描述：  webService 任务节点增强
 * 构件类型：框架
 * </pre>
 */
public class WebServicePluginContext extends AbstractBpmExecutionPluginContext {

	@Override
	public List<EventType> getEventTypeList() {
		// Only the automatic task event is listed, so the plugin is bound to that single event
		// type.
		List<EventType> eventTypeList = new ArrayList<EventType>();
		eventTypeList.add(EventType.AUTO_TASK_EVENT);
		return eventTypeList;
	}

	@Override
	public Class<? extends IRuntimePlugin<?, ?, ?>> getPluginClass() {
		return WebServiceTaskPlugin.class;
	}

	@Override
	public String getPluginXml() {
		// The cast relies on the stored define having been built by parseElement or parseJson of
		// this class.
		WebServiceNodePluginDefine def = (WebServiceNodePluginDefine) this.getBpmPluginDefine();
		// With no define yet, an empty string stands for "no plugin XML".
		if (BeanUtils.isEmpty(def)) {
			return "";
		}
		// Any builder failure is printed and falls through to the final empty-string return, so
		// callers get no XML rather than an exception.
		try {
			// 创建XML文档
			XMLBuilder xmlBuilder = XMLBuilder.create("webService")
					.a("xmlns", "http://www.bpmhome.cn/bpm/plugins/execution/webService").a("url", def.getUrl())
					.a("method", def.getMethod()).a("ignoreException", def.getIgnoreException())
					.a("serviceType", def.getServiceType())
					.e("input")
					.d(JacksonUtil.toJsonString(def.getInputParams())).up()
					.e("output")
					.d(StringUtil.isEmpty(def.getOutput()) ? "" : def.getOutput());

			return xmlBuilder.asString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	protected IBpmPluginDefine parseElement(Element element) {
		WebServiceNodePluginDefine def = new WebServiceNodePluginDefine();

		// DOM getAttribute returns an empty string for a missing attribute, so these fields are
		// never null after parsing.
		def.setUrl(element.getAttribute("url"));
		def.setMethod(element.getAttribute("method"));
		def.setIgnoreException(element.getAttribute("ignoreException"));
		def.setServiceType(element.getAttribute("serviceType"));

		// getElementsByTagName searches all descendants; only the first output element and the
		// first input element are read.
		NodeList outputNodeList = element.getElementsByTagName("output");

		if (outputNodeList.getLength() > 0) {
			Element ele = (Element) outputNodeList.item(0);
			def.setOutput(ele.getTextContent());
		}
		NodeList inputNodeList = element.getElementsByTagName("input");
		if (inputNodeList.getLength() > 0) {
			Element ele = (Element) inputNodeList.item(0);
			String inputStr = ele.getTextContent();

			// Input text that is not a JSON array is skipped, and an empty parsed list is not set
			// either, leaving inputParams at its default.
			if (JacksonUtil.isJsonArray(inputStr)) {
				List<WebServiceNodePluginInputParamDefine> inputParams = JacksonUtil.getDTOList(inputStr, WebServiceNodePluginInputParamDefine.class);
				if (BeanUtils.isNotEmpty(inputParams)) {
					def.setInputParams(inputParams);
				}
			}
		}

		return def;
	}

	@Override
	public String getJson() {
		WebServiceNodePluginDefine def = (WebServiceNodePluginDefine) this.getBpmPluginDefine();
		// Serializes the whole define, including the serviceType that parseJson derived.
		return JacksonUtil.toJsonString(def);
	}

	@Override
	protected IBpmPluginDefine parseJson(String pluginJson) {
		WebServiceNodePluginDefine bpmPluginDef = new WebServiceNodePluginDefine();
		// Settings are nested as service.setting; if either level is not a JSON object, an empty
		// define with no service type is returned.
		String service = JacksonUtil.getString(pluginJson, "service");
		if (JacksonUtil.isNotJsonObject(service)) {
			return bpmPluginDef;
		}
		String setting = JacksonUtil.getString(service, "setting");
		if (JacksonUtil.isNotJsonObject(setting)) {
			return bpmPluginDef;
		}
		// Any serviceType sent in the setting is overwritten just below.
		bpmPluginDef = JacksonUtil.getDTO(setting, WebServiceNodePluginDefine.class);
		String url = bpmPluginDef.getUrl();
		String suffix = "WSDL";
		String serviceType = ServiceEnum.RESTFUL.getCode();
		// The suffix test is case-sensitive: a URL ending in "?WSDL" selects the web service type,
		// while "?wsdl", an empty URL or any other ending selects RESTful.
		if (BeanUtils.isNotEmpty(url) && url.endsWith(suffix)) {
			serviceType = ServiceEnum.WEBSERVICE.getCode();
		}
		bpmPluginDef.setServiceType(serviceType);
		return bpmPluginDef;
	}

	@Override
	public String getTitle() {
		return ServiceTaskType.SERVICE.getKey();
	}

}
