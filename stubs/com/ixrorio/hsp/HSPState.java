// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

public enum HSPState {
	HSP_STATE_INIT,
	HSP_STATE_ONLINE,
	HSP_STATE_OFFLINE
}
