package cn.calrorix.hh.base.net.model;

/**
 * App settings from the server. Only its silence options are read here.
 */
public class ConfigInfo {

    /**
     * One silence option: how long a user is kept from speaking.
     */
    public static class Forbidden {
        private int optionDuration;

        public int getOptionDuration() {
            return optionDuration;
        }
    }
}
