package com.privobex.chat.utils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Number texts: values from 10000 up are shown in units of 10000 ("w") with one decimal, cut down,
 * e.g. 12345 gives "1.2w"; smaller values are shown as they are.
 */
object NumberUtil {
    private val TEN_THOUSAND = BigDecimal(10000)

    /** A heat that is no number is shown as it is; null shows "0". */
    @JvmStatic
    fun scale(heat: String?): String {
        val value = heat?.toBigDecimalOrNull() ?: return heat ?: "0"
        return format(value)
    }

    @JvmStatic
    fun scaleMoney(coin: Long): String = format(BigDecimal(coin))

    private fun format(value: BigDecimal): String =
        if (value < TEN_THOUSAND) value.toPlainString()
        else value.divide(TEN_THOUSAND, 1, RoundingMode.DOWN).toPlainString() + "w"
}
