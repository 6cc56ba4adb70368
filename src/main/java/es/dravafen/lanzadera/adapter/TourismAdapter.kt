/*
 * Shows the tourism list as icon-and-label cells, taken by default from the list utility, and
 * opens a screen when a cell is tapped. Binding builds a fresh listener for each cell that checks
 * the item's action type. Only two action types launch an activity, and any other type does
 * nothing.
 */
package es.dravafen.lanzadera.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.FinderActivity
import es.dravafen.lanzadera.activities.VisitValenciaActivity
import es.dravafen.lanzadera.constant.ListItemActionType
import es.dravafen.lanzadera.types.ListItem
import es.dravafen.lanzadera.utils.TourismListUtil

class TourismAdapter(
    private val list: ArrayList<ListItem> = TourismListUtil.getList()
): RecyclerView.Adapter<TourismAdapter.TourismViewHolder>() {

    /**
     * A new listener is created on every bind, so a recycled holder always reacts for the item now
     * bound at that position, not for the previous one.
     */
    override fun onBindViewHolder(holder: TourismViewHolder, position: Int) {
        list[position].also { item ->
            holder.setup(item, View.OnClickListener {
                when (item.actionType) {
                    ListItemActionType.TOURISM_VISIT_VALENCIA -> {
                        VisitValenciaActivity.startActivity(holder.itemView.context)
                    }
                    ListItemActionType.TOURISM_FINDER -> {
                        FinderActivity.startActivity(holder.itemView.context)
                    }
                    else -> {}
                }
            })
        }
    }

    /**
     * Inflating with attachToRoot false lets the RecyclerView attach the view itself, while the
     * parent still supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TourismViewHolder {
        return TourismViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.activity_matrix_child, parent, false))
    }

    override fun getItemCount() = list.size
    class TourismViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder and reused on each bind.
         */
        private val appLabel = itemView.findViewById<AppCompatTextView>(R.id.appText)
        private val appIcon = itemView.findViewById<AppCompatImageView>(R.id.appIcon)

        /**
         * Runs with the item as receiver, so textResource and imgResource are the item's resource
         * ids, and the label is resolved to a string through the cell's context.
         */
        fun setup(item: ListItem, listener: View.OnClickListener) = item.run {
            appLabel.text = itemView.context.getString(textResource)
            appIcon.setImageResource(imgResource)
            itemView.setOnClickListener(listener)
        }
    }
}
