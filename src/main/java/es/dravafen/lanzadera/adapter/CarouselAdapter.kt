/*
 * Feeds an image slider from a list of CarouselItem. Each bind picks the Valencian or default
 * image and url from the current language, decodes the image from Base64 and hands the bytes to
 * Glide. It then sets a click that either opens the url or navigates to a section. The context
 * must be a MainActivity, because the click handler casts it.
 */
package es.dravafen.lanzadera.adapter

import android.content.Context
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.MainActivity
import es.dravafen.lanzadera.constant.Language
import es.dravafen.lanzadera.types.CarouselItem
import es.dravafen.lanzadera.utils.CustomNavigationApp
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.Utils
import com.smarteist.autoimageslider.SliderViewAdapter

class CarouselAdapter(private val mContext: Context,
                      private val mCarouselItems: List<CarouselItem>) : SliderViewAdapter<CarouselAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.image_carousel_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val carouselItem = mCarouselItems[position]
        val imagen: String
        val url: String
        // LANGUAGE_VA_INDEX is the Valencian language
        if (LocaleUtils.getLangInt(mContext) == Language.LANGUAGE_VA_INDEX) {
            imagen = carouselItem.imagenVa
            url = carouselItem.urlVa

        } else {
            imagen = carouselItem.imagen
            url = carouselItem.url
        }

        // Base64.decode throws IllegalArgumentException if the stored string is not valid Base64.
        Glide
            .with(viewHolder.itemView)
            .load(Base64.decode(imagen, Base64.DEFAULT))
            .centerInside()
            .into(viewHolder.imageView)

        viewHolder.itemView.setOnClickListener {
            // Section "0" means the item links to its url; any other value is passed to
            // CustomNavigationApp.navigate as a section to open.
            if (carouselItem.seccion == "0") {
                Utils.openUrl((mContext as MainActivity), url, url)
            } else {
                CustomNavigationApp.navigate((mContext as MainActivity), carouselItem.seccion)
            }
        }
    }

    override fun getCount(): Int {
        return mCarouselItems.size
    }

    inner class ViewHolder(itemView: View) : SliderViewAdapter.ViewHolder(itemView) {
        /**
         * The non-null assertion fails at inflation time if the layout has no view with this id.
         */
        val imageView: ImageView = itemView.findViewById(R.id.iv_auto_image_slider)!!

    }
}
