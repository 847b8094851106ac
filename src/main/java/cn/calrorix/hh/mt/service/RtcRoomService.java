package cn.calrorix.hh.mt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the process in the foreground while the user is in a voice room; the room stops it on leaving. */
public class RtcRoomService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
