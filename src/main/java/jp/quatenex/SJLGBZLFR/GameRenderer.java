/*
 * Drives the native game from GLSurfaceView's render callbacks. On each surface creation it
 * gathers app and device details and hands the APK path, screen size and language to native init.
 * On a recreated surface it also asks native code to reload resources. Size changes go to
 * nativeResize. Each frame passes the elapsed seconds to nativeRender, and the first frame also
 * starts the LoopHandler chain.
 */
package jp.quatenex.SJLGBZLFR;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer 
{	
    private int m_nDeviceWidth = 0;
    private int m_nDeviceHeight = 0;
    private String mLanguage = null;
	private Context context;
	List<ResolveInfo> mAppList;
	
	private String mDeviceID;
	private String mDeviceVersion;
	private String mAppVersion;  
	private String mAndroidID;
	private String mDeviceModel;
	private boolean m_bRunLoop;
	/**
	 * Built in the constructor, so its messages run on the looper of the thread that creates the
	 * renderer.
	 */
	private LoopHandler m_handlerStoryLoop;
	private LoopThread m_threadStoryLoop;
    /**
     * Time of the previous frame in ms; 0 means no frame has been drawn yet.
     */
    private long m_fPrevTick;
    /**
     * Set by the first surface creation; GameSurface reads it to decide whether touches reach
     * native code.
     */
    public boolean mbCreate;
    
	public GameRenderer(Context c, int nDeviceWidth, int nDeviceHeight)
	{
		context = c;
        m_nDeviceWidth = nDeviceWidth;
        m_nDeviceHeight = nDeviceHeight;
		m_bRunLoop = false;
		mbCreate = false;
		
		m_handlerStoryLoop = new LoopHandler();
		m_threadStoryLoop = new LoopThread(m_handlerStoryLoop);
	}
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
    	PackageManager p = context.getPackageManager();
		ApplicationInfo ai;
		try {
			// The APK path for nativeInit comes from this lookup, so a failure stops the renderer
			// with a RuntimeException.
			ai = p.getApplicationInfo("jp.quatenex.SJLGBZLFR", 0);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}
		
		mDeviceID = GetDeviceID();
		mDeviceVersion = GetDeviceVersion();
		mAndroidID = GetAndroidID();
		mDeviceModel = GetDeviceModel();
		mAppVersion = GetAppVersion();
		// Fetched once and kept across surface recreations; a language code such as "ja".
		if (mLanguage == null)
			mLanguage = GetDeviceLanguage();
        final String apkFilePath  = ai.sourceDir;
		Log.v("[Birzzle]", "onSurfaceCreated");
        nativeInit(apkFilePath, m_nDeviceWidth, m_nDeviceHeight, mLanguage);
        nativeVersionInfo(mAppVersion);
        nativeDeviceInfo(mDeviceID, mDeviceVersion, mAndroidID, mDeviceModel);
        
        // 서피스가 다시 만들어진 경우에는 리소스를 다시 올린다.
    	if (mbCreate)
    	{
          	nativeReload();
    	}
        else
        	mbCreate = true;
	}
	
	public String GetDeviceLanguage()
	{
		String strLang = Locale.getDefault().getLanguage();
		Log.e("[Birzzle]", "language :" + strLang);
		
		return strLang;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		nativeResize(width, height);
	}
	
	public String GetAppVersion()
	{
		// Returned unchanged if the package lookup fails.
		String strVersion = "0.1";
		
		try{
			String Packagename = context.getPackageName();
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(Packagename, 0);
			strVersion = pinfo.versionName;
		}catch(PackageManager.NameNotFoundException e)
		{
			
		}
		
		return strVersion;
	}
	
	public String GetDeviceVersion()
	{
		// No space is added, so release 4.4 gives "Android OS4.4".
		String strVersion = String.format("%s%s", "Android OS", android.os.Build.VERSION.RELEASE);
		return strVersion;
	}		

	public String GetDeviceID()
	{
		TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// A null number is replaced by eleven zeros.
		String strDeviceID = telManager.getLine1Number();
		
		if(strDeviceID == null)
		{
			strDeviceID = "00000000000";	
		}
		else
		{
			// 한국 국가번호는 국내 형식으로 바꾼다.
			if(strDeviceID.startsWith("+82")) 
			{
				// E.g. "+82-2-555-0100" becomes "0-2-555-0100", then "025550100" once dashes are
				// removed.
				strDeviceID = "0" + strDeviceID.substring(3);		            
			}
			
    		strDeviceID = strDeviceID.replace("-", "");   		
		}
				
		return strDeviceID;
	}
		
	public String GetDeviceModel()
	{
		String strModel = android.os.Build.MODEL;
		Log.v("[Birzzle]", "MODEL NAME = " + strModel);				
		return strModel;
	}
	
	public String GetAndroidID()
	{
		String strAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		return strAndroidID;
	}
	
	public void onDrawFrame(GL10 gl)
	{
		// Only the first frame sends this message; after that the handler reschedules itself.
		if(!m_bRunLoop)
			m_handlerStoryLoop.sendEmptyMessage(0);
		
        long fCurrent = System.currentTimeMillis();
        // Seconds since the previous frame, 0 on the first; frames 16 ms apart pass 0.016.
        float fDeltaTime = m_fPrevTick == 0 ? 0 : fCurrent - m_fPrevTick;
        nativeRender((float)(fDeltaTime / 1000.0));
        m_fPrevTick = fCurrent;
		m_bRunLoop = true;
		
	}	
	
	//===========JNI Interface==============
	private static native void nativeDeviceInfo(String strDeviceId, String strDeviceVersion, String strAndroidID, String strDeviceModel);
	
	private static native void nativeInit(String apkFilePath, int nWidth, int nHeight, String strCountry);
	private static native void nativeResize(int nWidth, int nHeight);
	private static native void nativeReload();
	private static native void nativeVersionInfo(String strAppVersion);
	private static native void nativeRender(float fElapsedTime);
	private static native void nativeWagleAppStatus(boolean bWagleStatus);
	//====================================
	
	
}
