/*
 * Static helpers for the login and registration screens: masking an email for display, spotting
 * passwords from a fixed list, validating user names, emails and phone numbers, hashing a password
 * through SecurityUtils, reading feature switches, and choosing a user domain and business id from
 * the running app's package name. The methods share no state beyond constants. The user-name check
 * returns one of the CHECK_USERNAME_STATUS codes and can show a toast for the first rule broken;
 * isValidUserName reduces that code to a boolean. Feature switches combine an HJAccountSDK option
 * with a stored preference, and domain lookups compare the package name with fixed values.
 */
package com.quavivik.account.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.R;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 登录注册相关工具类
 */
public class AccountUtils {


	/**
	 * Inclusive bounds measured in GBK bytes, where each Chinese character counts as 2, so a name
	 * holds 2 to 10 Chinese characters or 4 to 20 ASCII ones.
	 */
	private static final int USER_NAME_LOW_LIMIT = 4;
	private static final int USER_NAME_UP_LIMIT = 20;

	/**
	 * Returned by checkUserNameValidation, whose checks run in this order: empty, then length,
	 * then characters.
	 */
	public static final int CHECK_USERNAME_STATUS_VALID = 0;//合法
	public static final int CHECK_USERNAME_STATUS_EMPTY = 1;//空
	public static final int CHECK_USERNAME_STATUS_LENGTH_ERROR = 2;//长度不合法
	public static final int CHECK_USERNAME_STATUS_INVALID_CHAR = 3;//非法字符
	/**
	 * Matched exactly and case-sensitively, so "Password" or "123456 " is not counted as weak.
	 */
	private static final String[] WEAK_PASSWORD = {"000000", "111111", "11111111", "112233", "123123", "123456", "123321",
	                                               "123456", "12345678", "654321", "666666", "888888", "abcdef", "abcabc",
	                                               "abc123", "a1b2c3", "aaa111", "123qwe", "qwerty", "qweasd", "admin",
	                                               "password", "p@ssword", "passwd", "iloveyou", "5201314", "password",
	                                               "123456", "12345678", "qwerty", "abc123", "monkey", "1234567", "letmein",
	                                               "trustno1", "dragon", "baseball", "master", "sunshine", "ashley",
	                                               "bailey", "passw0rd", "shadow", "123123", "654321", "superman", "qazwsx",
	                                               "michael", "football"};

	//默认账号域名
	public static final String DEFAULT_USER_DOMAIN_HJ = "hj";
	//ralnotor 的默认账号域名
	public static final String DEFAULT_USER_DOMAIN_CC = "cc";

	/**
	 * 原样返回帐号
	 * @param account 用户帐号
	 * @return 用户帐号
	 */
	public static String convertToSecretPhoneNum(String account) {
		// Returns the input unchanged; no masking is applied here.
		return account;
	}

	/**
	 * 邮箱帐号脱敏
	 */
	public static String convertToSecretEmail(String account) {
		String retStr = "";
		if (TextUtils.isEmpty(account)) {
			return retStr;
		}
		//判断account是否包含@
		if (!account.contains("@")) {
			// Without an @ the whole account becomes stars of the same length, e.g. "abcd" gives
			// "****".
			return generateStars(account.length());
		}
		// 获取@左边的，如果长度<=4 则全部显示并在其后添加4个星号
		String firstPart = account.substring(0, account.indexOf("@"));
		if (firstPart.length() <= 4) {
			firstPart = firstPart + generateStars(4);
		} else {
			// 添加星号
			int len = firstPart.length();
			firstPart = firstPart.substring(0, 3) + generateStars(len - 4)
					+ firstPart.substring(len - 1, len);

		}
		// 获取@右边的
		String secondPart = account.substring(account.indexOf("@"));
		System.out.println(firstPart);

		System.out.println(secondPart);
		return firstPart + secondPart;
	}

	/** 生成隐藏的星号 */
	private static String generateStars(int len) {
		// Zero or negative lengths yield an empty string, which keeps generateStars(len - 4) safe.
		if (len <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			sb.append("*");
		}
		return sb.toString();
	}
	/*
			     @class AccountUtils 
			     @name  checkWeakPwd
				 @fuction 检测密码
				 @param password 待检测的密码
			*/
		public static boolean checkWeakPwd(String password) {
			// A null password never equals a list entry, so it is reported as not weak.
			boolean isWeakPwd = false;
			for(int i=0;i<WEAK_PASSWORD.length;i++)
			{
				if(TextUtils.equals(password, WEAK_PASSWORD[i]))
				{
					isWeakPwd = true;
					break;
				}
			}
			return isWeakPwd;
		}
		
