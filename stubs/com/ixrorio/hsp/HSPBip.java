// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

public class HSPBip {
	/** How many times the connection info was reported. */
	public static int connectedInfoReports = 0;

	public interface HSPReportConnectedInfoCB {
		void onConnectedInfoReport(HSPResult result);
	}

	public static void reportConnectedInfo(HSPReportConnectedInfoCB cb) {
		connectedInfoReports++;
		cb.onConnectedInfoReport(new HSPResult(0));
	}
}
