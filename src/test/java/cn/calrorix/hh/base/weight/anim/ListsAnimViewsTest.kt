/*
 * Checks that PAGAnimView and VAPAnimView load their content from app assets or over HTTP. Before
 * each test, an HttpServer on a free loopback port serves two fixed bodies and answers 404 for any
 * other path. After each test the server stops and FileDownloader's service is unbound. Downloads
 * only progress because download() starts FileDownloadService by hand whenever Robolectric records
 * a start request, then polls the caller's condition through ListsTestSupport.waitFor. Downloaded
 * files are expected in the internal cache path, named by UrlFileNames.toFileName of the URL plus
 * the type's extension.
 */
package cn.calrorix.hh.base.weight.anim

import android.os.Looper
import cn.calrorix.hh.ListsTestSupport
import cn.calrorix.hh.base.utils.UrlFileNames
import com.blankj.utilcode.util.PathUtils
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.filedownloader.services.FileDownloadService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.libpag.PAGFile
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListsAnimViewsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Bodies are keyed by request path. The .pag body has two text lines, matching the two texts
     * the download test expects. The .mp4 body is 3000 bytes counting up, where toByte wraps so
     * index 256 is 0 again; this lets the VAP test compare the file byte for byte.
     */
    private val files = mapOf("/combo.pag" to "text name -\ntext gift -\nimage avatar\n".toByteArray(), "/enter.mp4" to ByteArray(3000) { it.toByte() })
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 uses the
        // system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path]
            // A length of -1 sends no body, so an unknown path gets a bodyless 404, which the
            // failed-download test waits to see reported as an error.
            if (body == null) exchange.sendResponseHeaders(404, -1)
            else exchange.sendResponseHeaders(200, body.size.toLong()).also { exchange.responseBody.write(body) }
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() {
        server.stop(0)
        // The download service belongs to this test's application: let the next test start its own.
        FileDownloader.getImpl().unBindService()
    }

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /** Runs the main looper until done() holds, starting FileDownloader's service when asked (Robolectric only records it). */
    private fun download(done: () -> Boolean) = ListsTestSupport.waitFor {
        // Each poll takes at most one recorded start request and runs it as create plus
        // startCommand, so the downloader's service actually exists during the test.
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedService?.let {
            Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java, it).create().startCommand(0, 1)
        }
        done()
    }

    @Test
    fun pagViewActsOnTheAssetFileItDecoded() {
        val view = ListsTestSupport.host { PAGAnimView(it) }
        // The asset decodes synchronously, so composition is already set when play() and the
        // replace calls run.
        view.decodeFromAssets("pag/lover_room_enter.pag")
        view.play()
        val file = view.composition!!
        assertTrue(view.isPlaying)
        view.replaceText("txt2", "Alice")
        view.replaceText(0, "Bob")
        view.replaceText("none", "x")
        // Writing by name and by index both change the same composition. Text 1 ends as the value
        // written by name, text 0 as the value written by index, and the unknown name changes
        // nothing.
        assertEquals(listOf("Bob", "Alice"), (0..1).map { file.getTextData(it).text })
        val image = ListsTestSupport.png(tmp.root, "avatar.png", 8, 8).path
        // Images are applied asynchronously, hence the wait. Image 0 stays unset, which shows the
        // named write landed on index 1.
        view.replaceImage("avatar2", image)
        view.replaceImage(2, image)
        assertTrue(ListsTestSupport.waitFor { file.getImage(1) != null && file.getImage(2) != null })
        assertNull(file.getImage(0))

        val missing = ListsTestSupport.host { PAGAnimView(it) }
        // A missing asset leaves composition null, and the later replace and play calls must
        // neither throw nor start playback.
        missing.decodeFromAssets("pag/missing.pag")
        missing.replaceText("txt1", "x")
        missing.play()
        assertNull(missing.composition)
        assertFalse(missing.isPlaying)
    }

    @Test
    fun pagViewDownloadsItsFileAndAFailedDownloadCompletesNothing() {
        val view = ListsTestSupport.host { PAGAnimView(it) }
        var loaded: PAGFile? = null
        // The callback receives the decoded PAGFile only after the download has finished.
        view.decodeFromURL(url("/combo.pag")) { loaded = it }
        assertTrue(download { loaded != null })
        assertEquals(2, loaded!!.numTexts())
        assertTrue(File("${PathUtils.getInternalAppCachePath()}/${UrlFileNames.toFileName(url("/combo.pag"))}.pag").exists())

        var completed = false
        val missing = url("/missing.pag")
        view.decodeFromURL(missing) { completed = true }
        val path = "${PathUtils.getInternalAppCachePath()}/${UrlFileNames.toFileName(missing)}.pag"
        // For the 404 path the test waits until FileDownloader reports an error for that URL and
        // target path. It then idles the main looper for another second, and the callback must
        // still not have run.
        assertTrue(download { FileDownloader.getImpl().getStatus(missing, path) == FileDownloadStatus.error })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(completed)
    }

    @Test
    fun vapViewDownloadsItsVideo() {
        val view = ListsTestSupport.host { VAPAnimView(it) }
        var video: File? = null
        view.decodeFromURL(url("/enter.mp4")) { video = it }
        assertTrue(download { video != null })
        // The callback's File is the cache file itself, with the .mp4 extension, and its bytes
        // equal the served body.
        assertEquals("${PathUtils.getInternalAppCachePath()}/${UrlFileNames.toFileName(url("/enter.mp4"))}.mp4", video!!.path)
        assertArrayEquals(files["/enter.mp4"], video!!.readBytes())
    }
}
