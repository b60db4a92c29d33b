// Stand-in for the NeatPlug plug-in vendor's activity over Unity's (not served): adds nothing.
package com.neatplug.u3d.plugins.common;

import com.unity3d.player.UnityPlayerActivity;

public class NPUnityPlayerActivity extends UnityPlayerActivity {
}
