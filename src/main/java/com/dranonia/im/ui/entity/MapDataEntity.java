/*
 * Serializable holder for one place entry with coordinates, a name, a snippet and a selection
 * flag. The constructor sets only the name, the snippet and the flag, so Latitude and Longitude
 * stay 0.0 until assigned.
 */
package com.dranonia.im.ui.entity;

import java.io.Serializable;

public class MapDataEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public double Latitude;
	public double Longitude;
	public boolean isSelect;
	public String AdName;
	public String Snippet;

	public MapDataEntity(String adName, String snippet, boolean isSelect) {
		super();
		AdName = adName;
		Snippet = snippet;
		this.isSelect = isSelect;
	}

	@Override
	public String toString() {
		return "MapDataEntity [Latitude=" + Latitude + ", Longitude="
				+ Longitude + ", isSelect=" + isSelect + ", AdName=" + AdName
				+ ", Snippet=" + Snippet + "]";
	}

}
