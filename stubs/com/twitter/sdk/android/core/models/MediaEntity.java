// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.MediaEntity (twitter-core): a
// photo, video or GIF of a tweet; videoInfo is present for playable media.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MediaEntity {
    public List<Integer> indices;
    public String type;
    @SerializedName("video_info") public VideoInfo videoInfo;

    public int getStart() {
        return indices.get(0);
    }

    /** Stand-in for com.twitter.sdk.android.core.models.VideoInfo: the variants of a video. */
    public static class VideoInfo {
        public List<Object> variants;
    }
}
