/*
 * Order form bean extending Wbase that gathers a case's title, type, description, contact,
 * deadline, reward, location and proof images through getters and setters. Codes and flags are
 * held as strings. Several start as "0" or "", so a fresh form never holds null for them, while
 * the rest start null. smallType, interimChildrenText and lawyerUid are public fields with no
 * accessors, and imgName has only a setter.
 */
package com.dranonia.fabao.home.entity;

import com.dranonia.im.ui.adapter.album.ImageItem;

import java.util.List;

/**
 * 订单实体类
 */ 
public class OrderForm extends Wbase {
	
	private String caseTitle;// 案件标题
	private String caseType;	// 案件类型
	private String caseDescripe; // 案件详情
	/**
	 * Starts empty rather than null, as do caseAddress, casePhone and lawyerUid.
	 */
	private String caseLink = "";	// 联系方式
	private String caseEtime;	// 到期时间
	private String paidAward;	// 赏金金额
	/**
	 * This flag, caseRequrie, caseWorkyear and caseIspublish all default to the string "0", not to
	 * a number.
	 */
	private String paidIsfree = "0";	// 是否免费
	private String caseAddress = "";// 案件的地址区号
	private String faMap;	// 法院地址
	private String casePhone = "";	// 联系电话
	private String caseRequrie = "0";
	private String caseWorkyear = "0";
	/**
	 * getImglist and setImglist hand over this same list reference, so changes a caller makes to
	 * it show up in the form.
	 */
	private List<ImageItem> imglist; // 凭证 图片的list
	private String caseIspublish = "0";
	private String caseStyle;// 咨询方式
	private String province; // 省
	private String city; // 市
	private String area; // 县/区
	public String smallType ; // 小分类
	 /**
	  * The location values stay strings; this class does no parsing or range check on them.
	  */
	 private String caseLawyeraddr;
	 private String casePrecision;
	 private String caseLatitude;
	 
	/**
	 * Public field with no accessor, so callers read and write it directly.
	 */
	public String interimChildrenText;
	
	
	public String lawyerUid = "";
	/**
	 * Example: two uploads named a.jpg and b.jpg are stored as "a.jpg#b.jpg".
	 */
	private String imgName; // 上传图片名称，以#分隔

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}
	
	
	public String getCaseLawyeraddr() {
		return caseLawyeraddr;
	}

	public void setCaseLawyeraddr(String caseLawyeraddr) {
		this.caseLawyeraddr =caseLawyeraddr;
	}
	public String getCasePrecision() {
		return casePrecision;
	}

	public void setCasePrecision(String casePrecision2) {
		this.casePrecision = casePrecision2;
	}
	
	public String getCaseLatitude() {
		return caseLatitude;
	}

	public void setCaseLatitude(String caseLatitude2) {
		this.caseLatitude = caseLatitude2;
	}
	
	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
	
	
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
	
	public String getCaseIspublish() {
		return caseIspublish;
	}

	public void setCaseIspublish(String caseIspublish) {
		this.caseIspublish = caseIspublish;
	}
	
	public String getCaseStyle() {
		return caseStyle;
	}

	public void setCaseStyle(String caseStyle) {
		this.caseStyle = caseStyle;
	}

	public String getCaseTitle() {
		return caseTitle;
	}

	public void setCaseTitle(String caseTitle) {
		this.caseTitle = caseTitle;
	}

	public String getCaseType() {
		return caseType;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	public String getCaseDescripe() {
		return caseDescripe;
	}

	public void setCaseDescripe(String caseDescripe) {
		this.caseDescripe = caseDescripe;
	}

	public String getCaseLink() {
		return caseLink;
	}

	public void setCaseLink(String caseLink) {
		this.caseLink = caseLink;
	}

	public String getCaseEtime() {
		return caseEtime;
	}

	public void setCaseEtime(String caseEtime) {
		this.caseEtime = caseEtime;
	}

	public String getPaidAward() {
		return paidAward;
	}

	public void setPaidAward(String paidAward) {
		this.paidAward = paidAward;
	}

	public String getPaidIsfree() {
		return paidIsfree;
	}

	public void setPaidIsfree(String paidIsfree) {
		this.paidIsfree = paidIsfree;
	}

	public List<ImageItem> getImglist() {
		return imglist;
	}

	public void setImglist(List<ImageItem> imglist) {
		this.imglist = imglist;
	}

	public String getCaseAddress() {
		return caseAddress;
	}

	public void setCaseAddress(String caseAddress) {
		this.caseAddress = caseAddress;
	}

	public String getFaMap() {
		return faMap;
	}

	public void setFaMap(String faMap) {
		this.faMap = faMap;
	}

	public String getCasePhone() {
		return casePhone;
	}

	public void setCasePhone(String casePhone) {
		this.casePhone = casePhone;
	}
	
	public String getCaseRequrie() {
		return caseRequrie;
	}

	public void setCaseRequrie(String caseRequrie) {
		this.caseRequrie = caseRequrie;
	}

	public String getCaseWorkyear() {
		return caseWorkyear;
	}

	public void setCaseWorkyear(String caseWorkyear) {
		this.caseWorkyear = caseWorkyear;
	}
	
}
