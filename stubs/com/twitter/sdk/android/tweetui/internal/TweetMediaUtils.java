// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetui.internal.TweetMediaUtils (tweet-ui).
package com.twitter.sdk.android.tweetui.internal;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;

public final class TweetMediaUtils {
    /** The tweet's first video or animated GIF, or null. */
    public static MediaEntity getVideoEntity(Tweet tweet) {
        if (tweet.extendedEntities == null || tweet.extendedEntities.media == null) return null;
        for (MediaEntity m : tweet.extendedEntities.media)
            if ("video".equals(m.type) || "animated_gif".equals(m.type)) return m;
        return null;
    }
}
