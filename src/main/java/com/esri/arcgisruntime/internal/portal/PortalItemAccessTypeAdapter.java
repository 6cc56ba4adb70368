/*
 * Maps a JSON string to the PortalItem.Access constant whose toString matches the unquoted text
 * exactly, and falls back to UNKNOWN for anything else.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class PortalItemAccessTypeAdapter implements JsonDeserializer<PortalItem.Access> {

	@Override
	public PortalItem.Access deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// remove the quotes from the beginning and end of the string
		String accessString = json.toString();
		// json.toString() keeps the surrounding quotes. An empty JSON string renders as two quote
		// characters, length 2, and goes straight to UNKNOWN.
		if (accessString.length() > 2) {
			accessString = accessString.substring(1, accessString.length() - 1);
			final PortalItem.Access[] values = PortalItem.Access.values();
			for (final PortalItem.Access value : values) {
				if (value.toString().equals(accessString)) {
					return value;
				}
			}
		}
		return PortalItem.Access.UNKNOWN;
	}
}
