package json;

import java.lang.reflect.Type;

/** The project's JSON reader over Gson, also for generic types from a TypeToken. */
public class JsonMapper extends JsonConverter {

    public Object fromJsonType(String json, Type type) {
        return new com.google.gson.Gson().fromJson(json, type);
    }
}
