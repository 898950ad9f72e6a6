/*
 * Checked exception for failed live operations. An Error code names the reason, and an optional
 * integer and JSON string carry details. getRestrictLiveInfo turns that JSON into a
 * TGroupRestrictInfoVo.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import android.text.TextUtils;

import com.quavivik.ralnotor.business.tgroup.object.TGroupRestrictInfoVo;
import com.quavivik.ralnotor.common.utils.JSONUtils;

public class LiveException extends Exception {
    public enum Error {
        unknown,//未知错误（开启直播失败
        theme_empty,// 主题为空
        group_not_support,//课程不支持
        user_not_support,//不支持用户直播
        video_not_support,//课程不支持免费视频或付费视频
        has_sensitive,//主题违规
        already_teaching,//已有老师在直播中
        live_no_power,//用户没有直播权限
        video_no_power,//用户没有开启视频权限
        no_usable_time,//没有可用时间
        stop_user_not_in_active,//教授用户不在活动中
        another_live,//其他直播占用(预留
        need_authorized,//需要开户
        has_official_reserve,//已经有开课预告
        restrict_live,//机构设置开播权限限制
        cant_start_mobile_mv_live,//不能在手机上开启新的视频授课
        not_network,
        time_out,
        unknown_scope,
    }

    /**
     * Stays 0 and json stays null unless the setters are called; the constructor only takes the
     * error code, which setCode can later replace.
     */
    private int number;
    private Error code;
    private String json;

    public LiveException(Error error) {
        this.code = error;
    }

    public Error getCode() {
        return code;
    }

    public void setCode(Error code) {
        this.code = code;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Returns null when json is null or empty, so callers must check for null. Otherwise parsing
     * is left to JSONUtils.fromJsonString, and its handling of malformed text decides the result.
     */
    public TGroupRestrictInfoVo getRestrictLiveInfo() {
        if (!TextUtils.isEmpty(json)) {
            return JSONUtils.fromJsonString(json, TGroupRestrictInfoVo.class);
        }
        return null;
    }
}
