/*
 * Extends Wbase with a single public skillId for a second-level category.
 */
package com.dranonia.fabao.home.entity;

/**
 * 功能：二级
 */
public class SkillId extends Wbase{
	
	public String skillId;
}
