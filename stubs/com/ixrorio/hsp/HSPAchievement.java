// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

import java.util.ArrayList;
import java.util.List;

public class HSPAchievement {
	/** The ids of the achievements the player has unlocked. */
	public static List<String> unlocked = new ArrayList<String>();

	private final String id;

	public interface HSPLoadAchievementsCB {
		void onAchievementsLoad(List<HSPAchievement> achievements, int maxCount, int currentCount, int startRow, int endRow, HSPResult result);
	}

	public interface HSPReportAchievementCB {
		void onAchievementReport(HSPResult result);
	}

	private HSPAchievement(String id) {
		this.id = id;
	}

	public static void loadAchievements(int gameNo, long memberNo, HSPLoadAchievementsCB cb) {
		List<HSPAchievement> achievements = new ArrayList<HSPAchievement>();
		for (String id : unlocked)
			achievements.add(new HSPAchievement(id));
		cb.onAchievementsLoad(achievements, achievements.size(), achievements.size(), 1, achievements.size(), new HSPResult(0));
	}

	public static void reportAchievement(String id, HSPReportAchievementCB cb) {
		if (!unlocked.contains(id))
			unlocked.add(id);
		cb.onAchievementReport(new HSPResult(0));
	}
}
