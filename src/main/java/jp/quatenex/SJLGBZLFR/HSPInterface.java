/*
 * Bridges native game code and the HSP SDK: native code calls the instance methods to initialize,
 * log in, load profiles, rankings, gift mails and invites, post scores, send messages and buy
 * products, and each SDK callback reports back through the static native methods, either directly
 * or by posting a Message to the main-looper handler. GetProfiles fills the static m_profiles
 * cache through a chain: own profile, friend pages, friend scores, then outgoing gift mails. The
 * ranking, friend and gift methods then report only members found in that cache. m_gamedata holds
 * the JSON invite history, which is parsed, merged, compressed and uploaded as game user data.
 * TimeoutCheck and ReleaseTimeout track request ids on the main looper and tell native when one is
 * not released within 30 seconds.
 */
package jp.quatenex.SJLGBZLFR;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.ixrorio.hsp.HSPAchievement;
import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPDetailedProfile;
import com.ixrorio.hsp.HSPGameMail;
import com.ixrorio.hsp.HSPGameMail.HSPGameMailBoxType;
import com.ixrorio.hsp.HSPMyProfile;
import com.ixrorio.hsp.HSPProfile;
import com.ixrorio.hsp.HSPRanking;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPScore;
import com.ixrorio.hsp.HSPServiceProperties;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.line.HSPLine;
import com.ixrorio.hsp.line.HSPLineProfile;
import com.ixrorio.hsp.payment.HSPPayment;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is expected. The constructor publishes itself in hspInstance and creates the static
 * m_InvitedList, so an instance must exist before static helpers such as IsInvitedUser run.
 * setParentHandle must also be called before Login.
 */
public class HSPInterface {
	private static final String TAG = "[Birzzle]";

	private Activity mActivity;
	private Context mContext;
	public static HSPInterface hspInstance;
	public static HSPResult mResult;

	// Handler defines ==================================================================================================	
	public static final String LOG_TAG = "[Birzzle]";
	/**
	 * Message codes handled by handler below. Each case casts msg.obj to the payload type its
	 * sender stored: a GetProfileResult, a GiftInfo, a PurchaseInfo or a boxed timeout id.
	 */
	public static final int ENUM_CompleteProfile    = 1000;
	public static final int ENUM_GetProfileScore    = 1001;
	public static final int ENUM_GetRanking         = 2000;
	public static final int ENUM_CompleteFriendList = 2001;
	public static final int ENUM_GetPrevRanking		= 2010;
	public static final int ENUM_SendGift           = 3000;
	public static final int ENUM_TakeGift           = 3001;
	public static final int ENUM_TakeGiftAll        = 3002;
	public static final int ENUM_CompletePurchase   = 4000;
	public static final int ENUM_Login              = 10000;

	/**
	 * Payload of ENUM_CompleteProfile. result is 1 after the full profile chain and 2 when the
	 * HSPLine account is not authorized; timeoutid echoes the caller's id.
	 */
	static class GetProfileResult
	{
		public int	   result;
		public Long    timeoutid;
	}

	/**
	 * Shared payload for the three gift replies, each reading its own fields. ENUM_SendGift reads
	 * memberNo and currentTime, ENUM_TakeGift reads mailNo and pocketAddress, and ENUM_TakeGiftAll
	 * reads totalCount; all three carry timeoutid.
	 */
	static class GiftInfo
	{
		public String  memberNo;
		public Long    currentTime;
		public Long	   mailNo;
		public int	   pocketAddress;
		public int	   totalCount;
		public Long    timeoutid;
	}

	static class PurchaseInfo
	{
		public String productId;
		public Long   timeoutid;
	}

	/**
	 * Entry in the timeout registry: timeoutid is its key in m_mapTimeout, and commandid is what
	 * nativeGenedTimeout reports if the entry expires.
	 */
	static class TimeoutInfo
	{
		public Long   timeoutid;
		public int    commandid;
	}

	/**
	 * isInit is set by message 100 and isInitRequest by message 101; nativeinitializeRes(true)
	 * needs both flags.
	 */
	public static boolean isInit          = false;
	protected static boolean isInitRequest = false;
	public  static boolean isLogin		  = false;
	protected static boolean isLoginRequest = false;

	// CallBack Function Interface ======================================================================================
	private static native void nativeinitializeRes(boolean isSuccess);
	/**
	 * Callbacks into native code. Those reached through handler run on the main looper. The fill,
	 * gift-list, score-post, invite and message callbacks are instead called straight from the SDK
	 * callback that produced them.
	 */
	private static native void nativeLoginCallBack(int result, long timeoutid);
	private static native void nativeProfileCallBack(int result, long timeoutid);
	private static native void nativeRequestRanking(long timeoutid);
	private static native void nativeRequestPrevRanking(long timeoutid);
	private static native void nativeSendGift(String memberNo, long currentTime, long timeoutid);
	private static native void nativeRequestFriend(long timeoutid, int invitecount);
	private static native void nativeInviteFriend(int count, long timeoutid);

	// Number of friends skipped because they were invited within the invite term
	public static int mInviteCount = 0;

	private static native void nativeOnResponseRequestPromotion(int result);
	private static native void nativeForeground();
	private static native void nativeCompletePurchase(String strProductID, long timeoutid);
	private static native void nativeMessageCallBack(long timeoutid);
	private static native void nativeonLogin(String membername);
	private static native void nativeonLoginFail();
	private static native void nativeChangedLoginStatusCallBackFunc();
	private static native void nativeFindRootOrCheatApplication(boolean result);

	private static native void nativeTakeGift(long mailNo, int pocketAddress, long timeoutid);
	private static native void nativeTakeGiftAll(int totalCount, long timeoutid);
	private static native void nativeGetGiftCount(int count, long timeoutid);
	private static native void nativePostRankingScore(int nIsPlayWeekly, long timeoutid);
	private static native void nativeCGPInfo(int rankno, String memberno, int score, String membername);
	private static native void nativeStartRequestRanking();
	private static native void nativeFillRequestRanking(long memberNo, String name, String imageUrl, int score, int bestscore, long sendgifttime);
	private static native void nativeGetGiftListStart();
	private static native void nativeGetGiftListItem(String giftno, String memberNo, String memberName, String profileImageURL, int remaindays);
	private static native void nativeGetGiftListEnd(long timeoutid);
	private static native void nativeStartRequestFriend();
	private static native void nativeFillRequestFriend(String memberNo, String memberName, String profileImageURL);
	private static native void nativeStartRequestPrevRanking();
	private static native void nativeFillRequestPrevRanking(long memberNo, String name, String imageUrl, int score, int bestscore, long sendgifttime);
	private static native void nativeSetTimestamp(long timestamp);

	private static native void nativeGenedTimeout(int commandid);

    /**
     * Main-looper dispatcher: SDK callbacks wrap their results in a Message and post it here, so
     * the matching native completion runs on the main thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg) 
		{
			switch(msg.what) {
			// The two init messages may arrive in either order. Whichever finds both flags set
			// calls native, and any repeat after that calls it again.
			case 100: // Init
				Log.v("[Server]", "MSG INIT");
				isInit = true;
				if( isInit && isInitRequest )
				{
					nativeinitializeRes( true );
				}
				break;
			case 101: // Init request
				Log.v("[Server]", "MSG INIT RES");
				isInitRequest = true;
				if( isInit && isInitRequest )
				{
					nativeinitializeRes( true );
				}
				break;
			case 120: // Foreground
				Log.v("[Server]", "Foreground!!");
				nativeForeground();
				break;
				
			case ENUM_CompleteProfile:
				GetProfileResult result = (GetProfileResult)msg.obj;
				nativeProfileCallBack(result.result, result.timeoutid);
				// Re-enables resuming once profiles have loaded; LoginLineFromGuestMode clears
				// this flag while account mapping runs.
				BirzzleFriends.isResumable = true;
				break;
				
			case ENUM_GetRanking:
				nativeRequestRanking((Long)msg.obj);
				break;

			case ENUM_Login:
				// arg1 carries the login code as mapped in Login. No timeout id travels with this
				// message, so 0 is passed.
				nativeLoginCallBack(msg.arg1, 0);
				break;
				
			case ENUM_GetProfileScore:
				// Restarts the profile chain at the score step, skipping the own-profile and
				// friend loads, so m_profiles must already hold those entries.
				GetProfiles_Scores((Long)msg.obj);
				break;
			case ENUM_SendGift:
				{
					Log.v("[Server]", "CALL BACK SENDING GIFT");
					GiftInfo giftInfo = (GiftInfo)msg.obj;
					nativeSendGift(giftInfo.memberNo, giftInfo.currentTime, giftInfo.timeoutid);
				}
				break;

			case ENUM_CompleteFriendList:
				// mInviteCount is read at dispatch time and holds the count from the GetFriendList
				// scan that posted this message.
				nativeRequestFriend((Long)msg.obj, mInviteCount);
				break;

			case ENUM_GetPrevRanking:
				nativeRequestPrevRanking((Long)msg.obj);
				break;
				
			case ENUM_CompletePurchase:
				{
					PurchaseInfo purInfo = (PurchaseInfo)msg.obj;
					nativeCompletePurchase(purInfo.productId, purInfo.timeoutid);
				}
				break;
				
			case ENUM_TakeGift:
				{
					GiftInfo giftInfo = (GiftInfo)msg.obj;
					nativeTakeGift(giftInfo.mailNo, giftInfo.pocketAddress, giftInfo.timeoutid);
				}
				break;
				
			case ENUM_TakeGiftAll:
				{
					GiftInfo giftInfo = (GiftInfo)msg.obj;
					nativeTakeGiftAll(giftInfo.totalCount, giftInfo.timeoutid);
				}
				break;
			}
		}
	};

	// Timeout Check ====================================================================================================
    public static Map<Long, TimeoutInfo> m_mapTimeout = new HashMap<Long, TimeoutInfo> ();
    /**
     * Last issued timeout id. TimeoutCheck increments it before use, so ids start at 1 and 0 never
     * names a registered entry.
     */
    public static Long m_timeoutid = 0L;

