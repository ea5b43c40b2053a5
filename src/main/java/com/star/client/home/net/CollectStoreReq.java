/*
 * Holds the three text fields sent to toggle a store's collected state: user_id and token name the
 * caller and store_id the store, and CollectStoreResp's is_collect reports the outcome.
 */
package com.star.client.home.net;

/**
 * Toggles the user's collection (favourite) of one store.
 */
public class CollectStoreReq {

    private String user_id;
    private String token;
    private String store_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
