/*
 * Sub-category entry: the constructor stores Value as skillId and Name as childrenText, while
 * isShow stays false and childrenSort null.
 */
package com.dranonia.fabao.home.entity;

import java.io.Serializable;

/**
 * 功能：子分类实体类
 */
public class Branch implements Serializable {

	private static final long serialVersionUID = 1L;
	public String skillId;
	public String childrenText;
	public boolean isShow; 
	public String childrenSort;
	
	public Branch(String Value,String Name){
		this.skillId = Value;
		this.childrenText = Name;
	}
}
