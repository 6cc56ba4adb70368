/*
 * Wraps the entrydata JSON array, which Gson parses into an EntryData array; the getter returns
 * that same array, not a copy.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

public class ViewEntry {

    @SerializedName("entrydata")
    private EntryData[] entryData;

    public EntryData[] getEntryData() {
        return entryData;
    }

}
