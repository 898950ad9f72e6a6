package o;

import com.quavivik.framework.api.model.BaseAPIModel;

/**
 * The answer of an ads request (BaseAdsEntity): an API model whose status code is also set, so
 * that APIExecutor tests it with isSuccessCode.
 */
public abstract class BaseEntity extends BaseAPIModel {

    public abstract void setCode(int code);
}
