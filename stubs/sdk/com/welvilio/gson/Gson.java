/*
 * Stand-in for the Gson copy the Welvilio monitoring (APM) SDK shades under its own package
 * (com.welvilio.gson.Gson). The SDK is served by no registry; the shaded copy is the ordinary
 * Gson, so this one hands the call to the real Gson (com.google.gson, on the class path).
 */
package com.welvilio.gson;

public final class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
