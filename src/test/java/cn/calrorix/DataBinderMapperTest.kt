/*
 * Checks the app's data binding mapper: registered tags inflate to bindings whose root carries
 * them, tags map back to layout ids, wrong or missing tags are refused, unknown layouts give null,
 * and only index layouts bind from root arrays.
 */
package cn.calrorix

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.robolectric.RuntimeEnvironment
import cn.calrorix.databinding.IndexFlashBindingImpl
import cn.calrorix.databinding.ItemImgBinding
import com.aidu.chat.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
    private val mapper = DataBinderMapperImpl()

    private fun plain(layoutId: Int): View = inflater.inflate(layoutId, null, false)

    @Test
    fun everyRegisteredLayoutBindsThroughDataBindingUtil() {
        // sKeys pairs each tag with its layout id; DataBindingUtil.inflate goes through the
        // mapper, so the root's tag must equal that key.
        DataBinderMapperImpl.InnerLayoutIdLookup.sKeys.forEach { (tag, layoutId) ->
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, null, false)
            assertEquals(tag, binding.root.tag)
        }
    }

    @Test
    fun bindFindsTheLayoutFromTheRootTag() {
        val root = plain(R.layout.item_img)
        val binding = DataBindingUtil.bind<ItemImgBinding>(root)
        assertSame(root, binding.root)
        assertSame(root.findViewById<View>(R.id.ivCard), binding.ivCard)
    }

    @Test
    fun tagMapsBackToItsLayoutId() {
        assertEquals(R.layout.ac_transfer, mapper.getLayoutId("layout/ac_transfer_0"))
        assertEquals(R.layout.ac_about, mapper.getLayoutId("layout/ac_about_0"))
        // Only the _0 tag is registered for ac_transfer, so _1 and a null tag both give 0 rather
        // than throwing.
        assertEquals(0, mapper.getLayoutId("layout/ac_transfer_1"))
        assertEquals(0, mapper.getLayoutId(null))
    }

    @Test
    fun wrongOrMissingTagIsRefused() {
        val voice = plain(R.layout.it_voice)
        for (layoutId in intArrayOf(R.layout.ac_about, R.layout.it_room)) {
            try {
                // Each expected layout has its own tag, so a root inflated from it_voice is
                // refused with a message naming the expected layout and the tag received.
                mapper.getDataBinder(null, voice, layoutId)
                fail()
            } catch (e: IllegalArgumentException) {
                val name = inflater.context.resources.getResourceEntryName(layoutId)
                assertEquals("The tag for $name is invalid. Received: layout/it_voice_0", e.message)
            }
        }
        try {
            // A bare View has no tag at all, which is refused with a different message.
            mapper.getDataBinder(null, View(inflater.context), R.layout.it_room)
            fail()
        } catch (e: RuntimeException) {
            assertEquals("view must have a tag", e.message)
        }
    }

    @Test
    fun layoutsOfOtherModulesAreLeftToTheirMappers() {
        // dialog_task_center is not among this mapper's layouts, so it answers null without
        // checking the view's tag, even though that tag belongs to it_room.
        assertNull(mapper.getDataBinder(null, plain(R.layout.it_room), R.layout.dialog_task_center))
    }

    @Test
    fun onlyIndexLayoutsBindFromSeveralRoots() {
        val flash = plain(R.layout.index_flash)
        val binding = mapper.getDataBinder(null, arrayOf(flash, View(inflater.context)), R.layout.index_flash)
        assertTrue(binding is IndexFlashBindingImpl)
        assertSame(flash, binding!!.root)
        // A layout that is not an index layout, or an empty array of roots, gives null.
        assertNull(mapper.getDataBinder(null, arrayOf(plain(R.layout.it_room)), R.layout.it_room))
        assertNull(mapper.getDataBinder(null, arrayOf<View>(), R.layout.index_flash))
    }
}
