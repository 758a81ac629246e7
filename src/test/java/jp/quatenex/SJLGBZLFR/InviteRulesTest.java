/*
 * Tests rules of HSPInterface on the launched game's instance: string_compress and
 * string_uncompress, which are not public and are therefore called by reflection, and
 * mergeInviteList, which works on the static m_gamedata.
 */
package jp.quatenex.SJLGBZLFR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;

/** The invite list's rules: its compression in the game data and the 7-day merge cutoff. */
public class InviteRulesTest extends LaunchedGame {

	/**
	 * Unwrapping InvocationTargetException lets assertThrows see the method's own exception type.
	 */
	private static String invoke(String name, String text) throws Throwable {
		Method method = HSPInterface.class.getDeclaredMethod(name, String.class);
		method.setAccessible(true);
		try {
			return (String) method.invoke(BirzzleFriends.hspInterface, text);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Test
	public void compressedListRoundTripsAndMalformedInputGivesNothingOrThrows() throws Throwable {
		String list = "mid1:100,mid2:200,";
		String packed = invoke("string_compress", list);
		assertEquals(list, invoke("string_uncompress", packed));
		// The packed form ends with a comma and the original length, 18 for this list. Replacing
		// that length shows that uncompress relies on it: 5 gives the first five characters, while
		// a missing or negative length gives an empty string.
		String data = packed.substring(0, packed.lastIndexOf(','));
		assertEquals("mid1:", invoke("string_uncompress", data + ",5"));
		assertEquals("", invoke("string_uncompress", data));
		assertEquals("", invoke("string_uncompress", data + ",-1"));
		// Integer.MAX_VALUE + 1 does not fit in an int, yet it gives an empty string rather than
		// an exception.
		assertEquals("", invoke("string_uncompress", data + "," + (Integer.MAX_VALUE + 1L)));
		assertEquals("", invoke("string_uncompress", "bm90IGRlZmxhdGU=,10"));
		// A non-numeric length throws NumberFormatException, and the data A throws
		// IllegalArgumentException.
		assertThrows(NumberFormatException.class, () -> invoke("string_uncompress", data + ",ten"));
		assertThrows(IllegalArgumentException.class, () -> invoke("string_uncompress", "A,10"));
	}

	@Test
	public void mergeKeepsInvitesYoungerThanSevenDaysAndAddsTheNewOnes() {
		// Timestamps are in seconds and 86400 is one day, so fresh is one day old and stale is
		// eight days old, one on each side of the seven-day cutoff.
		String fresh = "recent:" + (HSPInterface.getTimeStamp() - 86400);
		String stale = "stale:" + (HSPInterface.getTimeStamp() - 8 * 86400);
		String added = "[{\"Invite\":\"new:1\"}]";

		HSPInterface.m_gamedata = "[{\"Invite\":\"" + stale + "," + fresh + "\"}]";
		// Merging drops the stale entry, keeps the fresh one and adds Heart Yes. With a fresh
		// entry kept, the result is fresh, then new:1, with a trailing comma; with nothing kept,
		// it is just new:1.
		assertEquals("[{\"Heart\":\"Yes\",\"Invite\":\"" + fresh + ",new:1,\"}]", BirzzleFriends.hspInterface.mergeInviteList(added));

		HSPInterface.m_gamedata = "[{\"Invite\":\"" + stale + "\"}]";
		assertEquals("[{\"Heart\":\"Yes\",\"Invite\":\"new:1\"}]", BirzzleFriends.hspInterface.mergeInviteList(added));
	}
}
