/*
 * Each message calls nativeStoryLoop with the seconds since the last message, or 0 the first time,
 * and then queues the next message 16 ms later.
 */
package jp.quatenex.SJLGBZLFR;

import android.os.Handler;
import android.os.Message;

public class LoopHandler extends Handler
{
    private long m_fPrevTick;

	@Override
	public void handleMessage(Message msg)
	{
	    long fCurrent = System.currentTimeMillis();
	    nativeStoryLoop(m_fPrevTick == 0 ? 0.0f : (float)(fCurrent - m_fPrevTick) / 1000.0f);
	    sendEmptyMessageDelayed(0, 16);
	    m_fPrevTick = fCurrent;
	}

    private static native void nativeStoryLoop(float fElapsedTime);  	
}
