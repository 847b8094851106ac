package cn.calrorix.hh.base.net.model;

/**
 * App settings from the server. Only its silence options are read here.
 */
public class ConfigInfo {

    /**
     * One silence option: how long a user is kept from speaking.
     */
    public static class Forbidden {
        private String optionName;
        private int optionDuration;

        /** The option's row text. */
        @Override
        public String toString() {
            return optionName;
        }

        public int getOptionDuration() {
            return optionDuration;
        }
    }
}
