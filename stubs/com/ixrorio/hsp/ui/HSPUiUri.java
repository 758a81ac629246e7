// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp.ui;

import java.util.HashMap;
import java.util.Map;

public class HSPUiUri {
	private final Map<String, String> parameters = new HashMap<String, String>();

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	String getParameter(String key) {
		return parameters.get(key);
	}
}
