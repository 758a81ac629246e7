/*
 * Keeps one static SoundPool, which the constructor creates with up to 8 simultaneous streams on
 * the music stream. The static pause and end calls act on it and do nothing once it has been
 * released.
 */
package jp.quatenex.SJLGBZLFR;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

// 효과음
public class EffectSound
{
	private static SoundPool mSoundPool = null;

	@SuppressWarnings("deprecation")
	public EffectSound(Context context)
	{
		mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	}

	public static void pauseAllEffect()
	{
		if (mSoundPool != null)
			mSoundPool.autoPause();
	}

	public static void end()
	{
		if (mSoundPool != null)
		{
			mSoundPool.release();
			mSoundPool = null;
		}
	}
}
