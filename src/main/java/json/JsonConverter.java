package json;

import com.google.gson.Gson;

/** The project's JSON helper over Gson (arguments: class first, then JSON). */
public class JsonConverter {

    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public Object fromJson(Class<?> type, String json) {
        return gson.fromJson(json, type);
    }
}
