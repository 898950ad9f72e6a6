/*
 * Holds the top navigation channel list and a hidden flag, both serializable so the whole object
 * can be passed as one value. Each nested TopNavItemVO carries one channel's name, id, position
 * and URL. It also implements IChannelPagerTitle by returning that same name and id, so a channel
 * item can be used wherever a pager title is expected.
 */
package com.quavivik.ralnotor.discover.core.trend.data.apimodel.model;

import com.quavivik.ralnotor.discover.indicator.view.creator.IChannelPagerTitle;

import java.io.Serializable;
import java.util.List;

public class TopNavVO implements Serializable{

    /**
     * 业务返回的频道集合
     */
    private List<TopNavItemVO> topChannelList;

    /**
     * Starts false, so a newly built instance counts as shown until setHidden(true) is called.
     */
    private boolean hidden = false;

    public TopNavVO() {
    }

    /**
     * Returns the stored list itself, which is null until setTopNavList has been called.
     */
    public List<TopNavItemVO> getTopNavList() {
        return topChannelList;
    }

    public void setTopNavList(List<TopNavItemVO> channelList) {
        this.topChannelList = channelList;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public static class TopNavItemVO implements Serializable, IChannelPagerTitle {

        private String channelName;

        private int channelId;

        private int topIndex;

        private String httpUrl;

        /**
         * Only the name and position are set here; channelId stays 0 and httpUrl stays null until
         * their setters run.
         */
        public TopNavItemVO(String channelName, int topIndex) {
            this.channelName = channelName;
            this.topIndex = topIndex;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public int getTopIndex() {
            return topIndex;
        }

        public void setTopIndex(int topIndex) {
            this.topIndex = topIndex;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getHttpUrl() {
            return httpUrl;
        }

        public void setHttpUrl(String httpUrl) {
            this.httpUrl = httpUrl;
        }

        /**
         * The pager title methods return the same fields as getChannelName and getChannelId, so
         * changing those fields also changes the title shown.
         */
        @Override
        public String getChannelPageName() {
            return channelName;
        }

        @Override
        public int getChannelPageId() {
            return channelId;
        }
    }
}
