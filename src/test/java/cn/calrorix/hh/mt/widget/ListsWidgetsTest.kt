/*
 * Robolectric tests for two list widgets: banner pages built by ImageViewHolder take the pixel
 * size of their images, and SexLayout picks its background, icon and age text from the sex value
 * it is given. Images are PNG files written into a temporary folder, and views are hosted in an
 * activity through ListsTestSupport.host.
 */
package cn.calrorix.hh.mt.widget

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.calrorix.hh.ListsTestSupport
import cn.calrorix.hh.base.net.model.ActivityData
import com.aidu.chat.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListsWidgetsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun bannerPagesAreSizedToTheirImages() {
        val sizes = listOf(30 to 20, 12 to 40, 50 to 50)
        // Each page points at a PNG of the listed size; the test never opens the link.
        val pages = sizes.mapIndexed { i, (w, h) -> ActivityData(ListsTestSupport.png(tmp.root, "b$i.png", w, h).path, "https://example.invalid/$i") }
        val banner = ListsTestSupport.host { FrameLayout(it) }
        val cards = pages.mapIndexed { i, data ->
            val holder = ImageViewHolder()
            banner.addView(holder.createView(banner.context))
            // UpdateUI gets the page's position and data after its view has joined the banner.
            holder.UpdateUI(banner.context, i, data)
            banner.getChildAt(i).findViewById<ImageView>(R.id.ivCard)
        }
        // Images load asynchronously, so sizes are read only once all three cards hold a drawable.
        assertTrue(ListsTestSupport.waitFor { cards.all { it.drawable != null } })
        // Each card's layout params equal its image in pixels, for example 12 wide and 40 tall for
        // the second.
        assertEquals(sizes, cards.map { it.layoutParams.width to it.layoutParams.height })
    }

    @Test
    fun sexTagIsMaleOnlyForOneAndTheTwoArgumentFormShowsTheAge() {
        val layouts = ListsTestSupport.host { a -> FrameLayout(a).apply { repeat(3) { addView(SexLayout(a)) } } }
        val tags = (0 until 3).map { (layouts.getChildAt(it) as SexLayout) }
        // Only 1 gives the male look; 0 and 2 both give the female one.
        tags[0].setSex(1)
        tags[1].setSex(0)
        // The two-argument form also sets the age text.
        tags[2].setSex(2, 25)
        val views = tags.map { it.findViewById<TextView>(R.id.tvTagSex) }
        assertEquals(listOf(R.drawable.shape_me_male, R.drawable.shape_me_female, R.drawable.shape_me_female),
            views.map { shadowOf(it.background).createdFromResId })
        assertEquals(listOf(R.drawable.ic_me_male, R.drawable.ic_me_female, R.drawable.ic_me_female),
            views.map { shadowOf(it.compoundDrawablesRelative[0]).createdFromResId })
        assertEquals("25", views[2].text.toString())
        // A later one-argument call changes the look but leaves the age text as it was.
        tags[2].setSex(1)
        assertEquals("25", views[2].text.toString())
        assertEquals(R.drawable.shape_me_male, shadowOf(views[2].background).createdFromResId)
    }
}
