/*
 * Converts UnitSystem to and from its JSON string form. IMPERIAL is written as "english" and
 * METRIC as "metric". Reading accepts either name in any letter case, and for any other input it
 * returns null, not a default constant.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.UnitSystem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class UnitSystemTypeAdapter implements JsonSerializer<UnitSystem>, JsonDeserializer<UnitSystem>
{

	/**
	 * The wire name for IMPERIAL, used by both serializeUnitSystem and deserialize, so changing it
	 * changes both directions.
	 */
	private static final String SERIALIZED_NAME_IMPERIAL = "english";
	private static final String SERIALIZED_NAME_METRIC = "metric";

	/**
	 * Serialize a UnitSystem object
	 */
	public JsonElement serializeUnitSystem( final UnitSystem src, final Type typeOfSrc, final JsonSerializationContext context ) {
		// Only the IMPERIAL and METRIC cases assign a name.
		String type = null;
		switch (src) {
		case IMPERIAL:
			type = SERIALIZED_NAME_IMPERIAL;
			break;
		case METRIC:
			type = SERIALIZED_NAME_METRIC;
			break;
		default:
			break;
		}
		return new JsonPrimitive(type);
	}

	@Override
	public UnitSystem deserialize( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context ) 
			throws JsonParseException 
		{
		// remove the quotes from the beginning and end of the string
		final String privilegeString = json.toString();
		UnitSystem unitSystem = null;
		// The string still includes its quotes here. "\"Metric\"" has length 8, and stripping the
		// first and last characters leaves Metric, which matches METRIC.
		if (privilegeString.length() > 2) {
			final String substring = privilegeString.substring(1, privilegeString.length() - 1);
			// equalsIgnoreCase lets "English" or "ENGLISH" map to IMPERIAL as well.
			if (SERIALIZED_NAME_IMPERIAL.equalsIgnoreCase(substring)) {
				unitSystem = UnitSystem.IMPERIAL;
			} else if (SERIALIZED_NAME_METRIC.equalsIgnoreCase(substring)) {
				unitSystem = UnitSystem.METRIC;
			}
		}
		// null when the text matched neither name or was an empty string.
		return unitSystem;
	}

	@Override
	public JsonElement serialize(UnitSystem src, Type typeOfSrc, JsonSerializationContext context) {
		// serialize only forwards to serializeUnitSystem, which holds the actual mapping.
		return serializeUnitSystem(src, typeOfSrc, context);
	}
}
