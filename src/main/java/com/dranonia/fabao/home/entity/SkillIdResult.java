/*
 * Holds the Branch entries of a second-level category list.
 */
package com.dranonia.fabao.home.entity;

import java.util.List;

/**
 * 功能：二级分类id 列表
 */
public class SkillIdResult{
	public List <Branch> types;
}
