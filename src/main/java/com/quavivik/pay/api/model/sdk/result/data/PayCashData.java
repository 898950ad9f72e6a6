/*
 * Models the cashier payload: the customer, the order being paid, a balance channel, a list of
 * ordinary channels and a separate youpay channel, each bound to its JSON key by @SerializedName.
 * The nested types are plain holders with getters and setters; the three channel types extend
 * ChannelInfo and read its inherited values only through getters in their toString output. Amounts
 * and limits are BigDecimal so money values keep their decimal digits exactly as parsed.
 */
package com.quavivik.pay.api.model.sdk.result.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PayCashData {

    @SerializedName("customer")
    private CustomerInfo customer;

    /**
     * Order details sit under JSON key orderInfo; a null here means the key was absent or null in
     * the payload.
     */
    @SerializedName("orderInfo")
    private PayCashOrderInfo orderInfo;

    /**
     * JSON key balanceChannel fills this field, whose Java name differs from the key; renaming the
     * field leaves the mapping intact, changing the annotation value does not.
     */
    @SerializedName("balanceChannel")
    private BalanceChannelInfo balanceChannelInfo;

    /**
     * Ordinary payment channels come as a JSON array; the list stays null when the key is absent
     * rather than becoming empty.
     */
    @SerializedName("channels")
    private List<NormalChannelInfo> channels;

    /**
     * JSON key youpayChannel, with a lower-case p, maps to this separately held channel rather
     * than joining the channels list.
     */
    @SerializedName("youpayChannel")
    private YouPayChannelInfo youPayChannelInfo;

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }

    public PayCashOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(PayCashOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public BalanceChannelInfo getBalanceChannelInfo() {
        return balanceChannelInfo;
    }

    public void setBalanceChannelInfo(BalanceChannelInfo balanceChannelInfo) {
        this.balanceChannelInfo = balanceChannelInfo;
    }

    public List<NormalChannelInfo> getChannels() {
        return channels;
    }

    public void setChannels(List<NormalChannelInfo> channels) {
        this.channels = channels;
    }

    public YouPayChannelInfo getYouPayChannelInfo() {
        return youPayChannelInfo;
    }

    public void setYouPayChannelInfo(YouPayChannelInfo youPayChannelInfo) {
        this.youPayChannelInfo = youPayChannelInfo;
    }

    /**
     * Delegates to each nested object's toString, so a null member prints as null and the channel
     * list prints its elements' labels inside brackets.
     */
    @Override
    public String toString() {
        return "PayCashData{" +
                "customer=" + customer +
                ", orderInfo=" + orderInfo +
                ", balanceChannelInfo=" + balanceChannelInfo +
                ", channels=" + channels +
                ", youPayChannelInfo=" + youPayChannelInfo +
                '}';
    }

    /**
     * Adds a balance, a limit and three integer counters to the inherited channel values.
     */
    public static class BalanceChannelInfo extends ChannelInfo implements Serializable {

        /**
         * BigDecimal equality also weighs scale, so 1.0 and 1.00 are not equals though compareTo
         * returns 0; compare balance and limit with compareTo.
         */
        @SerializedName("balance")
        private BigDecimal balance;

        /**
         * Primitive counters stay 0 when their key is missing from the JSON, so a missing count
         * cannot be told apart from a real zero.
         */
        @SerializedName("failCount")
        private int failCount;

        @SerializedName("limit")
        private BigDecimal limit;

        @SerializedName("smsFailCount")
        private int smsFailCount;

        @SerializedName("smsSendCount")
        private int smsSendCount;

        public BigDecimal getBalance() {
            return balance;
        }

        public void setBalance(BigDecimal balance) {
            this.balance = balance;
        }

        public int getFailCount() {
            return failCount;
        }

        public void setFailCount(int failCount) {
            this.failCount = failCount;
        }

        public BigDecimal getLimit() {
            return limit;
        }

        public void setLimit(BigDecimal limit) {
            this.limit = limit;
        }

        public int getSmsFailCount() {
            return smsFailCount;
        }

        public void setSmsFailCount(int smsFailCount) {
            this.smsFailCount = smsFailCount;
        }

        public int getSmsSendCount() {
            return smsSendCount;
        }

        public void setSmsSendCount(int smsSendCount) {
            this.smsSendCount = smsSendCount;
        }

        /**
         * Mixes own fields with inherited getters; a value added to ChannelInfo appears here, in
         * NormalChannelInfo and in YouPayChannelInfo only if each toString is edited by hand.
         */
        @Override
        public String toString() {
            return "BalanceChannelInfo{" +
                    "balance=" + balance +
                    ", channelId=" + getChannelId() +
                    ", channelName='" + getChannelName() + '\'' +
                    ", channelType='" + getChannelType() + '\'' +
                    ", cardType=" + getCardType() +
                    ", directType=" + getDirectType() +
                    ", platformCode='" + getPlatformCode() + '\'' +
                    ", icon='" + getIcon() + '\'' +
                    ", failCount=" + failCount +
                    ", isChosen=" + isChosen() +
                    ", limit=" + limit +
                    ", smsFailCount=" + smsFailCount +
                    ", smsSendCount=" + smsSendCount +
                    '}';
        }
    }

    /**
     * Two booleans and three strings describing the paying user.
     */
    public static class CustomerInfo implements Serializable {

        @SerializedName("accountFrozen")
        private boolean accountFrozen;

        @SerializedName("cellphone")
        private String cellphone;

        @SerializedName("hjuserId")
        private String hjuserId;

        /**
         * JSON key setPassword is a boolean, so its accessors read isSetPassword and
         * setSetPassword; both booleans default to false when absent.
         */
        @SerializedName("setPassword")
        private boolean setPassword;

        @SerializedName("userName")
        private String userName;

        public boolean isAccountFrozen() {
            return accountFrozen;
        }

        public void setAccountFrozen(boolean accountFrozen) {
            this.accountFrozen = accountFrozen;
        }

        public String getCellphone() {
            return cellphone;
        }

        public void setCellphone(String cellphone) {
            this.cellphone = cellphone;
        }

        public String getHjuserId() {
            return hjuserId;
        }

        public void setHjuserId(String hjuserId) {
            this.hjuserId = hjuserId;
        }

        public boolean isSetPassword() {
            return setPassword;
        }

        public void setSetPassword(boolean setPassword) {
            this.setPassword = setPassword;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * StringBuffer builds the text; strings print in quotes and booleans bare, and a null
         * string shows as null.
         */
        @Override
        public String toString() {
            return new StringBuffer("CustomerInfo{")
                    .append("accountFrozen=").append(accountFrozen)
                    .append(", cellphone='").append(cellphone).append('\'')
                    .append(", hjuserId='").append(hjuserId).append('\'')
                    .append(", setPassword=").append(setPassword)
                    .append(", userName='").append(userName).append('\'')
                    .append('}')
                    .toString();
        }
    }

    /**
     * Seven values about the order being paid, each bound by JSON key.
     */
    public static class PayCashOrderInfo implements Serializable {

        /**
         * BigDecimal keeps the amount exact, e.g. 19.90 parses to unscaled 1990 with scale 2
         * rather than a binary double.
         */
        @SerializedName("billAmount")
        private BigDecimal billAmount;

        /**
         * JSON key expiryDate differs from the field name expireDate and its accessors; the value
         * stays an unparsed string.
         */
        @SerializedName("expiryDate")
        private String expireDate;

        /**
         * Both flags default to false when their keys are missing.
         */
        @SerializedName("fromMini")
        private boolean fromMini;

        @SerializedName("hasYoupay")
        private boolean hasYoupay;

        @SerializedName("merTradeNo")
        private String merTradeNo;

        @SerializedName("payNum")
        private String payNum;

        @SerializedName("subject")
        private String subject;

        public BigDecimal getBillAmount() {
            return billAmount;
        }

        public void setBillAmount(BigDecimal billAmount) {
            this.billAmount = billAmount;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public boolean isFromMini() {
            return fromMini;
        }

        public void setFromMini(boolean fromMini) {
            this.fromMini = fromMini;
        }

        public boolean isHasYoupay() {
            return hasYoupay;
        }

        public void setHasYoupay(boolean hasYoupay) {
            this.hasYoupay = hasYoupay;
        }

        public String getMerTradeNo() {
            return merTradeNo;
        }

        public void setMerTradeNo(String merTradeNo) {
            this.merTradeNo = merTradeNo;
        }

        public String getPayNum() {
            return payNum;
        }

        public void setPayNum(String payNum) {
            this.payNum = payNum;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Quotes billAmount as if it were a string, unlike the balance channel's toString, which
         * prints its amounts bare.
         */
        @Override
        public String toString() {
            return new StringBuffer("PayCashOrderInfo{")
                    .append("billAmount='").append(billAmount).append('\'')
                    .append(", expireDate='").append(expireDate).append('\'')
                    .append(", fromMini=").append(fromMini)
                    .append(", hasYoupay=").append(hasYoupay)
                    .append(", merTradeNo='").append(merTradeNo).append('\'')
                    .append(", payNum='").append(payNum).append('\'')
                    .append(", subject='").append(subject).append('\'')
                    .append('}')
                    .toString();
        }
    }

    /**
     * Adds no fields of its own; it only gives the list elements their own type and toString
     * label.
     */
    public static class NormalChannelInfo extends ChannelInfo implements Serializable {

        @Override
        public String toString() {
            return "NormalChannelInfo{" +
                    "channelId=" + getChannelId() +
                    ", channelName='" + getChannelName() + '\'' +
                    ", channelType='" + getChannelType() + '\'' +
                    ", cardType=" + getCardType() +
                    ", directType=" + getDirectType() +
                    ", platformCode='" + getPlatformCode() + '\'' +
                    ", icon='" + getIcon() + '\'' +
                    ", isChosen=" + isChosen() +
                    '}';
        }

    }

    /**
     * Like NormalChannelInfo, but its toString also prints the inherited tips value.
     */
    public static class YouPayChannelInfo extends ChannelInfo implements Serializable {

        /**
         * Uses StringBuffer like CustomerInfo; tips is printed in quotes after isChosen.
         */
        @Override
        public String toString() {
            return new StringBuffer("YouPayChannelInfo{")
                    .append("channelId=").append(getChannelId())
                    .append(", channelName='").append(getChannelName()).append('\'')
                    .append(", channelType='").append(getChannelType()).append('\'')
                    .append(", cardType=").append(getCardType())
                    .append(", directType=").append(getDirectType())
                    .append(", platformCode='").append(getPlatformCode()).append('\'')
                    .append(", icon='").append(getIcon()).append('\'')
                    .append(", isChosen=").append(isChosen())
                    .append(", tips='").append(getTips()).append('\'')
                    .append('}')
                    .toString();
        }

    }

}
