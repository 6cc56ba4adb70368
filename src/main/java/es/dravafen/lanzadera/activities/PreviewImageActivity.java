/*
 * Shows a swipeable full-screen pager of images, either bundled drawables named in the intent or
 * photos saved in the app's files directory. onCreate reads the count, currentItem and external
 * extras, builds parallel lists of URIs and names, and hands them to previewAdapter, which creates
 * one PhotoPreviewPages fragment per image. In bundled mode, page changes update the action bar
 * title and the share button sends the current image as a drawable resource URI. setActionBar
 * picks the title and share button visibility from the same external flag.
 */
package es.dravafen.lanzadera.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.IncidenciasAdapter;
import es.dravafen.lanzadera.fragments.PhotoPreviewPages;
import es.dravafen.lanzadera.types.ImageViewTypePager;

import java.io.File;
import java.util.ArrayList;

public class PreviewImageActivity extends BaseActivity {

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}


	/* Data */
	private int count;


	private void updateTitle(int item) {
		// Passes the 1-based position and the total as format arguments, so page 0 of 5 is shown
		// with 1 and 5.
		getSupportActionBar().setTitle(getString(R.string.fallas_cartells_galeria, item + 1, count));
	}

	/* Share image */
	private void shareCurrentImage(ArrayList<String> photoName, ImageViewTypePager pager, View view) {
		// The pager's current index also indexes photoName, since both lists were filled in the
		// same order.
		shareImage(photoName.get(pager.getCurrentItem()));
	}

	private void shareImage(String URI) {
		if (getContentResolver() != null) {
			Uri uri = null;
			try {
				// The name is treated as a drawable resource in this package, so it must be a
				// resource name, not a file path.
				uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/" + URI);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/jpeg");
			// createChooser lets the user pick which app receives the shared image.
			startActivity(Intent.createChooser(intent, getResources().getText(R.string.send_to)));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewimage);

		Intent intent = getIntent();
		// A value of -1 marks a missing extra; without a count, setup stops after the layout is
		// inflated and the pager gets no adapter.
		count = intent.getIntExtra("count", -1);
		int currentItem = intent.getIntExtra("currentItem", -1);
		boolean external = intent.getBooleanExtra("external", false);
		if (count == -1) {
			return;
		}

		ArrayList<String> photoURIs = new ArrayList<>();
		ArrayList<String> photoName = new ArrayList<>();

		if (external) {
			String path = getApplicationContext().getFilesDir().
					getAbsoluteFile() + "/";

			// Checks photo0.jpg up to photo(NUM_FOTOS - 1).jpg and skips missing files, so the
			// lists hold only existing photos, packed with no gaps.
			for (int i = 0; i != IncidenciasAdapter.NUM_FOTOS; i++) {
				File file = new File(path + "photo" + i + ".jpg");
				if (file.exists()) {
					count ++;
					photoURIs.add(file.getAbsolutePath());
					photoName.add(intent.getStringExtra(""));
				}
			}
		} else {
			// In bundled mode each image arrives as a pair of extras, photoURI i and photoName i,
			// for i from 0 to count - 1.
			for (int i = 0; i != count; i++) {
				photoURIs.add(intent.getStringExtra("photoURI" + i));
				photoName.add(intent.getStringExtra("photoName" + i));
			}
		}

		FloatingActionButton shareButton = findViewById(R.id.shareButton);
		shareButton.setBackgroundColor(getResources().getColor(R.color.red));

		// Set up the PagerAdapter
		ImageViewTypePager previewPager = findViewById(R.id.viewPager);

		previewAdapter previewAdapter =
				new previewAdapter(getSupportFragmentManager(), external, photoName, photoURIs);
		previewPager.setAdapter(previewAdapter);

		// With currentItem missing the pager stays on its first page, and the title listener and
		// share handler are attached only in bundled mode.
		if (currentItem != -1) {
			previewPager.setCurrentItem(currentItem);
			if (!external) {
				previewPager.setOnPageSelectedListener(item -> updateTitle(item));
				shareButton.setOnClickListener(view -> shareCurrentImage(photoName, previewPager, view));
			}
		}
	}

	@Override
	public void setActionBar() {
		super.setActionBar();

		// The flag is read from the intent again here rather than from a field.
		boolean external = getIntent().getBooleanExtra("external", false);

		FloatingActionButton shareButton = findViewById(R.id.shareButton);

		// Without an action bar this returns before the share button is shown or hidden.
		if (getSupportActionBar() == null) return;

		if (external) {

			shareButton.hide();

			// action name
			getSupportActionBar().setTitle(getString(R.string.photo_view_title));
			return;

		}

		shareButton.show();

		// action name
		int item = getIntent().getIntExtra("currentItem", -1);
		// Uses the same 1-based format as updateTitle, with the starting currentItem and the count
		// field as they are when this runs.
		getSupportActionBar().setTitle(getString(R.string.fallas_cartells_galeria, item + 1, count));
	}

	/**
	 * Pages over the two parallel lists; getItem indexes both, so they must have the same length.
	 */
	public class previewAdapter extends FragmentPagerAdapter {

		private final ArrayList<String> photoName;
		private final ArrayList<String> photoURIs;
		private final boolean external;
		private final int count;


		private previewAdapter(FragmentManager fm, boolean external, ArrayList<String> photoName, ArrayList<String> photoURIs) {
			super(fm);
			this.external = external;
			this.photoName = photoName;
			this.photoURIs = photoURIs;
			// The page count is fixed when the adapter is built and comes from the URI list, not
			// from the activity's count field.
			count = photoURIs.size();
		}

		@NonNull
		@Override
		public PhotoPreviewPages instantiateItem(@NonNull ViewGroup container, int position) {
			// The cast holds because getItem only ever creates PhotoPreviewPages fragments.
			return (PhotoPreviewPages) super.instantiateItem(container, position);
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Fragment getItem(int position) {
			return PhotoPreviewPages.newInstance(photoURIs.get(position), photoName.get(position), external);
		}
	}
}
