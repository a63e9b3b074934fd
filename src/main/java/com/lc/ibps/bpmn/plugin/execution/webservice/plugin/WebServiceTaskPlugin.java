/*
 * Runs a web service task node during process execution. execute branches on the configured
 * service type. A RESTful node goes to restHandleResult, which sends an HTTP POST or GET and
 * stores a non-empty response in the variable "flowOutput_" plus the node id. Any other type is
 * sent to ServiceClient as a JSON command built by getJsonParam, and handleResult writes the
 * result to the variable named by the output mapping. Both paths build their request parameters
 * through getNameValuePair, which takes fixed values as they are or evaluates variable and script
 * values with Groovy over the map from getVarMap.
 */
package com.lc.ibps.bpmn.plugin.execution.webservice.plugin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lc.ibps.api.base.constants.ServiceEnum;
import com.lc.ibps.api.base.constants.SourceEnum;
import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.service.api.handler.ServiceClient;
import com.lc.ibps.base.service.api.model.InvokeCmd;
import com.lc.ibps.base.service.api.model.InvokeResult;
import com.lc.ibps.base.service.model.impl.DefaultInvokeCmd;
import com.lc.ibps.base.service.parse.WebServiceParamHandler;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.exception.WorkFlowException;
import com.lc.ibps.bpmn.api.plugin.define.IBpmExecutionPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmExecutionPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmExecutionPlugin;
import com.lc.ibps.bpmn.plugin.execution.webservice.def.WebServiceNodePluginDefine;
import com.lc.ibps.bpmn.plugin.execution.webservice.def.WebServiceNodePluginInputParamDefine;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.springframework.http.HttpMethod;

/**
 * <pre>
 * 描述：自动任务节点 自定义执行插件（处理webService）
 * 构件类型：框架
 * </pre>
 */
public class WebServiceTaskPlugin extends AbstractBpmExecutionPlugin {

	/**
	 * Evaluates VAR and SCRIPT parameter expressions inside getNameValuePair.
	 */
	@Resource
	private GroovyScriptEngine groovyScriptEngine;
	/**
	 * Performs the non-RESTful calls described by the JSON from getJsonParam.
	 */
	@Resource
	private ServiceClient serviceClient;

	@Override
	public Void execute(BpmExecutionPluginSession pluginSession, IBpmExecutionPluginDefine pluginDef) {
		WebServiceNodePluginDefine webServiceDef = (WebServiceNodePluginDefine) pluginDef;

		// The comparison below ignores case; any other value, including null, takes the web
		// service branch.
		String serviceType = webServiceDef.getServiceType();

		// 处理restful
		if (ServiceEnum.RESTFUL.getCode().equalsIgnoreCase(serviceType)) {
			restHandleResult(pluginSession, webServiceDef);
		} else {
			// 处理webService
			InvokeCmd invokeCmd = new DefaultInvokeCmd();

			invokeCmd.setJsonParam(getJsonParam(webServiceDef, pluginSession));

			InvokeResult invokeResult = serviceClient.invoke(invokeCmd);
			handleResult(invokeResult, pluginSession, webServiceDef);
		}

		return null;
	}

	private String getJsonParam(WebServiceNodePluginDefine webServiceDef, BpmExecutionPluginSession pluginSession) {
		// Resulting shape: {"url":..., "method":..., "params":{"a":"1"}}; a repeated parameter
		// name keeps its last value because addProperty replaces the earlier entry.
		JsonObject jsonParam = new JsonObject();
		jsonParam.addProperty("url", webServiceDef.getUrl());
		jsonParam.addProperty("method", webServiceDef.getMethod());
		JsonObject params = new JsonObject();
		List<NameValuePair> nameValuePairs = getNameValuePair(pluginSession, webServiceDef.getInputParams());
		// getNameValuePair returns null when no input parameters are configured, so params then
		// stays an empty object.
		if (BeanUtils.isNotEmpty(nameValuePairs)) {
			for (NameValuePair nameValuePair : nameValuePairs) {
				params.addProperty(nameValuePair.getName(), nameValuePair.getValue());
			}
		}
		jsonParam.add("params", params);
		return jsonParam.toString();
	}

