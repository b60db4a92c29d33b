/*
 * Checks the launcher activity built around the Unity player. The app's launch intent resolves to
 * it, and it shows a UnityPlayer as the first child of the content view. A player already held in
 * the inherited mUnityPlayer field before setup is detached from its parent and replaced. A new
 * intent is passed on as a started MessageForwardingService with the RECEIVE action and the same
 * extras. The manifest both declares and requests the C2D_MESSAGE permission at signature level.
 */
package com.syviria.intentwrapper

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.firebase.messaging.MessageForwardingService
import com.syviria.eurovolleypoland2017.Manifest
import com.unity3d.player.UnityPlayer
import com.unity3d.player.UnityPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VolleyballIntentWrapperActivityTest {

    private val context = RuntimeEnvironment.getApplication()
    private val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!

    /**
     * The cast throws if child 0 is not a UnityPlayer, so calling this is itself an assertion.
     */
    private fun shownPlayer(activity: VolleyballIntentWrapperActivity) =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as UnityPlayer

    @Test
    fun theLauncherStartsTheActivityAndALeftoverPlayerIsQuitFirst() {
        assertEquals(VolleyballIntentWrapperActivity::class.java.name, launch.component?.className)
        shownPlayer(Robolectric.buildActivity(VolleyballIntentWrapperActivity::class.java, launch).setup().get())

        // buildActivity creates the activity without running its lifecycle, so the field can be
        // set before setup runs onCreate.
        val controller = Robolectric.buildActivity(VolleyballIntentWrapperActivity::class.java, launch)
        val leftover = UnityPlayer(context)
        // The leftover is given a parent so the test can see it removed afterwards.
        FrameLayout(context).addView(leftover)
        // getDeclaredField searches only UnityPlayerActivity, where the field is declared.
        // isAccessible lets the test write it whatever its visibility.
        UnityPlayerActivity::class.java.getDeclaredField("mUnityPlayer").apply { isAccessible = true }
            .set(controller.get(), leftover)
        controller.setup()
        assertNull(leftover.parent)
        assertNotSame(leftover, shownPlayer(controller.get()))
    }

    @Test
    fun aNewIntentIsForwardedToFirebase() {
        val activity = Robolectric.buildActivity(VolleyballIntentWrapperActivity::class.java, launch).setup().get()
        activity.onNewIntent(Intent().putExtra("message", "match starts").putExtra("id", 7))
        // Takes the earliest service start that the shadow application recorded.
        val forwarded = shadowOf(context).nextStartedService
        assertEquals(MessageForwardingService::class.java.name, forwarded.component?.className)
        assertEquals("com.google.android.c2dm.intent.RECEIVE", forwarded.action)
        assertEquals("match starts", forwarded.getStringExtra("message"))
        // The default of 0 differs from 7, so a dropped extra would fail this check.
        assertEquals(7, forwarded.getIntExtra("id", 0))
    }

    @Test
    fun theAppDeclaresAndUsesItsC2dmPermission() {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        // Both arrays are null when the package has no entries, hence the !!. single fails on zero
        // matches and on more than one.
        assertTrue(info.requestedPermissions!!.contains(Manifest.permission.C2D_MESSAGE))
        val declared = info.permissions!!.single { it.name == Manifest.permission.C2D_MESSAGE }
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, declared.protectionLevel)
    }
}
