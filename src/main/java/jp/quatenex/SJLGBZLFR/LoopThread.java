/*
 * Posts an empty message to the handler about every 16.7 ms until StopThread clears the volatile
 * flag. An interrupted sleep is only logged and the loop goes on.
 */
package jp.quatenex.SJLGBZLFR;

import android.os.Handler;

class LoopThread extends Thread
{
	private Handler mHandler;
	private volatile boolean isPlay = false;

	public LoopThread(Handler handler)
	{
		mHandler = handler;
		isPlay = true;
	}
	
	public void StopThread()
	{
		isPlay = false;
	}

	@Override
	public void run()
	{
		super.run();
		while(isPlay)
		{
			try {
				// 약 60fps 간격으로 핸들러를 깨운다.
				sleep(1000/60, 666);
				mHandler.sendEmptyMessage(0);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
	}

}
