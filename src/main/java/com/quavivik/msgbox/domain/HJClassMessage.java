package com.quavivik.msgbox.domain;

import java.util.List;

/**
 * The message box as JSON for a page: a status, its text, and the messages grouped by type.
 */
public class HJClassMessage {

    private int status;

    private String message;

    private ContentBean content;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        private long timestamp;

        private List<ListBean> list;

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * One message type with its messages.
     */
    public static class ListBean {

        private int typeId;

        private String typeName;

        private String typeIconurl;

        private List<TypeListBean> typeList;

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public void setTypeIconurl(String typeIconurl) {
            this.typeIconurl = typeIconurl;
        }

        public void setTypeList(List<TypeListBean> typeList) {
            this.typeList = typeList;
        }
    }

    public static class TypeListBean {

        private int messageId;

        private String messageTitle;

        private String messageImageurl;

        private String messageUrl;

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        public void setMessageImageurl(String messageImageurl) {
            this.messageImageurl = messageImageurl;
        }

        public void setMessageUrl(String messageUrl) {
            this.messageUrl = messageUrl;
        }
    }
}
