// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.TweetEntities (twitter-core): the
// media attached to a tweet.
package com.twitter.sdk.android.core.models;

import java.util.List;

public class TweetEntities {
    public List<MediaEntity> media;
}
