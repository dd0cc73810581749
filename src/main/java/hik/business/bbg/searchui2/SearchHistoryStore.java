/*
 * Keeps search keywords per search type in one private SharedPreferences file. Each type is a
 * single string with entries separated by newlines, newest first. SearchHistoryStore binds a type
 * and count to a HistoryPrefs and forwards each call, while HistoryPrefs does all parsing and
 * writing. Writes use apply, so later reads see them at once while the disk write happens
 * asynchronously.
 */
package hik.business.bbg.searchui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录保存
 */
class SearchHistoryStore {

  private HistoryPrefs prefs;
  private String searchType;

  public SearchHistoryStore(@NonNull Context context, @NonNull String searchType, int maxCount) {
    prefs = new HistoryPrefs(context);
    prefs.setMaxCount(maxCount);
    this.searchType = searchType;
  }

  @NonNull
  public List<String> getHistory() {
    return prefs.loadHistory(searchType);
  }

  public void addHistory(String keyword) {
    prefs.pushHistory(searchType, keyword);
  }

  public void clearHistory() {
    prefs.clearHistory(searchType);
  }

  public void removeHistory(String text) {
    prefs.removeHistory(searchType, text);
  }

  /**
   * 搜索历史记录数据存储，本地格式<br />
   * 本地持久化SharedPreferences系统文件
   */
  static class HistoryPrefs {

    /**
     * Default used only until the store sets the fragment's maxCount.
     */
    private int maxCount = 5;
    private SharedPreferences preferences;

    HistoryPrefs(Context context) {
      preferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public void setMaxCount(int maxCount) {
      this.maxCount = maxCount;
    }

    /**
     * 通过SharedPreferences读取
     */
    @NonNull
    List<String> loadHistory(String searchType) {
      String str = preferences.getString(searchType, "");
      List<String> keywords = new ArrayList<>();
      if (TextUtils.isEmpty(str)) {
        return keywords;
      }
      // Entries are trimmed and blank lines dropped, so the returned list holds no empty strings.
      String[] arrays = str.split("\n");
      if (arrays.length == 0) {
        return keywords;
      }
      for (String item : arrays) {
        if (item.trim().length() > 0) {
          keywords.add(item.trim());
        }
      }
      return keywords;
    }

    /**
     * 记录搜索关键字用于写入SharedPreferences
     */
    void pushHistory(String searchType, String keyword) {
      if (TextUtils.isEmpty(keyword)) {
        return;
      }

      // Newlines are stripped from the keyword because they separate stored entries.
      keyword = keyword.replaceAll("\n", "");
      String originKeywords = preferences.getString(searchType, "");
      String result = keyword;
      if (!TextUtils.isEmpty(originKeywords)) {
        String[] keywords = originKeywords.split("\n");
        StringBuilder builder = new StringBuilder(keyword);
        // size counts the new keyword as 1. With maxCount 3, stored "b\na\nc" and keyword "a", the
        // result is "a\nb\nc". With maxCount 1, only the new keyword is kept.
        int size = 1;
        for (String item : keywords) {
          if (size == maxCount) {
            break;
          }
          if (TextUtils.isEmpty(item)) {
            continue;
          }
          // The comparison is exact and stored lines are not trimmed here, so only an identical
          // line counts as a duplicate.
          if (TextUtils.equals(keyword, item)) {
            continue;
          }
          builder.append("\n").append(item);
          size++;
        }
        result = builder.toString();
      }
      preferences.edit().putString(searchType, result).apply();
    }

    void clearHistory(String searchType) {
      // Writes an empty string rather than removing the key, and loadHistory turns that into an
      // empty list.
      preferences.edit().putString(searchType, "").apply();
    }

    void removeHistory(String searchType, String item) {
      String originStr = preferences.getString(searchType, "");
      // The stored text is split into lines, only lines equal to the item are dropped, and the
      // remaining lines are joined again with the separator.
      StringBuilder builder = new StringBuilder();
      for (String entry : originStr.split("\n")) {
        // A line matches exactly or after trimming, so the trimmed text returned by loadHistory
        // can still remove a line with stray spaces.
        if (TextUtils.equals(entry, item) || TextUtils.equals(entry.trim(), item)) {
          continue;
        }
        if (builder.length() > 0) {
          builder.append("\n");
        }
        builder.append(entry);
      }
      originStr = builder.toString();
      preferences.edit().putString(searchType, originStr).apply();
    }
  }
}
