package com.quavivik.ralnotor.groupfile.remote.model;

import com.quavivik.ralnotor.groupfile.remote.model.vo.GroupFileItemVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import java.io.Serializable;
import java.util.List;

/**
 * One page of a group's file list.
 */
public class GroupFileResult extends BaseResponseSingleData<GroupFileResult.GroupFileListVo> {


    private static final long serialVersionUID = 1L;

    /**
     * The files of the page, whether more pages follow, and the timeline to ask the next one with.
     */
    public static class GroupFileListVo implements Serializable {

        private List<GroupFileItemVO> items;

        private boolean nextPage;

        private long timeline;

        public List<GroupFileItemVO> getItems() {
            return items;
        }

        public void setItems(List<GroupFileItemVO> items) {
            this.items = items;
        }

        public boolean isNextPage() {
            return nextPage;
        }

        public long getTimeline() {
            return timeline;
        }
    }
}
