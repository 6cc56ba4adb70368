package es.dravafen.lanzadera.types.mapper

import es.dravafen.lanzadera.types.bo.RadioBO
import es.dravafen.lanzadera.types.dto.RadioDTO

class RadioMapper {
    companion object {
        /**
         * Converts a RadioDTO object into a RadioBO object.
         *
         * @param dto the DTO object to be converted.
         * @return the corresponding BO object.
         */
        @JvmStatic
        fun dtoToBo(dto: RadioDTO?) : RadioBO? {
            // Only the radio field is carried over.
            return dto?.let {
                RadioBO(
                    radio = it.radio
                )
            }
        }

        /**
         * Converts a list RadioDTO object into a list of RadioBO object.
         *
         * @param list the DTO object to be converted.
         * @return the corresponding list BO object.
         */
        @JvmStatic
        fun dtoToBo(list: List<RadioDTO>?) : List<RadioBO> {
            // A null list yields an empty list, never null; every element maps to one RadioBO in
            // the same order.
            return list?.mapNotNull {
                dtoToBo(it)
            } ?: emptyList()
        }
    }
}
