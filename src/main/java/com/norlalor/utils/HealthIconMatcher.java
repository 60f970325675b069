/*
 * Picks the best-matching icon id for a free-text description by scoring it against icon entries
 * read from the meta-data.json asset. The first call to matchIconId or getIconResourceId parses
 * the asset into a static map keyed by id, and every later call reuses that map. Each entry's id,
 * category, title and tags are scored against the whole description and its words, and the highest
 * total wins. getIconResourceId then resolves the winning id as a drawable name in the app
 * package.
 */
package com.norlalor.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 健康图标匹配工具类
 * 根据用户输入的描述文本,从 meta-data.json 中找到最匹配的图标
 * 使用多维度评分算法
 */
public class HealthIconMatcher {
    private static final String TAG = "HealthIconMatcher";
    
    /**
     * Null until the first load, then set for the life of the process; a failed load leaves it as
     * an empty map, so the asset is not read again and every match returns null.
     */
    private static Map<String, IconEntry> ICON_CACHE;

    public static class IconEntry {
        public String id;
        public String category;
        public String title;
        public List<String> tags;

        public IconEntry(String id, String category, String title, List<String> tags) {
            this.id = id;
            this.category = category;
            this.title = title;
            this.tags = tags;
        }

        /**
         * Builds the lowercased texts the scorer searches; an empty title still adds an empty
         * string, and it can never contain a non-empty description.
         */
        public List<String> getAllSearchableText() {
            List<String> texts = new ArrayList<>();
            texts.add(id.toLowerCase());
            texts.add(category.toLowerCase());
            texts.add(title.toLowerCase());
            for (String tag : tags) {
                texts.add(tag.toLowerCase());
            }
            return texts;
        }
    }

    private static synchronized void loadMetaDataIfNeeded(Context context) {
        if (ICON_CACHE != null) {
            return;
        }

        // Lines are joined with no separator, so line breaks in the file are dropped before
        // parsing.
        try (InputStream is = context.getAssets().open("meta-data.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            parseJson(sb.toString());
        } catch (IOException | JSONException e) {
            // A missing asset or malformed JSON is logged rather than thrown, and any entries
            // parsed before the error are discarded in favour of an empty map.
            Timber.e(e, "Failed to load meta-data.json");
            ICON_CACHE = new HashMap<>();
        }
    }

    private static void parseJson(String jsonStr) throws JSONException {
        JSONArray jsonArray = new JSONArray(jsonStr);
        ICON_CACHE = new HashMap<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            // id and category are required: if either is missing, getString throws and the whole
            // load fails; title defaults to empty and tags to an empty list.
            String id = obj.getString("id");
            String category = obj.getString("category");
            String title = obj.optString("title", "");
            List<String> tags = new ArrayList<>();

            if (obj.has("tags")) {
                JSONArray tagsArray = obj.getJSONArray("tags");
                for (int j = 0; j < tagsArray.length(); j++) {
                    tags.add(tagsArray.getString(j).toLowerCase());
                }
            }

            IconEntry entry = new IconEntry(id, category, title, tags);
            // An entry with a duplicate id replaces the earlier one.
            ICON_CACHE.put(id, entry);
        }
    }

    /**
     * 匹配图标 ID
     * @param context Android Context
     * @param description 用户输入的描述
     * @return 最匹配的图标 ID,如果未找到返回 null
     */
    public static String matchIconId(Context context, String description) {
        if (description == null || description.trim().isEmpty()) {
            return null;
        }

        loadMetaDataIfNeeded(context);

        String normalizedDesc = description.toLowerCase().trim();
        String[] words = normalizedDesc.split("\\s+");

        List<ScoredIcon> scoredList = new ArrayList<>();

        // Each text containing the whole description adds 8, each text containing a word adds 2
        // per word, and an id equal to the description adds 20. For example, "heart rate" against
        // id "heart_rate", category "cardio", tags "heart" and "pulse": no text holds the whole
        // phrase, "heart" hits two texts (4), "rate" hits one (2), for a score of 6.
        for (IconEntry entry : ICON_CACHE.values()) {
            List<String> searchTexts = entry.getAllSearchableText();
            double score = 0;

            for (String text : searchTexts) {
                if (text.contains(normalizedDesc)) {
                    score += 8.0;
                }
            }

            for (String word : words) {
                if (word.isEmpty()) continue;

                double wordScore = 0;
                for (String text : searchTexts) {
                    if (text.contains(word)) {
                        wordScore += 2.0;
                    }
                }

                if (wordScore > 0) {
                    score += wordScore;
                }
            }

            // The id is compared as stored against the lowercased description, so the bonus
            // applies only to ids written in lowercase.
            if (entry.id.equals(normalizedDesc)) {
                score += 20.0;
            }

            if (score > 0) {
                scoredList.add(new ScoredIcon(entry.id, score));
            }
        }

        if (scoredList.isEmpty()) {
            return null;
        }

        // The sort is stable, so equal scores keep the HashMap's iteration order, which is
        // unspecified.
        Collections.sort(scoredList, (a, b) -> Double.compare(b.score, a.score));

        return scoredList.get(0).iconId;
    }

    /**
     * 获取图标资源 ID
     * @param context Android Context
     * @param description 描述文本
     * @return 图标资源 ID,如果未找到返回 0
     */
    public static int getIconResourceId(Context context, String description) {
        String iconId = matchIconId(context, description);
        if (iconId == null) {
            return 0;
        }

        // The matched id must also be a drawable resource name; getIdentifier returns 0 when it is
        // not.
        int resId = context.getResources().getIdentifier(
                iconId,
                "drawable",
                context.getPackageName()
        );
        if (resId == 0) {
            Timber.w("Icon not found in drawable: " + iconId);
        }
        return resId;
    }

    private static class ScoredIcon {
        String iconId;
        double score;

        ScoredIcon(String iconId, double score) {
            this.iconId = iconId;
            this.score = score;
        }
    }
}
