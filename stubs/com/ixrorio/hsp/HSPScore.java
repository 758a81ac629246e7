// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

public class HSPScore {
	private final long memberNo;
	private final double score;

	HSPScore(long memberNo, double score) {
		this.memberNo = memberNo;
		this.score = score;
	}

	public long getMemberNo() {
		return memberNo;
	}

	public double getScore() {
		return score;
	}
}