    /**
     * Owns m_mapTimeout. Message 1 adds an entry, 2 releases it and 3 checks for expiry, all on
     * the main looper, so within this class the map is touched from that one thread only.
     */
    public static Handler m_hndTimeoutCheck = new Handler(Looper.getMainLooper())
    {
        public void handleMessage(Message msg) 
        {
            TimeoutInfo timeoutinfo = (TimeoutInfo)msg.obj;
            switch (msg.what) 
            {
            case 1:
                {
                    m_mapTimeout.put(timeoutinfo.timeoutid, timeoutinfo);
                }
                break;

            case 2:
                // ReleaseTimeout fills only timeoutid, so this log always shows commandid 0.
                Log.v("[Server]", "REL TIMEOUT:" + timeoutinfo.commandid + "(" + timeoutinfo.timeoutid + ")");
                m_mapTimeout.remove(timeoutinfo.timeoutid);
                break;

            // Arrives 30 s after registration. The entry is still present only if no release for
            // this id was handled first; in that case it is dropped and native gets the command
            // id.
            case 3:
                {
                    if( m_mapTimeout.get(timeoutinfo.timeoutid) != null )
                    {
                        m_mapTimeout.remove(timeoutinfo.timeoutid);
                        Log.e("[Server]", "GEN TIMEOUT:" + timeoutinfo.commandid + "(" + timeoutinfo.timeoutid + ")");
                        nativeGenedTimeout(timeoutinfo.commandid);
                    }
                }
                break;
            }
        }
    };

    /**
     * Issues a new id, registers it, schedules its expiry check 30000 ms later and returns the id
     * for the caller to pass along with its request. Example: with m_timeoutid at 41, the call
     * returns 42, and unless ReleaseTimeout(42) is handled within 30 s,
     * nativeGenedTimeout(commandid) fires.
     */
    public static long TimeoutCheck(int commandid)
    {
        Long timeout_id = m_timeoutid + 1;
        m_timeoutid = timeout_id;

        TimeoutInfo timeout = new TimeoutInfo();
        timeout.timeoutid = timeout_id;
        timeout.commandid = commandid;

        // Add Timeout Info
        {
            // The add is queued at once and the check only after a delay on the same handler, so
            // the add is handled first. A ReleaseTimeout posted after this method returns also
            // lands behind the add.
            Message msg = Message.obtain(m_hndTimeoutCheck, 1, 0, 0);
            msg.obj = timeout;
            m_hndTimeoutCheck.sendMessage(msg);
        }

        // Check Timeout Expire
        {
            Message msg = Message.obtain(m_hndTimeoutCheck, 3, 0, 0);
            msg.obj = timeout;
            m_hndTimeoutCheck.sendMessageDelayed(msg, 30000);
        }

        return timeout_id;
    }

    /**
     * Only timeoutid is needed to remove an entry. Releasing an unknown or already expired id is a
     * map miss and does nothing.
     */
    public static void ReleaseTimeout( long timeoutid )
    {
        TimeoutInfo timeout = new TimeoutInfo();
        timeout.timeoutid = timeoutid;

        Message msg = Message.obtain(m_hndTimeoutCheck, 2, 0, 0);
        msg.obj = timeout;
        m_hndTimeoutCheck.sendMessage(msg);
    }

	// Data Struct & Defines ============================================================================================
	static class ProfileInfo
	{
		/**
		 * Key in m_profiles; friends without a real member number get negative placeholder keys.
		 */
		public Long memberNo;
		public String name;
		public String imageUrl;
		/**
		 * Server-adjusted seconds of the latest gift sent to this member, or 0 when there is none;
		 * passed to native with ranking rows.
		 */
		public Long gifttime;
		/**
		 * Total-period best score, filled by GetProfiles_Scores and raised by postRankingScore.
		 */
		public int bestScore;
		public boolean isPlayWeekly;
		
		/**
		 * True for the own profile and for anyone with a ranking score; profiles left false are
		 * the invite candidates in GetFriendList.
		 */
		public boolean isBirzzleMember;
		/**
		 * Friend mid used for invites and for matching the invite history; empty for the own
		 * profile.
		 */
		public String mId;
	}

	/**
	 * Shared cache of own and friend profiles, keyed by member number and built by GetProfiles.
	 * Ranking and gift-list methods only report members found here, and gift mails to or from
	 * anyone else are deleted.
	 */
	protected static Map<Long, ProfileInfo> m_profiles = new HashMap<Long, ProfileInfo>();
	protected static  BirzzleFriends mBirzzleForStatic ;
	/**
	 * JSON array text whose first object holds the Invite list. It is loaded from the detailed
	 * profile, rewritten by ProcessInviteData and uploaded by postGameUserData.
	 */
	protected static String m_gamedata = "";
	/**
	 * Ranking factor used for every score report and for picking the ranking in GetRanking and
	 * GetPrevRanking.
	 */
	protected static int m_factorId = 1;
	/**
	 * Game number passed to loadRanking in GetProfiles_Scores; GetRanking and GetPrevRanking use
	 * HSPCore's game number instead.
	 */
	protected static int m_gameno = 10202;
	/**
	 * Mail type used for every gift mail sent, loaded, counted and removed here.
	 */
	protected static int m_mailType = 1;
	
	/**
	 * Outgoing gift mails older than this many seconds (86400, one day) are deleted by
	 * GetProfiles_Mail.
	 */
	protected static int m_giftsendabletime = 86400;

	// Constructor & Setter Functions ======================================================================================================	
	public HSPInterface(Activity activity, Context context)
	{
		// The activity is kept for purchases and the progress dialog.
		mActivity = activity;
		mContext  = context;
		hspInstance = this;

		// Init Friends Invited List
		m_InvitedList = new ArrayList<HashMap<String, String>>();
	}
	
	BirzzleFriends mBirzzle;
	/**
	 * Must run before Login, which passes mBirzzleForStatic to the SDK login.
	 */
	public void setParentHandle(BirzzleFriends parent)
	{
		mBirzzle = parent;
		mBirzzleForStatic = parent;
	}

	int mGameNo;
	String mGameId;
	String mLaunchingSvrURL = "http://203.0.113.10:10080/hsp/lnc/";
	String mLncLocale;
	String mPID = null;
	public void setLaunchingInfo(int nGameNo, String strGameId, String strLaunchingSvrURL, String strLncLocale)
	{
		mGameNo = nGameNo;
		mGameId = strGameId;
		mLaunchingSvrURL = strLaunchingSvrURL;
		mLncLocale = strLncLocale;
	}
	
	// Initialize & Login ===============================================================================================
	public TimerTask timerTask = null;
	public Timer timer = null;

	/**
	 * Starts the timestamp push to native and posts init message 101, then returns true. The timer
	 * is created only while timerTask is null, so repeated calls do not add timers.
	 */
	public boolean Initialize( int nGameNo, String strGameId,
			String strGameVersion )
	{
		Log.v("[Server]", "Init HSP...");
		boolean bResult = true;

		// Push the current timestamp to native code every second
		if( timerTask == null )
		{
			timerTask = new TimerTask(){
				@Override
				public void run() {
					// Whole seconds since the epoch, pushed on the Timer's own thread every 1000
					// ms after a 100 ms start delay.
					long lTimestamp = System.currentTimeMillis() / 1000;
					nativeSetTimestamp( lTimestamp );
				}
			};
			
			timer = new Timer();
			timer.schedule(timerTask, 100, 1000);		
		}

		// Posted rather than set directly, so the flag change and any nativeinitializeRes call
		// happen on the main looper.
		Message msg = Message.obtain(handler, 101, 0,0);
		handler.sendMessage(msg);

		return bResult;
	}

	/**
	 * Starts the SDK login with the parent set by setParentHandle and returns true before login
	 * completes. The result reaches native only through an ENUM_Login message, posted 300 ms after
	 * the SDK callback.
	 */
	public boolean  Login( Long timeoutid )
	{
		HSPCore.getInstance().login(mBirzzleForStatic, true, new HSPCore.HSPLoginCB()
		{
		    @Override
		    public void onLogin(HSPResult result, boolean playable)
		    {
		    	Log.v("[Server]", "LOGIN:" + result);
		    	if( result.getCode() != 16389 ) // result 16389 is not reported, 61442 is reported as 0
		    	{
			    	Message lmsg = Message.obtain(handler, ENUM_Login, result.getCode()==61442 ? 0 : result.getCode(), 0);
					handler.sendMessageDelayed(lmsg, 300);
		    	}
		    }
		});

		return true;
	}

	public void LoginRetry()
	{
		Login(0L);
	}

