/*
 * Holds the parameters of one payment order (product, quantity, price, coin amount, game server
 * and role, callback URL, order ids and payment type, platform and mode) as a serializable bean.
 * Most String setters first pass the value to returnNull, which only logs an error when the value
 * is null and then lets the setter store it anyway. The int and boolean setters store their values
 * without any check. info() joins every field into a single readable string for logging or
 * debugging, and no order of setter calls is needed before it.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

import java.io.Serializable;

public class YDPayParams implements Serializable {
    /**
     * The fixed value lets a serialized instance be read back only by a class with the same value;
     * changing it makes such reads fail with InvalidClassException.
     */
    private static final long serialVersionUID = 12L;
    private String productId; //商品id
    private String productName; //商品名称
    private String productDesc; //商品描述
    private int price;  //商品价格
    private int buyNum; //购买数量
    /**
     * Starts at 0 and changes only through setCoinNum, so an order that never sets it reports 0
     * coins in info().
     */
    private int coinNum = 0; //传1 就是1元   10就是10元  1000就是1000元
    private String serverId; //服务器ID
    private String roleId;  //角色ID
    private String roleName; //角色名称
    private int roleLevel;   //角色等级
    private String extension;//游戏透传字段
    /**
     * Only stored and printed by info(); nothing in this class uses it to convert price or
     * coinNum.
     */
    private int ratio;  // 比例

    private String serverName; //服务器名称
    private String vip;  //角色vip
    private String payNotifyUrl;  //回调的url
    private String orderID; //平台订单号


    private String remark; //扩展字段传备注  默认为空
    private int payType;  //支付方式
    private int payPlatform;    //支付平台
    private int payModel;

    /**
     * Does nothing for a non-null value. For null it builds a message from a decrypted prefix
     * followed by paramName, throws it as a Throwable and catches it at once, so the only effect
     * is an error-level log through YDLogger. The exception never reaches the caller, which then
     * assigns the null anyway. An empty string is not null and passes without a log.
     */
    private void returnNull(String paramValue, String paramName) {
        if (paramValue == null) {
            try {
                StringBuilder str = new StringBuilder();
                str.append(decrypt_string.decrypt(new int[]{0x6fe, 0x9b, 0x8c, 0x8c, 0x91, 0x8c, 0xc4}));
                str.append(paramName);
                throw new Throwable(str.toString());
            } catch (Throwable e) {
                YDLogger.getInstance().e(e.getMessage());
            }
        }
    }

    /**
     * 商品id
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        // The decrypted second argument is used only as the label in the log message. The check
        // runs before the assignment, so a null value is logged and then still stored, and the
        // getter returns null.
        returnNull(productId, decrypt_string.decrypt(new int[]{
                0x8710, 0x60, 0x62, 0x7f, 0x74, 0x65, 0x73, 0x64, 0x59,
                0x74, 0x30, 0x79, 0x63, 0x30, 0x7e, 0x65, 0x7c, 0x7c}));
        this.productId = productId;
    }

    /**
     * 商品名称
     */
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        returnNull(productName, decrypt_string.decrypt(new int[]{
                0xc667, 0x17, 0x15, 0x8, 0x3, 0x12, 0x4, 0x13, 0x29,
                0x6, 0xa, 0x2, 0x47, 0xe, 0x14, 0x47, 0x9, 0x12, 0xb, 0xb}));
        this.productName = productName;
    }

    /**
     * 商品描述
     */
    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        returnNull(productDesc, decrypt_string.decrypt(new int[]{
                0xfd98, 0xe8, 0xea, 0xf7, 0xfc, 0xed, 0xfb, 0xec, 0xdc,
                0xfd, 0xeb, 0xfb, 0xb8, 0xf1, 0xeb, 0xb8, 0xf6, 0xed, 0xf4, 0xf4}));
        this.productDesc = productDesc;
    }

    /**
     * No range check is made: zero, negative or very large prices are stored as given, and the
     * same holds for buyNum, roleLevel, ratio and the pay fields.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * 商品价格
     */
    public int getPrice() {
        return price;
    }

    /**
     * 购买数量
     */
    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * 传1 就是1元   10就是10元  1000就是1000元
     */
    public int getCoinNum() {
        return coinNum;
    }

    /**
     * The parameter is named price, but only coinNum is written; the price field set by setPrice
     * is left unchanged.
     */
    public void setCoinNum(int price) {
        coinNum = price;
    }

    /**
     * 服务器ID
     */
    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        returnNull(serverId, decrypt_string.decrypt(new int[]{
                0x6784, 0xf7, 0xe1, 0xf6, 0xf2, 0xe1, 0xf6, 0xcd, 0xe0,
                0xa4, 0xed, 0xf7, 0xa4, 0xea, 0xf1, 0xe8, 0xe8}));
        this.serverId = serverId;
    }

    /**
     * 角色ID
     */
    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        returnNull(roleId, decrypt_string.decrypt(new int[]{
                0xca29, 0x5b, 0x46, 0x45, 0x4c, 0x60, 0x4d, 0x9, 0x40,
                0x5a, 0x9, 0x47, 0x5c, 0x45, 0x45}));
        this.roleId = roleId;
    }

    /**
     * 角色名称
     */
    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        returnNull(roleName, decrypt_string.decrypt(new int[]{
                0x71f3, 0x81, 0x9c, 0x9f, 0x96, 0xbd, 0x92, 0x9e, 0x96,
                0xd3, 0x9a, 0x80, 0xd3, 0x9d, 0x86, 0x9f, 0x9f}));
        this.roleName = roleName;
    }

    /**
     * 角色等级
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * 游戏透传字段
     */
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        returnNull(extension, decrypt_string.decrypt(new int[]{
                0xbb07, 0x62, 0x7f, 0x73, 0x62, 0x69, 0x74, 0x6e, 0x68,
                0x69, 0x27, 0x6e, 0x74, 0x27, 0x69, 0x72, 0x6b, 0x6b}));
        this.extension = extension;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    /**
     * 服务器名称
     */
    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        returnNull(serverName, decrypt_string.decrypt(new int[]{
                0xf705, 0x76, 0x60, 0x77, 0x73, 0x60, 0x77, 0x4b, 0x64,
                0x68, 0x60, 0x25, 0x6c, 0x76, 0x25, 0x6b, 0x70, 0x69, 0x69}));
        this.serverName = serverName;
    }

    /**
     * 角色vip
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        returnNull(vip, decrypt_string.decrypt(new int[]{
                0x4489, 0xff, 0xe0, 0xf9, 0xa9, 0xe0, 0xfa, 0xa9, 0xe7,
                0xfc, 0xe5, 0xe5}));
        this.vip = vip;
    }

    /**
     * 回调的url
     */
    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        // Same pattern as the other checked setters: a missing callback URL is only logged and is
        // still stored as null.
        returnNull(payNotifyUrl, decrypt_string.decrypt(new int[]{0x30c8, 0xb8, 0xa9, 0xb1,
                0x86, 0xa7, 0xbc, 0xa1, 0xae, 0xb1, 0x9d, 0xba, 0xa4,
                0xe8, 0xa1, 0xbb, 0xe8, 0xa6, 0xbd, 0xa4, 0xa4}));
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * 平台订单号
     */
    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        // The platform order number goes through the null check, while cpOrderId further down does
        // not.
        returnNull(orderID, decrypt_string.decrypt(new int[]{0x3836, 0x59, 0x44, 0x52, 0x53, 0x44, 0x7f, 0x72, 0x16,
                0x5f, 0x45, 0x16, 0x58, 0x43, 0x5a, 0x5a}));
        this.orderID = orderID;
    }

    /**
     * 扩展字段传备注  默认为空
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        returnNull(remark, decrypt_string.decrypt(new int[]{0xf4b, 0x39, 0x2e, 0x26, 0x2a,
                0x39, 0x20, 0x6b, 0x22, 0x38, 0x6b, 0x25, 0x3e, 0x27,
                0x27}));
        this.remark = remark;
    }

    /**
     * 支付方式
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * 支付平台
     */
    public int getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }

    /**
     * Declared after the other fields but serialized like them; isNewPay starts as false and
     * cpOrderId as null until their setters run.
     */
    private boolean isNewPay;
    private String cpOrderId;

    public int getPayModel() {
        return payModel;
    }

    public void setPayModel(int payModel) {
        this.payModel = payModel;
    }

    public boolean isNewPay() {
        return isNewPay;
    }

    /**
     * The getter is named isNewPay and the setter setNewPay, in the bean convention for a boolean
     * field.
     */
    public void setNewPay(boolean newPay) {
        isNewPay = newPay;
    }

    /**
     * cp订单号
     */
    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * Unlike most String setters it skips returnNull, so a null cpOrderId is stored without any
     * log entry.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    /**
     * Builds the result by alternating a decrypted label fragment with each field value in a fixed
     * order, from productId through cpOrderId. String concatenation turns null fields into the
     * text null, ints into decimal digits and isNewPay into true or false. For example, price 600
     * and buyNum 1 appear as 600 and 1 after their labels. Each call decrypts every label again,
     * and no result is cached.
     */
    public String info() {
        return decrypt_string.decrypt(new int[]{41175, 116216, 126479, 127765, 116135, 90061, 221, 247, 167, 165, 184,
                179, 162, 180, 163, 158, 179, 234}) + productId + decrypt_string.decrypt(new int[]{
                26575, 197, 239, 191, 189, 160, 171, 186, 172, 187, 129, 174, 162, 170, 242}) + productName
                + decrypt_string.decrypt(new int[]{18283, 97, 75, 27, 25, 4, 15, 30, 8, 31, 47, 14, 24, 8, 86})
                + productDesc + decrypt_string.decrypt(new int[]{18856, 162, 136, 216, 218, 193, 203, 205, 149}) + price
                + decrypt_string.decrypt(new int[]{32501, 255, 213, 135, 148, 129, 156, 154, 200}) + ratio
                + decrypt_string.decrypt(new int[]{20374, 156, 182, 244, 227, 239, 216, 227, 251, 171}) + buyNum
                + decrypt_string.decrypt(new int[]{9020, 54, 28, 95, 83, 85, 82, 114, 73, 81, 1}) + coinNum
                + decrypt_string.decrypt(new int[]{58498, 136, 162, 241, 231, 240, 244, 231, 240, 203, 230, 191})
                + serverId + decrypt_string.decrypt(new int[]{13152, 106, 64, 19, 5, 18, 22, 5, 18, 46, 1, 13, 5, 93})
                + serverName + decrypt_string.decrypt(new int[]{40607, 149, 191, 237, 240, 243, 250, 214, 251, 162})
                + roleId + decrypt_string.decrypt(new int[]{26486, 124, 86, 4, 25, 26, 19, 56, 23, 27, 19, 75})
                + roleName
                + decrypt_string.decrypt(new int[]{53959, 205, 231, 181, 168, 171, 162, 139, 162, 177, 162, 171, 250})
                + roleLevel
                + decrypt_string.decrypt(new int[]{43827, 57, 19, 67, 82, 74, 125, 92, 71, 90, 85, 74, 102, 65, 95, 14})
                + payNotifyUrl + decrypt_string.decrypt(new int[]{57413, 79, 101, 51, 44, 53, 120}) + vip
                + decrypt_string.decrypt(new int[]{6998, 92, 118, 57, 36, 50, 51, 36, 31, 18, 107}) + orderID
                + decrypt_string.decrypt(new int[]{25010, 184, 146, 215, 202, 198, 215, 220, 193, 219, 221, 220, 143})
                + extension + decrypt_string.decrypt(new int[]{57176, 82, 120, 40, 57, 33, 12, 33, 40, 61, 101})
                + payType
                + decrypt_string.decrypt(new int[]{61050, 112, 90, 10, 27, 3, 42, 22, 27, 14, 28, 21, 8, 23, 71})
                + payPlatform + decrypt_string.decrypt(new int[]{43331, 73, 99, 51, 34, 58, 14, 44, 39, 38, 47, 126})
                + payModel + decrypt_string.decrypt(new int[]{49748, 94, 116, 61, 39, 26, 49, 35, 4, 53, 45, 105})
                + isNewPay
                + decrypt_string.decrypt(new int[]{60337, 187, 145, 210, 193, 254, 195, 213, 212, 195, 248, 213, 140})
                + cpOrderId;
    }

}
