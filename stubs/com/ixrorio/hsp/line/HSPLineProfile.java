// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp.line;

public class HSPLineProfile {
	private final long memberNo;
	private final String mid;
	private final String displayName;
	private final String photoUrl;

	public HSPLineProfile(long memberNo, String mid, String displayName, String photoUrl) {
		this.memberNo = memberNo;
		this.mid = mid;
		this.displayName = displayName;
		this.photoUrl = photoUrl;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public String getMid() {
		return mid;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPhotoUrl(boolean thumbnail) {
		return photoUrl;
	}
}
