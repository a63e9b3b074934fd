// Replacement for the maker's library: a small SOAP 1.1 client on SAAJ.
package com.lc.ibps.base.service.api.handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.service.api.model.InvokeCmd;
import com.lc.ibps.base.service.api.model.InvokeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceClient {

	public InvokeResult invoke(InvokeCmd invokeCmd) {
		JsonObject param = JsonParser.parseString(invokeCmd.getJsonParam()).getAsJsonObject();
		String url = param.get("url").getAsString();
		try {
			String namespace = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url).getDocumentElement().getAttribute("targetNamespace");

			SOAPMessage request = MessageFactory.newInstance().createMessage();
			SOAPElement operation = request.getSOAPBody().addChildElement(param.get("method").getAsString(), "ns", namespace);
			for (Map.Entry<String, JsonElement> entry : param.getAsJsonObject("params").entrySet()) {
				operation.addChildElement(entry.getKey()).addTextNode(entry.getValue().getAsString());
			}

			SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
			SOAPBody body = connection.call(request, url.split("\\?")[0]).getSOAPBody();
			connection.close();
			List<Object> values = new ArrayList<Object>();
			if (body.hasFault()) {
				return new InvokeResult(true, values);
			}
			Element response = body.extractContentAsDocument().getDocumentElement();
			for (Node child = response.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element) {
					values.add(child.getTextContent());
				}
			}
			return new InvokeResult(false, values);
		} catch (Exception e) {
			throw new BaseException("SOAP call to " + url + " failed", e);
		}
	}
}
