/*
 * Holds one remote call: a method name, a return-method name, an untyped parameter map, and a
 * public timestamp field the caller fills in. The two-argument constructor sets the return method
 * to "void".
 */
package com.veldano.streaming.event;

import java.util.Map;
import java.util.Set;

public class R5RemoteCallContainer 
{
	private String method;
	private String returnMethod;
	private Map parameters;
	public long timeUS;
	
	public R5RemoteCallContainer(String inMethod, String inReturnMethod, Map inParameters) {
		super();
		method = inMethod;
		returnMethod = inReturnMethod;
		parameters = inParameters;
	}
	
	public R5RemoteCallContainer(String inMethod, Map inParameters) {
		super();
		returnMethod = "void";
		method = inMethod;
		parameters = inParameters;
	}

	/**
	 * String.valueOf turns a null method into the text "null", so this never returns null.
	 */
	public String getMethod() {
		return String.valueOf(method);
	}

	public Map getParameters() {
		return parameters;
	}
	
	public String getReturnMethod() {
		return String.valueOf(returnMethod);
	}

	public boolean hasParameters() {
		return parameters != null;
	}
	
	public boolean hasReturnMethod() {
		return returnMethod != null;
	}

	
	/**
	 * Returns null for a null map and an empty string for an empty map; otherwise it writes
	 * key=value; for each entry in the map's own iteration order, e.g. a=1;b=2;.
	 */
	public String serializeParameters() {
		if (parameters == null) return null;
		
		StringBuffer rc = new StringBuffer();
		Set<Map.Entry<String, Object>> entrySet = parameters.entrySet();
		for (Object obj : entrySet) {
			Map.Entry entry = (Map.Entry) obj;
			
			rc.append(String.valueOf(entry.getKey()));
			rc.append("=");
			rc.append(String.valueOf(entry.getValue()));
			rc.append(";");
		}
		
		return rc.toString();
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	public void setReturnMethod(String returnMethod) {
		this.returnMethod = returnMethod;
	}
}
