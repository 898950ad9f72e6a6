/*
 * Flat value object for one seller: identity fields, display strings and int status or type codes,
 * with boolean flags for distribution and organisation resignation. Every field is reached only
 * through its own getter and setter, with no checks or derived values, so ints stay 0, booleans
 * false and strings null until set.
 */
package com.quavivik.ralnotor.model.personal;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class SellerInfoDataVo {
	/**
	 * Held as a string, not parsed into a date here.
	 */
	private String applyTime;
	private String avatar;
	private int businessType;
	private String nickName;
	private int sellerId;
	private String sellerLogo;
	private String sellerName;
	/**
	 * Like businessType and settlementType, a raw int code that this class neither checks nor
	 * interprets.
	 */
	private int sellerStatus;
	private int settlementType;
	private int userId;
	private String userName;
	private int chargeContractStatus;
	/**
	 * Int id held alongside chargeContractStatus; no link between the two is enforced here.
	 */
	private int contractId;
	/**
	 * An int, not a boolean, despite the is prefix; its accessors are getNeedSign and setNeedSign,
	 * so any flag meaning lives with the caller.
	 */
	private int isNeedSign;
	private boolean isOpenDistribution;
	private boolean isOrgResign;
	
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getBusinessType() {
		return businessType;
	}
	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getSellerId() {
		return sellerId;
	}
	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}
	public String getSellerLogo() {
		return sellerLogo;
	}
	public void setSellerLogo(String sellerLogo) {
		this.sellerLogo = sellerLogo;
	}
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	public int getSellerStatus() {
		return sellerStatus;
	}
	public void setSellerStatus(int sellerStatus) {
		this.sellerStatus = sellerStatus;
	}
	public int getSettlementType() {
		return settlementType;
	}
	public void setSettlementType(int settlementType) {
		this.settlementType = settlementType;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getChargeContractStatus() {
		return chargeContractStatus;
	}
	public void setChargeContractStatus(int chargeContractStatus) {
		this.chargeContractStatus = chargeContractStatus;
	}
	public int getContractId() {
		return contractId;
	}
	public void setContractId(int contractId) {
		this.contractId = contractId;
	}
	public int getNeedSign() {
		return isNeedSign;
	}
	public void setNeedSign(int isNeedSign) {
		this.isNeedSign = isNeedSign;
	}
	public boolean isOpenDistribution() {
		return isOpenDistribution;
	}
	public void setOpenDistribution(boolean isOpenDistribution) {
		this.isOpenDistribution = isOpenDistribution;
	}
	public boolean isOrgResign() {
		return isOrgResign;
	}
	public void setOrgResign(boolean isOrgResign) {
		this.isOrgResign = isOrgResign;
	}
}
