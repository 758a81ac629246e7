// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

public class HSPProfile {
	protected final long memberNo;

	public interface HSPLoadDetailedProfileCB {
		void onDetailedProfileLoad(HSPDetailedProfile detailedProfile, HSPResult result);
	}

	protected HSPProfile(long memberNo) {
		this.memberNo = memberNo;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public void loadDetailedProfile(HSPLoadDetailedProfileCB cb) {
		cb.onDetailedProfileLoad(new HSPDetailedProfile(HSPMyProfile.gameUserData), new HSPResult(0));
	}
}
