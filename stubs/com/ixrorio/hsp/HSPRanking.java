// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HSPRanking {
	/** The factors the game's rankings are kept for. */
	public static List<Integer> factors = new ArrayList<Integer>(List.of(1));
	/** Scores by member number, for each period. */
	public static Map<HSPRankingPeriod, Map<Long, Double>> scores = new HashMap<HSPRankingPeriod, Map<Long, Double>>();
	/** Last week's scores by member number. */
	public static Map<Long, Double> previousWeeklyScores = new HashMap<Long, Double>();

	private final int factor;

	public enum HSPRankingScope {
		HSP_RANKINGSCOPE_FRIEND
	}

	public enum HSPRankingPeriod {
		HSP_RANKINGPERIOD_TOTAL,
		HSP_RANKINGPERIOD_WEEKLY
	}

	public interface HSPReportRankingCB {
		void onRankingReport(HSPResult result);
	}

	public interface HSPLoadRankingCB {
		void onRankingLoad(HSPRanking ranking, HSPResult result);
	}

	public interface HSPLoadRankingsCB {
		void onRankingsLoad(List<HSPRanking> rankings, int totalCount, HSPRankingPeriod period, HSPResult result);
	}

	public interface HSPQueryScoresByScopeCB {
		void onScoresReceive(HSPScore myScore, List<HSPScore> scores, HSPResult result);
	}

	private HSPRanking(int factor) {
		this.factor = factor;
	}

	public int getFactor() {
		return factor;
	}

	/** Raises the player's best of the total and weekly periods. */
	public static void reportRankingScore(double score, int factorId, String extra, HSPReportRankingCB cb) {
		for (HSPRankingPeriod period : HSPRankingPeriod.values())
			scores.computeIfAbsent(period, p -> new HashMap<Long, Double>()).merge(HSPCore.memberNo, score, Math::max);
		cb.onRankingReport(new HSPResult(0));
	}

	public static void loadRanking(int gameNo, int factorId, HSPLoadRankingCB cb) {
		if (factors.contains(factorId))
			cb.onRankingLoad(new HSPRanking(factorId), new HSPResult(0));
		else
			cb.onRankingLoad(null, new HSPResult(404));
	}

	public static void loadRankings(int gameNo, HSPLoadRankingsCB cb) {
		List<HSPRanking> rankings = new ArrayList<HSPRanking>();
		for (int f : factors)
			rankings.add(new HSPRanking(f));
		cb.onRankingsLoad(rankings, rankings.size(), HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY, new HSPResult(0));
	}

	public void queryScoresByScope(HSPRankingScope scope, HSPRankingPeriod period, int start, int count, HSPQueryScoresByScopeCB cb) {
		answer(scores.getOrDefault(period, new HashMap<Long, Double>()), start, count, cb);
	}

	public void queryPreviousScoresByScope(HSPRankingScope scope, HSPRankingPeriod period, int start, int count, HSPQueryScoresByScopeCB cb) {
		answer(previousWeeklyScores, start, count, cb);
	}

	/** The player's own score (0 when none), and the others' from rank start, best first. */
	private static void answer(Map<Long, Double> board, int start, int count, HSPQueryScoresByScopeCB cb) {
		if (HSPCore.offline()) {
			cb.onScoresReceive(null, null, new HSPResult(401));
			return;
		}
		List<HSPScore> others = new ArrayList<HSPScore>();
		for (Map.Entry<Long, Double> e : board.entrySet())
			if (e.getKey() != HSPCore.memberNo)
				others.add(new HSPScore(e.getKey(), e.getValue()));
		others.sort((a, b) -> Double.compare(b.getScore(), a.getScore()));
		int from = Math.min(Math.max(start - 1, 0), others.size());
		List<HSPScore> page = new ArrayList<HSPScore>(others.subList(from, Math.min(from + count, others.size())));
		cb.onScoresReceive(new HSPScore(HSPCore.memberNo, board.getOrDefault(HSPCore.memberNo, 0.0)), page, new HSPResult(0));
	}
}
