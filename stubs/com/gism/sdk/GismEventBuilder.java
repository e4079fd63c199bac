/*
 * Setters fill an insertion-ordered map, so build() lists keys in first-set order; a key set
 * twice, say via putKeyValue, keeps its place but takes the last value.
 */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Gism (UC) SDK's event builders, which no registry serves: each builder collects
 * the values it is given, and build() gives the event as text, e.g. "pay {isPaySuccess=true, ...}",
 * which GismSDK.onEvent records.
 */
public class GismEventBuilder {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    private GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onCustomEvent() {
        return new GismEventBuilder("custom");
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        values.put("isPaySuccess", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        values.put("payAmount", amount);
        return this;
    }

    public GismEventBuilder contentType(String contentType) {
        values.put("contentType", contentType);
        return this;
    }

    public GismEventBuilder contentName(String contentName) {
        values.put("contentName", contentName);
        return this;
    }

    public GismEventBuilder payChannelName(String payChannelName) {
        values.put("payChannelName", payChannelName);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        values.put("isRegisterSuccess", success);
        return this;
    }

    public GismEventBuilder registerType(String registerType) {
        values.put("registerType", registerType);
        return this;
    }

    public GismEventBuilder putKeyValue(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String build() {
        return name + " " + values;
    }
}
