/*
 * Registers user-info command ids into the caller's collections, giving each response or notify id
 * a parser for its own message type. Unlike the group files, it also writes responseSkipSet.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

public class CmdUserInfoContrast {

    public static void init(Map<Integer, Integer> requestContrast,
                            Set<Integer> requestSkipResponseSet,
                            Set<Integer> responseSkipSet,
                            Map<Integer, Parser<? extends MessageLite>> parserMap) {

        //最近联系人列表请求
        requestContrast.put(327702, 327701);
        // Here the response id is one less than the request (327702 gives 327701), so the plus-one
        // pattern does not hold; 327701 also goes into responseSkipSet.
        parserMap.put(327701, RalteDorIMUserInfo.LastContactListResponse.parser());
        responseSkipSet.add(327701);


        //鲜花计数请求
        requestContrast.put(327705, 327706);
        parserMap.put(327706, RalteDorIMUserInfo.FlowerCountResponse.parser());
        requestSkipResponseSet.add(327707);
        // 327707 has no request mapping and uses a different message type from the 327706 response
        // beside it.
        parserMap.put(327707, RalteDorIMUserInfo.FlowerChnageNotify.parser());

        //用户信息请求
        requestContrast.put(327739, 327740);
        parserMap.put(327740, RalteDorIMUserInfo.UserInfoUserInfoResponse.parser());

        // 更新昵称请求
        requestContrast.put(327681, 327682);
        parserMap.put(327682, RalteDorIMUserInfo.UpdateNickNameResponse.parser());

        // 免打扰群列表
        requestContrast.put(327723, 327724);
        parserMap.put(327724, RalteDorIMUserInfo.MuteGroupListResponse.parser());
        // No request in this method maps to 327726, which still gets the SetMuteGroupResponse
        // parser.
        requestSkipResponseSet.add(327726);
        parserMap.put(327726, RalteDorIMUserInfo.SetMuteGroupResponse.parser());

        // 设置是否接收陌生人消息
        requestContrast.put(327685, 327686);
        parserMap.put(327686, RalteDorIMUserInfo.SetAcceptStrangerMessageResponse.parser());
    }

}
