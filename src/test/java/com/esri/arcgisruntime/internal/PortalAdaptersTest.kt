/*
 * Parses portal JSON with Gson, set up with the portal type adapters and deserializers. The tests
 * check enum mapping, unknown keys, null lists, unit system writing and the colon-separated
 * privilege format in both directions. Each adapter is registered for the exact class it handles,
 * so Gson also applies it to nested values, such as the groups inside featuredGroups.
 */
package com.esri.arcgisruntime.internal

import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.internal.portal.PortalGroupAccessDeserializer
import com.esri.arcgisruntime.internal.portal.PortalGroupSortFieldDeserializer
import com.esri.arcgisruntime.internal.portal.PortalGroupTypeAdapter
import com.esri.arcgisruntime.internal.portal.PortalInfoAccessDeserializer
import com.esri.arcgisruntime.internal.portal.PortalInfoTypeAdapter
import com.esri.arcgisruntime.internal.portal.PortalPrivilegeTypeAdapter
import com.esri.arcgisruntime.internal.portal.UnitSystemTypeAdapter
import com.esri.arcgisruntime.portal.PortalGroup
import com.esri.arcgisruntime.portal.PortalInfo
import com.esri.arcgisruntime.portal.PortalPrivilege
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PortalAdaptersTest {

    private val gson = GsonBuilder()
        .registerTypeAdapter(PortalInfo::class.java, PortalInfoTypeAdapter())
        .registerTypeAdapter(PortalInfo.Access::class.java, PortalInfoAccessDeserializer())
        .registerTypeAdapter(PortalGroup::class.java, PortalGroupTypeAdapter(null))
        .registerTypeAdapter(PortalGroup.Access::class.java, PortalGroupAccessDeserializer())
        .registerTypeAdapter(PortalGroup.SortField::class.java, PortalGroupSortFieldDeserializer())
        .registerTypeAdapter(PortalPrivilege::class.java, PortalPrivilegeTypeAdapter())
        .registerTypeAdapter(UnitSystem::class.java, UnitSystemTypeAdapter())
        .create()

    @Test
    fun readsAPortalWithGroupsPrivilegesAndUnits() {
        // "public" maps to PortalInfo.Access.PUBLIC, while inside a group "org" maps to
        // ORGANIZATION. isFav is no known key, so it is expected in the group's
        // unsupportedProperties.
        val info = gson.fromJson("""{"portalName":"Mapas Dravafen","access":"public","units":"metric",
            "featuredGroups":[{"id":"g1","title":"Callejero","access":"org","sortField":"title","tags":["calles"],"isFav":true}]}""",
            PortalInfo::class.java)
        assertEquals("Mapas Dravafen", info.portalName)
        assertEquals(PortalInfo.Access.PUBLIC, info.access)
        val group = info.featuredGroups.single()
        assertEquals("Callejero", group.title)
        assertEquals(PortalGroup.Access.ORGANIZATION, group.access)
        assertEquals(PortalGroup.SortField.TITLE, group.sortField)
        assertEquals(listOf("calles"), group.tags)
        assertTrue(group.unsupportedProperties.containsKey("isFav"))

        // units is not read into a typed field but kept in unavailableProperties. Its JSON text is
        // fed back through UnitSystemTypeAdapter, which gives METRIC.
        assertEquals(UnitSystem.METRIC, gson.fromJson(info.unavailableProperties["units"].toString(), UnitSystem::class.java))
        // IMPERIAL is written as the string english, not as its enum name.
        assertEquals("\"english\"", gson.toJson(UnitSystem.IMPERIAL))

        // A realm:role:type string splits into realm PORTAL and type CREATE_ITEM. The four-part
        // premium string below must write back unchanged.
        val privilege = gson.fromJson("\"portal:user:createItem\"", PortalPrivilege::class.java)
        assertEquals(PortalPrivilege.Realm.PORTAL, privilege.realm)
        assertEquals(PortalPrivilege.Type.CREATE_ITEM, privilege.type)
        assertEquals("\"premium:user:geocode:stored\"",
            gson.toJson(gson.fromJson("\"premium:user:geocode:stored\"", PortalPrivilege::class.java)))
    }

    @Test
    fun aNullGroupListAndATwoPartPrivilegeStillParse() {
        val info = gson.fromJson("""{"portalName":"Mapas Dravafen","featuredGroups":null}""", PortalInfo::class.java)
        assertEquals("Mapas Dravafen", info.portalName)
        assertTrue(info.featuredGroups.isEmpty())
        // With only a realm and a role, the type falls back to UNKNOWN instead of failing the
        // parse.
        assertEquals(PortalPrivilege.Type.UNKNOWN, gson.fromJson("\"portal:user\"", PortalPrivilege::class.java).type)
    }
}
