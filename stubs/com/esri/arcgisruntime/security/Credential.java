// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.Credential,
// with what the internal security files call: a user name, change notification through
// CredentialChangedDispatcher, copy, and JSON (Gson of the fields plus the concrete class name).
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.CredentialChangedDispatcher;
import com.esri.arcgisruntime.internal.security.CredentialChangedNotifier;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Credential {
  private static final Gson GSON = new Gson();
  private static final String TYPE = "type";

  protected String mUsername;
  private final transient List<CredentialChangedNotifier> mNotifiers = new CopyOnWriteArrayList<>();

  public String getUsername() { return mUsername; }

  public abstract Credential copy();

  public void addCredentialChangedListener(CredentialChangedListener listener) {
    mNotifiers.add(new CredentialChangedDispatcher(listener));
  }

  protected void notifyCredentialChanged() {
    CredentialChangedEvent event = new CredentialChangedEvent(this);
    for (CredentialChangedNotifier notifier : mNotifiers) notifier.dispatchCredentialChanged(event);
  }

  public String toJson() {
    JsonObject json = GSON.toJsonTree(this).getAsJsonObject();
    json.addProperty(TYPE, getClass().getName());
    return json.toString();
  }

  public static Credential fromJson(String json) {
    JsonObject object = JsonParser.parseString(json).getAsJsonObject();
    try {
      return GSON.fromJson(object, Class.forName(object.get(TYPE).getAsString()).asSubclass(Credential.class));
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unknown credential type", e);
    }
  }
}
