/*
 * Forwards every new intent's extras to the Firebase messaging forwarding service, tagged as a
 * received cloud message, on top of the inherited Unity player activity behaviour.
 */
package com.syviria.intentwrapper;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;
import com.neatplug.u3d.plugins.common.NPUnityPlayerActivity;

public class VolleyballIntentWrapperActivity extends NPUnityPlayerActivity {

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Intent forwardIntent = new Intent(this, MessageForwardingService.class);
		forwardIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
		forwardIntent.putExtras(intent);
		startService(forwardIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Quits and clears any player still held before super.onCreate runs.
		if (mUnityPlayer != null) {
			mUnityPlayer.quit();
			mUnityPlayer = null;
		}
		super.onCreate(savedInstanceState);
	}
	
}
