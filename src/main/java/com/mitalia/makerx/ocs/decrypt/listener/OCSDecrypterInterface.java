/*
 * Contract for a decrypter: doDecrypt returns a status and bytes as an OCSDecryptModel, check
 * returns an int result, and getPublicKey and getUserSign build strings from the biz value and a
 * timestamp.
 */
package com.mitalia.makerx.ocs.decrypt.listener;

import com.mitalia.makerx.ocs.decrypt.model.OCSDecryptModel;

public interface OCSDecrypterInterface {


    // 调用这个方法来解密
    OCSDecryptModel doDecrypt(String biz, long requestID, String ocsSign, String userSign, boolean isUserSignValid, long timeStamp, String salt);

    String getPublicKey(String biz, long timeStamp);

    int check(String biz, long requestID, String ocsSign, String userSign, boolean isUserSignValid, long timeStamp, String salt);

    // 获取UserSign
    String getUserSign(String biz, String token, long timeStamp, String salt);

}
