package cn.calrorix.hh.base.net.model

/**
 * One banner page: its image and the web page it opens.
 */
data class ActivityData(var imgUrl: String? = null, var webUrl: String? = null)
