/*
 * Pairs a reason's text with a mutable check flag, false by default.
 */
package cn.calrorix.hh.base.net.model

data class ReportReasonModel(var reasonValue: String? = null, var check: Boolean = false)
