/*
 * Persists a short, newest-first list of search terms in a SharedPreferences file named after the
 * module. The key joins the module name, VERSION and the signed-in account's user index code, so
 * each account keeps its own list. Every change reads the whole list, edits it in memory and
 * writes it back through save. save Base64-encodes each term and joins the results with @, and
 * getHistortRecordList reverses this.
 */
package hik.business.ebg.ccmphone.gather.list.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleSearchHistoryImpl implements ISearchHistory {

    /**
     * Part of the storage key, so a different value would leave lists saved under the old key
     * unread.
     */
    private static final String VERSION = "1";
    private final String mModuleName;
    private SharedPreferences spf;


    public SimpleSearchHistoryImpl(String moduleName) {
        mModuleName = moduleName;
        spf = HiFrameworkApplication.getInstance()
                .getSharedPreferences(mModuleName, Context.MODE_PRIVATE);
    }


    @Override
    public int getMaxCount() {
        return 8;
    }


    @Override
    public void add(String history) {
        List<String> histortRecordList = getHistortRecordList();

        // Trims before inserting so the size never exceeds getMaxCount. With 8 stored, the oldest
        // is dropped and the new term takes index 0, leaving 8. Duplicates are not removed here.
        if (histortRecordList.size() >= getMaxCount()) {
            histortRecordList.remove(histortRecordList.size() - 1);
        }

        // 添加到第一
        histortRecordList.add(0, history);

        save(histortRecordList);
    }

    @Override
    public void del(String history) {
        List<String> histortRecordList = getHistortRecordList();
        histortRecordList.remove(history);
        save(histortRecordList);
    }

    @Override
    public List<String> update(String history) {
        List<String> histortRecordList = getHistortRecordList();
        // Removing the term first moves an existing term to the front instead of repeating it. The
        // trim then runs only if the list is still full after that removal.
        histortRecordList.remove(history);
        if (histortRecordList.size() >= getMaxCount()) {
            histortRecordList.remove(histortRecordList.size() - 1);
        }
        // 添加到第一
        histortRecordList.add(0, history);
        save(histortRecordList);
        return histortRecordList;
    }

    @Override
    public void clear() {
        // Clears the whole preferences file, so the lists of every account under this module name
        // are removed, not only the current one.
        spf.edit().clear().apply();
    }

    @Override
    public List<String> getHistoryRecordList() {
        return getHistortRecordList();
    }

    private void save(List<String> historyRecordList) {

        StringBuilder builder = new StringBuilder();
        for (String string : historyRecordList) {
            // The URL-safe Base64 alphabet never contains @, so a term that itself contains @
            // cannot break the split when reading. Encoding and decoding both use the default
            // charset, so they match.
            builder.append(Base64.encodeToString(string.getBytes(), Base64.URL_SAFE));
            builder.append("@");
        }

        // Drops the trailing separator: for ["a", "b"] the builder holds enc(a)@enc(b)@, and this
        // leaves enc(a)@enc(b).
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        // With no account info the code is empty, so everything saved in that state shares one
        // key.
        String userIndexCode = accountInfo != null ? accountInfo.getUserIndexCode() : "";

        spf.edit().putString(mModuleName + VERSION + userIndexCode, builder.toString()).apply();
    }


    private List<String> getHistortRecordList() {
        HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        String userIndexCode = accountInfo != null ? accountInfo.getUserIndexCode() : "";
        String string = spf.getString(mModuleName + VERSION + userIndexCode, "");

        if (TextUtils.isEmpty(string)) return new ArrayList<>();

        String[] split = string.split("@", -1);

        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                split[i] = new String(Base64.decode(split[i], Base64.URL_SAFE));
            }
        }

        // Copied into an ArrayList because Arrays.asList is fixed-size, and add, del and update
        // insert into and remove from the returned list.
        List<String> resList = new ArrayList<>(Arrays.asList(split));

        return resList;
    }


}
