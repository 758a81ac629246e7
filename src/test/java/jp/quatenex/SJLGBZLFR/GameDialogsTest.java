/*
 * Robolectric tests of the dialogs, spinner, sharing intents and purchase call that
 * BirzzleFriends' static methods produce. The helpers idle the main looper before reading the
 * latest alert and after each click, so posted UI work has run. Results are read from the alert
 * shadows, the Engine call log, the application's started-activity queue and HSPPayment.requested.
 */
package jp.quatenex.SJLGBZLFR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.ixrorio.hsp.payment.HSPPayment;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Alerts, spinner, sharing and purchase on a launched game. */
public class GameDialogsTest extends LaunchedGame {
	private static AlertDialog alert() {
		// Idling first lets any posted show run before the latest alert is read.
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void hackingToolAtLaunchStopsTheGameWithAnAlert() {
		// Installing the tool before launch makes the startup check find it, so no surface is
		// attached and mInitialize stays false.
		install("com.cih.game_cih");
		launch();
		assertEquals(text(LocalizableStrings.TextIdx.TEXT_FIND_HACKING_PROGRAM), alertMessage());
		assertNull(surface());
		assertFalse(BirzzleFriends.mInitialize);
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void errorCodesShowTheirTextForTheCountry() {
		BirzzleFriends.Rank_ShowErrorMsg(2);
		assertEquals("パスワードが正しくありません。", shadowOf(alert()).getMessage().toString());
		// Code 2 shows the incorrect-password text, while an unknown code such as 12345 falls back
		// to the ranking-server login failure text.
		BirzzleFriends.Rank_ShowErrorMsg(12345);
		assertEquals(text(LocalizableStrings.TextIdx.TEXT_FAILED_LOG_IN_RANKING_SERVER), shadowOf(alert()).getMessage().toString());

		BirzzleFriends.ShowMessage("hello");
		AlertDialog dialog = alert();
		assertEquals("hello", shadowOf(dialog).getMessage().toString());
		assertEquals(text(LocalizableStrings.TextIdx.TEXT_OK), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void eventAlertButtonsAnswerTheEngineOrOpenTheStore() {
		// The last argument comes back as the type, with 1 for the positive button and 0 for the
		// negative, as in nativeAlertCallback(1,5).
		BirzzleFriends.ShowEventAlertDialog("title", "message", "no", "yes", 5);
		click(alert(), AlertDialog.BUTTON_POSITIVE);
		BirzzleFriends.ShowEventAlertDialog("title", "message", "no", "yes", 3);
		click(alert(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("nativeAlertCallback(1,5)", "nativeAlertCallback(0,3)"), Engine.of("nativeAlertCallback"));

		// Type 1's positive button opens the game's store page and sends no callback, which is why
		// the next callback is at index 2.
		BirzzleFriends.ShowEventAlertDialog("title", "update", "later", "update", 1);
		click(alert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=jp.quatenex.SJLGBZLFR", started().getDataString());

		// A null negative label hides that button, leaving a single-button alert.
		BirzzleFriends.ShowEventAlertDialog("title", "message", null, "ok", 6);
		AlertDialog single = alert();
		assertEquals("title", shadowOf(single).getTitle().toString());
		assertEquals(View.GONE, single.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		click(single, AlertDialog.BUTTON_POSITIVE);
		assertEquals("nativeAlertCallback(1,6)", Engine.of("nativeAlertCallback").get(2));
	}

	@Test
	public void spinnerShowsTheLoadingTextAndHides() {
		BirzzleFriends.Wagle_ShowSpinner(0);
		idle();
		assertTrue(BirzzleFriends.mSpinner.isShowing());
		assertEquals(text(LocalizableStrings.TextIdx.TEXT_LOADING), shadowOf(BirzzleFriends.mSpinner).getMessage().toString());
		BirzzleFriends.Wagle_HideSpinner();
		idle();
		assertFalse(BirzzleFriends.mSpinner.isShowing());
	}

	@Test
	public void inviteGoesToTheMessagingAppOrItsWebPage() {
		// Without the messaging app, the invite opens a web page; once that package is installed,
		// the text goes straight to it as an ACTION_SEND.
		BirzzleFriends.InviteLineURL("play with me");
		assertEquals("http://line.quatenex.jp", started().getDataString());
		install("jp.quatenex.line.android");
		BirzzleFriends.InviteLineURL("play with me");
		Intent sent = started();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("jp.quatenex.line.android", sent.getPackage());
		assertEquals("play with me", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void purchaseProductReachesThePayment() {
		// Purchase is handed on after a posted step, so idling is needed before
		// HSPPayment.requested holds the product id.
		BirzzleFriends.IAP_PurchaseProduct("gem3");
		idle();
		assertEquals(List.of("gem3"), HSPPayment.requested);
	}
}
