// Replacement for the maker's library: runs a Groovy script over the given variables.
package com.lc.ibps.base.core.engine.script;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.util.Map;

public class GroovyScriptEngine {

	public String executeString(String script, Map<String, Object> variables) {
		Object result = new GroovyShell(new Binding(variables)).evaluate(script);
		return result == null ? null : result.toString();
	}
}
