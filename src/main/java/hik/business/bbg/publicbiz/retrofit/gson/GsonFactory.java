package hik.business.bbg.publicbiz.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The Gson of the platform clients: plain JSON, texts as they are (no HTML escaping). */
public class GsonFactory {
    public static Gson createGson() {
        return new GsonBuilder().disableHtmlEscaping().create();
    }
}
