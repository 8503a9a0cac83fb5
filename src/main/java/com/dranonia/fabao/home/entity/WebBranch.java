/*
 * Wraps a list of Branch sub-category entries under the field list.
 */
package com.dranonia.fabao.home.entity;

import java.util.List;

/**
 * 功能：子分类列表
 */
public class WebBranch{
	
	public List<Branch> list;
}