	/**
	 * First link of the profile chain: own profile, then the detailed profile for game data, then
	 * friend pages, scores and outgoing mails, ending with ENUM_CompleteProfile. A failed step
	 * only logs and stops the chain, so no completion is posted for that timeoutid.
	 */
	public void GetProfiles( Long timeoutid )
	{
		Log.v("[Server]", "GetProfiles");
		HSPMyProfile.loadMyProfile(new HSPMyProfile.HSPLoadMyProfileCB()
		{
		    @Override
		    public void onMyProfileLoad(HSPMyProfile myProfile, HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.e("[Server]", "ERROR GetProfile #1:" + result);
		    	}
		    	else
		    	{
			    	// Insert My Profile Info
			    	ProfileInfo myProfileInfo = new ProfileInfo();
			    	// The own entry is stored before any friend entry, so the score step can find
			    	// it by member number.
			    	myProfileInfo.memberNo       = myProfile.getMemberNo();
			    	myProfileInfo.name           = myProfile.getNickname();
			    	myProfileInfo.imageUrl       = myProfile.getProfileImageURL(true);
			    	myProfileInfo.mId            = "";
			    	myProfileInfo.gifttime       = 0L;
			    	myProfileInfo.isBirzzleMember = true;

			    	m_profiles.put(myProfileInfo.memberNo, myProfileInfo);

			    	myProfile.loadDetailedProfile(new HSPProfile.HSPLoadDetailedProfileCB()
			    	{
			    	    @Override
			    	    public void onDetailedProfileLoad(HSPDetailedProfile detailedProfile, HSPResult result)
			    	    {
			    	    	if( !result.isSuccess() )
			    	    	{
			    	    		Log.e("[Server]", "ERROR GetProfile #2:" + result);
			    	    	}
			    	    	else
			    	    	{
				    	    	// Initialize Game Specific Data
			    	    		m_gamedata = detailedProfile.getGameUserData();

			    	    		// An empty stored value is replaced by a default with an empty
			    	    		// Invite list flagged as compressed. Later JSON parsing therefore
			    	    		// finds a first object with an Invite key even for a new user.
			    	    		if( m_gamedata.compareTo("") == 0 )
			    	    		{
			    			    	m_gamedata = "[{\"Heart\":\"Yes\",\"Invite\":\"\", \"IsCompressed\":\"Y\"}]";
			    	    		}

			    	    		// Friends Profile Info
			    	    		if( !HSPLine.isAccountAuthorized() )
			    	    		{
				    				Log.e("[Server]", "Line Not Login");
			    	    			// Without authorization no friend, score or mail step runs, so
			    	    			// m_profiles holds only the own entry when native gets result
			    	    			// 2.
			    	    			GetProfileResult gpResult = new GetProfileResult();
				    				gpResult.result = 2; // Line Not Login
				    				gpResult.timeoutid = timeoutid;
				    				
				    				Message lmsg = Message.obtain(handler, ENUM_CompleteProfile, 1, 0);
				    				lmsg.obj = gpResult;
				    				handler.sendMessage(lmsg);
			    	    		}
			    	    		else
			    	    		{
			    	    			GetProfiles_Friends( 0, timeoutid );
			    	    		}
			    	    	}
			    	    }
			    	});
		    	}
		    }
		});
	}

	/**
	 * Loads friends in pages of 200 starting at index and adds each one to m_profiles. A full page
	 * requests the next page at index + 200; a shorter page moves on to scores. Example: 450
	 * friends give pages at 0 and 200, then 50 entries at 400, which triggers the score step.
	 * Exactly 400 friends end with an empty page at 400. A failed page only logs.
	 */
	public static void GetProfiles_Friends( final int index, final Long timeoutid )
	{
		Log.e("[Server]", "GetProfiles_Friends");

		HSPLine.queryLineFriends(index, 200, new HSPLine.HSPQueryLineFriendsCB()
		{
		    @Override
		    public void onFriendsReceive(List<HSPLineProfile> friends, int totalCount, HSPResult result)
		    {
		    	if( result.isSuccess() )
		    	{
		    		// Example: on the page at index 200, placeholder keys run -202, -203 and so
		    		// on.
		    		Long membernotempid = -2L - index;

			    	for( int i = 0; i < friends.size(); i++ )
			    	{
			    		HSPLineProfile lineprofile = friends.get(i);

			    		ProfileInfo profile = new ProfileInfo();
			    		
			    		// Friends with a negative member number get placeholder keys counting
			    		// down from -2 less the page's index, so pages never share one. This gives
			    		// them separate entries, and those keys never match a score or mail record.
			    		if( lineprofile.getMemberNo() < 0 ) // for negative membernum user
			    		{
			    			profile.memberNo = membernotempid--;
			    		}
			    		else
			    		{
			    			profile.memberNo = lineprofile.getMemberNo();
			    		}
			    		profile.name             = lineprofile.getDisplayName();
			    		profile.imageUrl         = lineprofile.getPhotoUrl(true);
			    		profile.mId              = lineprofile.getMid();
			    		profile.isBirzzleMember = false;
			    		profile.gifttime         = 0L;

			    		// put replaces any earlier entry with the same key. A repeat run therefore
			    		// resets gifttime, bestScore and the membership flag until the later steps
			    		// refill them.
			    		m_profiles.put(profile.memberNo, profile);
			    	}

			    	// Load More Friends
			    	if( friends.size() >= 200 )
			    	{
			    		GetProfiles_Friends( index + 200, timeoutid );
			    	}
			    	// Get Scores List
			    	else
			    	{
			    		GetProfiles_Scores( timeoutid );
			    	}
		    	}
		    	else
		    	{
		    		Log.e("[Server]", "ERROR GetProfile #3:" + result);
		    	}
		    }
		});
	}

	/**
	 * Reports a 0.0 score first, logging but otherwise ignoring a failure. It then loads the
	 * ranking for m_gameno and m_factorId and queries up to 200 friend-scope, total-period scores.
	 * Only profiles already in m_profiles are updated: each match gets its best score and is
	 * marked a member. Unknown member numbers are skipped, and a success hands off to
	 * GetProfiles_Mail.
	 */
	public static void GetProfiles_Scores( final Long timeoutid )
	{
		Log.e("[Server]", "GetProfiles_Scores");
		HSPRanking.reportRankingScore(0.0, m_factorId, null, new HSPRanking.HSPReportRankingCB()
		{
		    @Override
		    public void onRankingReport(HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.e("[Server]", "ERROR GetProfile #4:" + result);
		    	}

		    	HSPRanking.loadRanking(m_gameno, m_factorId, new HSPRanking.HSPLoadRankingCB()
		        {
	        	    @Override
        	    	public void onRankingLoad(HSPRanking ranking, HSPResult result)
        	    	{
        	    		if( !result.isSuccess() )
                    	{
                    		Log.e("[Server]", "ERROR GetProfile #5:" + result);
                    	}
                    	else
                    	{
                    		ranking.queryScoresByScope(HSPRanking.HSPRankingScope.HSP_RANKINGSCOPE_FRIEND, HSPRanking.HSPRankingPeriod.HSP_RANKINGPERIOD_TOTAL, 1, 200, new HSPRanking.HSPQueryScoresByScopeCB()
                    	    {
        		        	    @Override
        		        	    public void onScoresReceive(HSPScore myscore, List<HSPScore> scores, HSPResult result)
        		        	    {
        		        	    	if( result.isSuccess() )
        		        	    	{
                					{
										ProfileInfo myprofile;
										myprofile = m_profiles.get(myscore.getMemberNo());

										if( myprofile != null )
										{
											myprofile.bestScore = (int) myscore.getScore();
											myprofile.isBirzzleMember = true;
										}
                					}

        		        	    		for( int i = 0; i < scores.size(); i++ )
                					{
										HSPScore score = scores.get(i);
										ProfileInfo profile;
										profile = m_profiles.get(score.getMemberNo());

										if( profile != null )
										{
											profile.bestScore = (int) score.getScore();
											profile.isBirzzleMember = true;
										}
            						}

        		        	    		GetProfiles_Mail(timeoutid);
        		        	    	}
        		        	    	else
        		        	    	{
        		        	    		Log.e("[Server]", "ERROR GetProfile #6:" + result);
        		        	    	}
        		        	    }
                        	});
                        }
                    }
		        });
		    }
		});
	}

	/**
	 * Scans up to 200 outgoing gift mails. Mails to unknown receivers, and mails older than
	 * m_giftsendabletime, are deleted without waiting for the result. The remaining mails set each
	 * receiver's gifttime to its newest send time. After a successful load ENUM_CompleteProfile is
	 * posted with result 1.
	 */
	public static void GetProfiles_Mail( final Long timeoutid )
	{
		Log.e("[Server]", "GetProfiles_Mail");
		HSPGameMail.loadGameMails(m_mailType, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING, java.sql.Date.valueOf("2012-11-19"), 1, 200, false, new HSPGameMail.HSPLoadGameMailsForPageCB()
		{
		    @Override
		    public void onGameMailsLoad(List<HSPGameMail> mails, int totalCount, HSPResult result)
		    {
		    	if( result.isSuccess() )
		    	{
		    		Long cur = getCurrentTime();

		    		for( int i = 0; i < mails.size(); i++ )
			    	{
			    		HSPGameMail mail = mails.get(i);
			    		ProfileInfo profile = m_profiles.get(mail.getReceiverMemberNo());
			    		if( profile == null )
			    		{
			    			Log.e("[Server]", "Load Sending Gift is NULL:" + mail);
		    				mail.removeGameMail(HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING, new HSPGameMail.HSPRemoveGameMailCB()
		    				{
		    					public void onGameMailRemove(HSPResult result)
		    					{
		    					}
		    				});
			    		}
			    		else
			    		{
			    			// Content follows SendGift's HEART:1:TIME:<seconds> layout, so field 3
			    			// is the send time; for example, HEART:1:TIME:5000 splits into four
			    			// parts and yields 5000. Fewer than four parts, or a non-number in
			    			// field 3, throws out of this callback.
			    			Long gifttime = Long.parseLong(mail.getContent().split(":")[3]);
			    			// Example: cur 100000 minus gifttime 10000 is 90000, more than 86400,
			    			// so the mail is removed; a gifttime of 20000 is 80000 old and is
			    			// kept.
			    			if( cur-gifttime > m_giftsendabletime )
			    			{
			    				mail.removeGameMail(HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING, new HSPGameMail.HSPRemoveGameMailCB()
			    				{
			    					public void onGameMailRemove(HSPResult result)
			    					{
			    					}
			    				});
			    			}
			    			else
			    			{
						    	// Keeps the newest send time when several mails went to the same
						    	// receiver.
						    	if( (profile.gifttime == 0) || (profile.gifttime < gifttime) )
						    	{
						    		profile.gifttime = gifttime;
						    	}

						    	Log.v("[Server]", "GetProfile DEBUG #1:" + profile.name + ", " + mail.getReceiverMemberNo() + ", " + profile.gifttime );
			    			}
			    		}
			    	}
		    		
		    		GetProfileResult gpResult = new GetProfileResult();
		    		gpResult.result = 1; // Getting Profile sucess
		    		gpResult.timeoutid = timeoutid;
		    		
		    		Message lmsg = Message.obtain(handler, ENUM_CompleteProfile, 1, 0);
    				lmsg.obj = gpResult;
    				handler.sendMessage(lmsg);
		    	}
		    	else
		    	{
		    		Log.e("[Server]", "ERROR GetProfile #7:" + result);
		    	}
		    }
		});
	}

	/**
	 * Finds each ranking whose factor is m_factorId and streams its weekly friend-scope scores (up
	 * to 200) to native. The stream is bracketed by nativeStartRequestRanking and the
	 * ENUM_GetRanking completion. If no ranking matches or a load fails, native gets neither the
	 * start nor the completion.
	 */
	public void GetRanking( int nMode, final Long timeoutid )
	{
		Log.v("[Server]", "GetRanking");
		
		HSPRanking.loadRankings(HSPCore.getInstance().getGameNo(), new HSPRanking.HSPLoadRankingsCB()
		{
		    @Override
		    public void onRankingsLoad(List<HSPRanking> rankings, int totalCount, HSPRanking.HSPRankingPeriod period, HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.v("[Server]", "ERROR GetRanking #1: " + result);
		    	}
		    	else
		    	{
		    		for (HSPRanking ranking : rankings) 
		    		{
		    			if( ranking.getFactor() == m_factorId )
		    			{
		    				ranking.queryScoresByScope(HSPRanking.HSPRankingScope.HSP_RANKINGSCOPE_FRIEND, HSPRanking.HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY, 1, 200, new HSPRanking.HSPQueryScoresByScopeCB()
		    				{
		    					@Override
		    					public void onScoresReceive(HSPScore myscore, List<HSPScore> scores, HSPResult result)
		    					{
		    						if( result.isSuccess() )
		    						{
		    							// The caller's own row comes first. Each row pairs the
		    							// weekly score with the total best score cached by
		    							// GetProfiles_Scores, and members missing from m_profiles
		    							// are skipped.
		    							nativeStartRequestRanking();
		    							ProfileInfo info = m_profiles.get(myscore.getMemberNo());
		    							if( info != null )
		    							{
		    								nativeFillRequestRanking(myscore.getMemberNo(), info.name, info.imageUrl, (int)myscore.getScore(), info.bestScore, info.gifttime);
		    							}
		    							
		    							for( int i = 0; i < scores.size(); i++ )
		    							{
		    								HSPScore score = scores.get(i);
		    								ProfileInfo info1 = m_profiles.get(score.getMemberNo());
		    								if( info1 != null )
			    							{
		    									nativeFillRequestRanking(score.getMemberNo(), info1.name, info1.imageUrl, (int)score.getScore(), info1.bestScore, info1.gifttime);
		    								}
		    							}

		    							// The fill calls ran on this callback's thread, while the
		    							// completion goes through the main-looper handler.
		    							Message lmsg = Message.obtain(handler, ENUM_GetRanking, 0, 0);
		    							lmsg.obj = timeoutid;
		    		    				handler.sendMessage(lmsg);
		    						}
		    						else
		    						{
		    							Log.v("[Server]", "ERROR GetRanking #2: " + result);
		    						}
		    					}
		        			});
		    			}
		    		}
		    	}
		    }
		});
	}

	/**
	 * Same flow as GetRanking but for the previous weekly period, bracketed by
	 * nativeStartRequestPrevRanking and the ENUM_GetPrevRanking completion.
	 */
	public void GetPrevRanking(int nMode, final Long timeoutid) {
		Log.v("[Server]", "GetRanking");
		
		HSPRanking.loadRankings(HSPCore.getInstance().getGameNo(), new HSPRanking.HSPLoadRankingsCB()
		{
		    @Override
		    public void onRankingsLoad(List<HSPRanking> rankings, int totalCount, HSPRanking.HSPRankingPeriod period, HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.v("[Server]", "ERROR GetRanking #1: " + result);
		    	}
		    	else
		    	{
		    		for (HSPRanking ranking : rankings) 
		    		{
		    			if( ranking.getFactor() == m_factorId )
		    			{
		    				ranking.queryPreviousScoresByScope(HSPRanking.HSPRankingScope.HSP_RANKINGSCOPE_FRIEND, HSPRanking.HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY, 1, 200, new HSPRanking.HSPQueryScoresByScopeCB()
		    				{
		    					@Override
		    					public void onScoresReceive(HSPScore myscore, List<HSPScore> scores, HSPResult result)
		    					{
		    						if( !result.isSuccess() )
		    						{
		    							Log.v("[Server]", "ERROR GetPRevRanking : " + result);
		    							return;
		    						}
		    						nativeStartRequestPrevRanking();
		    						ProfileInfo info = m_profiles.get(myscore.getMemberNo());
		    						if( info != null )
		    						{
		    							nativeFillRequestPrevRanking(myscore.getMemberNo(), info.name, info.imageUrl, (int)myscore.getScore(), info.bestScore, info.gifttime);
		    						}
		    						
		    						for( int i = 0; i < scores.size(); i++ )
		    						{
		    							HSPScore score = scores.get(i);
		    							ProfileInfo info1 = m_profiles.get(score.getMemberNo());
		    							if( info1 != null )
		    							{
		    								nativeFillRequestPrevRanking(score.getMemberNo(), info1.name, info1.imageUrl, (int)score.getScore(), info1.bestScore, info1.gifttime);
		    							}
		    						}

		    						Message lmsg = Message.obtain(handler, ENUM_GetPrevRanking, 0, 0);
		    						lmsg.obj = timeoutid;
		    		    			handler.sendMessage(lmsg);
		    					}
		        			});
		    			}
		    		}
		    	}
		    }
		});
	}

	/**
	 * Reports fScore under m_factorId and returns true at once. From the callback, native gets 1
	 * on success or 0 on failure, with the timeoutid.
	 */
	public boolean postRankingScore(double fScore, final Long timeoutid)
	{
		Log.v("[Server]", "PostRankingScore");
		HSPRanking.reportRankingScore(fScore, m_factorId, null, new HSPRanking.HSPReportRankingCB()
		{
		    @Override
		    public void onRankingReport(HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.e("[Server]", "ERROR PostRankingScore" + result);
		    		nativePostRankingScore(0, timeoutid);
		    	}
		    	else
		    	{
		    		ProfileInfo profile = m_profiles.get(HSPCore.getInstance().getMemberNo());
		    		if( profile != null )
		    		{
		    			// The cached best only rises: with bestScore 1500, posting 1200.7 leaves
		    			// 1500, while posting 1800.2 stores 1800.
		    			if( profile.bestScore < (int) fScore )
		    			{
		    				profile.bestScore = (int) fScore;
		    			}
		    		}

			    	nativePostRankingScore(1, timeoutid);
		    	}
		    }
		});
		
		return true;
	}

	/**
	 * to must be a decimal member number, since Long.valueOf throws otherwise. The content stamps
	 * the server-adjusted time, which GetProfiles_Mail and GetGiftList later read back as field 3.
	 */
	public void SendGift( String to, final String message, final String altMessage, final Long timeoutid )
	{
		Log.v("[Server]", "SendGift 1001:"+to +", "+ message);
		final Long memberNo = Long.valueOf(to);
		final Long currentTime = getCurrentTime();
		final String content = "HEART:1:TIME:" + currentTime;
		
		HSPGameMail.sendGameMail(memberNo, m_mailType, content, new HSPGameMail.HSPSendGameMailCB()
		{
		    @Override
		    public void onGameMailSend(HSPGameMail mail, HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.e("[Server]", "ERROR SendGift:" + result);
		    	}
		    	else
		    	{
		    		// Only a receiver present in m_profiles gets the ENUM_SendGift reply and the
		    		// app-link message; otherwise a successful send reaches native as nothing.
		    		ProfileInfo profile = m_profiles.get(mail.getReceiverMemberNo());
		    		if( profile != null )
		    		{
		    			// Updating gifttime here keeps ranking rows current without reloading the
		    			// outgoing mail box.
		    			profile.gifttime = currentTime;
		    			GiftInfo giftInfo = new GiftInfo();
		    			giftInfo.memberNo = String.valueOf(memberNo);
		    			giftInfo.currentTime = currentTime;
		    			giftInfo.timeoutid = timeoutid;
		    			
		    			Message lmsg = Message.obtain(handler, ENUM_SendGift, 0, 0);
        				lmsg.obj = giftInfo;
        				handler.sendMessage(lmsg);

						// Send Line Application Message
						List<Long> membernos = new ArrayList<Long>();
						membernos.add(mail.getReceiverMemberNo());
						Log.v("[Server]", "Send Message");

						// A failed app-link message is only logged; the gift reply has already
						// been posted.
						HSPLine.sendAppLinkMessageWithMemberNo(membernos, message, null, "", altMessage, null, null, null, new HSPLine.HSPSendAppLinkMessageCB()
						{
						    @Override
						    public void onMessageSend(HSPResult result)
						    {
						    	if( !result.isSuccess() )
						    	{
						    		Log.e("[Server]", "ERROR Send Message:" + result);
						    	}
						    }
						});
		    		}
		    	}
		    }
		});
	}
	
	/**
	 * Rebuilds the invite history, then waits for the friend query to succeed. Native then gets
	 * every non-member profile in m_profiles except those invited within mInviteTerm, which are
	 * counted in mInviteCount instead. GetProfiles must have filled m_profiles first. If the query
	 * fails, native hears nothing.
	 */
	public void GetFriendList( final Long timeoutid )
	{
		Log.v("[Server]", "GetFriendList");

		parseInviteList();
		mInviteCount = 0;
		
		HSPLine.queryLineFriends(1, 100, new HSPLine.HSPQueryLineFriendsCB()
		{
		    @Override
		    public void onFriendsReceive(List<HSPLineProfile> friends, int totalCount, HSPResult result)
		    {
		    	if( result.isSuccess() )
		    	{
		    		nativeStartRequestFriend();

		    		// Iterate Friends List
		    		for( Entry<Long, ProfileInfo> elem : m_profiles.entrySet() )
			    	{
			    		ProfileInfo profile = elem.getValue();
			    		if( profile.isBirzzleMember == false )
			    		{
			    			if( IsInvitedUser( profile.mId ) ) // Can't Invite This User Now
			    			{
			    				mInviteCount++;
			    			}
			    			else
			    			{
			    				nativeFillRequestFriend(profile.mId, profile.name, profile.imageUrl);
			    			}
			    		}
			    	}

		    		// Signal Invite Friends List
		    		Message lmsg = Message.obtain(handler, ENUM_CompleteFriendList, 0, 0);
    				lmsg.obj = timeoutid;
    				handler.sendMessage(lmsg);
		    	}
		    	else
		    	{
		    		Log.e("[Server]", "ERROR GetFriendList:" + result);
		    	}
		    }
		});
	}

	// Friends Invite operation =========================================================================================	
	public static long 		   mInviteTerm = 604800;

	/**
	 * Holds one single-entry map per parsed mid:time pair; rebuilt by parseInviteList and read by
	 * IsInvitedUser.
	 */
	protected static ArrayList<HashMap<String, String>> m_InvitedList;

	/**
	 * Term in seconds; it affects IsInvitedUser only, while mergeInviteList keeps its own
	 * 604800-second cutoff.
	 */
	public static void SetInviteTerm(long inviteTerm)
	{
		mInviteTerm = inviteTerm;
	}

	// Check whether the user was invited within the invite term
	public static boolean IsInvitedUser( String strMID )
	{
		// Mids match case-insensitively, and times are compared with the device clock rather than
		// getCurrentTime. Any matching entry within the term is enough. Example: with the term at
		// 604800, an entry stamped 1000 and checked at 500000 is 499000 old, so the result is
		// true.
		for( int nIndex = 0; nIndex < m_InvitedList.size(); nIndex++ )
		{
			HashMap<String, String> item = m_InvitedList.get(nIndex);
			Iterator<Entry<String, String>> iterator = item.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				if( entry.getKey().compareToIgnoreCase( strMID ) == 0 )
				{
					long lastInviteTime = Long.valueOf(entry.getValue());					
					if( (getTimeStamp()-lastInviteTime) < mInviteTerm )
					{
						return true;
					}
				}
			}		
		}

		return false;
	}

	/**
	 * Clears m_InvitedList, then reads the first object's Invite string from m_gamedata, inflating
	 * it when IsCompressed is Y. Example: abc:1000,def:2000 gives two entries, and a piece without
	 * a colon is dropped. A JSON error, including a missing Invite key, leaves the list empty.
	 */
	public void parseInviteList()
	{
		m_InvitedList.clear();

		try
		{
			JSONArray jsonArray = new JSONArray(m_gamedata);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			String strInvitedUser = jsonObject.getString("Invite");

			if( jsonObject.has("IsCompressed") )
			{
				if( jsonObject.getString("IsCompressed").equalsIgnoreCase("Y") )
				{
					strInvitedUser = string_uncompress(strInvitedUser);
					Log.v("[Server]", "Uncompress:" + strInvitedUser );
				}
			}

			String[]ar = strInvitedUser.split(",");

			for( int nIndex = 0; nIndex < ar.length; nIndex++ )
			{
				String[]info = ar[nIndex].split(":");	// Friend mid & TimeStamp

				if( info.length >= 2 )
				{
					HashMap<String, String> item = new HashMap<String, String>();

					item.put(info[0], info[1]);
					m_InvitedList.add(item);					
				}
			}
		}
		catch(JSONException ex)
		{

		}
		
		return;
	}

	/**
	 * Builds new game data from the stored invite list and strUserData's Invite list. Stored
	 * entries younger than 604800 s are kept. For each kept entry, new entries whose mid differs
	 * from it are appended, each once, with duplicates found by substring search. Example: stored
	 * a:100 (still fresh) and new b:200 give a:100,b:200,.
	 */
	public String mergeInviteList( String strUserData )
	{
		String strPrevData = m_gamedata;
		String strPrevUser = "";
		String strNewUser = "";

		try
		{
			JSONArray jsonArray = new JSONArray(strPrevData);
			JSONArray jsonNewArray = new JSONArray(strUserData);

			JSONObject jsonObject = jsonArray.getJSONObject(0);
			JSONObject jsonNewObject = jsonNewArray.getJSONObject(0);

			String strInvitedUser = jsonObject.getString("Invite");

			if( jsonObject.has("IsCompressed") )
			{
				if( jsonObject.getString("IsCompressed").equalsIgnoreCase("Y") )
				{
					strInvitedUser = string_uncompress(strInvitedUser);
					Log.v("[Server]", "Uncompress:" + strInvitedUser );					
				}
			}

			String[]ar = strInvitedUser.split(",");

			String strNewInviteUser = jsonNewObject.getString("Invite");
			String[]newar = strNewInviteUser.split(",");

			for( int nIndex = 0; nIndex < ar.length; nIndex++ ) // For Copy Available User Info
			{
				String[]info = ar[nIndex].split(":");	// Friend mid & TimeStamp

				if( info.length >= 2 )
				{
					long lastInviteTime = Long.valueOf(info[1]);
					if( (getTimeStamp()-lastInviteTime) < 604800L )	// From Gamedata 
					{
						strPrevUser = strPrevUser.concat( ar[nIndex] );
						strPrevUser = strPrevUser.concat( "," );

						for( int nNewIndex = 0; nNewIndex < newar.length; nNewIndex++ )
						{
							String[]newinfo = newar[nNewIndex].split(":");	// Friend mid & TimeStamp

							if( newinfo.length >= 2 )
							{
								if( info[0].compareToIgnoreCase( newinfo[0] ) != 0 ) // No Exist.
								{
									if( strNewUser.indexOf(newar[nNewIndex], 0) == -1 )
									{
										strNewUser = strNewUser.concat( newar[nNewIndex] );
										strNewUser = strNewUser.concat( "," );
									}
								}
							}
						}
					}
				}
			}

			// This branch also covers an empty or fully expired stored list, such as the default
			// game data with its empty Invite string; then the new list is used as it is.
			if( strPrevUser.length() == 0 )
			{
				strPrevUser = strPrevUser.concat( strNewInviteUser );
				strNewUser = "";
			}
		}
		catch(JSONException ex)
		{

		}

		// After a JSON error both parts stay as far as they were built, so the result can be
		// partial or have an empty Invite list.
		if( (strPrevUser.length() != 0) && (strNewUser.length() != 0) )
		{
			strPrevUser = strPrevUser.concat( strNewUser );
		}

		// The output has no IsCompressed key; ProcessInviteData adds it after compressing.
		return String.format("[{\"Heart\":\"Yes\",\"Invite\":\"%s\"}]", strPrevUser );
	}

	/**
	 * Merges, compresses, stores and uploads the invite list, then sends the invite. strSNO is the
	 * colon-separated mid list passed on to InviteFriend.
	 */
	public void ProcessInviteData( String strSNO, String strMsg, String strAltMsg, String strUserData, Long timeoutid )
	{
		// Merge m_gamedata && Invited User List
		try
		{
			// If the merged text fails to parse or compression throws, strUserData keeps its last
			// assigned value, and the store, upload and invite steps still run.
			strUserData = mergeInviteList(strUserData);
			JSONArray jsonArray = 	new JSONArray(strUserData);
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			String strInvitedUser = jsonObject.getString("Invite");

			// Turns the list into base64,length text, which string_uncompress reverses whenever
			// IsCompressed is Y.
			strInvitedUser = string_compress(strInvitedUser);
			strUserData = "[{\"Heart\":\"Yes\",\"Invite\":\"" + strInvitedUser + "\", \"IsCompressed\":\"Y\"}]";

			Log.v("[Server]", "COMPRESS DATA:" + strUserData);
		}
		catch(Exception ex )
		{
		}

		// Notify To m_gamedata
		m_gamedata = strUserData; postGameUserData();

		// Send Line invite message
		InviteFriend( strSNO, strMsg, strAltMsg, timeoutid );
	}

	/**
	 * Uploads m_gamedata as it stands when the profile-load callback runs, which is why
	 * ProcessInviteData assigns it first. Returns true at once, and failures only log.
	 */
	public boolean postGameUserData( )
	{
		Log.v("[Server]", "postGameUserData");
		HSPMyProfile.loadMyProfile(new HSPMyProfile.HSPLoadMyProfileCB()
		{
		    @Override
		    public void onMyProfileLoad(HSPMyProfile myProfile, HSPResult result)
		    {
		    	if( result.isSuccess() )
		    	{
	    			myProfile.reportGameUserData(m_gamedata, new HSPMyProfile.HSPReportGameUserDataCB()
			    	{
	        		    @Override
	        		    public void onReport(HSPResult result)
	    		    	{
	        		    	if( result.isSuccess() )
	        		    	{
	        		    		Log.v("[Server]", "HSPMyProfile.reportGameUserData is success");
	        		    	}
	        		    	else
	        		    	{
	        		    		Log.v("[Server]", "HSPMyProfile.reportGameUserData is failed: " + result);
	        		    	}
	    		        }
					});
		    	}
		    	else
		    	{
		    		Log.v("[Server]", "Load my profile is Failed: " + result);
		    	}
    		}
		});

		return true;
	}

	/**
	 * membernos is split on ':' into mids, and native gets the piece count after a successful
	 * send. Example: m1:m2:m3 sends to three mids and reports 3; an empty string still yields one
	 * empty mid.
	 */
	public void InviteFriend(String membernos, final String message, final String altmessage, final Long timeoutid)
	{
		Log.v("[Server]", "InviteFriend");

		final List<String> listMember= new ArrayList<String>();
		String []arrmembernos = membernos.split(":");
		for( int i = 0; i < arrmembernos.length; i++ )
		{
			Log.v("[Server]", "Mid:" + arrmembernos[i]);
			listMember.add(arrmembernos[i]);
		}

		Log.v("[Server]", "Message Target:" + listMember);
		Log.v("[Server]", "Message:" + message);

		final int invitecount = listMember.size();

		HSPLine.sendAppLinkMessageWithMid(listMember, message, null, "", altmessage, null, null, null, new HSPLine.HSPSendAppLinkMessageCB()
		{
		    @Override
		    public void onMessageSend(HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.v("[Server]", "ERROR InviteFriend:" + result);
		    	}
		    	else
		    	{
		    		nativeInviteFriend(invitecount, timeoutid);
		    	}
		    }
		});
	}

	public void DenyGift()
	{

	}
	
	public void AcceptGift()
	{

	}

	/**
	 * Counts new mails of m_mailType; native hears only on success.
	 */
	public void GetGiftCount( Long timeoutid )
	{
		Log.v("[Server]", "GetGiftCount");
		HSPGameMail.queryNewGameMailCount(m_mailType, new HSPGameMail.HSPQueryNewGameMailCountCB()
		{
		    @Override
		    public void onGameMailCountReceive(int count, HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.e("[Server]", "ERROR GetGiftCount:" + result);
		    	}
		    	else
		    	{
		    		nativeGetGiftCount(count, timeoutid);
		    	}
		    }
		});
	}

	/**
	 * Loads one page of up to 500 incoming mails from the epoch on and lists up to 50 gifts
	 * between nativeGetGiftListStart and nativeGetGiftListEnd. Mails from unknown senders, mails
	 * older than three days, and every valid mail past the 50th listed one are deleted without
	 * waiting for the result.
	 */
	public void GetGiftList( Long timeoutid )
	{
		Log.v("[Server]", "GetGiftList");
		
		HSPGameMail.loadGameMails(m_mailType, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, new Date(0), 1, 500, false, new HSPGameMail.HSPLoadGameMailsForPageCB()
		{
		    @Override
		    public void onGameMailsLoad(List<HSPGameMail> mails, int count, HSPResult result)
		    {
		    	if( result.isSuccess() )
		    	{
		    		Log.v("[Server]", "DEBUG GetGiftList Count:" + count);

		    		// Counts down once per listed gift; at 0, the remaining valid mails are
		    		// deleted instead of listed.
		    		int maxMailCount = 50;
		    		Long curTime = getCurrentTime();

		    		nativeGetGiftListStart();
		    		for( int i = 0; i < mails.size(); i++ )
			    	{
			    		HSPGameMail mail = mails.get(i);
			    		ProfileInfo profile = m_profiles.get(mail.getSenderMemberNo());
			    		if( profile == null ) // Sender is not in the profile list
			    		{
			    			Log.v("[Server]", "DELETE GetGiftList:" + mail);
		    				mail.removeGameMail(HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, new HSPGameMail.HSPRemoveGameMailCB()
		    				{
					        	public void onGameMailRemove(HSPResult result)
		    					{
		    					}
		    				});
			    		}
			    		else
			    		{
				    		// Field 3 is the send time, in the same HEART:1:TIME:<seconds> layout
				    		// that SendGift writes.
				    		Long mailTime = Long.valueOf(mail.getContent().split(":")[3]);

				    		// 3 days
				    		if( (maxMailCount == 0) || (curTime-mailTime) > (60*60*24*3) )
				    		{
				    			mail.removeGameMail(HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, new HSPGameMail.HSPRemoveGameMailCB(){
				    				public void onGameMailRemove(HSPResult arg0) {

				    				} });

				    			continue;
				    		}
				    		else
				    		{
					    		// Days left out of three, rounded up. Example: a mail 90000 s old
					    		// gives (259200 - 90000) / 86400 = 1.96, reported as 2. A mail
					    		// exactly 259200 s old is kept and reports 0.
					    		double fRemainSecond = (60*60*24*3 - (curTime-mailTime)) / (60*60*24.0);
								nativeGetGiftListItem(String.valueOf(mail.getMailNo()), String.valueOf(profile.memberNo), profile.name, profile.imageUrl, (int)Math.ceil(fRemainSecond));

								maxMailCount--;
				    		}
			    		}
			    	}

		    		nativeGetGiftListEnd(timeoutid);
		    	}
		    	else
		    	{
		    		Log.v("[Server]", "ERROR GetGiftList:" + result);
		    	}
		    }
		});
	}

	/**
	 * Removals still outstanding for the current TakeAllGift. The counter is shared, so only one
	 * TakeAllGift should be in flight at a time.
	 */
	protected static int m_mailTotalCount = 0;

	/**
	 * Reloads the incoming page and removes the first mail whose number equals giftNo.
	 * ENUM_TakeGift, echoing giftNo and pocketAddress, is posted only when that removal succeeds;
	 * if no mail matches, nothing is posted.
	 */
	public void TakeGift( Long giftNo, int pocketAddress, final Long timeoutid )
	{
		Log.v("[Server]", "TakeGift");
		HSPGameMail.loadGameMails(m_mailType, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, new Date(0), 1, 500, false, new HSPGameMail.HSPLoadGameMailsForPageCB()
		{
		    @Override
		    public void onGameMailsLoad(List<HSPGameMail> mails, int totalCount, HSPResult result)
		    {
		    	if( result.isSuccess() )
		    	{
			    	for( int i = 0; i < mails.size(); i++ )
			    	{
			    		HSPGameMail mail = mails.get(i);
			    		if( mail.getMailNo() == giftNo )
			    		{
			    			mail.removeGameMail(HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, new HSPGameMail.HSPRemoveGameMailCB()
			    			{
			    				@Override
			    				public void onGameMailRemove(HSPResult result)
			    				{
			    					if( !result.isSuccess() )
			    					{
			    						Log.e("[Server]", "ERROR TakeGift #2:" + result);
			    					}
			    					else
			    					{
					    				GiftInfo giftinfo = new GiftInfo();
					    				giftinfo.pocketAddress = pocketAddress;
					    				giftinfo.mailNo = giftNo;
					    				giftinfo.timeoutid = timeoutid;
					    				Message lmsg = Message.obtain(handler, ENUM_TakeGift, 0, 0);
				    					lmsg.obj = giftinfo;
				    					handler.sendMessage(lmsg);
			    					}
			    				}
			    			});

			    			break;
			    		}
			    	}
		    	}
		    	else
		    	{
		    		Log.e("[Server]", "ERROR TakeGift #1:" + result);
		    	}
		    }
		});
	}

	/**
	 * Deletes every mail of the loaded page. m_mailTotalCount starts at the page's mail count and
	 * drops on every removal callback, whether it succeeded or not. Native is told once, by the
	 * removal that brings the count to 0, or at once with 0 for an empty page; a failed load only
	 * logs.
	 */
	public void TakeAllGift( final Long timeoutid )
	{
		Log.v("[Server]", "TakeAllGift");
		HSPGameMail.loadGameMails(m_mailType, HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, new java.sql.Date(0), 1, 500, false, new HSPGameMail.HSPLoadGameMailsForPageCB()
		{
		    @Override
		    public void onGameMailsLoad(List<HSPGameMail> mails, int totalCount, HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.e("[Server]", "ERROR TakeAllGift:" + result);
		    		return;
		    	}
		    	// count is captured before the decrements so native receives the number taken.
		    	final int count = mails.size();
		    	m_mailTotalCount = count;
		    	if( count == 0 )
		    	{
		    		postTakeGiftAll(count, timeoutid);
		    	}

		    	for (HSPGameMail mail : mails) 
		    	{		    		
		    		mail.removeGameMail(HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING, new HSPGameMail.HSPRemoveGameMailCB()
		    		{
        	    		public void onGameMailRemove(HSPResult result) 
        	    		{
        		    		if( --m_mailTotalCount == 0 )
        		    		{
        		    			postTakeGiftAll(count, timeoutid);
        		    		}
        	    		}
        	    	});
		    	}
		    }
		});
	}

	/**
	 * Routes the count through the handler, so nativeTakeGiftAll runs on the main looper whether
	 * this is called from the load or from the last removal callback.
	 */
	private static void postTakeGiftAll(int totalCount, Long timeoutid)
	{
		GiftInfo giftInfo = new GiftInfo();
		giftInfo.totalCount = totalCount;
		giftInfo.timeoutid = timeoutid;
		Message lmsg = Message.obtain(handler, ENUM_TakeGiftAll, 1, 0);
		lmsg.obj = giftInfo;
		handler.sendMessage(lmsg);
	}

	/**
	 * to is a colon-separated list of decimal member numbers; for example, 12:34 targets two
	 * members. A non-numeric piece throws before anything is sent. Native gets
	 * nativeMessageCallBack only on success.
	 */
	public void Message(String to, String message, String altMessage, final Long timeoutid)
	{
		List<Long> membernos = new ArrayList<Long>();
		String[] arrTarget = to.split(":");
		for( int i = 0; i < arrTarget.length; i++ )
		{
			Long targetItem = Long.parseLong(arrTarget[i]);
			membernos.add(targetItem);
		}

		HSPLine.sendAppLinkMessageWithMemberNo(membernos, message, null, "", altMessage, null, null, null, new HSPLine.HSPSendAppLinkMessageCB()
		{
		    @Override
		    public void onMessageSend(HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.e("[Server]", "ERROR Message:" + result);
		    	}
		    	else
		    	{
		    		nativeMessageCallBack(timeoutid);
		    	}
		    }
		});
	}

	private final static String TIMELINE_TOURNAMENT_THUMBNAIL_URL		= "http://down.example/jp-smp/dist/SJLGBZLFR/BZF_timeline01.png";
	private final static String TIMELINE_BEST_SCORE_THUMBNAIL_URL 		= "http://down.example/jp-smp/dist/SJLGBZLFR/BZF_timeline02.png";

	/**
	 * Registers a timeline post with strObj under the object key and no object ids. Template
	 * 7000048 takes the tournament thumbnail and every other template the best-score one, sized
	 * 200 by 200. The outcome is only logged.
	 */
	public void TimelineMessage(int nTemplateId, String strObj, String strTitle, String strText, String strSubText)
	{

		// For Timeline
		String strThumbnailUrl;
		if( nTemplateId == 7000048 ) // Tournament
		{
			strThumbnailUrl = TIMELINE_TOURNAMENT_THUMBNAIL_URL;
		}
		else // Best Score Tag
		{
			strThumbnailUrl = TIMELINE_BEST_SCORE_THUMBNAIL_URL;
		}

		List<Long> objIds = new ArrayList<Long>();
		Map<String, String> dynamicObjs = new HashMap<String, String>();
		dynamicObjs.put("object", strObj);

		HSPLine.registerLineTimelineActivity(nTemplateId, objIds, dynamicObjs, 
				strTitle, strText, strSubText, "", "", "", "", strThumbnailUrl, 200, 200, new HSPLine.HSPRegisterLineTimelineActivityCB()
		{
		    @Override
		    public void onLineTimelineActivityRegistered(HSPResult result)
		    {
		    	if( !result.isSuccess() )
		    	{
		    		Log.e(TAG, "Failed to Send TimelineMessage");
		    	}
		    	else
		    	{
		    		Log.v(TAG, "Success to send TimelineMessage");
		    	}
		    }
		});
	}

	public boolean IsLineAuthorized()
	{
		return HSPLine.isAccountAuthorized();
	}
	
	/**
	 * Clears isResumable while account mapping runs. On success with code 0, native is told and
	 * the flag stays cleared until the next ENUM_CompleteProfile sets it. A failure or any other
	 * code restores it at once.
	 */
	public void LoginLineFromGuestMode()
	{
		BirzzleFriends.isResumable = false;
    	HSPCore.getInstance().requestMappingToAccount(new HSPCore.HSPRequestMappingToAccountCB()
    	{
		    @Override
		    public void onIdpIDMap(HSPResult result)
		    {
		    	Log.e("Server", "LoginLineFromGuestMode"+result);
		    	if (result.isSuccess() == false )
		    	{
		    		Log.v("[Server]", "Cancel Line Mode");
		    		BirzzleFriends.isResumable = true;
		    	}
		    	else
		    	{   
		    		if( result.getCode() == 0 )
		    		{
		    			Log.v("[Server]", "Success Line Mode");
		    			nativeChangedLoginStatusCallBackFunc();
		    		}
		    		else
		    		{
		    			Log.v("[Server]", "Cancel Line Mode");
	    				BirzzleFriends.isResumable = true;
		    		}

		    	}
		    }
    	});
	}

	public long GetExpiredDate() 
	{
		return 0;
	}

	public void  Background()
	{
		
	}

	public void  Foreground()
	{
		
	}

	/**
	 * Runs the rooted-device check and the cheating check independently. Each positive result
	 * calls nativeFindRootOrCheatApplication(true), so native may hear twice. Failed checks and
	 * negative results send nothing.
	 */
	public void CheckJB()
	{
		Log.e("[Birzzle]", "CheckJB");
		HSPUtil.checkCrackedDevice(new HSPUtil.HSPCheckCrackedDeviceCB()
        {
            @Override
            public void onCrackedDeviceCheck(boolean isResult, HSPResult result)
            {
                if(result.isSuccess() == false)
                {
                    return;
                }
                
                if( isResult )
                {
                    Log.e("[Birzzle]", "This device is rooting device.");
                    nativeFindRootOrCheatApplication(isResult);
                }
            }
        });
		
        HSPUtil.checkCheating(new HSPUtil.HSPCheckCheatingCB()
        {
            @Override
            public void onCheatingCheck(boolean isResult, HSPResult result)
            {
                if(result.isSuccess() == false)
                {
                    return;
                }

                if( isResult )
                {
                    Log.e("[Birzzle]", "This device is cheating device.");
                    nativeFindRootOrCheatApplication(isResult);
                }
            }
        });
	}

	/**
	 * Server seconds and the device timestamp taken at the same moment, both set by setServerTime;
	 * both are 0 until then.
	 */
	private static Long m_servertime = Long.valueOf(0);
	private static Long m_starttime = Long.valueOf(0);

	public void setServerTime(Long servertime, Long starttime)
	{
		m_servertime = servertime;
		m_starttime = starttime;
	}

	/**
	 * Server time advanced by the device seconds elapsed since the sync. Example: servertime 5000
	 * set at device time 1000 and read at device time 1030 gives 5030. Before any sync the result
	 * equals device time.
	 */
	public static Long getCurrentTime()
	{
		return m_servertime + (getTimeStamp() - m_starttime);
	}

	/**
	 * Device seconds since the epoch; it logs on every call, including each IsInvitedUser and
	 * mergeInviteList comparison.
	 */
	public static Long getTimeStamp()
	{
    	Log.v("[Server]", "TIMESTAMP:" + String.valueOf(System.currentTimeMillis() / 1000));
    	return System.currentTimeMillis() / 1000;
	}
	
	static boolean _isLogin = false;
	private boolean isLogined = false;
	private boolean isSuspended = false;

	// UI action ========================================================================================================================================
	public void onResume()
	{
	}

	/**
	 * Dismisses any showing progress dialog before suspending the SDK; the suspend result is
	 * ignored.
	 */
	public void onPause()
	{
		hideProgress();
		
		if (HSPCore.getInstance() != null)
		{			
			HSPCore.getInstance().suspend(new HSPCore.HSPSuspendCB()
	        {
                @Override
                public void onSuspend(HSPResult arg0)
                {
                    
                }
            });
		}
	}

	/**
	 * Stops the timestamp pushes. timerTask stays set, so a later Initialize will not schedule a
	 * new timer.
	 */
	public void onDestroy()
	{
		if( timer != null )
		{
			timer.cancel();
		}
	}

	/**
	 * isLogined becomes true on any RESULT_OK, whatever the requestCode; only a successful Logout
	 * clears it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
    	Log.d("[Birzzle]", "onActivityResult : requestCode(" + requestCode + "), resultCode(" + resultCode + ")");	
		if (resultCode == Activity.RESULT_OK)
		{
			isLogined = true;
		}
	}

    /**
     * isLogined is cleared only when the SDK reports a successful logout.
     */
    public void Logout()
    {
        if (HSPCore.getInstance() != null || isLogined == true)
        {                           
            HSPCore.getInstance().logout(new HSPCore.HSPLogoutCB()
            {
                @Override
                public void onLogout(HSPResult result)
                {
                    if (result.isSuccess())
                    {
                        isLogined = false;
                    }
                }
            });
        }        
    }
	
    /**
     * Returns -1 without an SDK instance; otherwise logs the state and returns the HSPState
     * ordinal, which callers must map using the same enum order.
     */
    public int getHSPState()
    {
        if( HSPCore.getInstance() == null )
        {
            return -1;
        }
        
        if( HSPCore.getInstance().getState() == HSPState.HSP_STATE_ONLINE )
        {
            Log.e("[Birzzle]", "HSPState Online " + HSPCore.getInstance().getState());
        }
        else if( HSPCore.getInstance().getState() == HSPState.HSP_STATE_OFFLINE )
        {
            Log.e("[Birzzle]", "HSPState Offline " + HSPCore.getInstance().getState());
        }
        else
        {
            Log.e("[Birzzle]", "HSPState Unavailable " + HSPCore.getInstance().getState());
        }
        
        Log.e("[Birzzle]", "getHSPState : " + HSPCore.getInstance().getState().ordinal());
           
        return HSPCore.getInstance().getState().ordinal();
    }
    
    /**
     * Same convention as getHSPState: -1 without an SDK instance, otherwise the ordinal of the
     * launching state from the service properties.
     */
    public int getLaunchingState()
    {
    	if (HSPCore.getInstance() == null)
    	{
    		return -1;
    	}

    	HSPServiceProperties serviceProps = HSPCore.getInstance().getServiceProperties();
        
    	Log.e("[Birzzle]", "launchingState : " + serviceProps.getLaunchingState().ordinal());
   
    	return serviceProps.getLaunchingState().ordinal();
	}
	    

    /**
     * Returns 0 when no SDK instance exists.
     */
    public long getMemberNo()
    {
    	if( HSPCore.getInstance() == null )
    	{
            return 0;
        }

    	return HSPCore.getInstance().getMemberNo();
    }

    public String getTicket()
    {
    	Log.e("[Birzzle]", "getTicket : " + HSPCore.getInstance().getTicket());        
        return HSPCore.getInstance().getTicket();
	}

    public String getLaunchingServer()
    {
    	return HSPCore.getInstance().getServiceProperties().getServerAddress(HSPServiceProperties.HSPServerName.HSP_SERVERNAME_GAMESVR);
    }
    
    public void launchRankingPage()
	{
    	if( HSPCore.getInstance() == null || isLogined == false )
    	{
            
    		return;
    	}
	}

    public void launchNomadPage()
    {
    	if( HSPCore.getInstance() == null || isLogined == false )
    	{
            
    		return;
    	}
    }

    public void launchNoticePage()
    {
    	if( HSPCore.getInstance() == null || isLogined == false )
    	{       	           
    		return;
    	}
    }

    public void launchCSPage()
    {
    	if( HSPCore.getInstance() == null || isLogined == false )
    	{
            
    		return;
    	}
    }
    
    public void onCheckUpdate()
    {                
    }
    
    public void onMaintenance()
    {                        
    }
    
    /**
     * Opens the SDK web view with uiname as its title and the navigation bar hidden.
     */
    public void showWebView(String uiname, String url)
    {
        HSPUiUri ui = HSPUiFactory.getUiUri("webview");
        ui.setParameter("_title", uiname);
        ui.setParameter("weburl", url);
        ui.setParameter("_gnbShow", "false");
        HSPUiLauncher.getInstance().launch(ui);
    }
    
	public boolean getRankingTable( int factorId, int type, char rankPeriod )
	{
		return false;
	}
    
	public String getUserPhoto( long lMemberNo )
	{
		return null;
	}

    public boolean getNewNoticeCount()
    {
        return false;
    }


	public boolean getAchieveList()
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
		HSPAchievement.loadAchievements(HSPCore.getInstance().getGameNo(), HSPCore.getInstance().getMemberNo(), new HSPAchievement.HSPLoadAchievementsCB()
		{
		    @Override
		    public void onAchievementsLoad(List<HSPAchievement> achievements, int maxCount
		    		, int currentCount, int startRow, int endRow, HSPResult result)
		    {
		    }
		});
		
		return true;
	}


	public boolean checkAchievement(String strAchieveId)
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
		
		return true;
	}


	public boolean unlockAchievement(String strAchieveId)
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
		
		// Reports strAchieveId and returns true as soon as the request starts; the outcome is not
		// checked.
		HSPAchievement.reportAchievement( strAchieveId, new HSPAchievement.HSPReportAchievementCB()
		{
		    public void onAchievementReport(HSPResult result)
		    {
		    	
		    	
		    }
		});
		
		return true;
	}


	public boolean reportConnectedInfo()
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
		
		// Returns true as soon as the report starts; the callback does nothing with the result.
		HSPBip.reportConnectedInfo(new HSPBip.HSPReportConnectedInfoCB()
		{
		    @Override
		    public void onConnectedInfoReport(HSPResult result)
		    {
		    

		    }
		});
		
		
		return true;
	}


	public boolean isCracked()
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
		
		return false;
	}


	public boolean isCheated()
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
		
		return false;
	}


	public boolean requestPromotion()
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
    	
		return false;
	}


	public boolean launchPromotion()
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
		
		return true;
	}


	public boolean requestSingleGameRewardCompleted()
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
		
		return true;
	}
	

	public boolean reportImpression()
	{
		if( HSPCore.getInstance() == null )
		{
			return false;
		}
		
        return false;
	}



	public boolean getPromotionInfo()
	{
		return true;
	}

	public void confirmIAPPurchase()
	{
	}
		
    public boolean requestUndeliveredProducts()
    {
        Log.e("[Birzzle]", "requestUndeleveredProducts");
        if (HSPCore.getInstance() == null)
        {
            return false;
        }
        
        return true;
    }

    /**
     * Stores the product id in mPID and starts the SDK purchase, returning false only when there
     * is no SDK instance. A result with code 0 reaches native through ENUM_CompletePurchase; other
     * codes and a null result send nothing.
     */
    public boolean purchase(String strPID, final Long timeoutid)
    {
    	Log.e("[Birzzle]", "purchase"+ strPID);
        if (HSPCore.getInstance() == null)
        {
            return false;
        }
        
        mPID = strPID;
        HSPPayment.purchase(mActivity, strPID, new HSPPayment.PurchaseCB() 
        {
            @Override
            public void onPurchase(HSPResult hspResult, Object context)
            {
                Log.e("[Birzzle]", "onPurchase ");
                if(hspResult == null)
                    return;
                
                Log.e("[Birzzle]", "onPurchase " + hspResult);
                int nHSPResult = hspResult.getCode();
                if(nHSPResult == 0)
                {
                	Log.v("[Server]", "Success purchase!!!");

                	PurchaseInfo purInfo = new PurchaseInfo();
                	purInfo.productId  = strPID;
                	purInfo.timeoutid  = timeoutid;
                    Message lmsg = Message.obtain(handler, ENUM_CompletePurchase, 0, 0);
            		lmsg.obj = purInfo;
            		handler.sendMessage(lmsg);
                }
            }
        });
        
        return true;
    }
    
    /**
     * Reloads the service properties that getLaunchingState and getLaunchingServer read from; the
     * outcome is only logged.
     */
    public void LoadServiceProperties()
    {
        if (HSPCore.getInstance() != null)
        {
            HSPServiceProperties serviceProperties = HSPCore.getInstance().getServiceProperties();
            serviceProperties.loadServiceProperties(new HSPServiceProperties.HSPLoadServicePropertiesCB(){
                @Override
                public void onServicePropertiesLoad(HSPResult result)
                {
                    boolean bIsLoaded = result.isSuccess();
                    if( bIsLoaded ) 
                        Log.d(TAG, "HSPServiceProperties가 정상적으로 로드되었다");
                    else 
                        Log.d(TAG, "HSPServiceProperties가 정상적으로 로드되지 않았다.");
                }            
            });            
        }
    }
    
    public void loadMyProfile()
    {
        if (HSPCore.getInstance() != null)
        {
            HSPMyProfile.loadMyProfile(new HSPMyProfile.HSPLoadMyProfileCB(){
                @Override
                public void onMyProfileLoad(HSPMyProfile arg0, HSPResult arg1)
                {                    
                }
                
            });
        }        
    }

    public void onClickHsp(View view)
    {
        if (HSPCore.getInstance() != null)
        {
        	HSPUiLauncher.getInstance().launch( HSPUiFactory.getUiUri("profile.myprofile") );
        }
    }    
    
    public void onClickWeb(View view)
    {
        if (HSPCore.getInstance() != null)
        {
            HSPUiUri uri = HSPUiFactory.getUiUri("webview");
            uri.setParameter("weburl", "http://m.portal.example");
            uri.setParameter("_gnbShow", "false");
            HSPUiLauncher.getInstance().launch(uri);            
        }
    }    
    
	private ProgressDialog mProgressDialog = null;
    /**
     * Creates and shows a new dialog unless one is already showing; exceptions from creating or
     * showing it are ignored.
     */
    private void showProgress()
    {
    	if( mProgressDialog == null || mProgressDialog.isShowing() == false )
    	{
    		try
    		{
    			mProgressDialog = new ProgressDialog(mActivity);
    			mProgressDialog.show();
    		} 
    		catch(Exception e)
    		{
    		}					
    	}
    }
    
    /**
     * Dismisses the dialog only while it is showing and ignores exceptions; the field keeps the
     * dismissed dialog.
     */
    private void hideProgress()
    {
    	if( mProgressDialog != null && mProgressDialog.isShowing() == true )
    	{
    		try
    		{
    			mProgressDialog.dismiss();
    		} 
    		catch(Exception e)
    		{
    		}
    	}
    }

	// String Zip / UnZip =============================================================================
	private String string_compress(String Text)
	{
		// Encodes with the platform default charset and deflates at best compression. The output
		// is base64,length, where length is Text.length() in characters. Base64 never contains a
		// comma, so string_uncompress can split the two parts. Example: a 40-character ASCII list
		// yields <base64>,40.
		byte []origin = Text.getBytes();
		
		Deflater deflater = new Deflater( Deflater.BEST_COMPRESSION );
		deflater.setInput(origin);
		deflater.finish();
		 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte[] buf = new byte[ 1024*50 ];
		int byteCount;
		// Each deflate pass fills up to 50 KiB; looping until finished collects output larger than
		// one buffer.
		while (!deflater.finished()) {
		   byteCount = deflater.deflate(buf);
		   baos.write(buf, 0, byteCount);
		}
		deflater.end();
		
		byte[] resultArray = baos.toByteArray();
		// Base64.DEFAULT inserts line breaks into long output, so the encoded part may contain
		// newlines.
		return String.format( "%s,%d", Base64.encodeToString(resultArray, Base64.DEFAULT), Text.length() );
	}

	private String string_uncompress(String Text)
	{
		// Returns an empty string when the input has no comma-separated size, or when the size is
		// negative or above Integer.MAX_VALUE. For example, an empty Invite string splits into one
		// piece and yields an empty result.
		String resultString = new String();

		String []strSrc = Text.split(",");
		if( strSrc.length < 2 )
		{
			return resultString;
		}

		byte []bytesSrc = Base64.decode(strSrc[0], Base64.DEFAULT);
		// A non-numeric size throws NumberFormatException to the caller.
		Long  lSrcSize = Long.valueOf(strSrc[1]);
		if( lSrcSize < 0 || lSrcSize > Integer.MAX_VALUE )
		{
			return resultString;
		}
		
		Inflater inflater = new Inflater();
		inflater.setInput(bytesSrc);
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte []buf = new byte[ 1024 ];
		boolean bFailed = false;

		try
		{
			// Stops at the end of the stream, at the recorded size, or when inflate makes no
			// progress and needs more input or a dictionary. Example: a size of 12 caps the first
			// read at min(1024, 12) = 12 bytes, so output never exceeds the recorded size.
			while( !inflater.finished() && baos.size() < lSrcSize )
			{
				int nLen = (int)Math.min( buf.length, lSrcSize - baos.size() );
				int nCount = inflater.inflate(buf, 0, nLen);
				if( nCount == 0 && (inflater.needsInput() || inflater.needsDictionary()) )
				{
					break;
				}
				baos.write(buf, 0, nCount);
			}
		}
		catch( Exception ex )
		{
			bFailed = true;
			Log.e("[Server]", "ERROR Uncompression:" + ex);
		}
		inflater.end();

		byte []bytesDest = baos.toByteArray();
		// After an inflate error, the first byte of the partial output is zeroed, so its first mid
		// begins with a NUL character and matches no real mid.
		if( bFailed && bytesDest.length > 0 )
		{
			bytesDest[0] = 0;
		}

		// Decodes with the platform default charset, the same charset string_compress used.
		resultString = new String(bytesDest);
		
		return resultString;		
	}
	
}
