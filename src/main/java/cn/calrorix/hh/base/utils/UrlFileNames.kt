package cn.calrorix.hh.base.utils

import java.security.MessageDigest

/**
 * A stable file name for a URL: the MD5 of the URL in lower-case hex.
 */
object UrlFileNames {

    @JvmStatic
    fun toFileName(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
