/*
 * Parses the levels from the asset on the first getInstance call and keeps them in a lazily
 * created singleton. getLoveAnim walks every level and keeps the animation of the last one that
 * the total reaches.
 */
package cn.calrorix.hh.base.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.calrorix.hh.base.BaseApp;
import cn.calrorix.hh.base.net.model.LoveAnimInfo;

/**
 * The love-match animation of a total score: the highest level of assets/json/love_anim.json that the score
 * reaches, or null below the lowest level.
 */
public class LoveAnimHelper {
    private static LoveAnimHelper instance;

    private static class Level {
        long score;
        LoveAnimInfo anim;
    }

    private final List<Level> levels;

    private LoveAnimHelper() {
        try (Reader in = new InputStreamReader(BaseApp.getInstance().getAssets().open("json/love_anim.json"), StandardCharsets.UTF_8)) {
            levels = new Gson().fromJson(in, new TypeToken<List<Level>>() {
            }.getType());
        } catch (java.io.IOException e) {
            // An unreadable asset makes getInstance fail, and since instance stays null, the next
            // call reads the file again.
            throw new IllegalStateException(e);
        }
    }

    public static synchronized LoveAnimHelper getInstance() {
        if (instance == null) instance = new LoveAnimHelper();
        return instance;
    }

    public LoveAnimInfo getLoveAnim(long totalScore) {
        LoveAnimInfo found = null;
        for (Level level : levels) {
            // Later levels win, so with levels 100 and 500 a total of 300 gives the 100 level's
            // animation, and a total of 50 gives null.
            if (totalScore >= level.score) found = level.anim;
        }
        return found;
    }
}
