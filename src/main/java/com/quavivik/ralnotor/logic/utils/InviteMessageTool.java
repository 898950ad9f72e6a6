/*
 * Encodes an invite as a small JSON string with inviteId, info, status and an optional attach
 * field, and reads each field back out of such a string. Every reader goes through
 * parseJsonContent, which falls back to an empty object on bad input, and catches its own lookup
 * failure, so none of them throws; each returns a fixed default instead.
 */
package com.quavivik.ralnotor.logic.utils;

import org.json.JSONObject;

public class InviteMessageTool {

    /**
     * Values for the status field; getInviteStatus returns 0, the same as INVITE_WAITING, when the
     * field is missing or the content cannot be parsed.
     */
    public static final int INVITE_WAITING    = 0;// 等待审批
    public static final int INVITE_ACCEPTED   = 1;// 已通过
    public static final int INVITE_DENY       = 2;// 拒绝

    // 邀请内容模板
    /* {"inviteId":222,"status":0,"info":"邀请消息"} */

    public static String generateInviteJsonContent(long inviteId, String info,int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("inviteId", inviteId);
            // With org.json, putting a null value removes the key, so a null info leads
            // getInviteInfo to return the empty string.
            json.put("info", info);
            json.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String generateInviteJsonContent(long inviteId, String info,int status,String attach) {
        JSONObject json = new JSONObject();
        try {
            json.put("inviteId", inviteId);
            json.put("info", info);
            json.put("status", status);
            json.put("attach",attach);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static int getInviteStatus(String content){
        JSONObject obj = parseJsonContent(content);
        int status = 0;
        try {
            status = obj.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  status;
    }

    public static String getInviteInfo(String content){
        JSONObject obj = parseJsonContent(content);
        String info = "";
        try {
            info = obj.getString("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  info;
    }

    public static String getInviteAttch(String content){
        JSONObject obj = parseJsonContent(content);
        String attch = "";
        try {
            attch = obj.getString("attach");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  attch;
    }

    public static long getInviteId(String content){
        JSONObject obj = parseJsonContent(content);
        // -1 stands for a missing or unreadable id, apart from any non-negative id that was
        // actually stored.
        long inviteId = -1;
        try {
            inviteId = obj.getLong("inviteId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  inviteId;
    }

    /**
     * Malformed content leaves the empty object in place, so the caller's lookup fails and its
     * default is returned.
     */
    private static JSONObject parseJsonContent(String content){
        JSONObject json = new JSONObject();
        try {
            json = new  JSONObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  json;
    }

}
