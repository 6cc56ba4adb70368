// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.Tweet (twitter-core), which no
// Maven repository here serves: a tweet's fields as the Twitter API JSON names them.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

public class Tweet {
    public long id;
    public String text;
    @SerializedName("extended_entities") public TweetEntities extendedEntities;
}
