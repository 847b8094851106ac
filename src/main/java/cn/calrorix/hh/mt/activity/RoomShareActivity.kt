/*
 * Shows the ac_room_share layout. start opens it from an activity and passes the room as the extra
 * roomInfo.
 */
package cn.calrorix.hh.mt.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.calrorix.hh.base.net.model.RoomInfo
import com.aidu.chat.app.R

/**
 * The share page of a room.
 */
class RoomShareActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_room_share)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, roomInfo: RoomInfo) {
            // putExtra accepts the RoomInfo only because it is Serializable or Parcelable.
            activity.startActivity(Intent(activity, RoomShareActivity::class.java).putExtra("roomInfo", roomInfo))
        }
    }
}
