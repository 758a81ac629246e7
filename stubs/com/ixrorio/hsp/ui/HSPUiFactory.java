// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp.ui;

public class HSPUiFactory {
	public static HSPUiUri getUiUri(String name) {
		return new HSPUiUri();
	}
}
