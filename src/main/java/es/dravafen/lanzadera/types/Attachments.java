/*
 * Holds the StoryAttachment list that RestFB fills through the @Facebook-mapped data field.
 * Callers read it through an unmodifiable view and change it only through addData and removeData.
 */
package es.dravafen.lanzadera.types;

import com.restfb.Facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Attachments extends AbstractFacebookType {
    /**
     * SerialVersionUID
     */
    private static final long serialVersionUID = 1L;
    @Facebook
    private List<StoryAttachment> data = new ArrayList<>();

    /**
     * @see java.util.List#add(java.lang.Object)
     */
    public boolean addData(StoryAttachment obj) {
        return data.add(obj);
    }

    /**
     * @see java.util.Collections#unmodifiableList(java.util.List)
     */
    public List<StoryAttachment> getData() {
        // The view follows later addData and removeData calls, but any attempt to modify it
        // directly throws UnsupportedOperationException.
        return Collections.unmodifiableList(data);
    }

    /**
     * @see java.util.List#remove(java.lang.Object)
     */
    public boolean removeData(StoryAttachment obj) {
        return data.remove(obj);
    }

}
