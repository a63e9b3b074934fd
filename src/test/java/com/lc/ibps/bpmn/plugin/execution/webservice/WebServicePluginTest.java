/*
 * Drives the web-service node end to end against a local JDK HTTP server that echoes each
 * request's method, URI and body, with a JAX-WS calculator on its /calc path for SOAP calls.
 * Settings are written with single quotes and backticks that json() turns into JSON. Most cases go
 * through WebServiceNodeExample.run on a fresh copy of VARIABLES, so a result equal to VARIABLES
 * means the node stored nothing.
 */
package com.lc.ibps.bpmn.plugin.execution.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.exception.WorkFlowException;
import com.lc.ibps.bpmn.plugin.execution.webservice.context.WebServicePluginContext;
import com.lc.ibps.bpmn.plugin.execution.webservice.def.WebServiceNodePluginDefine;
import com.sun.net.httpserver.HttpServer;

import example.WebServiceNodeExample;

import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xml.sax.InputSource;

public class WebServicePluginTest {

	private static final String SETTING = "{'url':'http://127.0.0.1/Calc?WSDL','method':'add','ignoreException':'N','inputParams':["
			+ param("a", "fixed", "Y", "1") + "," + param("b", "var", "N", "x") + "],'output':'[{`name`:`return`}]'}";
	private static final Map<String, Object> VARIABLES = Map.of("instanceId_", "inst1", "customer", "Ann", "qty", "4");
	private static String restUrl;
	private static String soapUrl;

	/**
	 * JAX-WS names the parameters arg0 and arg1 and the result part return by default, which is
	 * why the SOAP test uses those names.
	 */
	@WebService
	public static class Calculator {
		public int add(int a, int b) {
			return a + b;
		}

		public List<String> repeat(String text, int times) {
			return Collections.nCopies(times, text);
		}

		public int fail() {
			throw new IllegalStateException("refused");
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; each reply is the method, URI and body joined
		// by spaces, so a GET with no body ends in a space.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", exchange -> {
			byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		// The JDK server routes by the longest matching path, so /calc reaches the endpoint and
		// every other path reaches the echo handler.
		Endpoint.create(new Calculator()).publish(echo.createContext("/calc"));
		echo.start();
		restUrl = "http://127.0.0.1:" + echo.getAddress().getPort();
		soapUrl = restUrl + "/calc?WSDL";
	}

	/**
	 * Example: '[{`n`:1}]' becomes "[{\"n\":1}]", JSON text inside a JSON string; a real
	 * apostrophe or backtick cannot be written this way.
	 */
	private static String json(String text) {
		return text.replace('\'', '"').replace("`", "\\\"");
	}

	private static WebServicePluginContext parse(String setting) {
		WebServicePluginContext context = new WebServicePluginContext();
		context.parse(json("{'service':{'setting':" + setting + "}}"));
		return context;
	}

	private static String param(String name, String type, String required, String value) {
		return "{'name':'" + name + "','type':'" + type + "','required':'" + required + "','value':'" + value + "'}";
	}

	/**
	 * Registers a fresh command under inst1, the instanceId_ in VARIABLES; its bo_inst_ transit
	 * map is what the POST test's scripts read as price and boMap.price.
	 */
	private static Map<String, Object> run(String url, String method, String ignoreException, String inputParams, String output) throws Exception {
		TaskFinishCmd cmd = new TaskFinishCmd();
		cmd.setTransitVars("bo_inst_", Map.of("price", "3"));
		BpmnContextUtil.setActionCmd("inst1", cmd);
		return WebServiceNodeExample.run(json("{'service':{'setting':{'url':'" + url + "','method':'" + method + "','ignoreException':'"
				+ ignoreException + "','inputParams':[" + inputParams + "],'output':'" + output + "'}}}"), "Task1", new HashMap<String, Object>(VARIABLES));
	}

