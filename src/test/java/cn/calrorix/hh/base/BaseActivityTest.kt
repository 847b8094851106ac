/*
 * Exercises BaseActivity under Robolectric through a subclass that records each init hook it runs
 * and each XEvent it receives. One test drives a full setup() and checks three things: the hook
 * order, the binding's lifecycle owner, and that bus posts reach the activity only until destroy.
 * A subclass that returns false from hasEvent() shows the activity staying off the bus. The last
 * test checks that handlerLoading shows and hides the dialog that CustomDialog.getInstance returns
 * for that activity.
 */
package cn.calrorix.hh.base

import cn.calrorix.databinding.AcAboutBinding
import cn.calrorix.hh.base.net.State
import com.aidu.chat.app.R
import eventbus.EventBusHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import x.lib.base.dialog.CustomDialog
import x.lib.eventbus.XEvent

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /**
     * Open so QuietActivity can reuse the recording. Only initBar also calls super, so the base
     * bar setup still runs, while every other hook is reduced to recording its name.
     */
    open class HookActivity : BaseActivity<AcAboutBinding>(R.layout.ac_about) {
        val calls = mutableListOf<String>()
        val events = mutableListOf<XEvent>()
        override fun initBar() { calls += "initBar"; super.initBar() }
        override fun initView() { calls += "initView" }
        override fun initListener() { calls += "initListener" }
        override fun initData() { calls += "initData" }
        override fun initClicks() { calls += "initClicks" }
        /**
         * Collects every event the bus delivers to this activity. The first test clears it before
         * posting, so events delivered during setup are not counted.
         */
        override fun onEvent(event: XEvent) { events += event }
    }

    class QuietActivity : HookActivity() {
        override fun hasEvent() = false
    }

    @Test
    fun createRunsHooksInOrderAndRegistersUntilDestroy() {
        val controller = Robolectric.buildActivity(HookActivity::class.java).setup()
        val activity = controller.get()
        // setup() runs create, start, resume and visible, so each hook has run once by now, and
        // the list pins the order they ran in.
        assertEquals(listOf("initBar", "initView", "initListener", "initData", "initClicks"), activity.calls)
        assertSame(activity, activity.mBinding.lifecycleOwner)

        activity.events.clear() // the app's APP_LIFECYCLE, posted as its first screen started
        val event = XEvent("TYPE", 1)
        EventBusHelper.getInstance().post(event)
        assertEquals(listOf(event), activity.events)

        // After destroy the activity must be unregistered, so the second post leaves the list
        // holding only the single earlier event.
        controller.destroy()
        assertFalse(EventBusHelper.getDefault().isRegistered(activity))
        EventBusHelper.getInstance().post(XEvent("AFTER", null))
        assertEquals(1, activity.events.size)
    }

    @Test
    fun hasEventFalseStaysOffTheBus() {
        val controller = Robolectric.buildActivity(QuietActivity::class.java).setup()
        val activity = controller.get()
        // Checked right after setup. With hasEvent() returning false the activity is not
        // registered, so a later post reaches no onEvent.
        assertFalse(EventBusHelper.instance().isRegistered(activity))
        EventBusHelper.getInstance().post(XEvent("TYPE", null))
        assertTrue(activity.events.isEmpty())
        controller.destroy()
    }

    @Test
    fun handlerLoadingShowsAndDismissesTheSharedDialog() {
        val activity = Robolectric.buildActivity(HookActivity::class.java).setup().get()
        // Loading(true) must show a dialog. The latest shown dialog is compared by identity with
        // CustomDialog.getInstance(activity), so both must be the same object.
        activity.handlerLoading(State.Loading<Unit>(true))
        val dialog = ShadowDialog.getLatestDialog()
        assertSame(CustomDialog.getInstance(activity), dialog)
        assertTrue(dialog.isShowing)

        // Loading(false) hides that same dialog object rather than replacing it.
        activity.handlerLoading(State.Loading<Unit>(false))
        assertFalse(dialog.isShowing)
    }
}
