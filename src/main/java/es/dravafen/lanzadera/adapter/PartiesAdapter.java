/*
 * Lists the festival screen: one header row, then the festival categories, then tweets, all in a
 * single scrolling list. Positions are mapped to three view types. Bind-time indexes subtract the
 * header, and for tweets also the category count, to reach the right list. Category taps start
 * either a dedicated activity or a web page. Tweets are built into the row after layout and left
 * out when their video cannot be shown.
 */
package es.dravafen.lanzadera.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetView;
import com.twitter.sdk.android.tweetui.internal.TweetMediaUtils;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.BaseActivity;
import es.dravafen.lanzadera.activities.FallasActivity;
import es.dravafen.lanzadera.activities.SemanaSantaActivity;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import layout.ItemLayoutParams;

/**
 * Adapter del listado de categorías de fiestas
 */
public class PartiesAdapter extends RecyclerView.Adapter {

    private final ArrayList<Categorias> items;
    private final List<Tweet> tweets;
    private final BaseActivity mActivity;

    public PartiesAdapter(final BaseActivity mActivity,
                          ArrayList<Categorias> items, List<Tweet> tweets) {

        this.mActivity = mActivity;
        // A null list becomes an empty one, so the count and index arithmetic below still work.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        if (tweets != null) {
            this.tweets = tweets;
        } else {
            this.tweets = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header. Example: 3 categories and 2 tweets give 6 positions.
        return this.items.size() + this.tweets.size() + 1;
    }

    // 0: cabecera, 1: categoría, 2: tweet
    @Override
    public int getItemViewType(final int position) {
        // With 3 categories, position 0 is the header, 1 to 3 are categories, and 4 onward are
        // tweets.
        if (position == 0) {
            return 0;
        } else if (position <= this.items.size()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                   final int viewType) {
        switch (viewType) {
            case 0: {
                View taskView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_parties_festes_child, parent, false);
                // Only the header gets its click at creation. Category rows get theirs at bind
                // time because the target depends on the category.
                taskView.setOnClickListener(v -> openFestesWeb());
                return new FestesViewHolder(taskView);
            }
            case 1: {
                View taskView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_parties_festes_child, parent, false);
                return new FestesViewHolder(taskView);
            }

            case 2: {
                View taskView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.item_social_network, parent, false);
                // Tweet rows fill the width with the same margin on all four sides, taken from a
                // dimension resource.
                ItemLayoutParams params = new ItemLayoutParams(ItemLayoutParams.MATCH_PARENT);
                int margin = mActivity.getResources().
                        getDimensionPixelSize(R.dimen.social_network_margin);
                params.setMargins(margin, margin, margin, margin);
                taskView.setLayoutParams(params);
                return new SocialNetworksAdapter.TwitterViewHolder(taskView);
            }
            default:
                break;
        }
        // Not reached through getItemViewType, which only returns 0, 1 or 2.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        switch (holder.getItemViewType()) {
            case 0: {
                FestesViewHolder festesViewHolder = (FestesViewHolder) holder;
                festesViewHolder.appText.setText(R.string.festesVLC);
                festesViewHolder.appIcon.setImageResource(R.drawable.ic_festes_valencia);
                break;
            }
            case 1: {
                // Minus one skips the header.
                Categorias categoria = items.get(position - 1);
                FestesViewHolder item = (FestesViewHolder) holder;
                item.appText.setText(categoria.getCategoriaName());
                item.appIcon.setImageResource(R.drawable.ic_festes_valencia);
                item.cardApp.setOnClickListener(v -> openCategoria(categoria));
                break;
            }
            case 2: {
                final SocialNetworksAdapter.TwitterViewHolder twitterHolder =
                        (SocialNetworksAdapter.TwitterViewHolder) holder;
                final Tweet tweet = this.tweets.
                        get(position - this.items.size() - 1);
                final ViewGroup itemView = (ViewGroup) twitterHolder.itemView;
                // Posting delays building the tweet view until the row has been attached and laid
                // out.
                itemView.post(() -> addTweet(itemView, tweet));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Abre la web de la categoría, la Semana Santa o las Fallas
     */
    private void openCategoria(final Categorias categoria) {
        // An empty URL opens the Fallas screen. A name equal to the localized Holy Week string
        // opens that screen. Any other category opens its URL with its name as the title.
        if (!TextUtils.isEmpty(categoria.getCategoriaURL())) {
            if (categoria.getCategoriaName().equals(mActivity.getString(R.string.semana_santa))) {
                Intent semanaSantaIntent = new Intent(mActivity, SemanaSantaActivity.class);
                mActivity.startActivity(semanaSantaIntent);
            } else {
                Utils.openUrl(mActivity, categoria.getCategoriaURL(), categoria.getCategoriaName());
            }
        } else {
            Intent fallasIntent = new Intent(mActivity, FallasActivity.class);
            mActivity.startActivity(fallasIntent);
        }
    }

    /**
     * Abre la web de fiestas en el idioma actual (sin sufijo para valenciano)
     */
    private void openFestesWeb() {
        Utils.openUrl(mActivity,
                "http://www.festesdevalencia.org/index.php/"
                        + ("va".equalsIgnoreCase(LocaleUtils.getLang(mActivity)) ? "" : LocaleUtils.getLang(mActivity)),
                mActivity.getString(R.string.festesVLC));
    }

    private void addTweet(final ViewGroup itemView,
                                 final Tweet tweet) {
        // A recycled row may still hold the previous tweet's view, so it is cleared before
        // anything is added.
        itemView.removeAllViews();
        MediaEntity videoEntity;
        // Any exception while reading the video entity, including from getStart, is treated as the
        // tweet having no video.
        try {
            videoEntity = TweetMediaUtils.getVideoEntity(tweet);
            if (videoEntity != null) {
                videoEntity.getStart();
            }
        } catch (Exception ignored) {
            videoEntity = null;
        }
        //If is a video and it is not available is not display
        if (videoEntity == null || videoEntity.videoInfo != null) {
            try {
                TweetView twitterTweetView = new TweetView(mActivity, tweet);
                itemView.addView(twitterTweetView);
            } catch (Exception ex) {
                //No view must exist, but it can not be fixed
            }
        }
    }




    public class FestesViewHolder extends RecyclerView.ViewHolder {

        final AppCompatTextView appText;
        final AppCompatImageView appIcon;
        /**
         * Used only for category clicks; the header's click is on the whole row.
         */
        final CardView cardApp;

        public FestesViewHolder(View itemView) {
            super(itemView);
            this.appIcon = itemView.findViewById(R.id.appIcon);
            this.appText = itemView.findViewById(R.id.appText);
            this.cardApp = itemView.findViewById(R.id.cardApp);
        }

    }
}
