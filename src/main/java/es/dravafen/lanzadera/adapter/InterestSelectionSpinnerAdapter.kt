/*
 * Spinner adapter for one group's channels. The closed spinner shows the group name taken from the
 * first channel, and the dropdown lists every channel with a checkbox that toggles its checked
 * flag. ArrayAdapter receives a copy of channels with an extra ChannelBO of id -1 at the front,
 * but getCount, getView and getDropDownView all read channels itself. As a result, positions map
 * straight onto channels.
 */
package es.dravafen.lanzadera.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.contract.SubscribeInterestListener
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.utils.LocaleUtils

class InterestSelectionSpinnerAdapter(context: Context,
                                      resource: Int,
                                      private val channels: List<ChannelBO>,
                                      val listener: SubscribeInterestListener,
                                      private val onItemClickListener: AdapterView.OnItemClickListener,
) : ArrayAdapter<ChannelBO>(context, resource, channels.toMutableList().apply {
    /**
     * The placeholder goes into the copy made by toMutableList, so the caller's channels list is
     * left unchanged.
     */
    add(0, ChannelBO(-1, "", "", "", 1, null,null,null, "", "","", false))
}) {

    override fun getCount(): Int {
        // With three channels the count is 3, and positions 0 to 2 index channels directly.
        return channels.size
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // A fresh view is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint check is suppressed.
        val inflater: View = LayoutInflater.from(parent.context).inflate(R.layout.row_interest_group, parent, false)
        val label: TextView = inflater.findViewById(R.id.interest_selection__spinner__channels)
        val lang = LocaleUtils.getLangInt(parent.context)

        // The label always shows the "group" translation of channels[0], whatever position is
        // selected, so this needs at least one channel.
        val name = LocaleUtils.getTranslatedValue(lang, channels[0], "group")
        label.setTextColor(ContextCompat.getColor(context, R.color.black))
        label.text = name

        return inflater
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewInflater = LayoutInflater.from(parent.context)
        val inflater = viewInflater.inflate(R.layout.view_interest_selection_dropdown, parent, false)
        val spannerItem: ChannelBO = channels[position]

        val title = inflater.findViewById<TextView>(R.id.dropdown__label__channel_title)
        val check = inflater.findViewById<CheckBox>(R.id.dropdown__check__channel)
        check.isChecked = spannerItem.checked

        val lang = LocaleUtils.getLangInt(parent.context)
        val name = LocaleUtils.getTranslatedValue(lang, spannerItem, "name")
        title.text =  name
        // Clicking toggles the checkbox and writes the state back into the shared ChannelBO, so it
        // survives redraws. For example, an unchecked channel becomes checked and the listener
        // gets (channel, true). The row then calls the click callback and redraws the list.
        inflater.setOnClickListener {
            check.isChecked = !check.isChecked
            spannerItem.checked = check.isChecked

            listener.onClick(spannerItem, check.isChecked)
            // The parent is null and the view is the possibly null convertView, with id 0, so the
            // callback may rely only on position.
            onItemClickListener.onItemClick(null, convertView, position, 0)
            notifyDataSetChanged()
        }

        return inflater
    }

}
