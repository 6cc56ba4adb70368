package es.dravafen.lanzadera.types.mapper

import es.dravafen.lanzadera.types.bo.FieldBO
import es.dravafen.lanzadera.types.dto.FieldDTO

class FieldMapper {
    companion object {
        /**
         * Converts a FieldDTO object into a FieldBO object.
         *
         * @param dto the DTO object to be converted.
         * @return the corresponding BO object.
         */
        @JvmStatic
        fun dtoToBo(dto: FieldDTO?) : FieldBO? {
            // A null DTO yields null.
            return dto?.let {
                FieldBO(
                    key = dto.key,
                    label = dto.label,
                    labelVa = dto.labelVa
                )
            }
        }

        /**
         * Translates a list of [FieldDTO] to [FieldBO].
         */
        @JvmStatic
        fun dtoToBo(list: List<FieldDTO>?) : List<FieldBO> {
            // A null list yields an empty list, never null; as elements are non-null, each maps to
            // one FieldBO and order is kept.
            return list?.mapNotNull { dtoToBo(it) } ?: emptyList()
        }
    }
}