		/**
		 * 
		 * 
		 * @Description 检查用户名的合法性
		 * @param context
		 * @param userName
		 * @param showToastHint 是否在Toast显示提示
		 * @return CHECK_USERNAME_STATUS_VALID:合法 其他:不合法的原因
		 */
		public static int checkUserNameValidation(Context context, String userName, boolean showToastHint) {			
			/**
			 * 判断是否为空
			 */			
			if (TextUtils.isEmpty(userName)) {
				if (showToastHint)
					ToastUtils.show(context, R.string.user_name_empty);				
				return CHECK_USERNAME_STATUS_EMPTY;
			}

			int byteLength = 0;
			try {
				// GBK gives "ab张" a length of 1 + 1 + 2 = 4, just meeting the lower bound; if GBK
				// is unsupported, byteLength stays 0 and the name fails as LENGTH_ERROR.
				byteLength = userName.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			if (byteLength < USER_NAME_LOW_LIMIT || byteLength > USER_NAME_UP_LIMIT ) {
				if (showToastHint)
					ToastUtils.show(context, R.string.msg_username_length_error);				
				return CHECK_USERNAME_STATUS_LENGTH_ERROR;
			}
			
			// Checked only after the length passes: underscore, ASCII letters, digits and CJK
			// U+4E00 to U+9FA5 are allowed, so "ab-cd" passes the length check but returns
			// INVALID_CHAR.
			if (!Pattern.matches("[_a-zA-Z0-9\u4e00-\u9fa5]+", userName)) {
				if (showToastHint)
					ToastUtils.show(context, R.string.msg_invalid_char);				
				return CHECK_USERNAME_STATUS_INVALID_CHAR;
			}

			return CHECK_USERNAME_STATUS_VALID;
		}
		
		/** 检查用户民status code
		 * @param context
		 * @param userName
		 */
		public static int checkUserNameValidation(Context context, String userName){
			// Always shows the toast for the first rule that fails.
			return checkUserNameValidation(context, userName, true);
		}

	/**
	 * 检查用户输入
	 * 用户名：[_a-zA-Z0-9\u4e00-\u9fa5]，长度4-20，汉字长度按2计算
	 * @return true:合法 false：不合法
	 */
	public static boolean isValidUserName(Context context, String userName) {
		// Shows toasts on failure; 0 is CHECK_USERNAME_STATUS_VALID.
		return checkUserNameValidation(context, userName,true) == 0;
	}

	/** 验证邮箱合法性
	 * @param strEmail
	 * @return
	 */
	public static boolean isValidEmail (String strEmail) {
		//验证邮箱的正则表达式
	     String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
	     // Case-insensitive: a local part of letters, digits, _, - and ., then either a bracketed
	     // three-octet prefix or dot-ended labels, ending in 2 to 4 letters or 1 to 3 digits with
	     // an optional ].
	     Pattern p = Pattern.compile(strPattern,Pattern.CASE_INSENSITIVE);
	     Matcher m = p.matcher(strEmail);
		return m.matches() ? true:false;
	}

	/** 判断手机号合法性
	 * @param phoneNumber
	 * @return
	 */
	public static boolean isValidPhoneNumber(String phoneNumber) {
		boolean ret = false;
		if (!TextUtils.isEmpty(phoneNumber)) {
			// Exactly 11 digits starting with 1, e.g. "12345678901" passes while "+12345678901" or
			// a 10-digit number fails.
			String match = "^1\\d{10}$";
			ret = phoneNumber.matches(match);
		}
		return ret;
	}



	/**
	 * 
	 * 
	 * @Description 给密码加密，接口提供的MD5加密
	 * @param password
	 * @return	
	 */
	public static String encryptPassword(final String password){
		// Delegates to SecurityUtils.MD5.get16MD5String with no other processing.
		return SecurityUtils.MD5.get16MD5String(password);
	}

	/**
	 * 
	 * 
	 * @Description 检查可选功能是否被禁用
	 * @param funName
	 * @return	
	 */
	public static boolean isOptionEnable(Context context, final String funName,final boolean defaultvalue){
		// For each known name, a disabled SDK option returns false; an enabled one returns the
		// stored preference, read with defaultvalue, under a key that differs from the name, e.g.
		// "support_trial" reads "is_support_trial". "mail_register_disabled" also needs
		// isMobileRegisterGiveGifts, and unknown names return false.
		switch (funName){
		case "support_trial"://试听
			if(HJAccountSDK.getInstance().getAccountOption().isTrial()){
				return HJAccountSDK.getInstance().getAccountOption().isTrial() & PreferenceHelper.instance(context).getBoolean("is_support_trial", defaultvalue);
			}else{
				return HJAccountSDK.getInstance().getAccountOption().isTrial();
			}
		case "support_savepwd"://记住密码
			if(HJAccountSDK.getInstance().getAccountOption().isSavePassword()){
				return HJAccountSDK.getInstance().getAccountOption().isSavePassword()& PreferenceHelper.instance(context).getBoolean("is_support_save_password", defaultvalue);			
			}else{
				return HJAccountSDK.getInstance().getAccountOption().isSavePassword();	
			}			
		case "disable_show_savepwd"://是否显示密码
			if(HJAccountSDK.getInstance().getAccountOption().isShowSavePwd()){
				return HJAccountSDK.getInstance().getAccountOption().isShowSavePwd()& PreferenceHelper.instance(context).getBoolean("disable_show_savepwd", defaultvalue);
			}else{
				return HJAccountSDK.getInstance().getAccountOption().isShowSavePwd();
			}			
		case "skip_interest"://兴趣跳过
			if(HJAccountSDK.getInstance().getAccountOption().isRegisterSkipInterest()){
				return HJAccountSDK.getInstance().getAccountOption().isRegisterSkipInterest()& PreferenceHelper.instance(context).getBoolean("is_skip_interest", defaultvalue);
			}else{
				return HJAccountSDK.getInstance().getAccountOption().isRegisterSkipInterest();
			}			
		case "hide_closebtn"://显示关闭按钮
			if(HJAccountSDK.getInstance().getAccountOption().isShowCloseButton()){
				return HJAccountSDK.getInstance().getAccountOption().isShowCloseButton()& PreferenceHelper.instance(context).getBoolean("is_support_close_button", defaultvalue);
			}else{
				return HJAccountSDK.getInstance().getAccountOption().isShowCloseButton();
			}			
		case "mail_register_disabled":
			if (HJAccountSDK.getInstance().getAccountOption().isMailRegisterDisabled()) {
				return HJAccountSDK.getInstance().getAccountOption().isMailRegisterDisabled() & HJAccountSDK.getInstance().getAccountOption().isMobileRegisterGiveGifts() & PreferenceHelper.instance(context).getBoolean("is_mail_register_disabled", defaultvalue);
			}else {
				return HJAccountSDK.getInstance().getAccountOption().isMailRegisterDisabled();
			}			
		default:
			return   false;
		}
	}

	/**
	 * 获取默认域名
	 * @return
	 */
	public static String getDefaultUserDomain(){
		String appPackageName = RunTimeManager.instance().getApplicationContext().getPackageName();
		// One package gets DEFAULT_USER_DOMAIN_CC; every other package, known or not, gets
		// DEFAULT_USER_DOMAIN_HJ.
		if("com.quavivik.ralnotor".equals(appPackageName)){
			return  DEFAULT_USER_DOMAIN_CC ;
		}
		return DEFAULT_USER_DOMAIN_HJ ;
	}

	/**
	 * 根据当前包名取默认域名
	 * @param currentDomain 备用的域名
	 * @return
	 */
	public static String getDefaultUserDomain(String currentDomain){
		String appPackageName = RunTimeManager.instance().getApplicationContext().getPackageName();
		// Unlike the no-argument overload, only the four listed packages are mapped; any other
		// package returns currentDomain as given.
		switch (appPackageName){
			case "com.quavivik.ralnotor":
				return DEFAULT_USER_DOMAIN_CC ;
			case "com.quavivik.hjclass":
			case "com.quavivik.dict":
			case "com.hjwordgames":
				return DEFAULT_USER_DOMAIN_HJ ;
		}
		return currentDomain ;
	}

	/**
	 * 获取默认的business
	 * @return
	 */
	public static String getDefaultBusinessDomain(){
		// Packages not listed below keep "apd_public_api"; each listed package maps to its own
		// business id.
		String business = "apd_public_api" ;
		String appPackageName = RunTimeManager.instance().getApplicationContext().getPackageName();
		if("com.quavivik.ralnotor".equals(appPackageName)){
			business = "apd_ralnotor" ;
		}else if("com.quavivik.hjclass".equals(appPackageName)){
			business = "apd_class" ;
		}else if("com.quavivik.dict".equals(appPackageName)){
			business = "apd_xiaodi" ;
		}else if("com.hjwordgames".equals(appPackageName)){
			business = "apd_cichang" ;
		}
		return business ;
	}
}
