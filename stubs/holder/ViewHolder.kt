// Stand-in for ConvenientBanner's page holder (its Holder<T> role, under the name the code imports; the library is
// not served): makes a page's view once, then fills it for each position.
package holder

import android.content.Context
import android.view.View

interface ViewHolder<T> {
    fun createView(context: Context): View

    fun UpdateUI(context: Context, position: Int, data: T)
}
