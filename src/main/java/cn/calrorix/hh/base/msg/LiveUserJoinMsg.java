package cn.calrorix.hh.base.msg;

/**
 * "live:user:join": a user entered the room, with welcome text, noble grade and mount.
 */
public class LiveUserJoinMsg {
    private String welcome;
    private int nobleGrade;
    private Mounts mounts;

    public String getWelcome() {
        return welcome;
    }

    public int getNobleGrade() {
        return nobleGrade;
    }

    public Mounts getMounts() {
        return mounts;
    }

    /** The mount (vehicle) shown when the user enters. */
    public static class Mounts {
        private String animationId;

        public String getAnimationId() {
            return animationId;
        }
    }
}
