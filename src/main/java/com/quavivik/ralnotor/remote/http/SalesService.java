package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;

/**
 * description:营销服务接口定义
 */
public interface SalesService {

    /**
     * description:批量查询销售信息
     * @param saleIds
     * @param callback 返回结果的json
     */
    public void querySalesDetail(final String token, final long saleIds, final ServiceCallBack<String> callback);

    /**
     * description:saleClickNotice
     * @param saleId
     * @param pageId
     * @param moduleId
     * @param times
     * @param callback 返回结果的json
     */
    public void saleClickNotice(String token , final long saleId, final long pageId, final int moduleId, final int times, final ServiceCallBack<String> callback);

}
