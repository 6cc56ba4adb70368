/*
 * Shows a grid of five fixed government-body tiles, and each tap opens a municipal web page in
 * Valencian or Spanish. fillCategories pairs the name and icon arrays by index and uses that index
 * as the category ID, which onItemClick then switches on to pick the URL. onCreate must find the
 * list and flipper views before calling setUpRecyclerView, because that method uses both fields
 * straight away.
 */
package es.dravafen.lanzadera.activities;

import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.adapter.MatrixAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.util.ArrayList;

public class OrganosGobiernoActivity extends BaseActivity {

	static {
		// Runs once when the class is loaded, so AppCompat vector support is on before any
		// instance inflates its layout or icons.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}


	private RecyclerView mRecyclerView;

	private ViewFlipper viewFlipper;

    /* Adapter */
	private final int [] categoriasName = new int[] {
			R.string.plenos,
			R.string.junta_gobierno,
			R.string.comisiones_pleno,
			R.string.consejos_sectoriales,
			R.string.busqueda_epigrafes };

	/**
	 * Must stay index-aligned with categoriasName: fillCategories reads both arrays at the same
	 * index but loops only over this one's length, so the name array needs at least as many
	 * entries.
	 */
	private final int [] categoriasIcon = new int[] {
			R.drawable.ic_plens,
			R.drawable.ic_xunta_govern,
			R.drawable.ic_comisions_ple,
			R.drawable.ic_consells_sectorials,
			R.drawable.ic_cerca_epigrafs };

	private ArrayList<Categorias> fillCategories() {
		ArrayList<Categorias> categorias;
		categorias = new ArrayList<>();

		// With five icons the loop makes IDs 0 to 4, which are exactly the cases handled in
		// onItemClick.
		for (int i = 0; i != categoriasIcon.length; i++) {
			// Index i becomes the category ID, and the title string is resolved now, so it uses
			// the locale in force when the list is built.
			categorias.add(new Categorias(
					i,
					categoriasIcon[i],
					getApplicationContext().getString(categoriasName[i]),
					R.color.colorPrimary, R.color.colorSecondary));
		}

		return categorias;
	}

	/* Events */
	private void handleItemClick(int position, Categorias categoria) {
		onItemClick(categoria);
	}

	private void onItemClick(Categorias categoria) {
		LocaleUtils.getLang(this);
		int langInt = LocaleUtils.getLangInt(this);
		String title = categoria.getCategoriaName();
		int name = categoria.getCategoriaID();
		// The ID is the array position, so reordering the arrays changes which page a tile opens;
		// an ID outside 0 to 4 matches no case and nothing opens.
		switch (name) {
			case 0:
				// A language value of LANGUAGE_VA_INDEX selects the Valencian page; any other value
				// falls back to the Spanish one.
				Utils.openUrl(this, langInt == Language.LANGUAGE_VA_INDEX ? "https://www.dravafen.es/val/ajuntament/ple-de-lajuntament" : "https://www.dravafen.es/cas/ayuntamiento/plenodelayuntamiento", title);
				break;
			case 1:
				Utils.openUrl(this, langInt == Language.LANGUAGE_VA_INDEX ? "https://www.dravafen.es/val/ajuntament/junta-de-govern-local" : "https://www.dravafen.es/cas/ayuntamiento/junta-de-gobierno-local", title);
				break;
			case 2:
				Utils.openUrl(this, langInt == Language.LANGUAGE_VA_INDEX ? "https://www.dravafen.es/val/ajuntament/comisions-del-ple" : "https://www.dravafen.es/cas/ayuntamiento/comisiones-del-pleno", title);
				break;
			case 3:
				Utils.openUrl(this, langInt == Language.LANGUAGE_VA_INDEX ? "https://www.dravafen.es/val/ajuntament/consells-sectorials" : "https://www.dravafen.es/cas/ayuntamiento/consejos-sectoriales", title);
				break;
			case 4:
				Utils.openUrl(this, langInt == Language.LANGUAGE_VA_INDEX ? "https://www.dravafen.es/val/ajuntament/cerca-d-epigrafs" : "https://www.dravafen.es/cas/ayuntamiento/busqueda-de-epigrafes", title);
				break;
		}
	}

	/* Base Recycler View */
	private void setUpRecyclerView() {
		// Switches the flipper to its third child (index 2) before the list is filled.
		viewFlipper.setDisplayedChild(2);

		ArrayList<Categorias> filteredCategories = fillCategories();
		MatrixAdapter adapter = new MatrixAdapter(this, filteredCategories);
		// Clicks go through handleItemClick, which passes only the category on to onItemClick.
		adapter.setOnItemClickListener((position, categoria) -> handleItemClick(position, categoria));

		final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
		mRecyclerView.setLayoutAnimation(controller);
		// The grid's column count comes from Utils.calculateNoOfColumns rather than a fixed
		// number.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
		mRecyclerView.setAdapter(adapter);
	}

    /* Activity Startup */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matrix);
		setTitle(R.string.organos_gobierno);

		SwipeRefreshLayout refreshLayout = findViewById(R.id.nestedLayout);
		// The tiles come from fixed arrays and nothing reloads them, so pull-to-refresh is
		// switched off.
		refreshLayout.setEnabled(false);

		/* Recycler View */
		mRecyclerView = findViewById(R.id.recyclerView);
		viewFlipper = findViewById(R.id.viewFlipper);
		// Called last because it dereferences mRecyclerView and viewFlipper, which are assigned
		// just above.
		setUpRecyclerView();
	}
}
