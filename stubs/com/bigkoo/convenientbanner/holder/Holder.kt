// Stand-in for ConvenientBanner's page holder (the library is not served): makes a page's view once, then fills it
// for each position.
package com.bigkoo.convenientbanner.holder

import android.content.Context
import android.view.View

interface Holder<T> {
    fun createView(context: Context): View

    fun UpdateUI(context: Context, position: Int, data: T)
}
