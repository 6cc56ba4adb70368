package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.portal.PortalPrivilege;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Converts PortalPrivilege to and from a single colon-separated JSON string.
 */
public final class PortalPrivilegeTypeAdapter implements JsonSerializer<PortalPrivilege>, JsonDeserializer<PortalPrivilege>
{
	public JsonElement serializePrivilege( final PortalPrivilege src, final Type typeOfSrc, final JsonSerializationContext context )
	{
		// the serialized PortalPrivilege looks like realm:role:type or realm:role:type:subtype
		// type and subtype are written by name when they are UNKNOWN
		final StringBuilder b = new StringBuilder(src.getRealm().toString());
		b.append(':');
		b.append(src.getRole());
		b.append(':');
		// An UNKNOWN type writes the raw name kept from parsing, so "a:b:foo" reads in and writes
		// back as "foo" instead of as UNKNOWN.
		if (src.getType() == PortalPrivilege.Type.UNKNOWN)
			b.append(src.getTypeName());
		else
			b.append(src.getType());
		// only serialize the subtype if it's not NONE (the default)
		if (src.getSubtype() == PortalPrivilege.Subtype.UNKNOWN) {
			b.append(':');
			b.append(src.getSubtypeName());
		} else if (src.getSubtype() != PortalPrivilege.Subtype.NONE) {
			b.append(':');
			b.append(src.getSubtype());
		}
		
		return new JsonPrimitive(b.toString());
	}

	@Override
	public PortalPrivilege deserialize( JsonElement json, Type typeOfT, JsonDeserializationContext context ) 
			throws JsonParseException 
	{
		PortalPrivilege.Realm realm = PortalPrivilege.Realm.UNKNOWN;
		PortalPrivilege.Role role = PortalPrivilege.Role.UNKNOWN;
		PortalPrivilege.Type type = PortalPrivilege.Type.UNKNOWN;
		PortalPrivilege.Subtype subtype = PortalPrivilege.Subtype.NONE;
		
		// Without a fourth part, the subtype text stays as NONE's string.
		String subtypeString = subtype.toString();
		
		// remove the quotes from the beginning and end of the string
		final String privilegeString = json.toString();
		// Expects a JSON string; the quotes are stripped by position.
		final String privilegeSubString = privilegeString.substring(1, privilegeString.length() - 1);
		
		// split into at most 4 parts; realm, role, type and subtype are only looked up for 3 or 4 parts
		final String[] privilegeParts = privilegeSubString.split(":", 4);
		if (privilegeParts.length == 3 || privilegeParts.length == 4) {
			final PortalPrivilege.Realm[] realmValues = PortalPrivilege.Realm.values();
			for (final PortalPrivilege.Realm value : realmValues) {
				if (value.toString().equals(privilegeParts[0])) {
					realm = value;
					break;
				}
			}
			final PortalPrivilege.Role[] roleValues = PortalPrivilege.Role.values();
			for (final PortalPrivilege.Role value : roleValues) {
				if (value.toString().equals(privilegeParts[1])) {
					role = value;
					break;
				}
			}
			final PortalPrivilege.Type[] typeValues = PortalPrivilege.Type.values();
			for (final PortalPrivilege.Type value : typeValues) {
				if (value.toString().equals(privilegeParts[2])) {
					type = value;
					break;
				}
			}
			// only set subtype if the array length is 4
			if (privilegeParts.length == 4) {
				subtypeString = privilegeParts[3];
				// A fourth part that matches no Subtype gives UNKNOWN rather than NONE, and its
				// text is kept in subtypeString so it can be written back.
				subtype = PortalPrivilege.Subtype.UNKNOWN;
				final PortalPrivilege.Subtype[] subtypeValues = PortalPrivilege.Subtype.values();
				for (final PortalPrivilege.Subtype value : subtypeValues) {
					if (value.toString().equals(privilegeParts[3])) {
						subtype = value;
						break;
					}
				}
			}
		}
		
		// create and initialize the PortalPrivilege
		return new PortalPrivilege(realm, role, type, privilegeParts.length > 2 ? privilegeParts[2] : type.toString(), subtype, subtypeString);
	}

	@Override
	public JsonElement serialize(PortalPrivilege src, Type typeOfSrc, JsonSerializationContext context) {
		return serializePrivilege(src, typeOfSrc, context);
	}
}
