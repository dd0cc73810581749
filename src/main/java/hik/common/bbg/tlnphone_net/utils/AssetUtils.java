/*
 * Reads the JSON asset file named by TNLPHONE_PUSH_CONFIG and looks up entries under its
 * config.tlnphone object, either as one string or as a list of strings. getValue and getList each
 * read and parse the whole file again on every call. On a read failure, malformed JSON or a
 * missing key they log the error and return an empty string or list instead of throwing.
 */
package hik.common.bbg.tlnphone_net.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetUtils {
    private static final String TAG = "AssetUtils";
    private static final String TNLPHONE_PUSH_CONFIG = "b_bbg_appportal.json";
    private static final String TNLPHONE = "tlnphone";
    private static final String CONFIG = "config";

    public static String getValue(Context ctx, String key) {
        String value = "";
        String json = readAssectJson(ctx);

        try {
            // When readAssectJson failed it returned an empty string, and parsing that throws
            // JSONException, which the catch below turns into the empty default.
            JSONObject jobj = new JSONObject(json).getJSONObject(CONFIG);
            jobj = jobj.getJSONObject(TNLPHONE);
            value = jobj.getString(key);

            Logger.i(TAG, "getValue() key " + key + "\nvalue " + value);
        } catch (JSONException e) {
            Logger.e(TAG, "getUmengKey() " + e.getMessage());
        }

        return value;
    }

    public static List<String> getList(Context ctx, String key) {
        List<String> values = new ArrayList<>();
        String json = readAssectJson(ctx);

        try {
            JSONObject jobj = new JSONObject(json).getJSONObject(CONFIG);
            jobj = jobj.getJSONObject(TNLPHONE);
            JSONArray arrays = jobj.getJSONArray(key);
            // If a later element fails to convert, the catch leaves the list holding the elements
            // added before it.
            for (int i = 0, len = arrays.length(); i < len; i++) {
                String v = arrays.getString(i);
                values.add(v);
            }
            Logger.i(TAG, "getList() key " + Arrays.toString(values.toArray()));
        } catch (JSONException e) {
            Logger.e(TAG, "getUmengKey() " + e.getMessage());
        }

        return values;
    }


    public static String readAssectJson(Context ctx) {
        BufferedReader reader = null;
        String content = "";
        try {
            AssetManager assetManager = ctx.getApplicationContext().getAssets();
            // readLine strips line terminators, so the lines are joined with no separator; for
            // JSON this is harmless because newlines are only whitespace.
            reader = new BufferedReader(new InputStreamReader(assetManager.open(TNLPHONE_PUSH_CONFIG)));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            content = sb.toString();
        } catch (IOException e) {
            Logger.e(TAG, "readAssectJson() " + e.getMessage());
        } finally {
            // reader stays null when open throws, so there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }
}
