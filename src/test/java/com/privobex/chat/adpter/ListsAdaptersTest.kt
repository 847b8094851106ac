/*
 * Robolectric tests that bind list rows through six adapters and check what each row shows. Each
 * test builds items, then show hosts a RecyclerView, waits until every item has a laid-out row,
 * and returns the rows' data bindings in item order. The assertions then read visibility, text,
 * text colour and the drawable resources on those bindings. Images come from PNG files written to
 * the per-test temporary folder, and the test polls until they appear.
 */
package com.privobex.chat.adpter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.calrorix.databinding.ItReportPhotoBinding
import cn.calrorix.databinding.ItReportReasonBinding
import cn.calrorix.databinding.ItRoomBinding
import cn.calrorix.databinding.ItRoomGridBinding
import cn.calrorix.databinding.ItRoomVoiceBinding
import cn.calrorix.databinding.ItemHomeRecommendRoomBinding
import cn.calrorix.hh.ListsTestSupport
import cn.calrorix.hh.base.model.PhotoModel
import cn.calrorix.hh.base.net.model.ReportReasonModel
import cn.calrorix.hh.base.net.model.RoomPageEntity
import cn.calrorix.hh.base.net.model.SeatUserEntity
import cn.calrorix.hh.base.utils.DrawableUtils
import com.aidu.chat.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListsAdaptersTest {

    /**
     * The get: target puts the rule on the property's getter, where JUnit looks for it;
     * TemporaryFolder gives each test a fresh folder for its PNG files and deletes it afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /** Shows the rows in a RecyclerView of an activity and returns each row's binding. */
    @Suppress("UNCHECKED_CAST")
    private fun <T, B> show(adapter: BaseQuickAdapter<T, BaseDataBindingHolder<*>>, items: List<T>): List<B> {
        // Tall enough for every row to be laid out.
        val list = ListsTestSupport.host(20_000) { RecyclerView(it).apply { layoutManager = LinearLayoutManager(it) } }
        list.adapter = adapter
        adapter.setNewInstance(items)
        // Waiting until the child count equals the item count makes
        // findViewHolderForLayoutPosition below find a holder for every position instead of null.
        ListsTestSupport.waitFor { list.childCount == items.size }
        // The cast to B is unchecked, so the caller's type argument must name the adapter's row
        // binding; otherwise a ClassCastException surfaces where a row is first used.
        return items.indices.map { (list.findViewHolderForLayoutPosition(it) as BaseDataBindingHolder<*>).dataBinding as B }
    }

    /**
     * The cast holds at run time because the BaseQuickAdapter here makes every row holder a
     * BaseDataBindingHolder, whatever its declared holder type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> BaseQuickAdapter<T, *>.asAny() = this as BaseQuickAdapter<T, BaseDataBindingHolder<*>>

    /**
     * The resource id Robolectric recorded when the background was inflated, so it can be compared
     * with an R.drawable id.
     */
    private fun resOf(view: View) = shadowOf(view.background).createdFromResId

    /**
     * Room n gets heat "n23456"; for example, room 1 gets "123456".
     */
    private fun rooms(n: Int) = (0 until n).map { RoomPageEntity(roomName = "room$it", userName = "host$it", roomHeat = "${it}23456") }

    @Test
    fun voiceCardsShowNamesAndRotateBackgroundsByPosition() {
        val rows = show<RoomPageEntity, ItRoomVoiceBinding>(IndexVoiceAdapter().asAny(), rooms(4))
        // Four rows against three shapes: row 3 is expected to reuse the first shape, as a cycle
        // of three would give.
        assertEquals(listOf(R.drawable.shape_voice_1, R.drawable.shape_voice_2, R.drawable.shape_voice_3, R.drawable.shape_voice_1),
            rows.map { resOf(it.root) })
        assertEquals("host2", rows[2].userName.text.toString())
        assertEquals("room2", rows[2].roomName.text.toString())
        assertEquals("223456", rows[2].heat.text.toString())
    }

    @Test
    fun recommendedRoomsBadgeTheTopThreeAndScaleTheHeat() {
        val rows = show<RoomPageEntity, ItemHomeRecommendRoomBinding>(RecommendRoomAdapter().asAny(), rooms(4))
        assertEquals(listOf(R.drawable.ic_recd_first, R.drawable.ic_recd_second, R.drawable.ic_rec_third),
            rows.take(3).map { shadowOf(it.rank.drawable).createdFromResId })
        assertEquals(View.GONE, rows[3].rank.visibility)
        // Row 1 has heat "123456"; 123456 / 10000 = 12.3456, expected as "12.3w" with one decimal.
        assertEquals("12.3w", rows[1].heat.text.toString())
    }

    @Test
    fun roomCardsShowTheLockOnlyForNeedPassOneAndTheTagOnlyForACategory() {
        val items = listOf(
            RoomPageEntity(roomName = "a", needPass = 1, categoryName = "交友"),
            RoomPageEntity(roomName = "b", needPass = 0, categoryName = null),
            RoomPageEntity(roomName = "c", needPass = 2, categoryName = "")
        )
        val rows = show<RoomPageEntity, ItRoomBinding>(RoomAdapter().asAny(), items)
        // Only needPass 1 shows the lock, and 0 and 2 both hide it; a null or empty category hides
        // the tag.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.needPass.visibility })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.category.visibility })
        assertEquals(DrawableUtils.getCategoryBackground("交友"), resOf(rows[0].category))
    }

    @Test
    fun gridCardsSeatUpToFiveAvatarsSkippingEmptyOnesAndShowTheBorderOnlyWhenGiven() {
        val avatar = ListsTestSupport.png(tmp.root, "a.png", 8, 8).path
        val border = ListsTestSupport.png(tmp.root, "border.png", 16, 16).path
        // Eight seat entries, with index 1 empty and index 3 null, leave six avatars, yet five
        // seats are expected, so the seat count is capped.
        val seated = listOf(avatar, "", avatar, null, avatar, avatar, avatar, avatar).map { SeatUserEntity(it) }
        val items = listOf(
            RoomPageEntity(roomName = "full", roomCover = avatar, categoryName = "K歌", roomBorder = border, seatUserList = seated),
            RoomPageEntity(roomName = "plain"),
            RoomPageEntity(roomName = "two", categoryName = "电台", seatUserList = listOf(SeatUserEntity(avatar), SeatUserEntity(avatar)))
        )
        val rows = show<RoomPageEntity, ItRoomGridBinding>(RoomGridAdapter().asAny(), items)
        val seats = rows.map { r -> listOf(r.seat1, r.seat2, r.seat3, r.seat4, r.seat5).count { it.visibility == View.VISIBLE } }
        assertEquals(listOf(5, 0, 2), seats)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.firstBadge.visibility })
        // Row 0 has a category, yet its tag is asserted hidden; only row 2's tag shows.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), rows.map { it.categoryTag.visibility })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.border.visibility })
        // Images are polled with waitFor and its result asserted, so an image set some time after
        // binding still passes.
        assertTrue(ListsTestSupport.waitFor { rows[0].border.background != null })
        assertTrue(ListsTestSupport.waitFor { rows[0].seat1.drawable != null })
        assertTrue(ListsTestSupport.waitFor { rows[0].cover.drawable != null })
    }

    @Test
    fun reportPhotoSlotsWithoutPathAreTheAddSlot() {
        val photo = ListsTestSupport.png(tmp.root, "p.png", 8, 8).path
        // The second and third models have no path and an empty path; both are expected to act as
        // the add slot.
        val rows = show<PhotoModel, ItReportPhotoBinding>(ReportPhotoAdapter().asAny(), listOf(PhotoModel(photo), PhotoModel(), PhotoModel("")))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.removeIcon.visibility })
        assertEquals(R.drawable.icon_addimage, shadowOf(rows[2].photo.drawable).createdFromResId)
        assertTrue(ListsTestSupport.waitFor { rows[0].photo.drawable != null })
    }

    @Test
    fun reportReasonsAreBlackWhenCheckedAndGrayOtherwise() {
        val items = listOf(ReportReasonModel("spam", true), ReportReasonModel("abuse"), ReportReasonModel("other"))
        val rows = show<ReportReasonModel, ItReportReasonBinding>(ReportReasonAdapter().asAny(), items)
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val black = ContextCompat.getColor(app, R.color.black)
        val gray = ContextCompat.getColor(app, R.color.txt_gray)
        // Only the reason built with true is expected in black; the two built with one argument
        // are gray.
        assertEquals(listOf(black, gray, gray), rows.map { it.reason.currentTextColor })
        assertEquals("abuse", rows[1].reason.text.toString())
        assertNotNull(rows[1].root.background)
    }
}
