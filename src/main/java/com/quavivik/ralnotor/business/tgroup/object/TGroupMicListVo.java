/*
 * Describes one change to a group's mic queue: a Type for the kind of change, who made it, the
 * user it concerns, the resulting mic entries and the users involved. type starts as unknown and
 * both lists stay null until they are set.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

@DoNotStrip
public class TGroupMicListVo {

    private Type type = TGroupMicListVo.Type.unknown;
    /**
     * 麦序变更类型
     */
    public enum Type {
        unknown,    // 位置错误
        change,     // 位置变更
        clear,      // 清空
        move,       // 移除
        timeout,    // 超时下麦
        micDown,    // 麦序里的下麦
        otherDown,  // 麦序里的下麦—— 不含callconn关闭连接 为了区分是关闭摄像头
        micUp,      // 麦序里的上麦
        otherUp     // 麦序里的上麦—— 主动关闭callconn连接 为了区分是开启摄像头
    }
    private int operatorId;
    private int userId;
    /**
     * mics and users are separate lists that this class does not link or check against each other,
     * and either one may be null.
     */
    private List<TGroupMicUpVo> mics;
    /**
     * 涉及到的上麦
     */
    private List<TGroupUserVo> users;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<TGroupMicUpVo> getMics() {
        return mics;
    }

    public void setMics(List<TGroupMicUpVo> mics) {
        this.mics = mics;
    }

    public List<TGroupUserVo> getUsers() {
        return users;
    }

    public void setUsers(List<TGroupUserVo> users) {
        this.users = users;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Builds the text from each list's own toString, so a null list prints as "null" and a long
     * list makes the output long.
     */
    @Override
    public String toString() {
        return "TGroupMicListVo{" + "operatorId=" + operatorId + ", userId="
                + userId + ", type=" + type + ", mics=" + mics + ", users="
                + users + '}';
    }

}
