/*
 * Gson model for one entry. The @name and @columnnumber keys map to plain strings, and the text,
 * number and datetime objects each map to a string-to-string map. There are only getters, so
 * values come from deserialization, and any absent key leaves its field null.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class EntryData {

    @SerializedName("@name")
    private String name;

    @SerializedName("@columnnumber")
    private String columnNumber;

    @SerializedName("text")
    private HashMap<String, String> text;

    @SerializedName("number")
    private HashMap<String, String> number;

    @SerializedName("datetime")
    private HashMap<String, String> datetime;

    public String getColumnNumber() {
        return columnNumber;
    }

    public HashMap<String, String> getDatetime() {
        return datetime;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getNumber() {
        return number;
    }

    public HashMap<String, String> getText() {
        return text;
    }

}
