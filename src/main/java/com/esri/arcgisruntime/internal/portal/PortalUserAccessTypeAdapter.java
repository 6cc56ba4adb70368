/*
 * Maps a JSON string to the PortalUser.Access constant whose toString equals the text without its
 * quotes. Anything unmatched, non-string or empty yields UNKNOWN.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalUser;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class PortalUserAccessTypeAdapter implements JsonDeserializer<PortalUser.Access>
{
	@Override
	public PortalUser.Access deserialize( final JsonElement json, final Type typeOfT, final JsonDeserializationContext context )
			throws JsonParseException
	{
		// remove the quotes from the beginning and end of the string
		final String privilegeString = json.toString();
		// The text still carries its quotes. An empty string is therefore exactly 2 characters and
		// skips the lookup, and a bare number like 5 (length 1) does too.
		if( privilegeString.length() > 2 )
		{
			final String substring = privilegeString.substring( 1, privilegeString.length() - 1 );
			final PortalUser.Access[] values = PortalUser.Access.values();
			for( final PortalUser.Access value : values )
				if( value.toString().equals( substring ) )
					return value;
		}
		return PortalUser.Access.UNKNOWN;
	}
}
