/*
 * Loads festival tweets and festival entries and shows them together in a staggered grid that the
 * user can pull to refresh. onCreate shows the refresh spinner and starts GetTweets, which fetches
 * the tweets off the main thread through the REST service. Its result goes to fillCategoriesAsync,
 * which builds the festival list on a plain thread from DataLayer and posts both lists back to the
 * UI thread. There setUpRecyclerView builds a fresh PartiesAdapter and stops the spinner; a swipe
 * repeats the whole chain.
 */
package es.dravafen.lanzadera.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.twitter.sdk.android.core.models.Tweet;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.PartiesAdapter;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.data.DataLayer;
import es.dravafen.lanzadera.service.RedesSocialesService;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.types.Festival;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PartiesActivity extends BaseActivity {

	static {
		// Runs once at class load so vector drawables from resources work before the layout
		// inflates.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}


	/* Elements */
	private RecyclerView mRecyclerView;

	private SwipeRefreshLayout swipeRefreshLayout;

	private ArrayList<Categorias> fillCategories() {
		ArrayList<Categorias> mCategoryList = new ArrayList<>();
		Categorias categoria;
		// Here language value LANGUAGE_ES_INDEX picks the Spanish fields and any other value the
		// Valencian ones, the reverse test of the matrix activities.
		int lang = LocaleUtils.getLangInt(getApplicationContext());
		// If DataLayer returns null the loop is skipped and an empty list is returned, so the grid
		// gets no festival entries.
		Festival[] festivals = DataLayer.getFestivals();
		if (festivals != null) {
			for (int i = 0; i < festivals.length; i++) {
				// This constructor takes an image, a title, a description and a link, each chosen
				// per language, instead of the colour pair used by the matrix screens.
				categoria = new Categorias(
						i,
						festivals[i].getImage(),
						(lang == Language.LANGUAGE_ES_INDEX ? festivals[i].getTitleEs() : festivals[i].getTitleVa()),
						(lang == Language.LANGUAGE_ES_INDEX ? festivals[i].getDescriptionEs() : festivals[i].getDescriptionVa()),
						(lang == Language.LANGUAGE_ES_INDEX ? festivals[i].getLinkEs() : festivals[i].getLinkVa()));
				mCategoryList.add(categoria);
			}
		}
		return mCategoryList;
	}

	/* Tweets */
	private void fillCategoriesAsync(List<Tweet> tweets) {
		// Builds the festival list on a new thread so DataLayer work stays off the main thread;
		// the result comes back through runOnUiThread.
		Runnable backgroundTask = () -> loadCategoriesInBackground(tweets);
		new Thread(backgroundTask).start();
	}

	/**
	 * A static nested class, so the task holds the activity only through the explicit mActivity
	 * field.
	 */
	public static class GetTweets extends AsyncTask<Void, Void, List<Tweet>> {
		private PartiesActivity mActivity;

		public GetTweets(PartiesActivity activity) {
			mActivity = activity;
		}

		@Override
		public List<Tweet> doInBackground(Void... params) {
			// A new REST client is built on every fetch, using the activity as context.
			RedesSocialesService twitter = LanzaderaRestAdapter.build(mActivity).create(RedesSocialesService.class);
			try {
				// The synchronous execute() is acceptable here because doInBackground runs on a
				// worker thread; body() is null when the response is not successful.
				return twitter.getTweetsFestes().execute().body();
			} catch (IOException e) {
				e.printStackTrace();
				// On a network error null is returned, and the chain still goes on, so the grid is
				// built with null tweets.
				return null;
			}
		}

		@Override
		public void onPostExecute(List<Tweet> tweets) {
			// onPostExecute runs on the main thread and hands the tweets, or null, to the next
			// step.
			mActivity.fillCategoriesAsync(tweets);
		}
	}

	private void loadCategoriesInBackground(List<Tweet> tweets) {
		final ArrayList<Categorias> categoriesList = fillCategories();
		// Views may only be touched on the UI thread, so the finished list and the tweets are
		// posted back there.
		runOnUiThread(() -> onCategoriesLoaded(categoriesList, tweets));
	}

	private void onCategoriesLoaded(ArrayList<Categorias> list, List<Tweet> tweets) {
		setUpRecyclerView(list, tweets);
	}

	/* Refresh and Reload */
	private void onRefreshRequested() {
		loadItems();
	}

	private void loadItems() {
		new GetTweets(this).execute();
	}

	/* Base Recycler View */
	private void setUpRecyclerView(ArrayList<Categorias> mCategoryList, List<Tweet> tweets) {

		PartiesAdapter adapter = new PartiesAdapter(this, mCategoryList, tweets);

		final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
		mRecyclerView.setLayoutAnimation(controller);
		// Vertical staggered grid whose span count comes from Utils.calculateNoOfColumnsDevice.
		mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(Utils.calculateNoOfColumnsDevice(), StaggeredGridLayoutManager.VERTICAL));
		mRecyclerView.setAdapter(adapter);
		// This is the only place the spinner is stopped, for the first load and for each swipe
		// refresh alike.
		swipeRefreshLayout.setRefreshing(false);

	}

	/* Activity Startup */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party);
		setTitle(R.string.fiestas);

		// RecyclerView
		mRecyclerView = findViewById(R.id.recyclerView);

		swipeRefreshLayout = findViewById(R.id.nestedLayout);
		swipeRefreshLayout.setOnRefreshListener(() -> onRefreshRequested());

		// The spinner is set by hand because the refresh listener fires only on a user swipe, not
		// for this first load.
		swipeRefreshLayout.setRefreshing(true);
		loadItems();
	}
}