	private void handleResult(InvokeResult invokeResult, BpmExecutionPluginSession pluginSession,
			WebServiceNodePluginDefine webServiceDef) {
		// A fault always stops the flow here; ignoreException is read only on the RESTful path.
		if (invokeResult.isFault()) {
			throw new WorkFlowException("webService 调用异常！");
		}

		// 如果没有返回，则直接退出
		if (invokeResult.isVoid()) {
			return;
		}
		String outputStr = webServiceDef.getOutput();
		JsonParser parser = new JsonParser();
		// The output setting is expected to hold a JSON array of mappings; any other JSON shape
		// leaves paramKey empty, and the result is dropped.
		JsonElement jsonElement = parser.parse(outputStr);

		// 输出参数映射出bpm可用的格式
		JsonObject jsonParamObj = new JsonObject();
		Map<String, Object> variables = pluginSession.getBpmDelegateExecution().getVariables();

		String paramKey = "";
		if (jsonElement.isJsonArray()) {
			// The key returned by buildJsonParam decides which process variable receives the
			// result.
			paramKey = WebServiceParamHandler.buildJsonParam(jsonElement.getAsJsonArray(), jsonParamObj, variables, "flowOutput");
		}

		// 若未配置输出参映射，则直接退出
		if (null == paramKey || paramKey.isEmpty()) {
			return;
		}
		Object obj;
		// A list result is stored as the list itself, otherwise the single returned object is
		// stored.
		if (invokeResult.isList()) {
			obj = invokeResult.getList();
		} else {
			obj = invokeResult.getObject();
		}

		pluginSession.getBpmDelegateExecution().setVariable(paramKey, obj);
	}

	/**
	 * <p>
	 * restful 接口调用
	 * <p>
	 */
	private void restHandleResult(BpmExecutionPluginSession pluginSession, WebServiceNodePluginDefine webServiceDef) {
		Object result = null;
		// headers is never assigned, so null is passed to both doPost and doGet.
		Header[] headers = null;

		String url = webServiceDef.getUrl();
		String method = webServiceDef.getMethod();

		try {
			// POST
			if (HttpMethod.POST.name().equalsIgnoreCase(method)) {
				List<NameValuePair> nameValuePairs = getNameValuePair(pluginSession, webServiceDef.getInputParams());
				result = ApacheHttpClient.doPost(url, nameValuePairs, headers);
			} else if (HttpMethod.GET.name().equalsIgnoreCase(method)) {
				// GET
				Map<String, String> paramMap = new LinkedHashMap<String, String>();
				List<NameValuePair> nameValuePairs = getNameValuePair(pluginSession, webServiceDef.getInputParams());
				if (BeanUtils.isNotEmpty(nameValuePairs)) {
					// LinkedHashMap keeps the configured parameter order for the query; a repeated
					// name keeps its last value.
					nameValuePairs.forEach(pair -> paramMap.put(pair.getName(), pair.getValue()));
				}
				result = ApacheHttpClient.doGet(url, paramMap, headers);
			} else {
				throw new BaseException("服务请求类型暂不支持，目前支持类型：POST、GET");
			}
		} catch (Exception e) {
			// Only an exact "N" rethrows; null, "Y" or any other value swallows the failure, so
			// result stays null and no variable is written.
			if ("N".equals(webServiceDef.getIgnoreException())) {
				throw new BaseException("服务【" + url + "】调用异常", e);
			}
		}

		// Example: a response on node "Task_1" is stored as the variable flowOutput_Task_1,
		// overwriting any earlier value.
		if (BeanUtils.isNotEmpty(result)) {
			String nodeId = pluginSession.getBpmDelegateExecution().getNodeId();
			// 输出参数到流程变量
			pluginSession.getBpmDelegateExecution().setVariable("flowOutput_" + nodeId, result);
		}
	}

