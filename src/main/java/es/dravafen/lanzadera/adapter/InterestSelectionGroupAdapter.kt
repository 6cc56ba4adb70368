/*
 * Lists channel groups, one Spinner per GroupBO, each backed by an InterestSelectionSpinnerAdapter
 * built from that group's channels. The same SubscribeInterestListener is passed down to every
 * spinner adapter, so checkbox toggles in any dropdown reach one listener. Each spinner adapter
 * also gets a callback that closes its dropdown after a toggle.
 */
package es.dravafen.lanzadera.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.common.hideDropdown
import es.dravafen.lanzadera.contract.SubscribeInterestListener
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.types.bo.GroupBO

class InterestSelectionGroupAdapter(
    private val list: List<GroupBO>,
    val listener: SubscribeInterestListener
) : RecyclerView.Adapter<InterestSelectionGroupAdapter.ChannelGroupsViewHolder>() {

    class ChannelGroupsViewHolder(itemView: View, val listener: SubscribeInterestListener) : RecyclerView.ViewHolder(itemView) {
        private val spinner = itemView.findViewById<Spinner>(R.id.selection_interest__spinner__group_row)

        fun setup(group: GroupBO) {

            // A group with null channels gets an empty list, so its spinner shows nothing.
            val list: List<ChannelBO> = group.channels?: ArrayList()

            // A new adapter is built on every bind, so a recycled row never keeps the previous
            // group's channels.
            val adapter = InterestSelectionSpinnerAdapter(
                itemView.context,
                R.layout.row_interest_group,
                list,
                listener,
                { _, _, _, _ ->
                    spinner.hideDropdown()
                })

            adapter.setDropDownViewResource(R.layout.view_interest_selection_dropdown)
            spinner.adapter = adapter
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelGroupsViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ChannelGroupsViewHolder(layoutInflater.inflate(R.layout.row_interest_selection_group, parent, false), listener)
    }

    override fun onBindViewHolder(holder: ChannelGroupsViewHolder, position: Int) {
        val item = list[position]
        holder.setup(item)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
