// Stand-in for the game platform SDK, which cannot be had: a small in-memory server whose state
// lives in public static fields that a test or the start fills. Not the real SDK.
package com.ixrorio.hsp.ui;

import android.content.Intent;
import android.net.Uri;

public class HSPUiLauncher {
	private static final HSPUiLauncher instance = new HSPUiLauncher();

	public static HSPUiLauncher getInstance() {
		return instance;
	}

	/** Opens the URI's weburl; a page without one has nothing to show here. */
	public void launch(HSPUiUri uri) {
		String url = uri.getParameter("weburl");
		if (url == null)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ResourceUtil.getContext().startActivity(intent);
	}
}
