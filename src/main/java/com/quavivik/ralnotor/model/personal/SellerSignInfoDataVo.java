/*
 * Holds a seller's sign-up state as an int status code plus flags, and derives two yes or no
 * answers from that code. The status constants give the codes; isSeller and isSettledIn each test
 * sellerStatus against a fixed subset of them, so adding a status means deciding which of the two
 * sets it joins.
 */
package com.quavivik.ralnotor.model.personal;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 商家注册数据
 */
@DoNotStrip
public class SellerSignInfoDataVo {
	/**
	 * Codes are compared as plain ints against sellerStatus; zero, the int default, is
	 * SELLER_STATUS_NONE.
	 */
	public final static int SELLER_STATUS_NONE = 0;	//未入驻
	public final static int SELLER_STATUS_SETTLE_IN_VERIFY = 1;	//入驻审核普通用户
	public final static int SELLER_STATUS_SETTLE_IN_VERIFY_FAIL = -1;//入驻审核失败
	public final static int SELLER_STATUS_SIGNED_VERIFY = 2;	//入驻资格审核通过
	public final static int SELLER_STATUS_SIGNED_VERIFY_FAIL = -2;	//入驻资格审核失败
	public final static int SELLER_STATUS_SETTLE_IN_SUCCESS = 5;//入驻成功
	public final static int SELLER_STATUS_SIGNED_SUCCESS = 10;	//签约成功 
	public final static int SELLER_STATUS_SELLER_FROZON = -5;	//卖家被冻结(5,10)
	public final static int SELLER_STATUS_CONTRACT_FROZON = -10;//合同被冻结(5,10)
	
	public final static int BUSINESS_TYPE_ORGAN = 1;	//机构
	public final static int BUSINESS_TYPE_TEACHER = 2;	//老师
	/**
	 * 商家状态
	 */
	private int sellerStatus;
	/**
	 * businessType==1机构入驻，businessType==2老师入驻
	 */
	private int businessType;
	/**
	 * 是否签约未备案
	 */
	private boolean isAuth;
	/**
	 * 是否签约已备案
	 */
	private boolean isSign;
	/**
	 * success表示资格审核是否通过，审核通过之后显示入驻操作选项/入驻成功/开通成功/入驻中。fail时按照审核模块提示文案展现操作选项
	 */
	private boolean successedQualification = false;
	/**
	 * 企业：实名验证申请提交时间，个人：合同制作完成时间。空为空实名验证申请
	 */
	private String verifyDate;
	
	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}
	
	public int getSellerStatus() {
		return sellerStatus;
	}

	public void setSellerStatus(int sellerStatus) {
		this.sellerStatus = sellerStatus;
	}

	public boolean isAuth() {
		return isAuth;
	}

	public void setAuth(boolean isAuth) {
		this.isAuth = isAuth;
	}

	public boolean isSign() {
		return isSign;
	}

	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}

	/**
	 * Reads successedQualification, which starts false and has no setter in this class.
	 */
	public boolean getQualification(){
		return successedQualification;
	}
	public String getVerifyDate() {
		return verifyDate;
	}

	public void setVerifyDate(String verifyDate) {
		this.verifyDate = verifyDate;
	}

	/**
	 * True for codes 5, 10, -5 and -10; for example, status 2 gives false.
	 */
	public boolean isSeller() {
		return sellerStatus == SELLER_STATUS_SETTLE_IN_SUCCESS
				|| sellerStatus == SELLER_STATUS_SIGNED_SUCCESS
				|| sellerStatus == SELLER_STATUS_SELLER_FROZON
				|| sellerStatus == SELLER_STATUS_CONTRACT_FROZON;
	}
	/**
	 * True for codes 2, -2, 5, 10 and -10; status -5 gives false here while isSeller gives true,
	 * and 0 or 1 give false in both.
	 */
	public boolean isSettledIn(){
		return sellerStatus == SELLER_STATUS_SIGNED_VERIFY
				|| sellerStatus == SELLER_STATUS_SIGNED_VERIFY_FAIL
				|| sellerStatus == SELLER_STATUS_SETTLE_IN_SUCCESS
				|| sellerStatus == SELLER_STATUS_SIGNED_SUCCESS
				|| sellerStatus == SELLER_STATUS_CONTRACT_FROZON;
	}
}
