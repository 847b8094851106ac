/*
 * Lists the 真爱榜 ranking of one user in one room as plain text rows inside a scroll view.
 * newInstance puts the room id and user id in the arguments, and onCreateView reads them back and
 * sends the request. onCreateView returns the still-empty list at once, and the rows are added
 * later, when the server answers.
 */
package cn.calrorix.hh.mt.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import api.ApiClient
import api.ServiceFactory
import cn.calrorix.hh.base.net.model.RoomRankModel
import com.aidu.chat.app.R
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query
import x.lib.retrofit.HttpCallBack
import x.lib.retrofit.ProgressSubscriber
import x.lib.retrofit.ResultEntity

/** 真爱榜接口 */
interface CardiacRankService {
    @GET("api-app/v1/room/cardiacRank")
    fun cardiacRank(@Query("roomId") roomId: String, @Query("userId") userId: String): Observable<ResultEntity<List<RoomRankModel>>>
}

/**
 * 真爱榜: the users who gave the most to one user in one room, from the server.
 */
class CardiacRankFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // requireArguments throws when the fragment has no arguments, so it must be built through
        // newInstance; a missing key gives an empty id.
        val roomId = requireArguments().getString(KEY_ROOM_ID, "")
        val userId = requireArguments().getString(KEY_USER_ID, "")
        val service = ServiceFactory.create(CardiacRankService::class.java)
        ApiClient.request(context, service.cardiacRank(roomId, userId)).subscribe(ProgressSubscriber(context, object : HttpCallBack<List<RoomRankModel>> {
            override fun success(data: List<RoomRankModel>) {
                // Rows follow the server's order, and the position is the index plus one, so a
                // first entry named A with value 120 reads "1  A  120".
                data.forEachIndexed { index, rank ->
                    list.addView(TextView(context).apply {
                        text = "${index + 1}  ${rank.userName}  ${rank.value}"
                        setTextColor(ContextCompat.getColor(context, R.color.cardiac_rank_text))
                        // These padding values are in pixels, not dp.
                        setPadding(24, 16, 24, 16)
                    })
                }
            }
        }, false))
        // The list is wrapped so that a long ranking scrolls, and rows added later go into the
        // same list.
        return ScrollView(context).apply { addView(list) }
    }

    companion object {
        private const val KEY_ROOM_ID = "roomId"
        private const val KEY_USER_ID = "userId"

        @JvmStatic
        fun newInstance(roomId: String, userId: String) = CardiacRankFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_ROOM_ID, roomId)
                putString(KEY_USER_ID, userId)
            }
        }
    }
}
