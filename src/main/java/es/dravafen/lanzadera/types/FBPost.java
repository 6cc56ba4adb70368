package es.dravafen.lanzadera.types;

import com.restfb.Facebook;

/** A post of the town's Facebook page, as the server relays it. */
public class FBPost extends AbstractFacebookType {

    @Facebook
    private String id;

    @Facebook
    private String message;

    @Facebook("created_time")
    private String createdTime;

    @Facebook("full_picture")
    private String fullPicture;

    @Facebook("permalink_url")
    private String permalinkUrl;

    @Facebook
    private Attachments attachments;
}
