package es.dravafen.lanzadera.types.mapper

import es.dravafen.lanzadera.types.Canal
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.types.db.ChannelDB

class ChannelMapper {
    companion object {
        /**
         * Convert a single standard Canal into a ChannelBO.
         */
        @JvmStatic
        fun dtoToBo(dto: Canal?, checked: Boolean = false): ChannelBO? {
            // A Canal without idCanal has no key to map to, so it yields null just like a null
            // input; the list overloads then drop it.
            dto ?: return null
            val id = dto.idCanal ?: return null
            // Only this DTO direction converts tipo with toInt(); the DB mapping below passes tipo
            // through unchanged.
            return ChannelBO(
                id = id.toLong(),
                name = dto.nombre,
                nameVa = dto.nombreVa,
                nameEn = dto.nombreEn,
                type = dto.tipo.toInt(),
                group = dto.grupo,
                groupVa = dto.grupoVa,
                groupEn = dto.grupoEn,
                descripcion = dto.descripcion,
                descripcionVa = dto.descripcionVa,
                descripcionEn = dto.descripcionEn,
                checked = checked,
                registerFields = FieldMapper.dtoToBo(dto.camposRegistro)
            )
        }

        /**
         * Convert a single standard Canal into a ChannelDB (no 'checked' field).
         */
        @JvmStatic
        fun dtotoDb(channel: Canal?): ChannelDB? {
            // Same null rule as dtoToBo: a missing idCanal yields null instead of a row without a
            // key.
            channel ?: return null
            val id = channel.idCanal ?: return null
            return ChannelDB(
                id = id.toLong(),
                name = channel.nombre,
                nameVa = channel.nombreVa,
                nameEn = channel.nombreEn,
                type = channel.tipo,
                group = channel.grupo,
                groupVa = channel.grupoVa,
                groupEn = channel.grupoEn,
                descripcion = channel.descripcion,
                descripcionVa = channel.descripcionVa,
                descripcionEn = channel.descripcionEn
            )
        }

        /**
         * Convert a list of standard Canal into a list of ChannelDB.
         */
        @JvmStatic
        fun dtotoDb(list: List<Canal>?): List<ChannelDB> {
            // A null list yields an empty list, never null; entries lacking idCanal are skipped,
            // so the result can be shorter than the input.
            return list?.mapNotNull { dtotoDb(it) } ?: emptyList()
        }

        /**
         * Convert a list of standard Canal into a list of ChannelBO.
         */
        @JvmStatic
        fun dtoToBo(list: List<Canal>?): List<ChannelBO> {
            // Every channel built from a list starts unchecked; use the single-item overload to
            // set checked.
            return list?.mapNotNull { dtoToBo(it, false) } ?: emptyList()
        }

        /* ---------------------------------------------------------
         * Conversions between BO <-> DB <-> standard DTO
         * --------------------------------------------------------- */

        /**
         * Convert a ChannelBO into a ChannelDB (no 'checked' field).
         */
        @JvmStatic
        fun boToDb(channel: ChannelBO): ChannelDB {
            // checked and registrationFields are not stored, so a BO -> DB -> BO round trip needs
            // checked passed again to dbToBo.
            return ChannelDB(
                id = channel.id,
                name = channel.name,
                nameVa = channel.nameVa,
                nameEn = channel.nameEn,
                type = channel.type,
                group = channel.group,
                groupVa = channel.groupVa,
                groupEn = channel.groupEn,
                descripcion = channel.descripcion,
                descripcionVa = channel.descripcionVa,
                descripcionEn = channel.descripcionEn
            )
        }

        /**
         * Convert a ChannelBO into a standard Canal (no 'checked' field).
         */
        @JvmStatic
        fun boToDto(channel: ChannelBO): Canal {
            // registrationFields and checked are not written back into the Canal.
            return Canal().apply {
                idCanal = channel.id
                nombre = channel.name
                nombreVa = channel.nameVa
                nombreEn = channel.nameEn
                tipo = channel.type
                grupo = channel.group
                grupoVa = channel.groupVa
                grupoEn = channel.groupEn
                descripcion = channel.descripcion
                descripcionVa = channel.descripcionVa
                descripcionEn = channel.descripcionEn
            }
        }

        /**
         * Convert a ChannelDB into a ChannelBO, with a 'checked' flag.
         * • Null fields in DB are given fallback defaults so the resulting BO never has
         *   a nullable 'name' or 'type'.
         */
        @JvmStatic
        fun dbToBo(channel: ChannelDB, checked: Boolean): ChannelBO {
            // registrationFields is not set here and keeps the ChannelBO constructor default.
            return ChannelBO(
                id = channel.id,
                name = channel.name ?: "",
                nameVa = channel.nameVa,
                nameEn = channel.nameEn,
                type = channel.type ?: Canal.TIPO_ESTANDAR,
                group = channel.group,
                groupVa = channel.groupVa,
                groupEn = channel.groupEn,
                descripcion = channel.descripcion,
                descripcionVa = channel.descripcionVa,
                descripcionEn = channel.descripcionEn,
                checked = checked
            )
        }

        /**
         * Convert a ChannelDB into a standard Canal (no 'checked' field).
         */
        @JvmStatic
        fun dbToDto(channel: ChannelDB): Canal {
            // Unlike dbToBo, a null name or type is copied as null, with no fallbacks.
            return Canal().apply {
                idCanal = channel.id
                nombre = channel.name
                nombreVa = channel.nameVa
                nombreEn = channel.nameEn
                tipo = channel.type
                grupo = channel.group
                grupoVa = channel.groupVa
                grupoEn = channel.groupEn
                descripcion = channel.descripcion
                descripcionVa = channel.descripcionVa
                descripcionEn = channel.descripcionEn
            }
        }
    }
}
