/*
 * A payment order that travels as a Parcelable. Five fields are written in a fixed order: product
 * name, money, extern, description, product id.
 */
package com.jaldara.sdk.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单
 */
public class MzwOrder implements Parcelable {

	private String productname;

	private int money;

	private String extern;

	private String productdesc;

	private String productid;

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getExtern() {
		return extern;
	}

	public void setExtern(String extern) {
		this.extern = extern;
	}

	public String getProductdesc() {
		return productdesc;
	}

	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	@Override
	public int describeContents() {
		// 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any code reading this parcel must read a string, an int and three strings in exactly
		// this order, or the fields shift.
		dest.writeString(productname);
		dest.writeInt(money);
		dest.writeString(extern);
		dest.writeString(productdesc);
		dest.writeString(productid);
	}

	@Override
	public String toString() {
		// Lists every field, for logging.
		return "MzwOrder [productname=" + productname + ", money=" + money + ", extern=" + extern
				+ ", productdesc=" + productdesc + ", productid=" + productid + "]";
	}
}
