/*
 * Legal service type with two labels, an image id and a type id.
 */
package com.dranonia.fabao.home.entity;

/**
 *  功能描述： 法律服务
 */
public class LawType {
	public String typeText1;
	public int Imageid;
	public String typeId;
	public String typeText2 = "";
}
