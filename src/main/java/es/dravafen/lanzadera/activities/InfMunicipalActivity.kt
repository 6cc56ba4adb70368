/*
 * Shows the municipal information screen as two grids of category tiles, one for the council
 * section ("ayuntamiento") and one for thematic areas ("areas"). Each tile comes from a pair of
 * parallel arrays of string and drawable resources. Utils.isTurista picks the full set or the
 * shorter tourist set. A tap is routed by the tile's displayed label, either to a URL opened
 * through Utils.openUrl or to another activity. onCreate fills the lateinit URLs in setUpUris
 * before building the grids, so they are set before any tile can be tapped.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.MatrixAdapter
import es.dravafen.lanzadera.constant.Language
import es.dravafen.lanzadera.types.Categorias
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.Utils

class InfMunicipalActivity : BaseActivity() {
  /**
   * Parallel to categoriasIcon by index, and both arrays hold 14 entries. Indices 0 to 5 form the
   * council grid and 6 to 13 the areas grid, so adding or reordering an entry means changing both
   * arrays and the split point in fillCategories.
   */
  private val categoriasName = intArrayOf(
      R.string.noticias,
      R.string.tablon_anuncios,
      R.string.portal_contratante,
      R.string.organos_gobierno,
      R.string.organos_participacion,
      R.string.info_ayudas,
      R.string.playas,
      R.string.fiestas,
      R.string.gobierno_abierto,
      R.string.decidim,
      R.string.smart_city,
      R.string.juventud,
      R.string.culture,
      R.string.info_municipal_servicios_sociales
  )

  private val categoriasIcon = intArrayOf(
      R.drawable.ic_news,
      R.drawable.ic_themes,
      R.drawable.ic_domain,
      R.drawable.ic_organs_govern,
      R.drawable.ic_organs_participacio,
      R.drawable.ic_ayudas_subvenciones,
      R.drawable.ic_playas,
      R.drawable.ic_party,
      R.drawable.ic_eye,
      R.drawable.decidim,
      R.drawable.smartcity,
      R.drawable.ic_joventut,
      R.drawable.cultura,
      R.drawable.ic_defensor_personas_discapacidad
  )

  /**
   * Tourist counterpart of categoriasName, parallel to categoriasIconTurista. Both hold 8 entries:
   * indices 0 to 2 go to the council grid and 3 to 7 to the areas grid.
   */
  private val categoriasNameTurista = intArrayOf(
      R.string.noticias,
      R.string.tablon_anuncios,
      R.string.portal_contratante,
      R.string.playas,
      R.string.fiestas,
      R.string.decidim,
      R.string.smart_city,
      R.string.culture
  )

  private val categoriasIconTurista = intArrayOf(
      R.drawable.ic_news,
      R.drawable.ic_themes,
      R.drawable.ic_domain,
      R.drawable.ic_playas,
      R.drawable.ic_party,
      R.drawable.decidim,
      R.drawable.smartcity,
      R.drawable.cultura
  )

  /**
   * Builds the tiles for one section, using the array index as the tile id. Because ids depend on
   * which set is active, the same category can get different ids: playas is 6 for residents and 3
   * for tourists. Example: a tourist asking for "areas" gets indices 3 to 7, which are five tiles
   * starting with playas. Any section string other than the two handled ones returns an empty
   * list.
   */
  private fun fillCategories(seccion: String): ArrayList<Categorias> {
    val data = ArrayList<Categorias>()

    val turista = Utils.isTurista(this)
    if (!turista) {
      for (i in categoriasIcon.indices) {
        if (seccion == "ayuntamiento" && i <= 5) {
          data.add(Categorias(i, categoriasIcon[i], getString(categoriasName[i]), R.color.colorPrimary, R.color.colorSecondary))
        } else if (seccion == "areas" && i > 5) {
          data.add(Categorias(i, categoriasIcon[i], getString(categoriasName[i]), R.color.colorPrimary, R.color.colorSecondary))
        }
      }
    } else {
      for (i in categoriasIconTurista.indices) {
        if (seccion == "ayuntamiento" && i <= 2) {
          data.add(Categorias(i, categoriasIconTurista[i], getString(categoriasNameTurista[i]), R.color.colorPrimary, R.color.colorSecondary))
        } else if (seccion == "areas" && i > 2) {
          data.add(Categorias(i, categoriasIconTurista[i], getString(categoriasNameTurista[i]), R.color.colorPrimary, R.color.colorSecondary))
        }
      }
    }
    return data
  }

  /**
   * Assigned only in setUpUris. Reading them before that call throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var URL_ACTUALIDAD: String
  private lateinit var URL_CAMPANAS_MUNICIPALES: String
  private lateinit var URL_CONTRATANTE: String

  /**
   * Matches the tapped tile by comparing its label with each localized string instead of by id, so
   * one handler serves both the resident and tourist sets even though their ids differ. A label
   * that matches no branch does nothing. If two resources ever had the same text, the earlier
   * branch would win.
   */
  private fun onItemClick(categorias: Categorias) {

    val itemName = categorias.categoriaName

    if (itemName == getString(R.string.noticias)) {
      Utils.openUrl(this, URL_ACTUALIDAD, categorias.categoriaName)
    } else if (itemName == getString(R.string.tablon_anuncios)) {
      Utils.openUrl(this, URL_CAMPANAS_MUNICIPALES, categorias.categoriaName)
    } else if (itemName == getString(R.string.portal_contratante)) {
      Utils.openUrl(this, URL_CONTRATANTE, categorias.categoriaName)
    } else if (itemName == getString(R.string.organos_gobierno)) {
      val i = Intent(this, OrganosGobiernoActivity::class.java)
      startActivity(i)
    } else if (itemName == getString(R.string.organos_participacion)) {
      val i = Intent(this, OrganosParticipacionActivity::class.java)
      startActivity(i)
    } else if (itemName == getString(R.string.playas)) {
      val i = Intent(this, PlayasActivity::class.java)
      startActivity(i)
    } else if (itemName == getString(R.string.fiestas)) {
      val i = Intent(this, PartiesActivity::class.java)
      startActivity(i)
    } else if (itemName == getString(R.string.gobierno_abierto)) {
      // Valencian gets the Valencian path, and every other language gets the Spanish one.
      val url = if (LocaleUtils.getLangInt(this) == Language.LANGUAGE_VA_INDEX)
        "https://www.dravafen.es/val/ajuntament/govern-obert"
      else
        "https://www.dravafen.es/cas/ayuntamiento/gobierno-abierto"
      Utils.openUrl(this, url, getString(R.string.gobierno_abierto))
    } else if (itemName == getString(R.string.decidim)) {
      val url = if (LocaleUtils.getLangInt(this) == Language.LANGUAGE_VA_INDEX)
        "https://decidimvlc.dravafen.es/?locale=val"
      else
        "https://decidimvlc.dravafen.es/?locale=es"
      Utils.openUrl(this, url, getString(R.string.decidim))
    } else if (itemName == getString(R.string.smart_city)) {
      // LANGUAGE_ES_INDEX selects the Spanish path and LANGUAGE_VA_INDEX the Valencian one. Any
      // other language value falls back to English.
      val url = when (LocaleUtils.getLangInt(this)) {
        Language.LANGUAGE_ES_INDEX -> "http://smartcity.dravafen.es/es/"
        Language.LANGUAGE_VA_INDEX -> "http://smartcity.dravafen.es/va/"
        else -> "http://smartcity.dravafen.es/en/"
      }
      Utils.openUrl(this, url, getString(R.string.smart_city))
    } else if (itemName == getString(R.string.juventud)) {
      Utils.openUrl(this, "https://www.joventut-valencia.es/", getString(R.string.juventud))
    } else if (itemName == getString(R.string.culture)) {
      startActivity(Intent(this, CultureActivity::class.java))
    } else if (itemName == getString(R.string.info_municipal_servicios_sociales)) {
      startActivity(Intent(this, DefensoraDiscapacidadActivity::class.java))
    } else if (itemName == getString(R.string.info_ayudas)) {
      // Only Valencian gets a different path here; Spanish and every other language share the
      // Spanish one.
      val url = when (LocaleUtils.getLangInt(this)) {
        Language.LANGUAGE_ES_INDEX -> "https://www.dravafen.es/cas/tramites/tramites-subvenciones"
        Language.LANGUAGE_VA_INDEX -> "https://www.dravafen.es/val/tramits/tramits-subvencions"
        else -> "https://www.dravafen.es/cas/tramites/tramites-subvenciones"
      }
      Utils.openUrl(this, url, getString(R.string.info_ayudas))
    }
  }

  private fun setUpRecyclerView() {
    val viewFlipper = findViewById<ViewFlipper>(R.id.viewFlipper)
    // Shows the flipper's third child (index 2), which is assumed to be the content holding both
    // grids.
    viewFlipper.displayedChild = 2
    val rvAyuntamiento = findViewById<RecyclerView>(R.id.rvAyuntamiento)
    val rvAreas = findViewById<RecyclerView>(R.id.rvAreas)

    val ayuntamientoData = fillCategories("ayuntamiento")
    val ayuntamientoAdapter = MatrixAdapter(this, ayuntamientoData)
    // The listener's item parameter is nullable; `!!` makes a null item throw instead of being
    // ignored.
    ayuntamientoAdapter.setOnItemClickListener { _, categorias -> onItemClick(categorias!!) }
    rvAyuntamiento.adapter = ayuntamientoAdapter

    val areasData = fillCategories("areas")
    val areasAdapter = MatrixAdapter(this, areasData)
    areasAdapter.setOnItemClickListener { _, categorias -> onItemClick(categorias!!) }
    rvAreas.adapter = areasAdapter

    // The two grids share one layout animation instance, and both get the same column count from
    // Utils.calculateNoOfColumns.
    val layoutAnimation = AnimationUtils.loadLayoutAnimation(
        applicationContext,
        R.anim.recycler_view_animation
    )
    rvAyuntamiento.layoutAnimation = layoutAnimation
    rvAyuntamiento.layoutManager = GridLayoutManager(
        applicationContext,
        Utils.calculateNoOfColumns()
    )
    rvAreas.layoutAnimation = layoutAnimation
    rvAreas.layoutManager = GridLayoutManager(
        applicationContext,
        Utils.calculateNoOfColumns()
    )
  }

  /**
   * Sets the three URLs read by onItemClick for the noticias, tablon_anuncios and
   * portal_contratante tiles, choosing them by the current language.
   */
  private fun setUpUris() {
    // LANGUAGE_VA_INDEX is Valencian
    if (LocaleUtils.getLangInt(this) == Language.LANGUAGE_VA_INDEX) {
      URL_ACTUALIDAD = "https://www.dravafen.es/valenciaalminut/val/appvalencia-noticies"
      URL_CAMPANAS_MUNICIPALES =
          "https://www.dravafen.es/val/campanyes-municipals"
      URL_CONTRATANTE = "https://www.dravafen.es/val/tramits/perfil-del-contractant"
    } else {
      URL_ACTUALIDAD = "https://www.dravafen.es/valenciaalminut/val/appvalencia-noticies"
      URL_CAMPANAS_MUNICIPALES =
          "https://www.dravafen.es/cas/campañas-municipales"
      URL_CONTRATANTE = "https://www.dravafen.es/cas/tramites/perfil-del-contratante"
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_info_municipal)
    setTitle(R.string.info_municipal)
    val swipe = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
    // Disables pull-to-refresh, so the layout's SwipeRefreshLayout never starts a refresh on this
    // screen.
    swipe.isEnabled = false
    // Must come before any tile tap, since onItemClick reads the lateinit URLs set here.
    setUpUris()
    setUpRecyclerView()
  }
}
