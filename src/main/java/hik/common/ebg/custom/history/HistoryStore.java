/*
 * Keeps up to eight recent search keywords per history type, most recent first, as a JSON string
 * array in storage reached through SpUtils. Each operation reads the stored list, changes it and
 * writes the whole list back; nothing is held in memory between calls.
 */
package hik.common.ebg.custom.history;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.common.ebg.custom.utils.SpUtils;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class HistoryStore {
    private static volatile HistoryStore instance ;
    public static String historyKeyPrefix = "SP_HISTORY";

    private HistoryStore() {
    }

    public static HistoryStore getInstance() {
        if (instance == null) {
            synchronized (HistoryStore.class) {
                if (instance == null) {
                    instance = new HistoryStore();
                }
            }
        }
        return instance;
    }

    /**
     * The key is the prefix, the type and the app id concatenated, e.g. type 2 gives SP_HISTORY2
     * followed by the app id, so histories are kept apart per type and per app.
     */
    private String buildKey(int type) {
        return
                historyKeyPrefix + type + ServiceUrlManager.getInstance().getAppId();
    }

    public List<String> getHistory(int i) {
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        String json = SpUtils.getInstance().getString(buildKey(i), "");
        List<String> list = new Gson().fromJson(json, listType);
        // When Gson yields null, a new empty LinkedList is returned so callers can always modify
        // the result.
        return list == null ? new LinkedList<>() : list;
    }

    public void addKeyword(int i, String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        List<String> list = this.getHistory(i);
        for (String keyword : list) {
            // Only the first equal entry is removed; breaking right after the removal stops the
            // for-each from going on over a changed list.
            if (keyword.equals(s)) {
                list.remove(keyword);
                break;
            }
        }
        // For example, [a, b, c] plus b becomes [b, a, c], and a ninth distinct keyword pushes the
        // oldest one off the end.
        list.add(0, s);

        // 8 for max
        int maxSize = 8;
        while (list.size() > maxSize) {
            list.remove(list.size() - 1);
        }
        SpUtils.getInstance().putString(buildKey(i), new Gson().toJson(list));
    }

    public void clearHistory(int i) {
        SpUtils.getInstance().putString(buildKey(i), "");
    }

    public void removeKeyword(int i, String s) {
        List<String> list = this.getHistory(i);
        for (String keyword : list) {
            if (keyword.equals(s)) {
                list.remove(keyword);
                break;
            }
        }
        SpUtils.getInstance().putString(buildKey(i), new Gson().toJson(list));
    }
}
