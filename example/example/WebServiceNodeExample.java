// The engine's part: loads a node's settings, stores and reloads them as process XML, and runs the node.
package example;

import com.lc.ibps.base.core.engine.script.GroovyScriptEngine;
import com.lc.ibps.base.service.api.handler.ServiceClient;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.plugin.define.IBpmExecutionPluginDefine;
import com.lc.ibps.bpmn.api.plugin.session.BpmExecutionPluginSession;
import com.lc.ibps.bpmn.plugin.core.runtime.AbstractBpmExecutionPlugin;
import com.lc.ibps.bpmn.plugin.execution.webservice.context.WebServicePluginContext;
import com.lc.ibps.bpmn.plugin.execution.webservice.plugin.WebServiceTaskPlugin;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.xml.sax.InputSource;

public class WebServiceNodeExample {

	/**
	 * Expects the settings file path, then the node id, then any number of name=value variables;
	 * each of those must contain '=', and only the first '=' splits, so q=a=b maps q to a=b.
	 */
	public static void main(String[] args) throws Exception {
		Map<String, Object> variables = new HashMap<String, Object>();
		for (int i = 2; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			variables.put(pair[0], pair[1]);
		}
		// Must equal the key the command is registered under on the next line, just as the tests
		// use inst1 in both places.
		variables.put("instanceId_", "example");
		BpmnContextUtil.setActionCmd("example", new TaskFinishCmd());
		System.out.println(run(Files.readString(Paths.get(args[0])), args[1], variables));
	}

	/**
	 * Round-trips the settings through process XML before running, so the node runs from its
	 * stored form rather than from the JSON; settings must be the whole node JSON with the setting
	 * under service.setting, as the tests build it.
	 */
	public static Map<String, Object> run(String settings, String nodeId, Map<String, Object> variables) throws Exception {
		WebServicePluginContext designed = new WebServicePluginContext();
		designed.parse(settings);
		String xml = designed.getPluginXml();
		System.out.println(xml);

		WebServicePluginContext context = new WebServicePluginContext();
		context.parse(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
		BpmExecutionPluginSession session = new BpmExecutionPluginSession(nodeId, variables);
		// The script engine and the SOAP client are registered beside the plug-in so they exist as
		// beans alongside it; the context is closed once the node has run.
		try (AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext(GroovyScriptEngine.class, ServiceClient.class, WebServiceTaskPlugin.class)) {
			AbstractBpmExecutionPlugin plugin = (AbstractBpmExecutionPlugin) spring.getBean(context.getPluginClass());
			plugin.execute(session, (IBpmExecutionPluginDefine) context.getBpmPluginDefine());
		}
		// Includes whatever the node stored, e.g. flowOutput_Task1 for node Task1 in the tests.
		return session.getBpmDelegateExecution().getVariables();
	}
}
