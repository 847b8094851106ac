/*
 * A plain view used as one packet, given a fixed colour background and the red_packet id when
 * created.
 */
package cn.calrorix.hh.mt.widget.red;

import android.content.Context;
import android.view.View;

import com.aidu.chat.app.R;

/**
 * One falling red packet.
 */
public class RedPacket extends View {

    public RedPacket(Context context) {
        super(context);
        setBackgroundResource(R.color.red_packet);
        setId(R.id.red_packet);
    }
}
