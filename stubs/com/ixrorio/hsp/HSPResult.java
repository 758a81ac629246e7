// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

public class HSPResult {
	private final int code;

	public HSPResult(int code) {
		this.code = code;
	}

	public boolean isSuccess() {
		return code == 0;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String toString() {
		return "HSPResult(" + code + ")";
	}
}