	/**
	 * <p>
	 * 处理服务参数中的可变参数
	 * <p>
	 */
	private List<NameValuePair> getNameValuePair(BpmExecutionPluginSession pluginSession,
			List<WebServiceNodePluginInputParamDefine> inputParams) {
		// Returns null rather than an empty list; the GET and JSON paths check for this, while
		// POST passes it straight to doPost.
		if (BeanUtils.isEmpty(inputParams)) {
			return null;
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		String name = "";
		String required = "";
		String type = "";
		String value = "";

		for (WebServiceNodePluginInputParamDefine inputParam : inputParams) {
			name = inputParam.getName();
			if (BeanUtils.isEmpty(name)) {
				throw new BaseException("服务参数名为空！");
			}

			type = inputParam.getType();
			required = inputParam.getRequired();
			value = inputParam.getValue();

			// FIXED values are used as configured; a required ("Y") parameter with an empty value
			// fails, and any other empty value becomes "".
			if (SourceEnum.FIXED.getCode().equalsIgnoreCase(type)) {
				// 值为空判断
				if ("Y".equals(required) && BeanUtils.isEmpty(value)) {
					throw new BaseException("服务参数【" + name + "】值为空！");
				} else {
					value = BeanUtils.isEmpty(value) ? "" : value;
				}
			} else if (SourceEnum.VAR.getCode().equalsIgnoreCase(type) || SourceEnum.SCRIPT.getCode().equalsIgnoreCase(type)) {
				// 变量或脚本判断数据值是否为空
				if (BeanUtils.isEmpty(value)) {
					throw new BaseException("服务参数【" + name + "】变量为空！");
				}

				// For VAR and SCRIPT the value is a Groovy expression run against the execution
				// variables plus task and business data; if it yields an empty string for a
				// required parameter, the next check fails.
				Map<String, Object> variables = getVarMap(pluginSession);
				value = groovyScriptEngine.executeString(value, variables);

				// 值为空判断
				if ("Y".equals(required) && BeanUtils.isEmpty(value)) {
					throw new BaseException("服务参数【" + name + "】值为空！");
				} else {
					value = StringUtil.isEmpty(value) ? "" : value;
				}
			} else {
				// Any type other than FIXED, VAR or SCRIPT, including a missing one, is rejected.
				throw new BaseException("服务参数【" + name + "】类型为空！");
			}
			nameValuePairs.add(new BasicNameValuePair(name, value));
		}

		return nameValuePairs;
	}

	/**
	 * 将业务数据和参数绑定到VarMap中
	 * 
	 * <pre>
	 * 1. 流程变量
	 * 2. bo 业务数据
	 * 3. taskCmd 任务完成命令(如果有)
	 * </pre>
	 */
	private Map<String, Object> getVarMap(BpmExecutionPluginSession pluginSession) {
		// The map is the one returned by getVariables, and taskCmd and the business objects are
		// put into that same map below.
		Map<String, Object> maps = pluginSession.getBpmDelegateExecution().getVariables();

		String instId = (String) maps.get("instanceId_");

		// The current action command is looked up by the process instance id stored under
		// "instanceId_".
		ActionCmd cmd = BpmnContextUtil.getActionCmd(instId);

		// 类型为任务服务节点时，可获取当前任务信息
		if (cmd instanceof TaskFinishCmd) {
			// Scripts can refer to taskCmd only when the node runs as part of completing a task.
			maps.put("taskCmd", cmd);
		}

		// 添加并覆盖 变量与业务数据
		Map<String, IDataObject> boMap = (Map<String, IDataObject>) cmd.getTransitVars("bo_inst_");
		// Each business object is added under its own key, overriding any variable with the same
		// name, and the whole map is also available as boMap.
		if (BeanUtils.isNotEmpty(boMap)) {
			maps.putAll(boMap);
			maps.put("boMap", boMap);
		}

		return maps;
	}
}
