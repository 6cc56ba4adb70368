/*
 * Maps a Facebook story attachment that RestFB fills through its @Facebook annotations, with
 * nested media, image, sub-attachment list and target types. getFirstPicture walks from the
 * attachment through media and image to src. If any link is missing, it falls back to the first
 * sub-attachment's picture, and returns null if that also fails.
 */
package es.dravafen.lanzadera.types;

import com.restfb.Facebook;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.restfb.types.FacebookType;

/**
 * Class to represent a story attachment.
 */
public class StoryAttachment extends FacebookType {

	private static final long serialVersionUID = 1L;

	@Facebook
	private String description;

	@Facebook
	private Media media;

	@Facebook
	private String title;

	@Facebook
	private String url;

	@Facebook(value = "subattachments")
	private Attachments subAttachments;

	@Facebook
	private Target target;

	public static Media getMedia(StoryAttachment sa) {
		return sa.media;
	}

	/**
	 * Get the first picture from an attachment.
	 * 
	 * @return Source URL for the first picture.
	 */
	public String getFirstPicture() {
		// A null media or image throws NullPointerException inside the static getters, and the
		// catch turns that into the fallback.
		try {
			return Image.getSrc(Media.getImage(media));
		} catch (Exception e) {
			// Looks only at the first sub-attachment; a null subAttachments or an empty list
			// throws, and both end in null.
			try {
				return subAttachments.getFirstPicture();
			} catch (Exception e1) {
				return null;
			}
		}
	}

	public Attachments getSubAttachments() {
		return subAttachments;
	}

	public Target getTarget() {
		return target;
	}

	/**
	 * Facebook data structure for the feed Media field.
	 * 
	 */
	public static class Media extends FacebookType {

		private static final long serialVersionUID = 1L;

		public static Image getImage(Media media) {
			return media.image;
		}

		@Facebook
		private Image image;		
	}

	public static class Image extends FacebookType {

		private static final long serialVersionUID = 1L;

		public static String getSrc(Image i) {
			return i.src;
		}

		@Facebook
		private Integer height;

		@Facebook
		private String src;

		@Facebook
		private Integer width;		
	}

	/**
	 * Model class for a list of story attachments.
	 */
	public static class Attachments extends AbstractFacebookType {

		private static final long serialVersionUID = 1L;

		/**
		 * Starts as an empty list, so addData and removeData work on an object that never received
		 * data.
		 */
		@Facebook
		private List<StoryAttachment> data = new ArrayList<StoryAttachment>();

		public boolean addData(StoryAttachment e) {
			return data.add(e);
		}

		public List<StoryAttachment> getData() {
			// Returns a read-only view that still reflects later addData and removeData calls, so
			// changes must go through those methods.
			return Collections.unmodifiableList(data);
		}

		public String getFirstPicture() {
			// Unlike StoryAttachment.getFirstPicture this does not catch, so an empty list or
			// missing media throws to the caller.
			return Image.getSrc(Media.getImage(StoryAttachment.getMedia(data.get(0))));
		}

		public boolean removeData(StoryAttachment o) {
			return data.remove(o);
		}				
	}
	
	public static class Target extends FacebookType {
		private static final long serialVersionUID = 1L;

		@Facebook
		private String url;

		public String getUrl() {
			return url;
		}		
	}
}
