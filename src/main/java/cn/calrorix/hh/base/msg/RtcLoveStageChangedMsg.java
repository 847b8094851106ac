package cn.calrorix.hh.base.msg;

import cn.calrorix.hh.base.net.model.LoveMathInfo;
import java.util.List;

/**
 * "rtc:love:stage:changed": the love room stage changed (5 shows the matches).
 */
public class RtcLoveStageChangedMsg {
    private int stage;
    private List<LoveMathInfo> loveMatchList;

    public int getStage() {
        return stage;
    }

    public List<LoveMathInfo> getLoveMatchList() {
        return loveMatchList;
    }
}
