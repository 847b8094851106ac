package cn.calrorix.hh.base.net.model;

import java.util.Map;

/**
 * App settings from the server: the image keys, links and page urls that config.AppConfigHolder keeps, and the
 * silence options.
 */
public class ConfigInfo {
    private Map<String, String> imageKeys;
    private Map<String, String> links;
    private Map<String, String> urls;

    public Map<String, String> getImageKeys() {
        return imageKeys;
    }

    public Map<String, String> getLinks() {
        return links;
    }

    public Map<String, String> getUrls() {
        return urls;
    }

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
