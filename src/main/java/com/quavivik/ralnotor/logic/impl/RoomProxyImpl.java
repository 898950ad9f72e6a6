/*
 * Keeps local room records, room messages and room conversations in step with room data from the
 * server. Rooms given to handleRoomToMessage are written through the room DAO, each is turned into
 * one local message, and the messages are attached to room conversations. Only the newest 20 room
 * conversations are kept. When that succeeds, the server's event data for the same room ids is
 * fetched through requestRoomListEvent. Those results are stored by insertOrUpdateRoomList and
 * then passed to updateConversationByRoomStatus, which resets each conversation's update time and
 * message. One shared instance is used, reached through getInstance.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.common.ServiceCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.RoomProxy;
import com.quavivik.ralnotor.logic.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.RoomListVo;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.RoomVo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoomProxyImpl implements RoomProxy {
    /**
     * Builds the single instance lazily inside the lock, with a second null check so two racing
     * callers still create only one. Later calls return the stored instance without locking.
     */
    public static RoomProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RoomProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public boolean handleRoomToMessage(final RoomVo room) {
        if (room == null) {
            return false;
        }
        // The single-room form sets isCome before delegating; the list form leaves each room's
        // flag as the caller set it.
        room.setIsCome(true);
        List<RoomVo> roomList = new ArrayList<RoomVo>();
        roomList.add(room);

        return this.handleRoomToMessage(roomList);
    }

    @Override
    public boolean handleRoomToMessage(final List<RoomVo> roomList) {
        if (roomList == null) {
            return false;
        }

        // Rooms, messages and conversations are saved synchronously before any network call. The
        // helper returns false only for an empty list, so an empty list reports false and starts
        // no refresh.
        final boolean updateResult = this.updateConversationAndMessageOfRooms(roomList);

        if (updateResult) {
            // The set drops repeated room ids, so each room is requested from the server once.
            final Set<Long> roomIdSet = new HashSet<Long>();
            for (RoomVo room : roomList) {
                roomIdSet.add(room.getRoomId());
            }

            // The wrapping callback is fired at once with null. It asks for event data with no
            // callback of its own, so no home refresh follows this path.
            ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    RoomProxyImpl.this.requestRoomListEvent(roomIdSet, null);
                }

                @Override
                public void onFailure(Integer errorCode, String message) {

                }
            }).onSuccess(null);
        }

        return updateResult;

    }

    @Override
    public List<RoomVo> insertOrUpdateRoomList(final List<RoomVo> roomList) {
        // Null or empty input returns null rather than an empty list, so callers must handle null.
        if (roomList == null || roomList.size() == 0) {
            return null;
        }

        final Set<Long> dbRoomIdSet = DaoFactoryUtils.getRoomDao().getRoomIdSet();
        final List<RoomVo> tempSaveRoomList = new ArrayList<RoomVo>();
        final List<Long> roomIdDeleteList = new ArrayList<Long>();

        for (RoomVo room : roomList) {
            if (room == null) {
                continue;
            }

            // A room whose id is already stored is deleted and re-inserted with isCome set to
            // true, while new rooms keep their own flag. For example, with stored ids {37, 47} and
            // input rooms 37 and 50, id 37 is deleted and saved again as come, and 50 is saved as
            // given.
            if (dbRoomIdSet != null && dbRoomIdSet.contains(room.getRoomId())) {
                roomIdDeleteList.add(room.getRoomId());

                room.setIsCome(true);
            }

            tempSaveRoomList.add(room);
        }

        // The delete runs even when the list is empty, and always before the insert, so a stored
        // room is replaced rather than merged.
        DaoFactoryUtils.getRoomDao().deleteRoom(roomIdDeleteList);

        return DaoFactoryUtils.getRoomDao().insertOrUpdateRoomList(tempSaveRoomList);
    }

    @Override
    public List<RoomVo> listRoom(final boolean isCome) {
        return DaoFactoryUtils.getRoomDao().listRoom(isCome);
    }

    @Override
    public void requestRoomListEvent() {
        // Collects room ids from the local room conversations. With none it only logs and makes no
        // request. On success the home screen is told to refresh, and a failure is ignored.
        final Set<Long> roomIdSet = new HashSet<Long>();

        List<ConversationVo> roomConversationList = ProxyFactory.getInstance().getConversationProxy()
                .listConversation(MessageVo.CATEGORY.Room.getValue(), MessageVo.DOMAIN.Room.getValue());
        if (roomConversationList == null || roomConversationList.size() == 0) {
            LogUtils.d("本地CCTalk列表无教室");
            return;
        }

        LogUtils.d("获取进过教室列表成功");

        for (ConversationVo conversation : roomConversationList) {
            roomIdSet.add(conversation.getSubjectId());
        }

        LogUtils.d("room's count = " + roomIdSet.size());


        this.requestRoomListEvent(roomIdSet, new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                ProxyFactory.getInstance().getUINotifyProxy().notifyHomeRefresh();
            }

            @Override
            public void onFailure(Integer errorCode, String message) {

            }
        });

    }

    @Override
    public void requestRoomListEvent(final Set<Long> roomIdSet, final ProxyCallBack<Boolean> proxyCallBack) {
        // A successful reply with a null body does nothing, and the caller's callback is not
        // called in that case.
        RemoteServiceFactory.getInstance().getRoomService().getRoomEventList(roomIdSet, new ServiceCallBack<RoomListVo>() {
            @Override
            public void onSuccess(RoomListVo roomListVo) {
                if (roomListVo != null) {
                    List<RoomVo> roomList = new ArrayList<RoomVo>();

                    for (RoomVO roomVO : roomListVo.getData()) {
                        roomList.add(VOConvertUtil.convertToRoomVo(roomVO));
                    }

                    // The saving goes through the factory's room proxy, not this instance. Its
                    // result may be null, which updateConversationByRoomStatus treats as nothing
                    // to do.
                    List<RoomVo> savedRoomList = ProxyFactory.getInstance().getRoomProxy().insertOrUpdateRoomList(roomList);

                    RoomProxyImpl.this.updateConversationByRoomStatus(savedRoomList);

                    if (proxyCallBack != null) {
                        proxyCallBack.onSuccess(true);
                    }
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                if (proxyCallBack != null) {
                    proxyCallBack.onFailure(errorCode, errorMsg);
                }
            }
        });

    }

    @Override
    public boolean updateConversationByRoomStatus(final List<RoomVo> roomList) {
        if (roomList == null || roomList.size() == 0) {
            return false;
        }

        for (final RoomVo room : roomList) {
            long roomId = room.getRoomId();

            // Status comes from the event start time. Status 0 sets the update time to now, and
            // status 1 sets it to one less than now. For example, at time 1000 a status 0 room
            // gets 1000 and a status 1 room gets 999, so the status 0 room is newer. Any other
            // status keeps the stored time.
            final int status = DateTimeUtils.getCurrrentStatus(room.getEventStartTime());
            long currentTime = SystemContext.getInstance().getCurrentTimeWithRemoteOffset();

            ConversationVo conversation = ProxyFactory.getInstance().getConversationProxy()
                    .getConversion(MessageVo.CATEGORY.Room.getValue(), roomId, MessageVo.DOMAIN.Room.getValue());

            if (conversation != null) {
                if (status == 0) {
                    conversation.setUpdateTime(currentTime);
                } else if (status == 1) {
                    conversation.setUpdateTime(currentTime - 1);
                }

                // The conversation's message is rebuilt from the current room, so its content
                // follows the room description.
                conversation.setMessageVo(this.convertMessageVo(room));

                // The cached conversation for this room is dropped before the updated one is
                // saved.
                ProxyFactory.getInstance().getConversationProxy()
                        .removeSubjectCache(MessageVo.CATEGORY.Room.getValue(), MessageVo.DOMAIN.Room.getValue(),
                                roomId);
                ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversation);
            }
        }

        // Returns true for any non-empty list, even when no room had a conversation to update.
        return true;
    }

    @Override
    public void migrateVisitorRoom() {
        // Copies the visitor DAO's rooms into the room table. Rooms already stored are replaced
        // and marked as come.
        List<RoomVo> visitorRoomList = DaoFactoryUtils.getVisitorRoomDao().listRoom();
        this.insertOrUpdateRoomList(visitorRoomList);
    }

    @Override
    public List<RoomVo> listRoom() {
        List<RoomVo> roomList = DaoFactoryUtils.getRoomDao().listRoom();
        return roomList;
    }

    @Override
    public void initDefaultRooms() {
        // Builds three preset rooms, all marked as come, and sends them through
        // handleRoomToMessage. They therefore get messages, conversations and a server refresh
        // like any other rooms.
        List<RoomVo> roomList = new ArrayList<RoomVo>();

        RoomVo engVo = new RoomVo();
        engVo.setRoomId(47);
        engVo.setRoomType(0);
        engVo.setRoomName("[官方]英语大厅");
        engVo.setRoomAvatar("http://files.example/image/room/201502/06120957084d49f.png");
        engVo.setIsCome(true);

        RoomVo korVo = new RoomVo();
        korVo.setRoomId(39);
        korVo.setRoomType(0);
        korVo.setRoomName("[官方]韩语大厅");
        korVo.setRoomAvatar("http://files.example/image/room/201507/092040006145812.png");
        korVo.setIsCome(true);

        RoomVo japVo = new RoomVo();
        japVo.setRoomId(37);
        japVo.setRoomType(0);
        japVo.setRoomName("[官方]日语大厅");
        japVo.setRoomAvatar("http://files.example/image/room/201507/0920461975721c1.png");
        japVo.setIsCome(true);

        roomList.add(engVo);
        roomList.add(korVo);
        roomList.add(japVo);
        this.handleRoomToMessage(roomList);
    }

    private boolean updateConversationAndMessageOfRooms(final List<RoomVo> roomList) {
        if (roomList == null || roomList.size() == 0) {
            return false;
        }

        // Unlike insertOrUpdateRoomList, this writes the rooms straight to the DAO, with no delete
        // step and no change to isCome.
        DaoFactoryUtils.getRoomDao().insertOrUpdateRoomList(roomList);

        List<MessageVo> messageList = this.convertMessageVoList(roomList);
        List<MessageVo> savedMessageList = ProxyFactory.getInstance().getMessageProxy().insertOrUpdateMessageList(messageList);

        List<ConversationVo> conversationList = ProxyFactory.getInstance().getConversationProxy().convertToConversationListForRoom(roomList);

        // Each saved message is paired with every conversation that has the same subject id, which
        // is the room id in both cases. Conversations are saved only when both lists are present.
        if (savedMessageList != null && conversationList != null) {
            for (MessageVo messageVo : savedMessageList) {
                for (ConversationVo conversationVo : conversationList) {
                    if (conversationVo.getSubjectId() == messageVo.getSubjectId()) {
                        conversationVo.setMessageVo(messageVo);
                    }
                }
            }

            ProxyFactory.getInstance().getConversationProxy().insertOrUpdate(conversationList);
        }

        // Delete room conversations beyond the first 20
        List<ConversationVo> roomConversationList = ProxyFactory.getInstance().getConversationProxy()
                .listConversation(MessageVo.CATEGORY.Room.getValue(), MessageVo.DOMAIN.Room.getValue());
        // Entries are counted in the order listConversation returns them. For example, with 23
        // room conversations, indices 20, 21 and 22 are deleted.
        if (roomConversationList != null && roomConversationList.size() > 20) {
            for (int index = 20; index < roomConversationList.size(); index++) {
                ConversationVo conversation = roomConversationList.get(index);
                ProxyFactory.getInstance().getConversationProxy()
                        .deleteConversation(conversation.getCategory().getValue(), conversation.getSubjectId(),
                                conversation.getSubjectDomain().getValue());
            }
        }


        // Returns true for any non-empty list, even when message or conversation saving produced
        // null.
        return true;
    }

    @Override
    public void checkRoomAuthority(final String roomId, final String userId,
                                   final String date, final ProxyCallBack<String> proxyCallBack) {
        // Passes the result or failure on unchanged. The callback is used without a null check, so
        // callers must supply one.
        RemoteServiceFactory.getInstance().getRoomService().checkRoomAuthority(roomId, userId, date, new ServiceCallBack<String>() {

            @Override
            public void onSuccess(String data) {
                proxyCallBack.onSuccess(data);

            }

            @Override
            public void onFailure(Integer errorCode, String message) {
                proxyCallBack.onFailure(errorCode, message);

            }
        });

    }

    @Override
    public void notifyEvaluateClass(final byte[] byteData) {
        // Decodes the bytes as UTF-8, logs the text and hands it to the UI notifier. UTF-8 is a
        // charset every Java platform supports, and if the exception branch ran, no notification
        // would be sent.
        String utf8Data = null;
        try {
            utf8Data = new String(byteData, "UTF-8");
            LogUtils.d("网校课程评价数据 = " + utf8Data);
            ProxyFactory.getInstance().getUINotifyProxy().notifyRoomClassEvaluate(utf8Data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list for null input and skips rooms that convert to null, so the result
     * never contains null.
     */
    private List<MessageVo> convertMessageVoList(final List<RoomVo> roomList) {
        List<MessageVo> messageVoList = new ArrayList<MessageVo>();

        if (roomList == null) {
            return messageVoList;
        }

        for (RoomVo room : roomList) {
            MessageVo messageVo = this.convertMessageVo(room);
            if (messageVo != null) {
                messageVoList.add(messageVo);
            }
        }

        return messageVoList;
    }

    /**
     * Builds a message from the room to the current user, stamped with the offset-adjusted current
     * time, with server id 0 and the room description as content. The user id string is parsed
     * with Long.valueOf, which throws NumberFormatException for a non-numeric id.
     */
    private MessageVo convertMessageVo(final RoomVo room) {
        if (room == null) {
            return null;
        }

        final long currentUserId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
        final long roomId = room.getRoomId();

        MessageVo messageVo = new MessageVo();
        messageVo.setCategory(MessageVo.CATEGORY.Room);
        messageVo.setSubjectDomain(MessageVo.DOMAIN.Room);
        messageVo.setSubjectId(roomId);
        messageVo.setFromDomain(MessageVo.DOMAIN.Room);
        messageVo.setFromId(roomId);
        messageVo.setToDomain(MessageVo.DOMAIN.User);
        messageVo.setToId(currentUserId);
        messageVo.setServerMsgId(0);

        final long currentTimeWithOffset = SystemContext.getInstance().getCurrentTimeWithRemoteOffset();
        messageVo.setCreateTime(currentTimeWithOffset);
        messageVo.setContentType(1);
        messageVo.setContent(room.getRoomDescription());
        messageVo.setSubSn(MessageVo.SUBSN.LOCALOTHEROPERATION.getValue());

        return messageVo;

    }

    /**
     * An empty array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];
    private static RoomProxyImpl instance = null;

    private RoomProxyImpl() {

    }
}
