/*
 * Gson model whose layers field maps the JSON "layers" object to a Layer with an id, a name and a
 * list of sub-layer ids.
 */
package es.dravafen.lanzadera.types;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EMTLayer {

    @SerializedName("layers")
    public Layer layers;

    /**
     * Non-static inner class, so code that builds one directly needs an enclosing EMTLayer
     * instance. Layer has only getters, so its values come from deserialization, and any absent
     * key leaves its field null.
     */
    public class Layer {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("subLayerIds")
        private ArrayList<String> subLayerIds;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ArrayList<String> getSubLayerIds() {
            return subLayerIds;
        }
    }
}
