/*
 * Hosts the game's single activity and links the native game code, loaded from two shared
 * libraries, to Android services and the HSP library. Startup runs onCreate, then Initialize, then
 * PostInitialize, which builds the audio players, the HSPInterface wrapper and the GameSurface and
 * then sets mInitialize; onPause, onResume and onExit touch native code, audio and HSP only after
 * that flag is set. Many public static methods store their arguments in static fields and post a
 * numbered message to handler or AlertHandler, whose handleMessage then builds the dialog or
 * starts the action. The HSP_ methods forward to the shared hspInterface, and nativeAlertCallback
 * reports the button chosen in an event alert back to native code.
 */
package jp.quatenex.SJLGBZLFR;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class BirzzleFriends extends Activity 
{
	private static final String TAG = "[Birzzle]";
	/**
	 * Shared HSP wrapper, assigned in PostInitialize; every HSP_ method that calls an instance
	 * method on it needs PostInitialize to have run first.
	 */
	public static HSPInterface hspInterface = null;  
	
	private static final String DB_INITIALIZED = "db_initialized";
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	/**
	 * Default shared preferences, fetched again in each method that reads or writes them instead
	 * of being cached once.
	 */
	private static SharedPreferences mPrefs;
	
	private static GameSurface mGLView = null;
	/**
	 * Screen size in pixels from the default display, filled in by Initialize before
	 * PostInitialize uses it to size the GameSurface.
	 */
	public static int mDeviceWidth = 0;
	public static int mDeviceHeight = 0;
	/**
	 * Error codes stored by the static entry points and read back when handler or a dialog button
	 * runs; mDialogErrorCode holds a single value for whichever of ShowAlertDialog or
	 * ShowAskAlertDialog ran last.
	 */
	public static int mRankErrorCode = 0;
	public static int mWagleErrorCode = 0;
	public static int mDialogErrorCode = 0;
	
	/**
	 * Download progress state for handler case 8: mDownloadSize is the total, in the same unit as
	 * each message's arg1, mCurrentSize is the running sum and mPrevPercent is the last percentage
	 * shown.
	 */
	public static int mDownloadSize = 0;
	public static long mCurrentSize = 0;
	public static int mPrevPercent = 0;
	/**
	 * Arguments of the latest ShowEventAlertDialog call, read back by ShowEventAlert when
	 * AlertHandler runs.
	 */
	public static int mAlertType = 0;
	public static String mShowMessage = "";
	public static String mStrTitle;
	public static String mStrMessage;
	public static String mStrOKTitle;
	public static String mStrCancelTitle;
	/**
	 * Set only at the end of PostInitialize; until then onPause, onResume and onExit skip their
	 * native, audio and HSP calls.
	 */
	public static boolean mInitialize = false;
	
	/**
	 * Application context and this activity, both set in onCreate and used by the static methods;
	 * starting activities through mContext needs FLAG_ACTIVITY_NEW_TASK because it is not an
	 * activity context.
	 */
	public static Context mContext = null;
	public static Activity mActivity = null;
	/**
	 * Used by the download path in StartImageDownload, handler cases 7 and 8 and
	 * ShowAskAlertDialog, so they must be assigned before any of those runs.
	 */
	public static DownloadTask mDownTask = null;
	/**
	 * Built in Initialize; handler case 1 shows it and case 2 dismisses it.
	 */
	public static ProgressDialog mSpinner;
	public static ProgressDialog mDownloadProgress;
	public static FontManager mFontManager = null;
	
	private static EffectSound soundPlayer;
	private static BackgroundMusic backgroundMusicPlayer;
	private String mSku;
	private String mPayloadContents = null;
	private String mAppVersion;
	private static BirzzleFriends mBirzzle;
	private static DownloadManager mDownManager;
	private static LocalizableStrings mStrings;
	public static CheckStability stability; 
	public static String mStrAppName;
	public static String mStrAppImageLink;
	public static String mStrItunesLink;
	public static String mStrMoreInfoText;
	public static String mStrMoreInfoLink;
	public static String mStrMsg;

	/**
	 * Picks which of two base addresses handler case 11 uses for the event page.
	 */
	public static boolean mIsRealServer = false;
	/**
	 * Result of the most recent checkOtherMusicPlaying probe.
	 */
	public static boolean mIsOtherMusicPlaying = false;
	/**
	 * Country code of the default locale, passed to each LocalizableStrings lookup to pick the
	 * language of the text.
	 */
	public static String mCountry = Locale.getDefault().getCountry();
	
	public static String AppID = "YOUR_APP_ID";
	/**
	 * Product id passed from IAP_PurchaseProduct to handler case 9.
	 */
	public static String PID = "";

	/**
	 * When true, onResume repeats the HSP login before resuming the game.
	 */
	public static boolean isResumable = false;

	private Handler mHandler;
	static {
		// The static block runs when the class initializes, so both libraries are loaded before
		// any native method can be called; if a library cannot be loaded, UnsatisfiedLinkError is
		// thrown and the class is unusable.
		Log.v("[Birzzle]", "onLibraryLoad");
		System.loadLibrary("ef2d");
		System.loadLibrary("birzzle");
	}
	
	/**
	 * Shows a plain message with one localized OK button that only dismisses it; the dialog is
	 * built on the calling thread, which is why ShowMessage routes it through handler case 4.
	 */
	public static void ShowAlertToast(String strMsg) {
		new AlertDialog.Builder(mActivity)
		.setMessage(strMsg)
		.setPositiveButton(mStrings.getString(LocalizableStrings.TextIdx.TEXT_OK.ordinal(), mCountry), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.dismiss();
			}
		})		
		.show();
	}
	
	/**
	 * Shows a blocking error dialog: setCancelable(false) stops back from closing it, while the
	 * search key or a cancel ends the process, and OK ends it only when nErrorCode is 9990. For
	 * example, ShowErrorMsg(2) just dismisses on OK, while handler case 12 passes 9990, so OK
	 * exits the game.
	 */
	public static void ShowAlertDialog(String strMsg, int nErrorCode) {
		mDialogErrorCode = nErrorCode;
		
		new AlertDialog.Builder(mActivity)
		.setMessage(strMsg)
		.setPositiveButton(mStrings.getString(LocalizableStrings.TextIdx.TEXT_OK.ordinal(), mCountry), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.dismiss();
				if (mDialogErrorCode == 9990) {
					System.exit(0);
				}
			}
		})
		.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			public void onCancel(DialogInterface dialog) {
				System.exit(0);
			}
		}).setOnKeyListener(new DialogInterface.OnKeyListener()  
		{
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					System.exit(0);
				}
				return false;
			}
		})
		.setCancelable(false)		
		.show();
	}

	/**
	 * Stores the arguments in static fields and posts an empty message to AlertHandler, so
	 * ShowEventAlert builds the dialog when the handler runs; because the fields are shared, the
	 * dialog shows whatever values are present at that moment.
	 */
	public static void ShowEventAlertDialog(String strTitle, String strMessage, String strCancelTitle, String strOKTitle, int nAlertType) {
		mAlertType = nAlertType;
		mStrTitle = strTitle;
		mStrMessage = strMessage;
		mStrOKTitle = strOKTitle;
		mStrCancelTitle = strCancelTitle;
		
		Message msg = Message.obtain(AlertHandler, 0, 0, 0);
		AlertHandler.sendMessage(msg);
	}
	
	/**
	 * Builds the event dialog from the stored fields; a non-null mStrCancelTitle adds a negative
	 * button, otherwise only OK is shown. On OK, type 1 opens this app's store page and every
	 * other type reports result 1 to nativeAlertCallback; the negative button reports 0 and, for
	 * type 3, also calls onPurchaseCancel. For example, type 2 with a cancel title gives
	 * nativeAlertCallback(0, 2) when cancel is pressed.
	 */
	public static void ShowEventAlert() {
		if (mStrCancelTitle != null) {
			new AlertDialog.Builder(mActivity)
			.setMessage(mStrMessage)
			.setTitle(mStrTitle)
			.setPositiveButton(mStrOKTitle, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					if (mAlertType == 1) {
						Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
						marketLaunch.setData(Uri.parse("market://details?id=jp.quatenex.SJLGBZLFR"));
						
						// Needed because mContext is the application context, not an activity.
						marketLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(marketLaunch); 
					}
					else {
						nativeAlertCallback(1, mAlertType);
					}
					dialog.dismiss();
				}
			})
			.setNegativeButton(mStrCancelTitle, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					dialog.dismiss();
					nativeAlertCallback(0, mAlertType);
					
					if (mAlertType == 3) {
						mBirzzle.onPurchaseCancel();
					}
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				public void onCancel(DialogInterface dialog) {
				}
			}).setOnKeyListener(new DialogInterface.OnKeyListener()  
			{
				// Returning false lets every key, search included, keep its default handling;
				// search is only logged here.
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						Log.v(TAG, String.format("onKey = %d", keyCode));
					}
					return false;
				}
			})
			.setCancelable(false)
			.show();
		}  
		else {
			new AlertDialog.Builder(mActivity)	
			.setMessage(mStrMessage)
			.setTitle(mStrTitle)
			.setPositiveButton(mStrOKTitle, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					dialog.dismiss();
					if (mAlertType == 1) {
						Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
						marketLaunch.setData(Uri.parse("market://details?id=jp.quatenex.SJLGBZLFR"));
						
						marketLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(marketLaunch); 
					}
					else {
						nativeAlertCallback(1, mAlertType);
					}
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() 
			{
				public void onCancel(DialogInterface dialog) {
				}
			}).setOnKeyListener(new DialogInterface.OnKeyListener()  
			{
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						Log.v(TAG, String.format("onKey = %d", keyCode));
					}
					return false;
				}
			})
			.setCancelable(false)
			.show();
		}
	}
	
	/**
	 * Created when the class initializes, so its messages run on that thread's looper; its single
	 * job is to call ShowEventAlert.
	 */
	public static Handler AlertHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			ShowEventAlert();
		}
	};
	
	/**
	 * OK and Cancel variant used by the download prompts: with 9990, OK posts handler case 6 to
	 * start the image download and Cancel ends the process; with 9991, OK ends the process and
	 * Cancel shows mDownloadProgress again. Any other code just dismisses.
	 */
	public void ShowAskAlertDialog(String strMsg, int nErrorCode) {
		mDialogErrorCode = nErrorCode;
		
		new AlertDialog.Builder(mActivity)
		.setMessage(strMsg)
		.setPositiveButton(mStrings.getString(LocalizableStrings.TextIdx.TEXT_OK.ordinal(), mCountry), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.dismiss();
				if (mDialogErrorCode == 9990) {
					Message msg = Message.obtain(handler, 6, 0, 0);
					handler.sendMessage(msg);
				}
				else if (mDialogErrorCode == 9991) {
					System.exit(0);
				}
			}
		})
		.setNegativeButton(mStrings.getString(LocalizableStrings.TextIdx.TEXT_CANCEL.ordinal(), mCountry), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.dismiss();
				if (mDialogErrorCode == 9990) {
					System.exit(0);
				}
				else if (mDialogErrorCode == 9991) {
					mDownloadProgress.show();
				}
			}
		})		
		.show();
	}
	
	/**
	 * Maps a ranking or login error code to localized text and shows it through ShowAlertDialog
	 * with the same code, so 9990 keeps its exit-on-OK behaviour; any unlisted code, such as 7,
	 * gets the failed-login text.
	 */
	public static void ShowErrorMsg(int nErrorCode) {
		switch (nErrorCode) {
		case 1:
			ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_ID_DOES_NOT_EXIST.ordinal(), mCountry), nErrorCode);
			break;
		case 2:
			ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_INCORRECT_PASSWORD.ordinal(), mCountry), nErrorCode);
			break;
		case 3:
			ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_AUTHENTICATION_SERVER_MAINTENANCE.ordinal(), mCountry), nErrorCode);
			break;
		case 4:
			ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_NETWORK_INSTABILITY.ordinal(), mCountry), nErrorCode);
			break;
		case 5:
			ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_FAILED_RANKING_INFO.ordinal(), mCountry), nErrorCode);
			break;
		case 6:
			ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_NOT_LOGGED_IN_RANKING_SERVER.ordinal(), mCountry), nErrorCode);
			break;			
		case 990:
			ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_LACK_COIN.ordinal(), mCountry), nErrorCode);
			break;
		case 9990:
			ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_DETECT_ILEGAL_PROGRAM.ordinal(), mCountry), nErrorCode);
			break;
		default:
			ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_FAILED_LOG_IN_RANKING_SERVER.ordinal(), mCountry), nErrorCode);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The HSP core instance is created first; on success, message 100 is posted to
		// HSPInterface.handler, whose handling belongs to HSPInterface.
		if( HSPCore.createInstance(this, 10202, "YOUR_HSP_GAME_ID", "1.1.1"))
	    {
			Log.v("[Server]", "Line HSP Init Success");
	        Message msg = Message.obtain(HSPInterface.handler, 100, 0, 0);
			HSPInterface.handler.sendMessage(msg);
	    } else {
	    	Log.e("[Server]", "Line HSP Init Fail");
	    }

		// Strings must be ready before any dialog looks up text, including the hacking-tool alert
		// below.
		mStrings = new LocalizableStrings();
		mStrings.initialize();
		
		// These static references let the static entry points and the handlers reach this instance
		// and its context.
		mBirzzle = this;
		
		mContext = getApplicationContext();
		mActivity = this; 
		mFontManager = new FontManager(mContext);
		stability = new CheckStability(mContext); 
		// Records whether this launch came from the local notification's alarm.
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("bNotificationReceived", getIntent().getBooleanExtra("bNotificationReceived", false)).apply();
		
		// When a hacking tool is found, handler case 12 shows a 9990 alert that ends the process
		// and Initialize is skipped, so mInitialize stays false and the lifecycle methods leave
		// native code alone.
		if (stability.CheckHackingTool()) {
			Message msg = Message.obtain(handler, 12, 0, 0);
			handler.sendMessage(msg);
		}
		else {
			mHandler = new Handler();
			// Removes any notification already posted under this id when the game starts.
			clearNotification(10132);

			Initialize();
		}
	}
	
	/**
	 * Returns the flag onCreate stored for this launch, which is true only when the activity was
	 * started through the intent built in notificationIntent.
	 */
	public static boolean CheckLocalNotificationOnLoad()
	{
		// mContext must already be set in onCreate, which stores the value for this launch.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		return mPrefs.getBoolean("bNotificationReceived", false);
	}
    
    /**
     * Schedules a wake-up alarm nSetTime seconds from now that launches this activity with
     * bNotificationReceived set; for example, nSetTime 3600 fires one hour later. Any notification
     * already posted under nID is cleared first, and since nID is the PendingIntent request code,
     * each id gets its own alarm and scheduling the same id again replaces the earlier one.
     */
    public static void CreateNotification(int nID, int nSetTime, String mTitle, String mContent, int vibrate )
    {
    	mBirzzle.clearNotification(nID);
    	
        PendingIntent pi = notificationIntent(nID);

        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, nSetTime);
		
		AlarmManager am = (AlarmManager)  mContext.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
        
    }
    
    /**
     * FLAG_ONE_SHOT lets the intent be sent once and FLAG_IMMUTABLE stops other senders from
     * filling it in; RemoveNotification relies on this method rebuilding the same request code and
     * intent so AlarmManager can match the alarm.
     */
    private static PendingIntent notificationIntent(int nID)
    {
        Intent i = new Intent(mContext, BirzzleFriends.class);
        i.putExtra("bNotificationReceived", true);
        return PendingIntent.getActivity(mContext, nID, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }
    
    public static void RemoveNotification(int nID)
    {
    	// Both the pending alarm for the id and an already posted notification are removed.
    	AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    	am.cancel(notificationIntent(nID));
    	NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    	nm.cancel(nID);
    }
    
    /**
     * Unlike RemoveNotification, this leaves any scheduled alarm for the id in place.
     */
    private void clearNotification(int nID)
    {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(nID);
    }
    
    /**
     * If the package checked by isAppInstalled is missing, its web page opens in a viewer;
     * otherwise strMsg is sent as plain text straight to that package with ACTION_SEND.
     */
    public static void InviteLineURL(String strMsg)
    {
		if( !stability.isAppInstalled("jp.quatenex.line.android") ) {
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
			marketLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			marketLaunch.setData(Uri.parse("http://line.quatenex.jp"));
			mContext.startActivity(marketLaunch); 
		}
		else {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.putExtra(Intent.EXTRA_TEXT, strMsg);
			sendIntent.setType("text/plain");
			sendIntent.setPackage("jp.quatenex.line.android");
			mContext.startActivity(sendIntent);
		}
    }
    
    /**
     * Opens a chooser over the apps that handle the sms: scheme, with the message prefilled in
     * sms_body and also used as the chooser title. The chooser intent needs its own NEW_TASK flag,
     * because it is the intent actually started from the application context.
     */
    public static void sendSMS(String message) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	intent.setData(Uri.parse("sms:"));     
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.putExtra("sms_body",message); 
    	mContext.startActivity(Intent.createChooser(intent, message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    } 
    
    public static void sendEmail(String subject, String body) {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	// Uri.encode escapes characters such as spaces and ampersands so they cannot break up the
    	// mailto query; for example, a subject of "A & B" becomes A%20%26%20B.
    	Uri data = Uri.parse("mailto:?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body));
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setData(data); 
    	mContext.startActivity(intent);
    } 

	
	
	/**
	 * Reads the display size and the app version, builds the non-cancelable spinner used by
	 * handler cases 1 and 2, and finishes with PostInitialize. Handler case 5 can call it again,
	 * which rebuilds the spinner and everything PostInitialize creates.
	 */
	public void Initialize() 
    {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mDeviceWidth = displayMetrics.widthPixels;
		mDeviceHeight = displayMetrics.heightPixels;

		if (mCountry == null) {
			mCountry = Locale.getDefault().getCountry();
		}
		
		Log.v("[Birzzle]", "onCreate");
		
		mAppVersion = GetAppVersion();
		
		mSpinner = new ProgressDialog(mActivity);
		mSpinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mSpinner.setCancelable(false);

		PostInitialize();
    }
	
	/**
	 * Creates the audio players, the HSP wrapper and the GameSurface sized from mDeviceWidth and
	 * mDeviceHeight, so Initialize must fill those in first. mInitialize is set only once the
	 * surface is in place, and checkOtherMusicPlaying then tells native code whether other music
	 * is active. Handler case 7 also calls this after a successful download.
	 */
	public void PostInitialize()
	{
		Log.d(TAG, "PostInitialize()");
		backgroundMusicPlayer = new BackgroundMusic(mContext);
		soundPlayer = new EffectSound(mContext);
		hspInterface = new HSPInterface(mActivity, mContext);  
		hspInterface.setParentHandle(this);

		mGLView = new GameSurface(this, mDeviceWidth, mDeviceHeight);
		setContentView(mGLView);
		
		mGLView.setKeepScreenOn(true); 	
		mInitialize = true;  	
		
		checkOtherMusicPlaying();	
		
		PreferenceManager.getDefaultSharedPreferences(this);
		
	}
    
    /**
     * Returns an empty string when the key has never been saved.
     */
    public String loadPref (String key) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        Log.e(TAG, "popup setting info loaded");
        return mPrefs.getString(key,"");  
    }
    
    /**
     * commit writes synchronously, so the value is stored by the time this returns.
     */
    public void savePref (String key, String value) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString(key, value);
        Log.e(TAG, "popup setting info saved");
        ed.commit();
    }
	
	/**
	 * mDownloadProgress and mDownTask must already be assigned; the bar is reset to 0 before the
	 * task starts.
	 */
	public void StartImageDownload()
	{
		mDownloadProgress.setProgress(0);
		mDownloadProgress.show();
		mDownTask.execute(0);
	}
	
	public void onPurchaseComplete(String strPID, String strSignedData, String strSignature)
	{
	}

	public void onPurchaseError(String strErrorMsg)
	{
	} 
	
	public void onPurchaseCancel()
	{
	}
	
	public void ShowToast(Context context, String str ) 
	{
	    Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
	    toast.show();
	}
	
	/**
	 * A pause that arrives before the surface is created only calls super; otherwise audio, native
	 * code, rendering and HSP are paused, but only once initialization has finished.
	 */
	protected void onPause() {
		Log.v(TAG, "onPause");
		if (mGLView != null && !mGLView.isCreated()) {
			super.onPause();
		}
		else {
			super.onPause();
	
			if (mInitialize) {
				EffectSound.pauseAllEffect();
				BackgroundMusic.pauseBackgroundMusic();
				nativePause(); 
				mGLView.setPaused(true);
				hspInterface.onPause();
			}
		}
	}
	
	protected void onResume() 
	{
		Log.v(TAG, "onResume");

		super.onResume();
		if( isResumable == true )
        {
	      // Repeats the HSP login when isResumable is set; a failure with a non-zero code is
	      // posted to HSPInterface.handler as ENUM_Login 300 ms later, with 61442 passed as 0 and
	      // any other code passed unchanged.
	      HSPCore.getInstance().login (HSPInterface.mBirzzleForStatic, true, new HSPCore.HSPLoginCB(){
	      public void onLogin(HSPResult result, boolean isPlayable) {
		   Log.v("[Server]", "LOGIN:"+result);
		   
		   if (!result.isSuccess()) {
			   if( result.getCode() != 0  ) {
				   Message msg = Message.obtain(HSPInterface.handler, HSPInterface.ENUM_Login, result.getCode() == 61442?0 : result.getCode(), 0);
				   HSPInterface.handler.sendMessageDelayed(msg, 300);
			   }
		   } 
		    }
	      });	 
        }
		
		if (mInitialize) {
			// The hacking-tool check runs again on every resume after initialization, so a tool
			// found at that point brings up the 9990 alert instead of resuming the game.
			if (stability.CheckHackingTool()) {
				Message msg = Message.obtain(handler, 12, 0, 0);
				handler.sendMessage(msg);
			}
			else {
				checkOtherMusicPlaying();
				
				nativeResume(false);
				mGLView.setPaused(false);
				hspInterface.onResume();
			}
		}
	}
	
	/**
	 * Shuts down HSP and native code and then ends the whole process, so no static state carries
	 * over to a later launch.
	 */
	protected void onDestroy() 
	{
		if ( hspInterface != null )
			hspInterface.onDestroy();

		nativeDone();
		
		super.onDestroy();
		nativeDone();
		Log.v(TAG, "onDestroy");
		System.exit(0);
	}
	
	

	
	/**
	 * Back opens a confirmation dialog instead of finishing the activity; confirming goes through
	 * onExit.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);

		alert_confirm.setMessage(R.string.exit_message).setCancelable(false)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							onExit();
						}
					})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
					});
		AlertDialog alert = alert_confirm.create();
		alert.show();
	}

	/**
	 * Releases audio, HSP and native state only if initialization finished, then ends the process
	 * in both cases, so a back press during startup still exits.
	 */
	public void onExit() {
		if (mInitialize) 
		{
			BackgroundMusic.end();
			EffectSound.end();
			if ( hspInterface != null )
				hspInterface.onDestroy();
			
			nativeDone();
			super.onDestroy();
		}
		
		System.exit(0);
	}

	/**
	 * Probes only while the game's own background music is silent, because
	 * AudioManager.isMusicActive would otherwise report that playback; the result goes to native
	 * code and to mIsOtherMusicPlaying, and while the game's music plays both keep their previous
	 * values.
	 */
	public void 	checkOtherMusicPlaying ()
	{
		if (!BackgroundMusic.isBackgroundMusicPlaying()) {
			AudioManager manager = (AudioManager) getSystemService(AUDIO_SERVICE);
	
			if (manager.isMusicActive()) {
				Log.v("[Birzzle]", "Music Active!!!");
				nativeOtherMusicActive(true);
				mIsOtherMusicPlaying = true;
			}
			else {
				Log.v("[Birzzle]", "Music Inactive!!!");
				nativeOtherMusicActive(false);
				mIsOtherMusicPlaying = false;
			}
		}
	}
	
	/**
	 * Falls back to "0.1" when the package lookup throws NameNotFoundException.
	 */
	public String GetAppVersion()
	{
		String strVersion = "0.1";
    	PackageInfo pi = null;
	    try {
	    	pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
	    	strVersion = pi.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return strVersion;		
	}
	
	/**
	 * Reads the line number from TelephonyManager, and a null number gives eleven zeros. Otherwise
	 * a leading +82 becomes 0 and dashes are removed, so "+8210-12" turns into "01012".
	 */
	public String GetDeviceID()
	{
		TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String strDeviceID = telManager.getLine1Number();
		if (strDeviceID == null) {
			strDeviceID = "00000000000";
		}
		else {
			// Convert the Korean international prefix to the local form
			if (strDeviceID.startsWith("+82")) {
				strDeviceID = "0" + strDeviceID.substring(3);
			}
			strDeviceID = strDeviceID.replace("-", ""); 
		}
		
		return strDeviceID;
	}
	
	/**
	 * These two pass SNS events straight through to native code.
	 */
	public void onSNSUpdate()
	{
		nativeSNSUpdate();
	}
	
	public void onSNSPostEnd(int nType) {
		nativeSNSPostEnd(nType);
	}
	
	/**
	 * Returns 1 when Wi-Fi is available, otherwise 2 when mobile data is available, otherwise 0;
	 * each test uses isAvailable and the method returns as soon as one passes. Any exception from
	 * the lookups, such as a null NetworkInfo for a network type the device lacks, falls through
	 * to 0.
	 */
	public static int	 Network_GetState (){
		int		nReturn = 0;
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isWifi = false, isMobile = false;

		if (manager != null)
		{
			try 
			{
		        if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
		        {
		            NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		            if (ni.isAvailable()) 
		            {
		                isWifi = ni.isConnectedOrConnecting();
		                return 1;
		            }
		        }
		        
		        if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE))
		        {
		            NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		            if (ni.isAvailable()) 
		            {
		                isMobile = ni.isConnectedOrConnecting();
		                return 2;
		            }
		        }
		        
		        if( isWifi )
		        	nReturn = 1;
		        else if( isMobile )
		        	nReturn = 2;
		        else
		        	nReturn = 0;
			}
			catch (Exception e) {}
		}
		
		return nReturn;
	}
    
	/**
	 * For example, fInterval 0.25 vibrates for 250 ms; the cast truncates, so 0.0004 gives 0 ms.
	 */
	public static void VibrateDevice(float fInterval)
	{
		Log.e(TAG, "VibrateDevice");
        Vibrator vibe = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // fInterval is in seconds
        vibe.vibrate((long)(fInterval*1000));
	}
	
	/**
	 * Deletes png and jpg files, matched without regard to case, directly inside the app's private
	 * files directory; subdirectories are not entered. The extension is the text after the last
	 * dot, so photo.JPG is deleted, data.db is kept, and a name without a dot is compared as a
	 * whole.
	 */
	public static void ClearImageCache()
	{
		File fProfileImageDirectory = mContext.getFileStreamPath("");
		if (fProfileImageDirectory.exists() ) {
	        File[] list = fProfileImageDirectory.listFiles();

	        if(list != null) {
	        	for (int i=0; i < list.length; i++) {
	        		String strFileName = list[i].getName();
	        		Log.v(TAG, strFileName);
	        		
	        		int dot = strFileName.lastIndexOf(".");
	        		String ext = strFileName.substring(dot + 1);
	        		
	        		if (ext.compareToIgnoreCase("png") == 0 || ext.compareToIgnoreCase("jpg") == 0) {
	        			list[i].delete();
	        		}
	        	}
	        }
		}		
	}
	
	/**
	 * Stores the text and lets handler case 4 show it, so callers on other threads do not build
	 * the dialog themselves.
	 */
	public static void ShowMessage(String strMsg) 
	{
		mShowMessage = strMsg;
		Message msg = Message.obtain(handler, 4, 0, 0);
		handler.sendMessage(msg);		
	}
	
	/**
	 * Case 9 reads PID back and starts the purchase with a timeout id of zero.
	 */
	public static void IAP_PurchaseProduct(String strPID) {
		PID = strPID;
		
		Message msg = Message.obtain(handler, 9, 0, 0);
		handler.sendMessage(msg);
	}
	
	/**
	 * Pauses or unpauses the surface; before PostInitialize creates it, the call does nothing.
	 */
	public static void TouchEnable(boolean bEnable) {
		if (mGLView != null) {
			if (bEnable) {
				mGLView.setPaused(false);
			}
			else {
				mGLView.setPaused(true);
			}
		}
	}
	
	/**
	 * Opens the store details page for this app's package.
	 */
	public static void OpenURL (String url) 
	{
		Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		marketLaunch.setData(Uri.parse("market://details?id=jp.quatenex.SJLGBZLFR"));
		
		marketLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(marketLaunch); 

	}
	
	
	
	
	/**
	 * Central message handler, created when the class initializes; each what value selects one UI
	 * action, taking its arguments from static fields or msg.arg1, and values not listed are
	 * ignored.
	 */
	public static Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			  case 1:
				  mSpinner.show();
				  break;
			  case 2:
				  mSpinner.dismiss();
				  break;
			  case 3:
				  ShowErrorMsg(mRankErrorCode);
				  break;
			  case 4:
				  ShowAlertToast(mShowMessage);
			      break;
			  case 5:
				  mBirzzle.Initialize();
			      break;
			  case 6:
				    mBirzzle.StartImageDownload();
			      break;
			  case 7:
				    // arg1 above zero means the download finished: the progress dialog is closed
				    // if it is showing and startup continues in PostInitialize; zero or below
				    // shows a 9990 alert that ends the process on OK.
				    if (msg.arg1 > 0) {
				    	if (mDownloadProgress.isShowing()) {
				    		mDownloadProgress.dismiss();
				    	}
				    	
				    	mBirzzle.PostInitialize();
				    }
				    else {
				    	ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_GAME_DATA_DOWNLOAD_FAIL.ordinal(), mCountry), 9990);
				    }
				   break; 
			  case 8: 
				    // arg1 is the amount just received; the percentage is recomputed from the
				    // running total, which is a long, so multiplying by 100 cannot overflow, and
				    // it is pushed to the dialog and task only when its integer value changes. For
				    // example, with mDownloadSize 2000, chunks of 500 and then 20 give 25 and then
				    // 26 percent; mDownloadSize must be non-zero before the first case 8 message.
				    mCurrentSize += msg.arg1;
				    
				    int nPercent = (int)((mCurrentSize*100)/mDownloadSize);
				    if (nPercent != mPrevPercent) {
				    	mPrevPercent = nPercent;
	
				    	Log.d(TAG, "PERCENT["+mPrevPercent+"]");
	 					mDownloadProgress.setProgress(mPrevPercent);
 						mDownTask.setProgress(mPrevPercent);

				    }					   
				   break; 

			  case 9:
				  hspInterface.purchase(PID, 0L);
				  break;

			  case 10:
				  // Passing 9990 makes OK end the process.
				  ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_REQUIRED_EXTERNAL_MEMORY.ordinal(), mCountry), 9990);
				  break;

			  case 11:
				  String strURLPrefix;
				  
				  // plf=android is always added; the member number is added only in the states
				  // checked below.
				  if(mIsRealServer) {
					  strURLPrefix = "http://m.event.sample.example/birzzle/main.nhn";
				  } else {
					  strURLPrefix = "http://alpha-m.event.sample.example/birzzle/main.nhn";
				  }

				  String strEventURL;
				  
				  int nHSPState = hspInterface.getHSPState();
				  
				  // Member number is only appended in states 1 and 4
				  if( nHSPState == 1 || nHSPState == 4 )		  
				  strEventURL = String.format("%s?plf=android&sno=%d", strURLPrefix, hspInterface.getMemberNo());
				  else			  
				  strEventURL = String.format("%s?plf=android", strURLPrefix);
				  
				  Log.d(TAG, strEventURL);
				  
				  new WebviewDialog(mActivity, strEventURL).show();
				  break;
				  
			  case 12:
				  ShowAlertDialog(mStrings.getString(LocalizableStrings.TextIdx.TEXT_FIND_HACKING_PROGRAM.ordinal(), mCountry), 9990);
				  break;
				  
			}
		}
	};
	
	/**
	 * Stores the code in mRankErrorCode for handler case 3, which passes it to ShowErrorMsg.
	 */
	public static void Rank_ShowErrorMsg(int nErrorCode) 
	{
		mRankErrorCode = nErrorCode;
		Message msg = Message.obtain(handler, 3, 0, 0);
		handler.sendMessage(msg);		
	}	
	
	public static void ShowWagleLoginDialog(int nErrorCode) 
	{
		
	}
	
	public static void Wagle_ShowLoginDialog(int nErrorCode) 
	{
		mWagleErrorCode = nErrorCode;
		mActivity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
		    	ShowWagleLoginDialog(mWagleErrorCode);	
		    }
		});
	}
	
	public static void Wagle_ShowSpinner(int nType) {
		ShowWagleSpinner(nType);
	}
	
	/**
	 * Type 0 sets the loading text on the UI thread; every type then posts case 1 to show the
	 * spinner, so other types keep whatever message the spinner already had.
	 */
	public static void ShowWagleSpinner(int nType) 
	{
		switch (nType) {
		case 0:
			mActivity.runOnUiThread(new Runnable() 
			{
			    public void run() 
			    {
			    	mSpinner.setMessage(mStrings.getString(LocalizableStrings.TextIdx.TEXT_LOADING.ordinal(), mCountry));	
			    }
			});
			break;
		}

		Message msg = Message.obtain(handler, 1, 0, 0);
		handler.sendMessage(msg);		
	}
	
	/**
	 * Posts case 2, which dismisses the spinner.
	 */
	public static void HideWagleSpinner() {
		Message msg = Message.obtain(handler, 2, 0, 0);
		handler.sendMessage(msg);		
	}
	
	public static void Wagle_HideSpinner() {
		HideWagleSpinner();
	}

	public static void Wagle_SetErrorMessage(String strMsg) {
	}
	
    /**
     * Implemented in the libraries loaded by the static block; nativeAlertCallback receives 1 for
     * OK and 0 for the negative button, together with the alert type.
     */
    private static native void nativeAlertCallback(int nResult, int nAlertType);
    private static native void nativePause();
    private static native void nativeResume(boolean bRestart);

	private static native void nativeDone();

	private static native void nativeSNSUpdate();
    private static native void nativeSNSPostEnd(int nType);

    private static native void nativeOtherMusicActive(boolean bActive);
    
    private static native void nativeSendFacebookToken(String strToken);

    @Override
    protected void 	onActivityResult (int requestCode, int resultCode, 
    		Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);   	
    }
    
    public static void Facebook_Init()
    {

    }
    
    public static void Facebook_Login()
    {
    	mActivity.runOnUiThread(new Runnable()
		{
		    public void run() 
		    {
		    		
		    }
		});
    }
    
    public static void Facebook_Logout()
    { 
    }
    
    public static boolean Facebook_IsConnected()
    {
    	return false;
    }
    
    public static void Facebook_SendMessage(String strMsg, String strAppName, String strAppImageLink, String strItunesLink, String strMoreInfoText, String strMoreInfoLink)
    {
    	mStrMsg = strMsg;
    	mStrAppName = strAppName;
    	mStrAppImageLink = strAppImageLink;
    	mStrItunesLink = strItunesLink;
    	mStrMoreInfoText = strMoreInfoText;
    	mStrMoreInfoLink = strMoreInfoLink;
    	mActivity.runOnUiThread(new Runnable()
		{
		    public void run() 
		    {		    		
		    }
		});
    } 
    
    public static void Facebook_RequestAccessToken()
    {
    	
    }

    public static void Twitter_Init()
    {
    }
    
    public static void Twitter_Login()
    {
    	mActivity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
		    			    	
		    }
		});
    }
    
    public static void Twitter_Logout()
    {
    	mActivity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
		    			    	
		    }
		});
    }
    
    public static boolean Twitter_IsConnected()
    {

    	return false;
    }
    
    public static void Twitter_SendMessage(String strMsg)
    {
    	mStrMsg = strMsg;
    	mActivity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
		    			    	
		    }
		});
    }
    
    /**
     * Ends the process at once, skipping the audio, HSP and native cleanup that onExit performs.
     */
    public static void SystemExit()
    {
    	System.exit(0);
    }
    
    /**
     * The HSP_ methods forward to HSPInterface; those using the hspInterface instance need
     * PostInitialize to have run, while HSP_GetTimestamp, HSP_TimeoutCheck, HSP_ReleaseTimeout and
     * HSP_SetInviteTerm call static members and do not.
     */
    public static long HSP_GetTimestamp()
    {
    	return HSPInterface.getTimeStamp();
    }
    
    public static void HSP_GetFriendList(long timeoutid)
    {
    	hspInterface.GetFriendList(timeoutid);
    }
    
    public static void HSP_InviteFriend(String strSNO, String strMsg, String strAltMsg, String strUserData, long timeoutid)
    {
    	Log.v(TAG, strSNO);
    	Log.v(TAG, strMsg);
    	Log.v(TAG, strAltMsg);
    	Log.v(TAG, strUserData);
    	hspInterface.ProcessInviteData(strSNO, strMsg, strAltMsg, strUserData, timeoutid);
    }
    
    public static void HSP_SetTimeInfo(long servertime, long starttime)
    {
    	hspInterface.setServerTime(servertime, starttime);
    }
    
    public static boolean HSP_Initialize(int nGameNo, String strGameId, String strGameVersion, String strLocale)
    {
    	Log.i(TAG,  "HSP_Initialize()");
    	
    	return hspInterface.Initialize(nGameNo, strGameId, strGameVersion);
    }
    public static boolean HSP_Login(long timeoutid) {
    	Log.i(TAG,  "HSP_Login()");
    	return hspInterface.Login(timeoutid);
    }
    
    public static void HSP_LoginRetry() {
    	hspInterface.LoginRetry();
    }
    
    public static void HSP_GetProfiles(long timeoutid) {
    	hspInterface.GetProfiles(timeoutid);
    }
    /**
     * Makes the same call as HSP_Login under a separate entry point.
     */
    public static boolean HSP_TryLogin(long timeoutid) {
    	Log.i(TAG,  "HSP_TryLogin()");
    	return hspInterface.Login(timeoutid);
    }
    
    /**
     * handler case 11 reads the same state to decide whether the member number goes into the event
     * page address.
     */
    public static int HSP_GetState() {
    	int nState = hspInterface.getHSPState();
    	Log.i(TAG,  "HSP_GetState(" + nState + ")");
    	return nState;
    }

    public static int HSP_GetLaunchingState() {
    	int nState = hspInterface.getLaunchingState();
    	return nState;
    }
    
    public static long HSP_GetMemberNo() {
    	long lNumber = hspInterface.getMemberNo();
    	
    	Log.i(TAG,  "HSP_GetMenberNo(" + lNumber + ")");
    		
    	return lNumber;
    }
    
    public static String HSP_GetTicket() {
    	return hspInterface.getTicket();
    }
    
    public static String HSP_GetLaunchingServer() {
    	return hspInterface.getLaunchingServer();
    }
    
    public static void HSP_LaunchRankingPage() {
    	hspInterface.launchRankingPage();
    }
    
    public static void HSP_LaunchNomadPage() {
    	hspInterface.launchNomadPage();
    }
    
    public static void HSP_LaunchNoticePage() {
    	hspInterface.launchNoticePage();
    }
    
    public static void HSP_LaunchCSPage() {
    	hspInterface.launchCSPage();
    }
    
    public static void HSP_OnCheckUpdate() {
    	hspInterface.onCheckUpdate();
    }
    
    public static void HSP_OnMaintenance() {
    	hspInterface.onMaintenance();
    }
    
    /**
     * Pauses the surface before the web view appears; TouchEnable(true) or onResume unpauses it.
     */
    public static void HSP_ShowWebView(String strTitle, String strUrl) {
    	if (mGLView != null) {
    		mGLView.setPaused(true);    		
    	}
    	
    	hspInterface.showWebView(strTitle, strUrl);
    }
    
    public static boolean HSP_PostRankingScore(int nFactorId, double fScore, long timeoutid) {
    	return hspInterface.postRankingScore(fScore, timeoutid);
    }
    
    public static boolean HSP_GetRankingTable(int factorId, int type, char rankPeriod) {
    	return hspInterface.getRankingTable(factorId, type , rankPeriod);
    }
    
    public static String HSP_GetUserPhoto(long lMemberNo) {
    	return hspInterface.getUserPhoto(lMemberNo);
    }
    
    public static boolean HSP_GetNewNoticeCount() {
    	return hspInterface.getNewNoticeCount();
    }
    
    public static boolean HSP_GetAchieveList() {
    	return hspInterface.getAchieveList();
    }
    
    public static boolean HSP_CheckAchievement(String strAchieveId) {
    	return hspInterface.checkAchievement(strAchieveId);
    }
    
    public static boolean HSP_UnlockAchievement(String strAchieveId) {
    	return hspInterface.unlockAchievement(strAchieveId);
    }
    
    public static boolean HSP_ReportConnectedInfo() {
    	return hspInterface.reportConnectedInfo();
    }
    
    public static boolean HSP_IsCracked() {
    	return hspInterface.isCracked();
    }
    
    public static boolean HSP_IsCheated() {
    	return hspInterface.isCheated();
    }
    
    public static boolean HSP_RequestPromotion() {
    	return hspInterface.requestPromotion();
    }
    
    public static boolean HSP_GetPromotionInfo() {
    	return hspInterface.getPromotionInfo();
    }
    
    public static boolean HSP_LaunchPromotion() {
    	return hspInterface.launchPromotion();
    }
    
    public static boolean HSP_RequestSingleGameRewardCompleted() {
    	return hspInterface.requestSingleGameRewardCompleted();
    }
    
    public static boolean HSP_ReportImpression() {
    	return hspInterface.reportImpression();
    }
    
    /**
     * Posts handler case 11, which builds the event page address and shows it in a WebviewDialog.
     */
    public static void HSP_ShowEventPage() {
    	Message msg = Message.obtain(handler, 11, 0, 0);
		handler.sendMessage(msg);
    }
    
    /**
     * Logs in first and starts the purchase in the login callback only if the login succeeds; a
     * failed login with a non-zero code is posted to HSPInterface.handler as ENUM_Login 300 ms
     * later, as in onResume. The return value is always true and only reports that the login was
     * started, not how the purchase ended.
     */
    public static boolean HSP_Purchase(String strProductId, long timeoutid) {
    	
    	HSPCore.getInstance().login (HSPInterface.mBirzzleForStatic, true, new HSPCore.HSPLoginCB(){
  	      public void onLogin(HSPResult result, boolean isPlayable) {
  		   Log.v("[Server]", "LOGIN:"+result);
  		   
  		   if (result.isSuccess()) {
  			 hspInterface.purchase(strProductId, timeoutid);
  		   } else {
  			   if( result.getCode() != 0  ) {
  				   Message msg = Message.obtain(HSPInterface.handler, HSPInterface.ENUM_Login, result.getCode() == 61442?0 : result.getCode(), 0);
  				   HSPInterface.handler.sendMessageDelayed(msg, 300);
  			   }
  		   } 
  		    }
  	      });
    	return true;
    }
    
    public static void HSP_ConfirmIAPPurchase() {
		hspInterface.confirmIAPPurchase();
    }
    
    public static boolean HSP_RequestUndeliveredProducts() {
    	return hspInterface.requestUndeliveredProducts();
    }
    
    public static void HSP_LoadMyProfile() {
    	hspInterface.loadMyProfile();
    }
    
    public static void HSP_LoadServiceProperties() {
    	hspInterface.LoadServiceProperties();
    }
	
    /**
     * True when a non-empty productID is stored in preferences; loadPref returns an empty string
     * for a missing key, so a missing key gives false.
     */
    public static boolean HSP_CheckProcessedPurchase(){
    	boolean ret = true;
    	if(mBirzzle.loadPref("productID").compareTo("")==0)
    		ret = false;
    	return ret;
    }
    
    public static void HSP_RequestPurchasedProducts(boolean receivedResponse, String productId){
    	if( HSP_CheckProcessedPurchase() )
    		mBirzzle.savePref("productID", productId);
    }
    
    public static void HSP_sendGift( String to, String message, String altMessage, long timeoutid)
    {
    	Log.v("[Server]", "HSP_sendGift");
    	hspInterface.SendGift(to,message,altMessage,timeoutid);
    }
    public static void HSP_GetGiftCount(long timeoutid)
    {
    	hspInterface.GetGiftCount(timeoutid);
    }
    public static void HSP_GetGiftList(long timeoutid)
    {
    	hspInterface.GetGiftList(timeoutid);
    }
    public static void HSP_TakeGift(String giftNo, int pocketAddress, long timeoutid)
    {
    	// giftNo arrives as decimal text, and Long.valueOf throws NumberFormatException on
    	// anything else, such as "12a".
    	hspInterface.TakeGift(Long.valueOf(giftNo).longValue(), pocketAddress, timeoutid);
    }
    public static void HSP_TakeAllGift(long timeoutid)
    {
    	hspInterface.TakeAllGift(timeoutid);
    }
    
    public static void HSP_AcceptGift()
	{
    	hspInterface.AcceptGift();
	}
	public static void HSP_DenyGift()
	{
		hspInterface.DenyGift();
	}
	
	public static void HSP_GetRanking(int nMode, long timeoutid)
    {
    	hspInterface.GetRanking(nMode, timeoutid);
    }
    public static void HSP_GetPrevRanking(int nMode, long timeoutid)
    {
    	hspInterface.GetPrevRanking(nMode, timeoutid);
    }
	
    public static boolean HSP_IsLineAuthorized()
	{
		return hspInterface.IsLineAuthorized();
	}
    
    public static void HSP_LoginLineFromGuestMode()
    {
    	hspInterface.LoginLineFromGuestMode();    	
    }
    
    public static long HSP_GetExpiredDate()
    {
    	return hspInterface.GetExpiredDate();
    }
    
    public static void HSP_Background()
    {
    	hspInterface.Background();   	
    }

    public static void HSP_Foreground()
    {
    	hspInterface.Foreground();    	
    }
    
    public static void HSP_CheckJB()
    {
    	hspInterface.CheckJB();
    }

    public static long HSP_TimeoutCheck(int commandid)
    {
    	return HSPInterface.TimeoutCheck(commandid);
    }
    public static void HSP_ReleaseTimeout(long timeoutid)
    {
    	HSPInterface.ReleaseTimeout(timeoutid);
    }
    public static void HSP_Message (String to, String message, String altMessage, long timeoutid)
	{
    	hspInterface.Message(to,message,altMessage,timeoutid);
	}
    public static void HSP_TimelineMessage (int nTemplateId, String strObj, String strTitle, String strText, String strSubText)
	{
    	hspInterface.TimelineMessage(nTemplateId,strObj,strTitle,strText,strSubText);
	}
    /**
     * Negative terms are ignored, leaving HSPInterface's current term in effect; zero is passed
     * on.
     */
    public static void HSP_SetInviteTerm(long inviteTerm)
    {
    	if(inviteTerm >= 0)
    		HSPInterface.SetInviteTerm(inviteTerm);
    }
}
