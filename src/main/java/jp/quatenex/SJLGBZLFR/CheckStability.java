/*
 * Reports whether any package from a fixed list is installed, asking the PackageManager about each
 * name in list order and stopping at the first one found.
 */
package jp.quatenex.SJLGBZLFR;

import android.content.Context;
import android.content.pm.PackageManager;

// 해킹 툴 설치 여부 검사
public class CheckStability
{
	/**
	 * Package names of well-known game-hacking tools.
	 */
	private static final String[] HACKING_TOOLS = {
		"com.cih.game_cih",
		"com.cih.gamecih2",
		"org.sbtools.gamehack",
		"catch_.me_.if_.you_.can_",
		"cc.madkite.freedom",
		"com.chelpus.lackypatch"
	};

	private Context mContext;

	public CheckStability(Context context)
	{
		mContext = context;
	}

	public boolean CheckHackingTool()
	{
		for (String strPackage : HACKING_TOOLS)
		{
			if (isAppInstalled(strPackage))
				return true;
		}
		return false;
	}

	public boolean isAppInstalled(String strPackage)
	{
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, so
			// reaching the return means the package exists; flags 0 asks for no extra detail.
			mContext.getPackageManager().getPackageInfo(strPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
