/*
 * Holds three string identifiers in mutable fields with plain getters and setters.
 */
package com.star.client.home.net;

public class GetStoreInfoReq
{

     /**
      * All three start as null and are stored without validation.
      */
     private String user_id;
     private String store_id;
     private String openfire_id;

    public String getOpenfire_id() {
        return openfire_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setOpenfire_id(String openfire_id) {
        this.openfire_id = openfire_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
