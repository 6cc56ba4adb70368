/*
 * Defers one of three adapter calls, chosen by an action code, until the Runnable runs, for
 * example when it is posted to a view. The three Object fields carry that call's arguments, so
 * their real types depend on the action.
 */
package es.dravafen.lanzadera.adapter;

import android.view.ViewGroup;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.twitter.sdk.android.core.models.Tweet;

public final class AdapterActionRunnable implements Runnable {

    public final int action;
    public final Object adapter;
    public final Object group;
    public final Object tweet;

    public AdapterActionRunnable(Object adapter, Object viewGroup, Object tweet, int action) {
        this.action = action;
        this.adapter = adapter;
        this.group = viewGroup;
        this.tweet = tweet;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // For action 0 the fields do not match their names: adapter holds the future,
                // group holds the legend view holder and tweet holds the MapLegendAdapter.
                MapLegendAdapter.onLegendFutureDone((ListenableFuture)adapter, (MapLegendAdapter.MapLegendViewHodler)group, (MapLegendAdapter)tweet);
                break;
            case 1:
                PartiesAdapter.dispatchAddTweet((PartiesAdapter)adapter, (ViewGroup)group, (Tweet)tweet);
                break;
            default:
                ((SocialNetworksAdapter)adapter).addTweetView((ViewGroup)group, (Tweet)tweet);
                break;
        }
    }
}
