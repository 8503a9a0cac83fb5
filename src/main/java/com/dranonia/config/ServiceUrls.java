/*
 * Holds the API base endpoint and the customer-service page address as mutable static strings, so
 * either can be reassigned at runtime.
 */
package com.dranonia.config;

/**
 * App服务基本路径常量类
 * 
 */
public class ServiceUrls {

	public static String apiUrl = "https://api.backend.example/fabao-api/webservice/businessExternalService" ;
	public static String customServiceUrl = "https://support.backend.example/reg/advice/toCustomService" ;

}
