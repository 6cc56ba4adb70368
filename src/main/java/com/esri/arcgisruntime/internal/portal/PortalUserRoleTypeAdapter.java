/*
 * Maps a JSON string to the PortalUser.Role constant whose toString equals the unquoted text,
 * comparing case-sensitively, and returns UNKNOWN when none matches.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalUser;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class PortalUserRoleTypeAdapter implements JsonDeserializer<PortalUser.Role>
{
	@Override
	public PortalUser.Role deserialize( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context )
			throws JsonParseException
	{
		// remove the quotes from the beginning and end of the string
		final String roleString = json.toString();
		// A length of 2 or less means at most a pair of quotes with nothing inside, as for an
		// empty string, so the result is UNKNOWN without scanning the constants.
		if( roleString.length() > 2 )
		{
			final String substring = roleString.substring( 1, roleString.length() - 1 );
			final PortalUser.Role[] values = PortalUser.Role.values();
			for( final PortalUser.Role value : values )
				if( value.toString().equals( substring ) )
					return value;
		}
		return PortalUser.Role.UNKNOWN;
	}
}
