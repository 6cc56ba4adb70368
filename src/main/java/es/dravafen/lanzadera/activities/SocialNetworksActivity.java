/*
 * Shows the social-networks screen as an embedded web page: onCreate enables JavaScript in the
 * WebView, keeps links inside it with a plain WebViewClient and loads one of two pages chosen by
 * the device locale. setActionBar makes the support action bar transparent and, as the app bar
 * scrolls, moves the title between the collapsing toolbar and a separate name TextView. A second
 * path fills a RecyclerView with tweets: setupRecyclerView must give it a layout manager before
 * loadItems runs GetTweets, and loadItems shows the swipe spinner until either callback clears it.
 */
package es.dravafen.lanzadera.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.twitter.sdk.android.core.models.Tweet;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.SocialNetworksAdapter;
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener;
import es.dravafen.lanzadera.task.GetTweets;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SocialNetworksActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private WebView webView;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_networks);
		setTitle(R.string.redes_sociales);

		webView = findViewById(R.id.webViewSocialNetworks);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// Only the language code "es" selects the first page; any other language, including an
		// empty one, loads the second page.
		if (this.getResources().getConfiguration().locale.getLanguage().equals("es")) {
			webView.loadUrl("https://www.city-portal.example/cas/redes-app");
		} else webView.loadUrl("https://www.city-portal.example/val/xarxes-app");

	}

	@Override
	public void setActionBar() {
		super.setActionBar();

		// With no support action bar this returns early, so neither the toolbar colour nor the
		// scroll listener below is set up.
		if (getSupportActionBar() == null) return;

		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)));

		CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbar);
		collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
		final TextView screenName = findViewById(R.id.activitySocialNetworksName);
		AppBarLayout appBar = findViewById(R.id.appBar);
		appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			boolean isShow = false;
			int scrollRange = -1;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// The total scroll range is read on the first callback and cached, because the
				// layout has been measured by then.
				if (scrollRange == -1) {
					scrollRange = appBarLayout.getTotalScrollRange();
				}
				// verticalOffset is zero when expanded and goes negative while collapsing, so the
				// sum hits zero only when fully collapsed, e.g. a range of 300 with offset -300.
				if (scrollRange + verticalOffset == 0) {
					collapsingToolbarLayout.setTitle(getApplicationContext().getString(R.string.redes_sociales));
					screenName.setVisibility(View.GONE);
					isShow = true;
				} else if (isShow) {
					collapsingToolbarLayout.setTitle(" ");
					screenName.setVisibility(View.VISIBLE);
					isShow = false;
				}
			}
		});

	}

	private void initScreen() {
		recyclerView = findViewById(R.id.recyclerView);
		swipeRefreshLayout = findViewById(R.id.swipeRefresh);

		swipeRefreshLayout.setOnRefreshListener(() -> {

			loadItems();
		});

		setupRecyclerView();
		loadItems();
	}

	private void loadItems() {
		// The spinner is turned on before the task starts, and both callbacks turn it off again.
		swipeRefreshLayout.setRefreshing(true);
		new GetTweets(
				this,
				new AsyncTaskResponseListener<List<Tweet>>() {
					@Override
					public void onSuccess(List<Tweet> result) {
						// Each successful load builds a new adapter, replacing the whole list
						// rather than merging into it.
						recyclerView.setAdapter(new SocialNetworksAdapter(SocialNetworksActivity.this, result));
						swipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onError(@Nullable String errorMessage) {
						swipeRefreshLayout.setRefreshing(false);
						String message = errorMessage != null ? getString(R.string.err_inesperado) : getString(R.string.err_inesperado);
					}
				}
		).execute();
	}

	private void setupRecyclerView() {
		LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
		recyclerView.setLayoutAnimation(animationController);
		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
	}

}
