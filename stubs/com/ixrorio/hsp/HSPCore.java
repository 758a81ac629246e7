// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

import com.ixrorio.hsp.line.HSPLine;
import com.ixrorio.hsp.ui.ResourceUtil;

public class HSPCore {
	/** The player's member number. */
	public static long memberNo = 1;
	/** The ticket the last successful login handed out. */
	public static String ticket = "";
	/** Non-zero makes login and account mapping fail with this code. */
	public static int failureCode = 0;

	private static HSPCore instance;

	private final int gameNo;
	private HSPState state = HSPState.HSP_STATE_INIT;
	private final HSPServiceProperties serviceProperties = new HSPServiceProperties();

	public interface HSPLoginCB {
		void onLogin(HSPResult result, boolean isPlayable);
	}

	public interface HSPRequestMappingToAccountCB {
		void onIdpIDMap(HSPResult result);
	}

	public interface HSPSuspendCB {
		void onSuspend(HSPResult result);
	}

	public interface HSPLogoutCB {
		void onLogout(HSPResult result);
	}

	private HSPCore(int gameNo) {
		this.gameNo = gameNo;
	}

	public static boolean createInstance(Context context, int gameNo, String gameId, String gameVersion) {
		ResourceUtil.setContext(context);
		instance = new HSPCore(gameNo);
		return true;
	}

	public static HSPCore getInstance() {
		return instance;
	}

	public void login(Activity activity, boolean manual, HSPLoginCB cb) {
		state = failureCode == 0 ? HSPState.HSP_STATE_ONLINE : HSPState.HSP_STATE_OFFLINE;
		if (failureCode == 0)
			ticket = UUID.randomUUID().toString();
		cb.onLogin(new HSPResult(failureCode), failureCode == 0);
	}

	public void requestMappingToAccount(HSPRequestMappingToAccountCB cb) {
		if (failureCode == 0)
			HSPLine.accountAuthorized = true;
		cb.onIdpIDMap(new HSPResult(failureCode));
	}

	public void suspend(HSPSuspendCB cb) {
		state = HSPState.HSP_STATE_OFFLINE;
		cb.onSuspend(new HSPResult(0));
	}

	public void logout(HSPLogoutCB cb) {
		state = HSPState.HSP_STATE_OFFLINE;
		cb.onLogout(new HSPResult(0));
	}

	public int getGameNo() {
		return gameNo;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public HSPState getState() {
		return state;
	}

	public String getTicket() {
		return ticket;
	}

	/** The server refuses queries once the player is offline (suspended or a failed login). */
	static boolean offline() {
		return instance != null && instance.state == HSPState.HSP_STATE_OFFLINE;
	}

	public HSPServiceProperties getServiceProperties() {
		return serviceProperties;
	}
}
