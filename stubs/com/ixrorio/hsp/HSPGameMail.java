// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HSPGameMail {
	/** Every mail on the server. */
	public static List<HSPGameMail> mails = new ArrayList<HSPGameMail>();
	public static long lastMailNo = 0;

	private final long mailNo;
	private final long senderMemberNo;
	private final long receiverMemberNo;
	private final int mailType;
	private final String content;

	public enum HSPGameMailBoxType {
		HSP_GAMEMAIL_BOX_INCOMING,
		HSP_GAMEMAIL_BOX_OUTGOING
	}

	public interface HSPSendGameMailCB {
		void onGameMailSend(HSPGameMail mail, HSPResult result);
	}

	public interface HSPLoadGameMailsForPageCB {
		void onGameMailsLoad(List<HSPGameMail> mails, int totalCount, HSPResult result);
	}

	public interface HSPRemoveGameMailCB {
		void onGameMailRemove(HSPResult result);
	}

	public interface HSPQueryNewGameMailCountCB {
		void onGameMailCountReceive(int count, HSPResult result);
	}

	public HSPGameMail(long senderMemberNo, long receiverMemberNo, int mailType, String content) {
		this.mailNo = ++lastMailNo;
		this.senderMemberNo = senderMemberNo;
		this.receiverMemberNo = receiverMemberNo;
		this.mailType = mailType;
		this.content = content;
	}

	public long getMailNo() {
		return mailNo;
	}

	public long getSenderMemberNo() {
		return senderMemberNo;
	}

	public long getReceiverMemberNo() {
		return receiverMemberNo;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "HSPGameMail(" + mailNo + ", " + senderMemberNo + " -> " + receiverMemberNo + ", " + content + ")";
	}

	/** Stores a mail from the player to the receiver. */
	public static void sendGameMail(long receiverMemberNo, int mailType, String content, HSPSendGameMailCB cb) {
		HSPGameMail mail = new HSPGameMail(HSPCore.memberNo, receiverMemberNo, mailType, content);
		mails.add(mail);
		cb.onGameMailSend(mail, new HSPResult(0));
	}

	/** Page number page (from 1) of count mails of the player's box. */
	public static void loadGameMails(int mailType, HSPGameMailBoxType box, Date since, int page, int count, boolean newOnly, HSPLoadGameMailsForPageCB cb) {
		if (HSPCore.offline()) {
			cb.onGameMailsLoad(null, 0, new HSPResult(401));
			return;
		}
		List<HSPGameMail> boxMails = box(mailType, box);
		int from = Math.min(Math.max(page - 1, 0) * count, boxMails.size());
		List<HSPGameMail> result = new ArrayList<HSPGameMail>(boxMails.subList(from, Math.min(from + count, boxMails.size())));
		cb.onGameMailsLoad(result, boxMails.size(), new HSPResult(0));
	}

	public static void queryNewGameMailCount(int mailType, HSPQueryNewGameMailCountCB cb) {
		cb.onGameMailCountReceive(box(mailType, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING).size(), new HSPResult(0));
	}

	public void removeGameMail(HSPGameMailBoxType box, HSPRemoveGameMailCB cb) {
		cb.onGameMailRemove(new HSPResult(mails.remove(this) ? 0 : 404));
	}

	private static List<HSPGameMail> box(int mailType, HSPGameMailBoxType box) {
		List<HSPGameMail> result = new ArrayList<HSPGameMail>();
		for (HSPGameMail mail : mails) {
			long owner = box == HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING ? mail.receiverMemberNo : mail.senderMemberNo;
			if (mail.mailType == mailType && owner == HSPCore.memberNo)
				result.add(mail);
		}
		return result;
	}
}
