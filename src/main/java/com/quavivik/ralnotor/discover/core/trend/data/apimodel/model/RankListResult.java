package com.quavivik.ralnotor.discover.core.trend.data.apimodel.model;

import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

import java.io.Serializable;
import java.util.List;

/** The answer of a ranking list page: its items and whether more pages follow. */
public class RankListResult extends BaseResponseSingleData<RankListResult.Data> {

    /** One page of a ranking. */
    public static class Data implements Serializable {
        private List<RankItemVO> items;
        private boolean morePage;

        public List<RankItemVO> getItems() {
            return items;
        }

        public boolean isMorePage() {
            return morePage;
        }
    }
}
