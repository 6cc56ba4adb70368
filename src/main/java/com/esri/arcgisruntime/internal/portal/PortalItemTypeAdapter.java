/*
 * Lets Gson build PortalItem values by passing each element's JSON text to PortalItem.fromJson,
 * together with the Portal given at construction. Every item read through one adapter instance
 * shares that Portal.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class PortalItemTypeAdapter implements JsonDeserializer<PortalItem>
{
	private final Portal mPortal;

	public PortalItemTypeAdapter( final Portal portal ) 
	{
		mPortal = portal;
	}

	@Override
	public PortalItem deserialize( final JsonElement json, final Type type, final JsonDeserializationContext context ) 
		throws JsonParseException 
	{
		return PortalItem.fromJson(json.toString(), mPortal);
	}
}
