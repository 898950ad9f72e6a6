/*
 * Response envelope Gson fills from "code", "message" and "data", with the data object held as an
 * OrderItemsVO. It applies no rules to the code, so callers must check it.
 */
package com.quavivik.ralnotor.model.pay;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 云朵 支付后，精华传递回来的数据
 *
 */
public class OrderVO implements Serializable {

    private static final long serialVersionUID = 5558362348733233720L;

    /**
     * Stays 0 when the "code" key is missing.
     */
    @SerializedName(value = "code")
    private int code;
    @SerializedName(value = "message")
    private String message;
    /**
     * Taken from the "data" key; stays null if that key is absent.
     */
    @SerializedName(value = "data")
    private OrderItemsVO orderItemsVO;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public OrderItemsVO getOrderItemsVO() {
        return orderItemsVO;
    }

    public void setOrderItemsVO(OrderItemsVO _orderItemsVO) {
        orderItemsVO = _orderItemsVO;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String _message) {
        message = _message;
    }
}
