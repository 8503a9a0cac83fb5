/*
 * Response listing the configured industries, each reduced to its name.
 */
package com.dranonia.fabao.order.entity.me;

import java.util.List;

public class MeIndustryConfigureOut {

	public List<IndustryConfig> industryConfig;
	
	public class IndustryConfig {
		
		public String industryName;//行业名称
	}
}
