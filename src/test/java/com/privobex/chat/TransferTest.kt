/*
 * Robolectric tests of coin transfer: searching for a user and entering an amount in
 * TransferActivity, paging the history in TransferRecordActivity, and sending through
 * TransferDialog. The StandInServer returned at sign-in holds the users, records and balances that
 * answers come from, and its request log lets tests check query parameters such as page and
 * lastId. Answers arrive off the main thread, so the file's own waitFor idles the main looper
 * until a condition holds, and row forces a layout so list rows exist.
 */
package com.privobex.chat

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.calrorix.hh.base.dao.User
import cn.calrorix.hh.base.net.model.UserEntity
import cn.calrorix.hh.mt.activity.UserActivity
import cn.calrorix.hh.mt.widget.dialog.TransferDialog
import com.aidu.chat.app.R
import com.privobex.chat.activity.PassVerifyActivity
import com.privobex.chat.activity.TransferActivity
import com.privobex.chat.activity.TransferRecordActivity
import com.privobex.chat.adpter.TransferRecordAdapter
import com.privobex.chat.adpter.TransferUserAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.StandInServer
import java.time.Duration

/** Issue 3: the transfer screen, its history and the transfer dialog against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TransferTest {
    private lateinit var server: StandInServer

    @Before
    fun signIn() {
        server = cn.calrorix.hh.ListsTestSupport.signIn()
    }

    @Test
    fun searchPicksAUserAndAValidAmountOpensPassVerify() {
        val activity = Robolectric.buildActivity(TransferActivity::class.java).setup().get()
        val b = activity.mBinding
        // The balance label is a fixed prefix plus the signed-in user's coins on the server.
        assertEquals("全部钻石 " + server.signedIn().coin, b.tvCoin.text.toString())
        b.etSearch.setText("mia")
        assertEquals(View.VISIBLE, b.ivClear.visibility)
        // Releasing the Enter key runs the search.
        b.etSearch.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        val adapter = b.recyclerView.adapter as TransferUserAdapter
        // Two users match the search text; waitFor throws when they have not arrived within ten
        // seconds.
        waitFor { adapter.data.size == 2 }

        row(b.recyclerView, 0).performClick()
        // nextStartedActivity removes the intent it returns, so later calls only see newer starts.
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(UserActivity::class.java.name, profile.component!!.className)
        // Tapping the first row opens the profile of user 1002.
        assertEquals("1002", profile.getStringExtra("USER_ID"))

        row(b.recyclerView, 1).findViewById<View>(R.id.tvTransfer).performClick()
        // The transfer button on the second row swaps the search panel for the amount panel of
        // user 1003.
        assertEquals(View.GONE, b.clSearch.visibility)
        assertEquals(View.VISIBLE, b.clTransfer.visibility)
        assertEquals("Mia Chen", b.tvUserName.text.toString())

        b.etMoney.setText("0")
        // 0 is refused with the valid-integer toast and nothing is started.
        click(b.tvTransfer)
        assertEquals("请输入有效整数", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        b.etMoney.setText("30")
        // A valid amount opens password verification with the target's id and the amount as a
        // string.
        click(b.tvTransfer)
        val verify = shadowOf(activity).nextStartedActivity
        assertEquals(PassVerifyActivity::class.java.name, verify.component!!.className)
        assertEquals("1003", verify.getStringExtra("targetUserId"))
        assertEquals("30", verify.getStringExtra("money"))

        click(b.ivDelete)
        assertEquals(View.VISIBLE, b.clSearch.visibility)
        assertEquals(View.GONE, b.clTransfer.visibility)
        // Deleting the chosen user returns to search and clears the amount.
        assertEquals("", b.etMoney.text.toString())
        click(b.ivDetail)
        assertEquals(TransferRecordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        click(b.ivClear)
        assertEquals("", b.etSearch.text.toString())
        // Clearing empties the search text, which hides the clear icon again.
        assertEquals(View.GONE, b.ivClear.visibility)
    }

    @Test
    fun userIdExtraOpensTheAmountPanelForThatUserNo() {
        // Given a user number in USER_ID, the screen skips search and opens the amount panel for
        // the matching user.
        val intent = Intent(Intent.ACTION_VIEW).putExtra("USER_ID", "880003")
        val b = Robolectric.buildActivity(TransferActivity::class.java, intent).setup().get().mBinding
        waitFor { b.clTransfer.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.clSearch.visibility)
        assertEquals("Mia Chen", b.tvUserName.text.toString())
    }

    @Test
    fun searchLoadMoreAppendsTheNextPage() {
        // 25 matching users, more than one page of 20.
        for (i in 1..25) {
            server.users.add(StandInServer.User().apply {
                userId = "${5000 + i}"; userNo = "77${5000 + i}"; userName = "Zed $i"; userAvatar = ""
            })
        }
        val b = Robolectric.buildActivity(TransferActivity::class.java).setup().get().mBinding
        val adapter = b.recyclerView.adapter as TransferUserAdapter
        b.etSearch.setText("zed")
        b.etSearch.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH))
        // KEYCODE_SEARCH runs the search like Enter; the first page holds 20.
        waitFor { adapter.data.size == 20 }
        pull(b.refreshLayout, "mLoadMoreListener")
        // Loading more appends the remaining 5, and the last request asked for page=2.
        waitFor { adapter.data.size == 25 }
        assertEquals("Zed 25", adapter.data[24].userName)
        assertTrue(server.log.last().contains("page=2"))
    }

    @Test
    fun recordsPageByLastHisIdAndRefreshStartsOver() {
        server.records.clear()
        // 25 records with hisId 1 to 25, all from the signed-in user to user 1002.
        for (i in 1..25) {
            server.records.add(StandInServer.Record().apply {
                hisId = "$i"; fromUserId = server.signedInUserId; toUserId = "1002"; amount = i.toLong(); createTime = "2024-05-01 10:00:00"
            })
        }
        val b = Robolectric.buildActivity(TransferRecordActivity::class.java).setup().get().mBinding
        val adapter = b.recyclerView.adapter as TransferRecordAdapter
        waitFor { adapter.data.size == 20 }
        // Newest first: the first page holds hisId 25 down to 6.
        assertEquals("25", adapter.data[0].hisId)
        assertEquals("Mia", (row(b.recyclerView, 0).findViewById<TextView>(R.id.tvUserName)).text.toString())

        pull(b.refreshLayout, "mLoadMoreListener")
        waitFor { adapter.data.size == 25 }
        // So loading more sends lastId=6, the last hisId shown, and the next page ends at hisId 1.
        assertTrue(server.log.last().contains("lastId=6"))
        assertEquals("1", adapter.data[24].hisId)

        pull(b.refreshLayout, "mRefreshListener")
        waitFor { adapter.data.size == 20 }
        // Refresh drops lastId and loads the first 20 again.
        assertFalse(server.log.last().contains("lastId"))
    }

    @Test
    fun noRecordsShowsTheEmptyView() {
        server.records.clear()
        val asked = server.log.size
        val b = Robolectric.buildActivity(TransferRecordActivity::class.java).setup().get().mBinding
        // Waits until the request has reached the server before looking at the list.
        waitFor { server.log.size > asked }
        // With no records, position 0 holds the empty view.
        val empty = row(b.recyclerView, 0).findViewById<TextView>(R.id.tvEmpty)
        assertEquals("暂无数据", empty.text.toString())
    }

    @Test
    fun dialogTransfersCoinsAndRefusesMoreThanTheBalance() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val target = UserEntity().apply { userId = "1002"; userName = "Mia"; userAvatar = "" }
        val dialog = TransferDialog(target)
        dialog.show(host.supportFragmentManager, "transfer")
        // Idling runs the fragment transaction so the dialog's views exist.
        idle()
        val me = server.signedIn()
        val before = me.coin
        val targetBefore = server.user("1002").coin
        assertEquals("Mia", dialog.tvUserName.text.toString())
        assertEquals("全部钻石：$before", dialog.tvTotal.text.toString())

        dialog.tvTransfer.performClick()
        // An empty amount is refused with the valid-integer toast.
        assertEquals("请输入有效整数", ShadowToast.getTextOfLatestToast())

        dialog.etPrice.setText((before + 1).toString())
        dialog.tvTransfer.performClick()
        // One more than the balance fails; no coins move and the dialog stays added.
        waitFor { ShadowToast.getTextOfLatestToast() == "赠送失败" }
        assertEquals(before, me.coin)
        assertTrue(dialog.isAdded)

        dialog.etPrice.setText("40")
        dialog.tvTransfer.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "赠送成功" }
        assertEquals(before - 40, me.coin)
        // A valid transfer moves 40 coins from the sender to 1002 and stores a record of 40.
        assertEquals(targetBefore + 40, server.user("1002").coin)
        assertEquals(40L, server.records.last().amount)
        idle()
        // The dialog is gone once the main looper has run.
        assertFalse(dialog.isAdded)
    }

    /** Runs the refresh or load-more listener the screen set, as a finished pull gesture does. */
    private fun pull(layout: SmartRefreshLayout, listenerField: String) {
        // The listener fields are private to SmartRefreshLayout, so reflection reads them; the
        // field name picks the listener.
        val listener = SmartRefreshLayout::class.java.getDeclaredField(listenerField).apply { isAccessible = true }.get(layout)
        // A field holding neither listener type makes the cast throw ClassCastException.
        if (listener is OnLoadMoreListener) listener.onLoadMore(layout) else (listener as OnRefreshListener).onRefresh(layout)
    }

    /**
     * Runs main-looper tasks due now, without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks after the click debounce has passed. */
    private fun click(view: View) {
        // One second of clock time passes before each click so the debounce cannot swallow it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Without a measure and layout the RecyclerView binds no rows; a 1080 by 1920 pass binds
        // the positions that fit, and !! fails for any that do not.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Runs main-thread work until the answer from the server stand-in has arrived. */
    private fun waitFor(done: () -> Boolean) {
        // The deadline is ten real seconds, not looper clock time.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Each round moves the main clock 50 ms, then checks the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            // check throws IllegalStateException with timed out once the deadline has passed.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short real sleep gives the server's threads time to answer.
            Thread.sleep(10)
        }
    }
}
