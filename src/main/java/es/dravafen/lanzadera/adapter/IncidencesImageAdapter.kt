/*
 * Shows image files in a RecyclerView, each with a delete button that reports its position to the
 * listener. The adapter never changes items itself, so the listener owns the list and must update
 * it and notify the adapter.
 */
package es.dravafen.lanzadera.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import es.dravafen.lanzadera.R
import java.io.File

class IncidencesImageAdapter(
    private val items: ArrayList<File>,
    private val onClicK: OnItemClickListener
) :
    RecyclerView.Adapter<IncidencesImageAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val image: ImageView = itemView.findViewById<ImageView>(R.id.image)!!
        val buttonDelete: FrameLayout = itemView.findViewById<FrameLayout>(R.id.button_delete)!!
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Glide loads the File directly as a Drawable, so no decoding is done here.
        val glide = Glide.with(holder.image.context)
            .`as`(Drawable::class.java)
            .load(items[position])

        glide.into(holder.image)



        // bindingAdapterPosition is read at click time rather than captured at bind, so it stays
        // correct after items shift; it is -1 (NO_POSITION) if the holder is no longer bound.
        holder.buttonDelete.setOnClickListener{ _ ->
            onClicK.onItemClickListener(holder.bindingAdapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface OnItemClickListener {
        fun onItemClickListener(itemPosition: Int)
    }
}