	@Test
	public void settingsParseWithTypeFromUrl() {
		// getJson adds serviceType, placed before inputParams, although the input setting had
		// none.
		assertEquals(json(SETTING.replace("'inputParams'", "'serviceType':'webService','inputParams'")), parse(SETTING).getJson());
		// Only an uppercase WSDL ending marks a SOAP service; the same URL ending in lowercase
		// wsdl is taken as restful.
		assertEquals("restful", ((WebServiceNodePluginDefine) parse(SETTING.replace("WSDL", "wsdl")).getBpmPluginDefine()).getServiceType());
		// A setting that is not a JSON object still yields a define, here with no url.
		assertNull(((WebServiceNodePluginDefine) parse("[]").getBpmPluginDefine()).getUrl());
	}

	@Test
	public void pluginXmlReadsBackAsWritten() throws Exception {
		WebServicePluginContext designed = parse(SETTING);
		WebServicePluginContext loaded = new WebServicePluginContext();
		loaded.parse(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(designed.getPluginXml()))).getDocumentElement());
		assertEquals(designed.getJson(), loaded.getJson());
		assertEquals("", new WebServicePluginContext().getPluginXml());
	}

	@Test
	public void postSendsEachParamAsFormField() throws Exception {
		// total multiplies qty 4 from the variables by price 3 from the command's map, giving 12;
		// SCRIPT in uppercase still counts as a script, and taskCmd is the registered command.
		String params = param("code", "fixed", "Y", "A-1") + "," + param("customer", "var", "Y", "customer") + ","
				+ param("total", "script", "Y", "(qty as int) * (price as int)") + "," + param("unit", "SCRIPT", "N", "boMap.price") + ","
				+ param("cmd", "script", "N", "taskCmd.class.simpleName");
		// Fields go in parameter order, form-encoded, and the lowercase post still sends POST.
		assertEquals("POST / code=A-1&customer=Ann&total=12&unit=3&cmd=TaskFinishCmd", run(restUrl, "post", "N", params, "").get("flowOutput_Task1"));
	}

	@Test
	public void invalidParamStopsTheCall() throws Exception {
		// Each case breaks one rule: an empty name, a required param with an empty value, a
		// required script that yields null, and an unknown type.
		for (String bad : new String[] { param("", "fixed", "N", "x"), param("code", "fixed", "Y", ""), param("code", "script", "Y", "null"),
				param("code", "other", "N", "x") }) {
			assertThrows(BaseException.class, () -> run(restUrl, "POST", "N", bad, ""));
			// With ignoreException Y the same bad parameter ends the run quietly, storing nothing.
			assertEquals(VARIABLES, run(restUrl, "POST", "Y", bad, ""));
		}
	}

	@Test
	public void getStoresBodyAndFailuresFollowIgnoreException() throws Exception {
		assertEquals("GET /?code=A-1 ", run(restUrl, "get", "N", param("code", "fixed", "Y", "A-1"), "").get("flowOutput_Task1"));
		assertThrows(BaseException.class, () -> run(restUrl, "PUT", "N", "", ""));
		assertThrows(BaseException.class, () -> run("http://127.0.0.1:1/orders", "GET", "N", "", ""));
		// A lowercase n is not taken as N: the same refused call ends the run quietly.
		assertEquals(VARIABLES, run("http://127.0.0.1:1/orders", "GET", "n", "", ""));
	}

	@Test
	public void soapAnswerGoesToTheNamedVariable() throws Exception {
		String params = param("arg0", "fixed", "Y", "2") + "," + param("arg1", "var", "Y", "qty");
		String output = "[{`name`:`return`,`flowOutput`:`sum`}]";
		// add(2, 4) gives 6, stored as text under sum, the flowOutput named in output.
		assertEquals("6", run(soapUrl, "add", "N", params, output).get("sum"));
		// Without an output mapping a SOAP answer is dropped, unlike the REST calls above, which
		// store into flowOutput_Task1.
		assertEquals(VARIABLES, run(soapUrl, "add", "N", params, ""));
		params = param("arg0", "fixed", "Y", "x") + "," + param("arg1", "fixed", "Y", "2");
		assertEquals(List.of("x", "x"), run(soapUrl, "repeat", "N", params, output).get("sum"));
		// Zero repeats give an empty answer, so nothing is stored.
		assertEquals(VARIABLES, run(soapUrl, "repeat", "N", params.replace("'2'", "'0'"), output));
		// A SOAP fault stops the flow even with ignoreException Y.
		assertThrows(WorkFlowException.class, () -> run(soapUrl, "fail", "Y", "", output));
	}
}
