/*
 * Shows a grid of four fixed participation tiles, and each tap opens a municipal participation
 * page in the chosen language. The tile list is built from two parallel resource arrays, and each
 * tile's position becomes the ID that onItemClick maps to a Valencian or Spanish URL. Setup runs
 * from onCreate once the views are found; the list is static, so refresh is disabled.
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

public class OrganosParticipacionActivity extends BaseActivity {

	static {
		// Executes once at class load, enabling vector drawables from resources before any layout
		// of this screen is inflated.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}


	private RecyclerView mRecyclerView;

	private ViewFlipper viewFlipper;

	/* Adapter */
	private final int[] categoriasName = new int[]{
			R.string.consejos_distrito,
			R.string.grupos_trabajo,
			R.string.actividades_juntas,
			R.string.noticias
	};

	/**
	 * Read by index alongside categoriasName, so both arrays must list their four entries in the
	 * same order.
	 */
	private final int[] categoriasIcon = new int[]{
			R.drawable.ic_domain,
			R.drawable.ic_redes_sociales,
			R.drawable.ic_extension,
			R.drawable.ic_news
	};

	private ArrayList<Categorias> fillCategories() {
		ArrayList<Categorias> categorias;
		categorias = new ArrayList<>();

		// Bounded by the icon array; four icons give IDs 0 to 3, matching the four switch cases
		// below.
		for (int i = 0; i != categoriasIcon.length; i++) {
			// The loop index doubles as the ID that onItemClick switches on, so an entry's place
			// in the arrays fixes its URL.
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
		// Only IDs 0 to 3 are handled; any other value falls through the switch without opening a
		// page.
		switch (name) {
			case 0:
				// Language value LANGUAGE_VA_INDEX picks the Valencian URL, and everything else
				// picks the Spanish one.
				Utils.openUrl(this, langInt == Language.LANGUAGE_VA_INDEX ? "https://www.dravafen.es/val/participacio/juntes-municipals-de-districte/activitat-del-consells" : "https://www.dravafen.es/cas/participacion/juntas-municipales-de-distrito/actividad-de-los-consejos", title);
				break;
			case 1:
				Utils.openUrl(this, langInt == Language.LANGUAGE_VA_INDEX ? "https://www.dravafen.es/val/participacio/juntes-municipals-de-districte/grups-de-treball" : "https://www.dravafen.es/cas/participacion/juntas-municipales-de-distrito/grupos-de-trabajo", title);
				break;
			case 2:
				Utils.openUrl(this, langInt == Language.LANGUAGE_VA_INDEX ? "https://www.dravafen.es/val/participacio/juntes-municipals-de-districte/activitats-culturals-de-les-juntes" : "https://www.dravafen.es/cas/participacion/juntas-municipales-de-distrito/actividades-culturales-de-las-juntas", title);
				break;
			case 3:
				Utils.openUrl(this, langInt == Language.LANGUAGE_VA_INDEX ? "https://www.dravafen.es/val/participacio-ciutadana/not%C3%ADcies" : "https://www.dravafen.es/cas/participacion-ciudadana/noticias", title);
				break;
		}
	}

	private void setUpRecyclerView() {
		// Shows the flipper child at index 2 before the adapter is attached.
		viewFlipper.setDisplayedChild(2);

		ArrayList<Categorias> filteredCategories = fillCategories();
		MatrixAdapter adapter = new MatrixAdapter(this, filteredCategories);
		adapter.setOnItemClickListener((position, categoria) -> handleItemClick(position, categoria));

		final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.recycler_view_animation);
		mRecyclerView.setLayoutAnimation(controller);
		// Column count is computed by Utils.calculateNoOfColumns; the layout animation set above
		// plays when the grid first lays out its items.
		mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), Utils.calculateNoOfColumns()));
		mRecyclerView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matrix);
		setTitle(R.string.organos_participacion);

		SwipeRefreshLayout refreshLayout = findViewById(R.id.nestedLayout);
		// No data is ever reloaded on this screen, so the swipe gesture is disabled.
		refreshLayout.setEnabled(false);

		/* Recycler View */
		mRecyclerView = findViewById(R.id.recyclerView);
		viewFlipper = findViewById(R.id.viewFlipper);
		// Needs mRecyclerView and viewFlipper to be assigned first, since it uses them straight
		// away.
		setUpRecyclerView();
	}
}
