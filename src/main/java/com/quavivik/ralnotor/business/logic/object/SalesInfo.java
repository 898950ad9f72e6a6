/*
 * Bundles a live sale: its long id, the operator's id, a sale type, a list of UserInfoItem, a
 * SalesDetailVo and a SalesUserInfo. Every field is a plain slot with a getter and setter; nothing
 * is derived or checked, and object fields stay null until set.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.business.sales.object.SalesDetailVo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.UserInfoItem;

import java.util.List;

@DoNotStrip
public class SalesInfo {
    private long liveSaleId;
    private int operatorId;
    private int liveSaleType;
    /**
     * The list is stored and returned as the same reference, so edits made through getUerInfoItems
     * change this object's list; the accessors use the field's name as it stands.
     */
    private List<UserInfoItem> uerInfoItems;
    private SalesDetailVo salesDetailVo;
    /**
     * SalesUserInfo lives in this same package, so it needs no import here.
     */
    private SalesUserInfo salesUserInfo;

    public long getLiveSaleId() {
        return liveSaleId;
    }

    public void setLiveSaleId(long liveSaleId) {
        this.liveSaleId = liveSaleId;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getLiveSaleType() {
        return liveSaleType;
    }

    public void setLiveSaleType(int liveSaleType) {
        this.liveSaleType = liveSaleType;
    }

    public List<UserInfoItem> getUerInfoItems() {
        return uerInfoItems;
    }

    public void setUerInfoItems(List<UserInfoItem> uerInfoItems) {
        this.uerInfoItems = uerInfoItems;
    }

    public SalesDetailVo getSalesDetailVo() {
        return salesDetailVo;
    }

    public void setSalesDetailVo(SalesDetailVo salesDetailVo) {
        this.salesDetailVo = salesDetailVo;
    }

    public SalesUserInfo getSalesUserInfo() {
        return salesUserInfo;
    }

    public void setSalesUserInfo(SalesUserInfo salesUserInfo) {
        this.salesUserInfo = salesUserInfo;
    }
}
