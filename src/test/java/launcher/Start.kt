package launcher

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import cn.calrorix.hh.base.dao.GreenDaoManager
import cn.calrorix.hh.base.dao.User
import cn.calrorix.hh.base.net.model.UserEntity
import com.google.gson.Gson
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

/**
 * The app's start under Robolectric, its host here (left out of the normal test run; see README).
 * Starts the server stand-in, signs in its user, launches -Dactivity with -Dextras (k=v,k=v) and
 * prints the screen; then runs -Dsteps (separated by ';'), printing the screen after each:
 * click:id[:n]  type:id:text  key:id:KEYNAME  wait:ms  back (the back key: closes a showing dialog, else goes to the screen)  start:activityClass  grant:PERMISSION (the
 * user allows it, e.g. grant:RECORD_AUDIO). A started activity
 * becomes the screen.
 * A dialog fragment given as -Dactivity is shown in a plain host activity, made from -Dargs (a,b,..):
 * a UserEntity argument is the server's user with that id, others are taken as written.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    private lateinit var activity: Activity
    private var dialog: DialogFragment? = null

    @Test
    fun start() {
        val server = StandInServer.start()
        val u = server.signedIn()
        GreenDaoManager.getInstance().updateUser(User(u.userId, u.userNo, u.userName, u.userAvatar, u.coin))
        val cls = Class.forName(System.getProperty("activity"))
        if (DialogFragment::class.java.isAssignableFrom(cls)) {
            val args = System.getProperty("args", "").split(',')
            val ctor = cls.constructors.first()
            dialog = ctor.newInstance(*ctor.parameterTypes.mapIndexed { i, t ->
                when (t) {
                    UserEntity::class.java -> Gson().fromJson(Gson().toJson(server.user(args[i])), UserEntity::class.java)
                    Boolean::class.java -> args[i].toBoolean()
                    Int::class.java -> args[i].toInt()
                    else -> args[i]
                }
            }.toTypedArray()) as DialogFragment
            activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            dialog!!.show((activity as FragmentActivity).supportFragmentManager, "start")
            settle(300)
            show()
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), cls)
        System.getProperty("extras", "").split(',').filter { it.contains('=') }
            .forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        if (dialog == null) open(intent)
        System.getProperty("steps", "").split(';').filter { it.isNotBlank() }.forEach { step ->
            println("\n> $step")
            val a = step.split(':')
            when (a[0]) {
                "click" -> find(a[1], a.getOrNull(2)?.toInt() ?: 0).let { v -> // a list or grid cell is tapped as its item
                    (v.parent as? AdapterView<*>)?.let { it.performItemClick(v, it.getPositionForView(v), 0) } ?: v.performClick()
                }
                "type" -> (find(a[1], 0) as EditText).setText(a.drop(2).joinToString(":"))
                "key" -> find(a[1], 0).let { v ->
                    val code = KeyEvent.keyCodeFromString("KEYCODE_" + a[2])
                    v.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                    v.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                }
                "wait" -> settle(a[1].toLong())
                "back" -> (dialog?.dialog ?: ShadowDialog.getLatestDialog())?.takeIf { it.isShowing }?.cancel() ?: listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
                    .forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                "start" -> { dialog = null; open(Intent(activity, Class.forName(a[1])).putExtras(activity.intent)) }
                "grant" -> shadowOf(activity.application).grantPermissions("android.permission." + a[1])
            }
            settle(300)
            show()
        }
    }

    private fun open(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()
        settle(300)
        show()
    }

    /** Lets network answers arrive and the main looper run what is due, moving its clock by ms. */
    private fun settle(ms: Long) {
        var left = ms
        do {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(50, left)))
            left -= 50
        } while (left > 0)
    }

    private fun find(idName: String, n: Int): View {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return views(root()).filter { it.id == id && it.isShown }[n]
    }

    /** The showing dialog's window, else the activity's. */
    private fun root(): View = (dialog?.dialog ?: ShadowDialog.getLatestDialog())?.takeIf { it.isShowing }?.window?.decorView
        ?: activity.window.decorView

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun show() {
        println("== ${(dialog?.takeIf { it.isAdded } ?: activity).javaClass.simpleName}" +
            if (activity.isFinishing) " (finishing)" else "")
        views(root()).filter { it.isShown && (it.id != View.NO_ID || it is TextView) }.forEach {
            val name = if (it.id > 0) runCatching { activity.resources.getResourceEntryName(it.id) }.getOrNull() else null
            val text = (it as? TextView)?.let { t -> " \"${t.text}\"" + if ((t as? Checkable)?.isChecked == true) " [x]" else "" }
                ?: (it as? WebView)?.let { w -> " loaded: ${shadowOf(w).lastLoadedUrl}" } ?: ""
            println("  ${it.javaClass.simpleName} ${name ?: "-"}$text")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it"); ShadowToast.reset() }
        shadowOf(activity).nextStartedActivity?.let {
            println("  started: ${it.component?.className} ${it.extras?.keySet()?.associateWith { k -> it.extras?.get(k) }}")
            open(it)
        }
    }
}
