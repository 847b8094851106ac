package cn.calrorix.hh.base.model

/**
 * One report photo slot; no path means the "add image" slot.
 */
data class PhotoModel(var path: String? = null)
