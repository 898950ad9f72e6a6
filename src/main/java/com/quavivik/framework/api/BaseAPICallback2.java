package com.quavivik.framework.api;

import java.io.Serializable;

import org.apache.http.Header;

/**
 * 为BaseAPIExecutor定义了一组Call方法，其中定义的方法都可以在请求回来时被调用
 * @param <Data> 请求回来的数据类型
 */
@Deprecated
public abstract class BaseAPICallback2<Data extends Serializable> {
    /**
     * A shared no-op callback whose handlers ignore every result. It is declared with a raw type
     * so it fits any Data.
     */
    public static final BaseAPICallback2 NULL_INSTANCE = new BaseAPICallback2() {
        @Override
        public void onRequestFail(Serializable data, Header[] headers, int statusCode) {}

        @Override
        public void onRequestSuccess(Serializable data, Header[] headers, int statusCode) {}
    };

    public BaseAPICallback2(){
    }

    /**
     * 在onRequestFail前处理，处理HTTP Header
     * @param data
     * @param headers
     * @param statusCode
     * @return 是否跳过onRequestFail
     */
    protected boolean beforeFail(Data data, Header[] headers , int statusCode){
        // Returns false by default, so onRequestFail is never skipped unless a subclass overrides
        // this.
        return false;
    }

    /**
     * 最后处理
     * @param data
     * @param headers
     * @param statusCode
     */
    protected void afterFail(Data data , Header[] headers , int statusCode) {
    }

    /**
     * 在onRequestSuccess前处理，处理HTTP Header
     * @param headers
     * @param statusCode
     * @return 是否跳过onRequestSuccess
     */
    protected boolean beforeSuccess(Data data , Header[] headers , int statusCode) {
        return false;
    }


    /**
     * 最后处理
     * @param headers
     * @param statusCode
     */
    protected void afterSuccess(Data data , Header[] headers , int statusCode) {
    }

    /**
     * 检查Token是否无效
     * @param data
     * @param statusCode
     * @return Token字段是否无效
     */
    protected boolean isTokenInValid(Data data, int statusCode){
        // By default the token is always reported as valid.
        return false;
    }

    /**
     * onRequestFail函数处理，提供给子类实现
     * @param data 错误对象
     * @param headers HTTP 响应头
     * @param statusCode HTTP状态码
     */
    public abstract void onRequestFail(Data data , Header[] headers , int statusCode);

    /**
     * onRequestSuccess函数处理,提供给子类实现
     * @param data 正确返回的对象
     * @param headers HTTP 响应头
     * @param statusCode HTTP状态码
     */
    public abstract void onRequestSuccess(Data data , Header[] headers , int statusCode);

    /**
     * The order is fixed: beforeFail may skip onRequestFail, and afterFail runs either way.
     */
    void failEvent(Data data , Header[] headers , int statusCode){
        if( !beforeFail(data,headers,statusCode) ){
            onRequestFail(data , headers , statusCode);
        }

        afterFail(data , headers , statusCode);
    }

    /**
     * The same order as failEvent: beforeSuccess may skip onRequestSuccess, and afterSuccess
     * always runs.
     */
    void successEvent(Data data , Header[] headers , int statusCode){
        if (!beforeSuccess(data,headers,statusCode)){
            onRequestSuccess(data , headers , statusCode);
        }

        afterSuccess(data, headers, statusCode);
    }

    /**
     * 当请求开始时调用该方法
     */
    public void onRequestStart() {
    }

    /**
     * 当请求完成时调用此方法
     */
    public void onRequestFinish() {
    }
}
