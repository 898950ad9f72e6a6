/*
 * Order entry for a list of orders, which Gson fills from capitalised JSON keys that mostly match
 * the field names. It holds order and bill dates as strings, two fees as floats, and bill, cancel
 * and group flags, plus product, phone, image and detail-page strings.
 */
package com.quavivik.ralnotor.model.pay;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 云朵订单Item
 *
 */
public class OrderItemVO implements Serializable {

    private static final long serialVersionUID = 9174094007200377509L;

    @SerializedName(value = "OrderID")
    private String OrderID;
    @SerializedName(value = "OrderDate")
    private String OrderDate;
    @SerializedName(value = "IsBill")
    private boolean IsBill;
    @SerializedName(value = "BillDate")
    private String BillDate;
    /**
     * A float, so amounts such as 0.1 are stored only approximately; nothing here relates DealFee
     * to TotalFee.
     */
    @SerializedName(value = "DealFee")
    private float DealFee;
    @SerializedName(value = "UserMemo")
    private String UserMemo;
    @SerializedName(value = "IsCancel")
    private boolean IsCancel;
    /**
     * Also a float with the same rounding; missing in JSON leaves 0.0.
     */
    @SerializedName(value = "TotalFee")
    private float TotalFee;
    @SerializedName(value = "Cellphone")
    private String Cellphone;
    /**
     * Read from the JSON key "Image"; getImgUrl and setImgUrl expose it.
     */
    @SerializedName(value = "Image")
    private String ImgUrl;
    @SerializedName(value = "ProductName")
    private String ProductName;
    @SerializedName(value = "IsGroup")
    private boolean IsGroup;
    @SerializedName(value = "OrderDetailUrl")
    private String OrderDetailUrl;

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    /**
     * Bean-style name for field IsBill; false when the key is absent.
     */
    public boolean isIsBill() {
        return IsBill;
    }

    public void setIsBill(boolean isBill) {
        IsBill = isBill;
    }

    public String getBillDate() {
        return BillDate;
    }

    public void setBillDate(String billDate) {
        BillDate = billDate;
    }

    public float getDealFee() {
        return DealFee;
    }

    public void setDealFee(float dealFee) {
        DealFee = dealFee;
    }

    public String getUserMemo() {
        return UserMemo;
    }

    public void setUserMemo(String userMemo) {
        UserMemo = userMemo;
    }

    /**
     * False unless the "IsCancel" key is true.
     */
    public boolean isIsCancel() {
        return IsCancel;
    }

    public void setIsCancel(boolean isCancel) {
        IsCancel = isCancel;
    }

    public float getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(float totalFee) {
        TotalFee = totalFee;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    /**
     * False unless the "IsGroup" key is true.
     */
    public boolean isIsGroup() {
        return IsGroup;
    }

    public void setIsGroup(boolean isGroup) {
        IsGroup = isGroup;
    }

    public String getOrderDetailUrl() {
        return OrderDetailUrl;
    }

    public void setOrderDetailUrl(String orderDetailUrl) {
        OrderDetailUrl = orderDetailUrl;
    }

    /**
     * Holds the value from the "Image" key.
     */
    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String _ImgUrl) {
        ImgUrl = _ImgUrl;
    }

}
