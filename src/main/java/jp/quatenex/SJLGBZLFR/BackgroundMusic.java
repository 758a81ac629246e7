/*
 * Keeps one MediaPlayer in a static field: constructing an instance replaces it, and the static
 * pause and end calls act on whichever player is current, doing nothing once end has cleared it.
 */
package jp.quatenex.SJLGBZLFR;

import android.content.Context;
import android.media.MediaPlayer;

// 배경음악
public class BackgroundMusic
{
	private static MediaPlayer mPlayer = null;

	public BackgroundMusic(Context context)
	{
		mPlayer = new MediaPlayer();
	}

	public static void pauseBackgroundMusic()
	{
		if (isBackgroundMusicPlaying())
			mPlayer.pause();
	}

	public static void end()
	{
		if (mPlayer != null)
		{
			mPlayer.release();
			// Clearing the field after release makes later pause calls and playing checks return
			// early instead of touching a released player.
			mPlayer = null;
		}
	}

	public static boolean isBackgroundMusicPlaying()
	{
		return mPlayer != null && mPlayer.isPlaying();
	}
}
