/*
 * Holds one delivery address as strings: id identifies the stored record, and defaults marks the
 * default entry.
 */
package com.eldero.android.base.shop.model;

/**
 * 收货地址
 */
public class ShopPlaceEntity {
	private String id;
	private String name;// 收货人
	private String phone;
	private String place;// 详细地址
	/**
	 * postcode stays a String so leading zeros survive.
	 */
	private String postcode;
	/**
	 * A String flag, so compare it with "1".equals(defaults), which also gives false when it is
	 * null.
	 */
	private String defaults;// "1" 为默认地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getDefaults() {
		return defaults;
	}

	public void setDefaults(String defaults) {
		this.defaults = defaults;
	}
}
