/*
 * Shows a list whose first row is a bar of social-network buttons and whose remaining rows each
 * hold one tweet. Row 0 uses view type 0 and the buttons layout. Every later row maps to tweets at
 * index position minus one and is filled after binding by posting addTweetView to the row's view,
 * which empties the row and then adds a TweetView. AdapterActionRunnable's default action makes
 * the same addTweetView call.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetView;
import com.twitter.sdk.android.tweetui.internal.TweetMediaUtils;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SocialNetworksAdapter extends RecyclerView.Adapter<SocialNetworksAdapter.SocialViewHolder> {

    /**
     * Fixed targets opened by the header buttons, one per button, with two city-site variants
     * picked by app language.
     */
    private static final String URL_FACEBOOK = "https://www.facebook.com/examplecity";
    private static final String URL_INSTAGRAM = "https://www.instagram.com/examplecity";
    private static final String URL_YOUTUBE = "https://www.youtube.com/channel/examplecitychannel";
    private static final String URL_FLICKR = "https://www.flickr.com/photos/examplecitypress";
    private static final String URL_AYTO_CAS = "https://www.city.example/cas/redes-sociales";
    private static final String URL_AYTO_VAL = "https://www.city.example/val/xarxes-socials";

    /**
     * Used for inflating rows, opening links and building TweetViews; the Ayto button also needs
     * it to be a BaseActivity.
     */
    private Context mContext;
    /**
     * Tweets shown after the header row, kept by reference, so the caller's later changes show
     * once the adapter is notified.
     */
    private final List<Tweet> tweets;

    @NotNull
    @Override
    public SocialViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView;

        // Only view type 0 gets the buttons layout; any other type gets the tweet row layout and a
        // TwitterViewHolder.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.social_buttons, parent, false);
                return new SocialViewHolder(itemView);
            default:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_social_network, parent, false);
                return new TwitterViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull SocialViewHolder holder, int position) {
        if (position == 0) {
            AppCompatImageView buttonFacebook = holder.itemView.findViewById(R.id.buttonFacebook);
            buttonFacebook.setVisibility(View.VISIBLE);
            buttonFacebook.setOnClickListener(v -> Utils.openUrlExternal(mContext, URL_FACEBOOK));

            AppCompatImageView buttonInstagram = holder.itemView.findViewById(R.id.buttonInstagram);
            buttonInstagram.setVisibility(View.VISIBLE);
            buttonInstagram.setOnClickListener(v -> Utils.openUrlExternal(mContext, URL_INSTAGRAM));

            AppCompatImageView buttonYoutube = holder.itemView.findViewById(R.id.buttonYoutube);
            buttonYoutube.setVisibility(View.VISIBLE);
            buttonYoutube.setOnClickListener(v -> Utils.openUrlExternal(mContext, URL_YOUTUBE));

            AppCompatImageView buttonFlickr = holder.itemView.findViewById(R.id.buttonFlickr);
            buttonFlickr.setVisibility(View.VISIBLE);
            buttonFlickr.setOnClickListener(v -> Utils.openUrlExternal(mContext, URL_FLICKR));

            AppCompatImageView buttonAyto = holder.itemView.findViewById(R.id.buttonAyto);
            buttonAyto.setVisibility(View.VISIBLE);
            // A language code of LANGUAGE_VA_INDEX opens URL_AYTO_VAL and any other code opens
            // URL_AYTO_CAS. Unlike the other buttons, this one casts mContext to BaseActivity, so
            // the adapter must be built with a BaseActivity context or this click throws
            // ClassCastException.
            buttonAyto.setOnClickListener(v -> {
                if (LocaleUtils.getLangInt(mContext) == Language.LANGUAGE_VA_INDEX) {
                    Utils.openUrl((BaseActivity) mContext, URL_AYTO_VAL);
                } else {
                    Utils.openUrl((BaseActivity) mContext, URL_AYTO_CAS);
                }
            });
        } else {
            // The header shifts tweets by one, so position 3 reads tweets.get(2).
            final Tweet tweet = tweets.get(position - 1);
            final ViewGroup view = (ViewGroup) holder.itemView;
            // Posting defers the work to the view's message queue, so the TweetView is added after
            // this bind returns rather than during it.
            view.post(() -> {
                addTweetView(view, tweet);
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is type 0 and every other row is type 1, which is what onCreateViewHolder switches
        // on.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty tweet list still yields a single row.
        return tweets.size() + 1;
    }

    public SocialNetworksAdapter(Context mContext, List<Tweet> tweets) {
        this.mContext = mContext;
        this.tweets = tweets;
    }

    void addTweetView(ViewGroup viewGroup, Tweet tweet) {
        // Clearing first keeps a recycled row from still showing the TweetView of the tweet it
        // held before.
        viewGroup.removeAllViews();

        MediaEntity videoEntity = null;

        try {
            videoEntity = TweetMediaUtils.getVideoEntity(tweet);
            if (videoEntity != null) {
                videoEntity.getStart();
            }
        } catch (Exception e) {
            videoEntity = null;
        }

        // Any exception during the video lookup counts as no video entity. A TweetView is added
        // when the tweet has no video entity, or has one with videoInfo. A video entity without
        // videoInfo, or an exception while building or adding the view, leaves the row empty.
        if (videoEntity == null || videoEntity.videoInfo != null) {
            try {
                TweetView tweetView = new TweetView(mContext, tweet);
                viewGroup.addView(tweetView);
            } catch (Exception e) {
            }
        }
    }

    public static class SocialViewHolder extends RecyclerView.ViewHolder {
        public SocialViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class TwitterViewHolder extends SocialViewHolder {
        public TwitterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
