// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp.line;

import com.ixrorio.hsp.HSPResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HSPLine {
	/** Whether the player's messaging-app account is authorized. */
	public static boolean accountAuthorized = false;
	/** The player's friends in the messaging app. */
	public static List<HSPLineProfile> friends = new ArrayList<HSPLineProfile>();
	/** Every message and timeline post sent, as "receivers: text". */
	public static List<String> sent = new ArrayList<String>();

	public interface HSPQueryLineFriendsCB {
		void onFriendsReceive(List<HSPLineProfile> friends, int totalCount, HSPResult result);
	}

	public interface HSPSendAppLinkMessageCB {
		void onMessageSend(HSPResult result);
	}

	public interface HSPRegisterLineTimelineActivityCB {
		void onLineTimelineActivityRegistered(HSPResult result);
	}

	public static boolean isAccountAuthorized() {
		return accountAuthorized;
	}

	/** count friends from index; fails when the account is not authorized. */
	public static void queryLineFriends(int index, int count, HSPQueryLineFriendsCB cb) {
		if (!accountAuthorized) {
			cb.onFriendsReceive(new ArrayList<HSPLineProfile>(), 0, new HSPResult(401));
			return;
		}
		int from = Math.min(Math.max(index, 0), friends.size());
		List<HSPLineProfile> page = new ArrayList<HSPLineProfile>(friends.subList(from, Math.min(from + count, friends.size())));
		cb.onFriendsReceive(page, friends.size(), new HSPResult(0));
	}

	public static void sendAppLinkMessageWithMemberNo(List<Long> memberNos, String message, String imageUrl, String linkText, String altMessage,
			String androidParam, String iosParam, String extra, HSPSendAppLinkMessageCB cb) {
		sent.add(memberNos + ": " + message);
		cb.onMessageSend(new HSPResult(0));
	}

	public static void sendAppLinkMessageWithMid(List<String> mids, String message, String imageUrl, String linkText, String altMessage,
			String androidParam, String iosParam, String extra, HSPSendAppLinkMessageCB cb) {
		sent.add(mids + ": " + message);
		cb.onMessageSend(new HSPResult(0));
	}

	public static void registerLineTimelineActivity(int templateId, List<Long> objIds, Map<String, String> dynamicObjs, String title, String text,
			String subText, String linkText, String androidParam, String iosParam, String extra, String thumbnailUrl, int thumbnailWidth,
			int thumbnailHeight, HSPRegisterLineTimelineActivityCB cb) {
		sent.add("timeline " + templateId + ": " + title + " " + text + " " + subText + " " + thumbnailUrl);
		cb.onLineTimelineActivityRegistered(new HSPResult(0));
	}
}
