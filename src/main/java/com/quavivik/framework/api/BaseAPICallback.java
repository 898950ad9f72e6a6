/*
 * Adapts the header-aware callback to a simpler API that takes only data and status code. It
 * overrides failEvent and successEvent to run the short beforeX, onRequestX and afterX hooks. It
 * seals every header-taking hook as final, so subclasses can override only the short forms. Each
 * short before or after hook forwards to its header-taking form with null headers, and that form
 * in turn calls the BaseAPICallback2 default.
 */
package com.quavivik.framework.api;

import java.io.Serializable;

import org.apache.http.Header;

/**
 * @deprecated
 * @see {@link BaseAPICallback2}
 * @param <Data>
 */
@Deprecated
public abstract class BaseAPICallback<Data extends Serializable> extends BaseAPICallback2<Data>{
    public BaseAPICallback(){
    }

    /**
     * 在onRequestFail前处理，
     * @param data
     * @param statusCode
     * @return 是否跳过onRequestFail
     */
    protected boolean beforeFail(Data data, int statusCode){
        // The header list is null here because this variant has no header access. The final
        // header-taking form calls the BaseAPICallback2 default, which returns false, so
        // onRequestFail runs unless a subclass overrides this method.
        return beforeFail(data , null , statusCode);
    }

    /**
     * 最后处理
     * @param data
     * @param statusCode
     */
    protected void afterFail(Data data , int statusCode) {
        afterFail(data , null , statusCode);
    }

    /**
     * 在onRequestSuccess前处理，
     * @param data
     * @param statusCode
     * @return 是否跳过onRequestSuccess
     */
    protected boolean beforeSuccess(Data data , int statusCode) {
        return beforeSuccess(data , null , statusCode);
    }


    /**
     * 最后处理
     * @param data
     * @param statusCode
     */
    protected void afterSuccess(Data data , int statusCode) {
        afterSuccess(data , null , statusCode);
    }

    /**
     * 检查Token是否无效
     * @param data
     * @param statusCode
     * @return Token字段是否无效
     */
    @Override
    protected boolean isTokenInValid(Data data, int statusCode){
        // Returns false, so the token counts as valid unless a subclass overrides this method.
        return false;
    }

    /**
     * onRequestFail函数处理，提供给子类实现
     * @param data 错误对象
     * @param statusCode HTTP状态码
     */
    public abstract void onRequestFail(Data data, int statusCode);

    /**
     * onRequestSuccess函数处理,提供给子类实现
     * @param data 正确返回的对象
     * @param statusCode HTTP状态码
     */
    public abstract void onRequestSuccess(Data data, int statusCode);

    /**
     * Final and empty. The failEvent below calls the two-argument onRequestFail, so subclasses
     * implement that one instead.
     */
    @Override
    public final void onRequestFail(Data data , Header[] headers , int statusCode){

    }

    @Override
    public final void onRequestSuccess(Data data , Header[] headers, int statusCode){

    }

    @Override
    final void failEvent(Data data , Header[] headers , int statusCode){
        // A true result from beforeFail skips onRequestFail, but afterFail still runs in both
        // cases.
        if( !beforeFail(data , statusCode) ){
            onRequestFail(data , statusCode);
        }

        afterFail(data , statusCode);
    }

    @Override
    final void successEvent(Data data , Header[] headers , int statusCode){
        if (!beforeSuccess(data , statusCode)){
            onRequestSuccess(data , statusCode);
        }

        afterSuccess(data , statusCode);
    }

    /**
     * Final, so the header-taking hook cannot be overridden. The header-less beforeFail reaches it
     * with null headers.
     */
    @Override
    protected final boolean beforeFail(Data data, Header[] headers , int statusCode){
        return super.beforeFail(data,headers,statusCode);
    }

    @Override
    protected final void afterFail(Data data , Header[] headers , int statusCode) {
        super.afterFail(data,headers,statusCode);
    }

    @Override
    protected final boolean beforeSuccess(Data data , Header[] headers , int statusCode) {
        return super.beforeSuccess(data,headers,statusCode);
    }

    @Override
    protected final void afterSuccess(Data data , Header[] headers , int statusCode) {
        super.afterSuccess(data,headers,statusCode);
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
