// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

public class HSPMyProfile extends HSPProfile {
	public static String nickname = "";
	public static String photoUrl = "";
	/** The game's own data kept on the server for the player. */
	public static String gameUserData = "";

	public interface HSPLoadMyProfileCB {
		void onMyProfileLoad(HSPMyProfile myProfile, HSPResult result);
	}

	public interface HSPReportGameUserDataCB {
		void onReport(HSPResult result);
	}

	private HSPMyProfile() {
		super(HSPCore.memberNo);
	}

	public static void loadMyProfile(HSPLoadMyProfileCB cb) {
		cb.onMyProfileLoad(new HSPMyProfile(), new HSPResult(0));
	}

	public String getNickname() {
		return nickname;
	}

	public String getProfileImageURL(boolean thumbnail) {
		return photoUrl;
	}

	public void reportGameUserData(String data, HSPReportGameUserDataCB cb) {
		gameUserData = data;
		cb.onReport(new HSPResult(0));
	}
}
