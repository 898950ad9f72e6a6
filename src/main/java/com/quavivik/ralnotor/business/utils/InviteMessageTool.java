/*
 * Builds and reads the JSON text that an invite message carries as its content. The generators
 * write inviteId, info and status, plus attach in the four-argument form. Each reader parses the
 * text again and pulls out one key. When the text cannot be parsed or the key is missing, a reader
 * logs the exception and returns its default: waiting, an empty string, or -1.
 */
package com.quavivik.ralnotor.business.utils;

import org.json.JSONObject;

/**
 * 邀请的message消息工具类
 * 
 */
public class InviteMessageTool {

    public static final int INVITE_WAITING = 0;

    public static final int INVITE_ACCEPTED = 1;

    public static final int INVITE_DENY = 2;

    /**
     * 生成消息内容
     * @param inviteId
     * @param info
     * @param status
     * @return
     */
    public static String generateInviteJsonContent(long inviteId, String info, int status) {
        // Android's org.json put with a null value removes the key, so a null info is simply
        // absent, and getInviteInfo then returns "".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inviteId", inviteId);
            jsonObject.put("info", info);
            jsonObject.put("status", status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 生成消息内容
     * @param inviteId
     * @param info
     * @param status
     * @return
     */
    public static String generateInviteJsonContent(long inviteId, String info, int status, String attach) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inviteId", inviteId);
            jsonObject.put("info", info);
            jsonObject.put("status", status);
            // A null attach leaves no "attach" key, and getInviteAttch on that text returns "".
            jsonObject.put("attach", attach);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取邀请消息的status
     * @return
     */
    public static int getInviteStatus(String jsonContent) {
        // Unreadable or status-less content therefore reads as INVITE_WAITING (0).
        int status = INVITE_WAITING;
        JSONObject jsonObject = parseJsonContent(jsonContent);
        try {
            // getInt also accepts a numeric string, so "status":"1" yields 1.
            status = jsonObject.getInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 获取邀请详情
     * @param jsonContent
     * @return
     */
    public static String getInviteInfo(String jsonContent) {
        String info = "";
        JSONObject jsonObject = parseJsonContent(jsonContent);
        try {
            info = jsonObject.getString("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 获取邀请扩展
     * @param jsonContent
     * @return
     */
    public static String getInviteAttch(String jsonContent) {
        String attch = "";
        JSONObject jsonObject = parseJsonContent(jsonContent);
        try {
            attch = jsonObject.getString("attach");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attch;
    }

    /**
     * 获取邀请id
     * @param jsonContent
     * @return
     */
    public static long getInviteId(String jsonContent) {
        // -1 is the value a caller sees when the text has no readable inviteId.
        long inviteId = -1L;
        JSONObject jsonObject = parseJsonContent(jsonContent);
        try {
            inviteId = jsonObject.getLong("inviteId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inviteId;
    }

    private static JSONObject parseJsonContent(String jsonContent) {
        // Any exception from the constructor leaves this empty object, so the reader's get call
        // throws in turn and the reader falls back to its default.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(jsonContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
