/*
 * Registers the group commands in the shared tables passed from CmdContrast.init. Request/reply
 * pairs go into cmdContrast with a parser on the reply code only. Server pushes are marked in the
 * notification set and given a parser under their own code. One member-list code is also placed in
 * the sub-response set. The last pair comes from the search message family rather than the group
 * one, although it is registered here.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.im.group.RalteDorIMGroup;
import raltedor.pb.search.RalteDorSearch;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

public class CmdGroupContrast {

    public static void init(Map<Integer, Integer> cmdContrast, Set<Integer> cmdNotificationContrast, Set<Integer> cmdSubResContrast, final Map<Integer, Parser<? extends MessageLite>> cmdResContrastClass) {
        //我加入的群列表（群资料）
        Integer CMD_REQ_GROUP_LIST = 0x80007;
        Integer CMD_RES_GROUP_LIST = 0x80008;
        // As with every pair in this file, the reply is the request plus one, e.g. 0x80007 maps to
        // 0x80008. Only 0x80008 gets a parser, since parsers are looked up by the incoming code.
        cmdContrast.put(CMD_REQ_GROUP_LIST, CMD_RES_GROUP_LIST);
        cmdResContrastClass.put(CMD_RES_GROUP_LIST, RalteDorIMGroup.GroupListResponse.parser());

        //获取群详细资料
        Integer METHOD_GET_GROUP_DETAIL = 0x8004e;
        // 0x8004e has no request mapping and is registered only as a push. A frame with this code
        // is therefore decoded as GroupInfoForAppResponse without being matched to any request.
        cmdNotificationContrast.add(METHOD_GET_GROUP_DETAIL);
        cmdResContrastClass.put(METHOD_GET_GROUP_DETAIL, RalteDorIMGroup.GroupInfoForAppResponse.parser());

        //群的名字改变了
        Integer CMD_NOTIFICATION_GROUP_NAME_CHANGED = 0x80011;
        cmdNotificationContrast.add(CMD_NOTIFICATION_GROUP_NAME_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_GROUP_NAME_CHANGED, RalteDorIMGroup.GroupNameChangedNotify.parser());

        //群的描述改变了
        Integer CMD_NOTIFICATION_GROUP_INTRO_CHANGED = 0x80014;
        cmdNotificationContrast.add(CMD_NOTIFICATION_GROUP_INTRO_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_GROUP_INTRO_CHANGED, RalteDorIMGroup.GroupIntroChangedNotify.parser());
        //群的描述改变了
        cmdNotificationContrast.add(CMD_NOTIFICATION_GROUP_INTRO_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_GROUP_INTRO_CHANGED, RalteDorIMGroup.GroupIntroChangedNotify.parser());


        //群的Tag改变了
        Integer CMD_NOTIFICATION_GROUP_TAGS_CHANGED = 0x80017;
        cmdNotificationContrast.add(CMD_NOTIFICATION_GROUP_TAGS_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_GROUP_TAGS_CHANGED, RalteDorIMGroup.GroupTagsChangedNotify.parser());

        //群的公告改变了
        Integer CMD_NOTIFICATION_GROUP_COMMENT_CHANGED = 0x8001c;
        cmdNotificationContrast.add(CMD_NOTIFICATION_GROUP_COMMENT_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_GROUP_COMMENT_CHANGED, RalteDorIMGroup.GroupCommentChangedNotify.parser());

        //群头像变化
        Integer CMD_NOTIFICATION_GROUP_AVATAR_CHANGED = 0x8001f;
        cmdNotificationContrast.add(CMD_NOTIFICATION_GROUP_AVATAR_CHANGED);
        cmdResContrastClass.put(CMD_NOTIFICATION_GROUP_AVATAR_CHANGED, RalteDorIMGroup.GroupAvatarChangedNotify.parser());

        //取得群成员列表
        Integer CMD_NOTIFICATION_GROUP_USER_LIST = 0x80035;
        cmdNotificationContrast.add(CMD_NOTIFICATION_GROUP_USER_LIST);
        // 0x80035 is the only code in this file added to both the notification set and the
        // sub-response set. Code consulting either set will find it there.
        cmdSubResContrast.add(CMD_NOTIFICATION_GROUP_USER_LIST);
        cmdResContrastClass.put(CMD_NOTIFICATION_GROUP_USER_LIST, RalteDorIMGroup.GroupUserListResponse.parser());

        //修改群名称
        Integer CMD_REQ_SET_GROUP_NAME = 0x8000f;
        Integer CMD_RES_SET_GROUP_NAME = 0x80010;
        cmdContrast.put(CMD_REQ_SET_GROUP_NAME, CMD_RES_SET_GROUP_NAME);
        cmdResContrastClass.put(CMD_RES_SET_GROUP_NAME, RalteDorIMGroup.SetGroupNameResponse.parser());

        //修改群描述
        Integer CMD_REQ_SET_GROUP_INTRO = 0x80012;
        Integer CMD_RES_SET_GROUP_INTRO = 0x80013;
        cmdContrast.put(CMD_REQ_SET_GROUP_INTRO, CMD_RES_SET_GROUP_INTRO);
        cmdResContrastClass.put(CMD_RES_SET_GROUP_INTRO, RalteDorIMGroup.SetGroupIntroResponse.parser());

        //修改群Tag
        Integer CMD_REQ_SET_GROUP_TAGS = 0x80015;
        Integer CMD_RES_SET_GROUP_TAGS = 0x80016;
        cmdContrast.put(CMD_REQ_SET_GROUP_TAGS, CMD_RES_SET_GROUP_TAGS);
        cmdResContrastClass.put(CMD_RES_SET_GROUP_TAGS, RalteDorIMGroup.SetGroupTagsResponse.parser());

        //获取群的公告
        Integer METHOD_GET_GROUP_COMMENT = 0x80018;
        Integer METHOD_GET_GROUP_COMMENT_RES = 0x80019;
        // The METHOD_ names are registered exactly like the CMD_ pairs: request to reply in
        // cmdContrast, parser on the reply.
        cmdContrast.put(METHOD_GET_GROUP_COMMENT, METHOD_GET_GROUP_COMMENT_RES);
        cmdResContrastClass.put(METHOD_GET_GROUP_COMMENT_RES, RalteDorIMGroup.GroupCommentResponse.parser());

        //修改群FAQ
        Integer CMD_REQ_SET_GROUP_COMMENT = 0x8001a;
        Integer CMD_RES_SET_GROUP_COMMENT = 0x8001b;
        cmdContrast.put(CMD_REQ_SET_GROUP_COMMENT, CMD_RES_SET_GROUP_COMMENT);
        cmdResContrastClass.put(CMD_RES_SET_GROUP_COMMENT, RalteDorIMGroup.SetGroupCommentResponse.parser());
        //修改群头像
        Integer CMD_REQ_SET_GROUP_AVATAR = 0x8001d;
        Integer CMD_RES_SET_GROUP_AVATAR = 0x8001e;
        cmdContrast.put(CMD_REQ_SET_GROUP_AVATAR, CMD_RES_SET_GROUP_AVATAR);
        cmdResContrastClass.put(CMD_RES_SET_GROUP_AVATAR, RalteDorIMGroup.SetGroupAvatarResponse.parser());

        //确认团队群成员徽章显示
        Integer CMD_RES_SET_USER_CARD_SET = 0x80036;
        Integer CMD_REQ_SET_USER_CARD_SET = 0x80037;
        // The variable named CMD_RES_ holds the key 0x80036 and CMD_REQ_ holds the value 0x80037.
        // By the code, 0x80036 is the request and 0x80037 the reply that gets the parser.
        cmdContrast.put(CMD_RES_SET_USER_CARD_SET, CMD_REQ_SET_USER_CARD_SET);
        cmdResContrastClass.put(CMD_REQ_SET_USER_CARD_SET, RalteDorIMGroup.SetUserCardSetResponse.parser());
        //团队群成员徽章变动推送-判断推荐好友
        Integer CMD_NOTIFICATION_GROUP_USER_CARD_CHANGED = 0x80038;
        cmdNotificationContrast.add(CMD_NOTIFICATION_GROUP_USER_CARD_CHANGED);
        // A push decoded with GroupUserCardChangedNotify; like the other pushes it has no entry in
        // cmdContrast.
        cmdResContrastClass.put(CMD_NOTIFICATION_GROUP_USER_CARD_CHANGED, RalteDorIMGroup.GroupUserCardChangedNotify.parser());

        //主动退群
        Integer CMD_REQ_QUIT_GROUP = 0x80030;
        Integer CMD_RES_QUIT_GROUP = 0x80031;
        cmdContrast.put(CMD_REQ_QUIT_GROUP, CMD_RES_QUIT_GROUP);
        cmdResContrastClass.put(CMD_RES_QUIT_GROUP, RalteDorIMGroup.QuitGroupResponse.parser());

        //获取指定群信息
        Integer CMD_REQ_GROUP_INFO = 0x8000d;
        Integer CMD_RES_GROUP_INFO = 0x8000e;
        cmdContrast.put(CMD_REQ_GROUP_INFO, CMD_RES_GROUP_INFO);
        cmdResContrastClass.put(CMD_RES_GROUP_INFO, RalteDorIMGroup.GroupInfoResponse.parser());

        //获取指定群基础资料
        Integer CMD_REQ_GROUP_BASE_INFO = 0x80009;
        Integer CMD_RES_GROUP_BASE_INFO = 0x8000a;
        cmdContrast.put(CMD_REQ_GROUP_BASE_INFO, CMD_RES_GROUP_BASE_INFO);
        cmdResContrastClass.put(CMD_RES_GROUP_BASE_INFO, RalteDorIMGroup.GroupBaseInfoResponse.parser());
        //群加入黑名单推送
        Integer CMD_NOTIFICATION_GROUP_USER_JOIN_FAIL_TO_MANAGER = 0x80044;
        // This push is only marked here; its parser is registered just below under the same code
        // 0x80044.
        cmdNotificationContrast.add(CMD_NOTIFICATION_GROUP_USER_JOIN_FAIL_TO_MANAGER);

        cmdResContrastClass.put(CMD_NOTIFICATION_GROUP_USER_JOIN_FAIL_TO_MANAGER, RalteDorIMGroup.GroupUserJoinFailToManagerNotify.parser());

        //添加群成员
        Integer CMD_REQ_SEARCH_GROUP_MEMBER = 0x4000d;
        Integer CMD_RES_SEARCH_GROUP_MEMBER = 0x4000e;
        // This pair sits in the 0x4xxxx range and decodes with the search type
        // SearchGroupMemberResponse instead of a group type. CmdSearchContrast writes only the key
        // 0x40000 into the same map, so the two entries do not overwrite each other.
        cmdContrast.put(CMD_REQ_SEARCH_GROUP_MEMBER, CMD_RES_SEARCH_GROUP_MEMBER);
        cmdResContrastClass.put(CMD_RES_SEARCH_GROUP_MEMBER, RalteDorSearch.SearchGroupMemberResponse.parser());

    }
}
