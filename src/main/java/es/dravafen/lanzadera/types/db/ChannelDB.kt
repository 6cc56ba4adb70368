/*
 * Room entity for the channel table, keyed by an id the caller supplies with no auto-generation;
 * every other column is nullable and defaults to null, so a channel can be built from its id
 * alone.
 */
package es.dravafen.lanzadera.types.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * name_va, name_en, group_va, group_en and type arrive with MIGRATION_3_4 and the three
 * descripcion columns with migrateTo6, so any new column here needs a matching migration.
 */
@Entity(tableName = "channel")
class ChannelDB(

    @PrimaryKey
    @ColumnInfo(name = "id")
    val id :Long,

    @ColumnInfo(name = "name")
    val name :String?=null,

    @ColumnInfo(name = "name_va")
    val nameVa :String?=null,

    @ColumnInfo(name = "name_en")
    val nameEn :String?=null,

    @ColumnInfo(name = "type")
    val type: Int?=null,

    @ColumnInfo(name = "group")
    val group :String?=null,

    @ColumnInfo(name = "group_va")
    val groupVa :String?=null,

    @ColumnInfo(name = "group_en")
    val groupEn :String?=null,

    @ColumnInfo(name = "descripcion")
    val descripcion :String?=null,

    @ColumnInfo(name = "descripcion_va")
    val descripcionVa :String?=null,

    @ColumnInfo(name = "descripcion_en")
    val descripcionEn :String?=null

)
