/*
 * Mutable holder of six String values (user, store, service, service type, token and count), each
 * with a plain getter and setter. It does no validation and sets no defaults, so any field left
 * unset reads back as null.
 */
package com.star.client.home.net;

public class SaveShopCarReq {
	private String user_id;
	private String store_id;
	private String service_id;
	private String service_type_id;
	private String token;
	/**
	 * The count is kept as text rather than a number, so callers convert it themselves and nothing
	 * here limits its range.
	 */
	private String count;
	public String getCount() {
		return count;
	}
	public String getService_id() {
		return service_id;
	}
	public String getService_type_id() {
		return service_type_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public String getToken() {
		return token;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
	public void setService_type_id(String service_type_id) {
		this.service_type_id = service_type_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
}
