/*
 * Fetches a URL into a file on a background thread while a NotificationHelper shows progress.
 * onPreExecute creates the notification, doInBackground streams the body and reports each chunk to
 * BirzzleFriends.handler, and onPostExecute completes the notification and reports the result. The
 * total length goes into BirzzleFriends.mDownloadSize before reading, so the receiver of the
 * per-chunk counts can relate them to it.
 */
package jp.quatenex.SJLGBZLFR;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Downloads the game's image data into a file. Each chunk posts message 8 with its byte count and
 * the end posts message 7, arg1 1 on success and 0 on failure.
 */
public class DownloadTask extends AsyncTask<Integer, Integer, Integer>
{
	private String mStrURL;
	private String mStrTarget;
	private NotificationHelper mNotificationHelper;

	public DownloadTask(Context context, String strURL, String strTarget)
	{
		mStrURL = strURL;
		mStrTarget = strTarget;
		mNotificationHelper = new NotificationHelper(context, Locale.getDefault().getCountry());
	}

	@Override
	protected void onPreExecute()
	{
		mNotificationHelper.createNotification();
	}

	@Override
	protected Integer doInBackground(Integer... params)
	{
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mStrURL).openConnection();
			// getContentLength returns -1 when the server sends no length, and that -1 is what
			// gets stored.
			BirzzleFriends.mDownloadSize = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(mStrTarget);
			byte[] buf = new byte[8192];
			int nCount;
			// Each message carries only that chunk's byte count in arg1, at most 8192, so the
			// receiver must add them up; a 20000-byte body read in full buffers arrives as 8192,
			// 8192 and 3616.
			while ((nCount = in.read(buf)) > 0)
			{
				out.write(buf, 0, nCount);
				BirzzleFriends.handler.sendMessage(Message.obtain(BirzzleFriends.handler, 8, nCount, 0));
			}
			out.close();
			in.close();
			connection.disconnect();
			// Any exception, from opening the connection to writing the file, lands in the catch
			// and yields 0.
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		mNotificationHelper.completed();
		// The result, 1 or 0, goes in arg1, and the notification is marked completed on failure as
		// well.
		BirzzleFriends.handler.sendMessage(Message.obtain(BirzzleFriends.handler, 7, result, 0));
	}

	/**
	 * Forwards a percentage to the notification; the download loop above does not call it.
	 */
	public void setProgress(int nPercent)
	{
		mNotificationHelper.progressUpdate(nPercent);
	}
}
