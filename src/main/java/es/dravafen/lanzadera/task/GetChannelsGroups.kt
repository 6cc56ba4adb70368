/*
 * Splits a channel list into groups by group name and sets each kept channel's checked flag to
 * whether a channel with the same id is saved on the device. executeInBackground reads the saved
 * channels from ChannelRepository, then filters and groups the first request's list, and returns
 * one GroupBO per group.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.ChannelService
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.types.bo.GroupBO
import es.dravafen.lanzadera.types.db.repository.ChannelRepository

class GetChannelsGroups(context: Context, responseListener: AsyncTaskResponseListener<List<GroupBO>>)
    : BaseAsyncTask<GetChannelsGroups.RequestValues, Void, List<GroupBO>, ChannelService>(context, responseListener) {

    private val channelRepository = ChannelRepository(context)

    class RequestValues(var channelList: List<ChannelBO>)

    override fun serviceClass(): Class<ChannelService> {
        return ChannelService::class.java
    }

    override fun executeInBackground(service: ChannelService, vararg params: RequestValues): ResponseValue<List<GroupBO>> {

        val channelsSaved = channelRepository.getChannelsDevice()
        // An empty input list gives ResponseValue(null), not an empty list of groups.
        if (params.first().channelList.isNotEmpty()) {
            val groupChannelMap = HashMap<String, MutableList<ChannelBO>>()
            // Channels with register fields, or with a null or empty group, are left out; A and B
            // in group "x" plus C with no group give one GroupBO holding A then B.
            params.first().channelList
                    .filter {
                        (it.registerFields == null || it.registerFields.isEmpty()) && !it.group.isNullOrEmpty()
                    }
                    .forEach { channelBO ->
                        val groupChannels = groupChannelMap[channelBO.group] ?: ArrayList()
                        // A channel is checked when it is already stored on the device
                        channelBO.apply {
                            checked = channelsSaved.find { it.id == id } != null
                        }
                        groupChannels.add(channelBO)
                        groupChannelMap[channelBO.group!!] = groupChannels
                    }

            // Groups come out in HashMap key order, not input order.
            return ResponseValue(groupChannelMap.keys.map { GroupBO(groupChannelMap[it]) })
        }
        return ResponseValue(null)
    }
}
