/*
 * Builds the festival menu grid, where each cell shows a category name and a black-tinted icon. A
 * tap is routed by comparing the cell name with localized strings, and the matching branch starts
 * a screen with extras such as title, colour, type or filter. Every bind also starts a
 * GetSeccionesUrl task that fetches section URLs and stores the "bando" one in the static
 * BandoUrl, which the bando cell later opens outside the app. After routing, the optional
 * OnItemClickListener is told about the tap.
 */
package es.dravafen.lanzadera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.activities.FallasCalendarActivity;
import es.dravafen.lanzadera.activities.FallasCartelesActivity;
import es.dravafen.lanzadera.activities.FallasLlibretsActivity;
import es.dravafen.lanzadera.activities.MusicaFallasActivity;
import es.dravafen.lanzadera.activities.NearTransportActivity;
import es.dravafen.lanzadera.activities.NearUserActivity;
import es.dravafen.lanzadera.activities.NearUserDistanceActivity;
import es.dravafen.lanzadera.activities.NotificationsActivity;
import es.dravafen.lanzadera.activities.WebViewActivity;
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter;
import es.dravafen.lanzadera.constant.Language;
import es.dravafen.lanzadera.service.FallasService;
import es.dravafen.lanzadera.types.Canal;
import es.dravafen.lanzadera.types.Categorias;
import es.dravafen.lanzadera.types.Seccion;
import es.dravafen.lanzadera.utils.LocaleUtils;
import es.dravafen.lanzadera.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FallasAdapter extends RecyclerView.Adapter<MainViewHolder> {

  private final Activity mActivity;
  private final ArrayList<Categorias> items;
  private FallasAdapter.OnItemClickListener mOnItemClickListener;

  /**
   * This field is shared by all instances and written by background tasks. It holds "" until a
   * fetch returns a bando section, and each later successful fetch can overwrite it.
   */
  private static String BandoUrl = "";

  public interface OnItemClickListener {
    void onItemClick(int pos, Categorias categorias);
  }

  public FallasAdapter(Activity activity, ArrayList<Categorias> items) {
    this.mActivity = activity;
    this.items = items;
  }

  @NonNull
  @Override
  public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new MainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_matrix_child, parent, false), Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
  }

  @Override
  public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
    final Categorias obj = items.get(position);
    holder.appText.setText(obj.getCategoriaName());
    // The icon comes from getCategoriaIconM, and a black tint is applied over whatever colours the
    // drawable has.
    Drawable drawable = AppCompatResources.getDrawable(mActivity, obj.getCategoriaIconM());
    holder.appIcon.setImageTintList(ColorStateList.valueOf(mActivity.getResources().getColor(R.color.black)));
    holder.appIcon.setImageDrawable(drawable);
    // A new fetch starts on every bind, so scrolling or refreshing the grid starts more network
    // requests, and each one may replace BandoUrl when it completes.
    new GetSeccionesUrl(mActivity).execute();
    holder.cardApp.setOnClickListener(view -> {
      // The names are tested in sequence and the first match wins. A name that matches none of
      // them starts nothing but still reaches the listener call at the end.
      if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_programa))) {
        mActivity.startActivity(new Intent(mActivity, FallasCalendarActivity.class));
      } else {
        if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_mascletades))) {
          // The "filter" extra is a fixed, unlocalized string that the calendar screen receives as
          // its initial filter.
          mActivity.startActivity(new Intent(mActivity, FallasCalendarActivity.class).putExtra("filter","Mascletà"));
        } else {
          if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_castells))) {
            mActivity.startActivity(new Intent(mActivity, FallasCalendarActivity.class).putExtra("filter","Focs"));
          } else {
            if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_ofrena))) {
              mActivity.startActivity(new Intent(mActivity, FallasCalendarActivity.class).putExtra("filter","Ofrena"));
            } else {
              if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_cartells))) {
                Intent intent = new Intent(mActivity, FallasCartelesActivity.class);
                intent.putExtra("title", mActivity.getResources().getString(R.string.fallas_cartells));
                intent.putExtra("color", R.color.orange);
                mActivity.startActivity(intent);
              } else {
                if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_cerca))) {
                  // The title here is the general festival string, not the cell's own name, and
                  // "fallasvalencia" is passed as the serviceId extra.
                  Intent i = new Intent(mActivity, NearUserDistanceActivity.class);
                  i.putExtra("title", mActivity.getResources().getString(R.string.fallas));
                  i.putExtra("serviceId", "fallasvalencia");
                  i.putExtra("color", R.color.orange);
                  mActivity.startActivity(i);
                } else {
                  if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_urinarios))) {
                    Intent intent = new Intent(mActivity, NearTransportActivity.class);
                    intent.putExtra("title", obj.getCategoriaName());
                    // The three NearTransportActivity branches differ only in their "type" extra
                    // (10, 11 or 20) and their colour, and each uses the cell name as the title.
                    intent.putExtra("type", 10);
                    intent.putExtra("color", R.color.blue_urinario);
                    mActivity.startActivity(intent);
                  } else {
                    if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_zonas_movilidad))) {
                      Intent intent = new Intent(mActivity, NearTransportActivity.class);
                      intent.putExtra("title", obj.getCategoriaName());
                      intent.putExtra("type", 11);
                      intent.putExtra("color", R.color.pink_movilidad);
                      mActivity.startActivity(intent);
                    } else {
                      if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_transportes))) {
                        Intent intent = new Intent(mActivity, NearUserActivity.class);
                        intent.putExtra("soloTransportes", true);
                        // Unlike the other branches, this title extra is the string resource id
                        // (an int), not the resolved text.
                        intent.putExtra("title", R.string.fallas_transportes);
                        mActivity.startActivity(intent);
                      } else {
                        if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_notificacions))) {
                          Intent intent = new Intent(mActivity, NotificationsActivity.class);
                          intent.putExtra("color", R.color.orange);
                          intent.putExtra("showConfig", false);
                          // This limits the notifications screen to the single CANAL_FIESTAS
                          // channel, with its configuration hidden by showConfig=false.
                          intent.putExtra("channels_ids_extra", new long[]{
                              Canal.CANAL_FIESTAS
                          });
                          mActivity.startActivity(intent);
                        } else {
                          if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_musica))) {
                            mActivity.startActivity(new Intent(mActivity, MusicaFallasActivity.class)
                                .putExtra("title", mActivity.getString(R.string.fallas_musica))
                                .putExtra("color", R.color.orange));
                          } else {
                            if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_consejos))) {
                              // The page path is built from the current language code; if getLang
                              // returns "es", the extra becomes
                              // "/static/html/fallas_consejos_es.html".
                              mActivity.startActivity(new Intent(mActivity, WebViewActivity.class)
                                  .putExtra("URL", "/static/html/fallas_consejos_" + LocaleUtils.getLang(mActivity) + ".html")
                                  .putExtra("title", mActivity.getString(R.string.fallas_consejos))
                                  .putExtra("color", R.color.orange));
                            } else {
                              if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_bandos))) {
                                // This opens whatever BandoUrl holds at tap time, which is "" if
                                // no fetch has finished yet.
                                Utils.openUrlExternal(mActivity, BandoUrl);
                              } else {
                                if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_punto_violeta))) {
                                  Intent intent = new Intent(mActivity, NearTransportActivity.class);
                                  intent.putExtra("title", obj.getCategoriaName());
                                  intent.putExtra("type", 20);
                                  intent.putExtra("color", R.color.blue_urinario);
                                  mActivity.startActivity(intent);
                                } else {
                                  if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_inmaterial))) {
                                    mActivity.startActivity(new Intent(mActivity, WebViewActivity.class)
                                        .putExtra("URL", "https://fallainmaterial.com")
                                        .putExtra("title", mActivity.getString(R.string.fallas_inmaterial))
                                        .putExtra("color", R.color.orange));
                                  } else {
                                    if (obj.getCategoriaName().equals(mActivity.getString(R.string.fallas_llibrets))) {
                                      mActivity.startActivity(new Intent(mActivity, FallasLlibretsActivity.class));
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }

            }
          }
        }
      }

      // The listener runs after any navigation above, and also when no branch matched.
      if (mOnItemClickListener != null) {
        mOnItemClickListener.onItemClick(position, obj);
      }
    });
  }

  /**
   * It is called from GetSeccionesUrl.onPostExecute, so the write happens on the main thread.
   */
  public static void setBandoUrl(String urlBando) {
    BandoUrl= urlBando;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void setOnItemClickListener(FallasAdapter.OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  /**
   * The class is static, so it keeps a reference only to the activity it was given and none to the
   * adapter. It makes a blocking request on a worker thread and publishes the bando URL back on
   * the main thread.
   */
  public static class GetSeccionesUrl extends AsyncTask<Void, Void, List<Seccion>> {

    private Activity fallasActivity;

    public GetSeccionesUrl(Activity activity) {
      this.fallasActivity = activity;
    }

    @Override
    public List<Seccion> doInBackground(Void... voids) {
      // A fresh REST service is built for each run of the task.
      FallasService fallasService = LanzaderaRestAdapter.build(fallasActivity).create(FallasService.class);
      try {
        // Retrofit's execute() runs the request synchronously on this worker thread. For a
        // non-success HTTP response, body() returns null, which onPostExecute treats the same as a
        // network failure.
        return fallasService.getSeccionesUrl().execute().body();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // A null result means the fetch failed, and the previously stored BandoUrl is kept.
      return null;
    }

    @Override
    public void onPostExecute(List<Seccion> secciones) {
      // With no sections, nothing is written, so an earlier successful URL survives a later failed
      // fetch.
      if (secciones == null) {
        return;
      }
      for (Seccion seccion : secciones) {
        // If several "bando" sections arrive, the last one wins. A language value of
        // LANGUAGE_VA_INDEX selects getUrlVa, and any other value selects getUrlEs.
        if("bando".equals(seccion.getSeccion())){
          if(LocaleUtils.getLangInt(fallasActivity) == Language.LANGUAGE_VA_INDEX){
            FallasAdapter.setBandoUrl(seccion.getUrlVa());
          }else{
            FallasAdapter.setBandoUrl(seccion.getUrlEs());
          }
        }
      }

    }
  }
}
