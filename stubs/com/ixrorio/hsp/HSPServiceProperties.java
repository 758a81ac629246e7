// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

public class HSPServiceProperties {
	/** The game server's address: the setting hsp.gamesvr, this machine by default. */
	public static String gameServerAddress = System.getProperty("hsp.gamesvr", "http://127.0.0.1:10080/");
	public static HSPLaunchingState launchingState = HSPLaunchingState.HSP_LAUNCHINGSTATE_OK;

	public enum HSPLaunchingState {
		HSP_LAUNCHINGSTATE_OK,
		HSP_LAUNCHINGSTATE_MAINTENANCE,
		HSP_LAUNCHINGSTATE_UPDATE
	}

	public enum HSPServerName {
		HSP_SERVERNAME_GAMESVR
	}

	public interface HSPLoadServicePropertiesCB {
		void onServicePropertiesLoad(HSPResult result);
	}

	public HSPLaunchingState getLaunchingState() {
		return launchingState;
	}

	public String getServerAddress(HSPServerName name) {
		return gameServerAddress;
	}

	public void loadServiceProperties(HSPLoadServicePropertiesCB cb) {
		cb.onServicePropertiesLoad(new HSPResult(0));
	}
}
