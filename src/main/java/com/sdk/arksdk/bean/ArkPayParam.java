/*
 * Order data from the game: a whole-number price and the role placing the order, both read by the
 * pay flow.
 */
package com.sdk.arksdk.bean;

import com.sdk.arksdk.utils.NotProguard;

/**
 * 支付参数
 */
@NotProguard
public class ArkPayParam {
    /**
     * Sent as decimal text, for example 6 becomes "6"; an int holds no fractional amount.
     */
    private int product_price;//金额(元)
    private ArkRoleInfo arkRoleInfo;//下单角色

    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
    }

    public ArkRoleInfo getArkRoleInfo() {
        return arkRoleInfo;
    }

    public void setArkRoleInfo(ArkRoleInfo arkRoleInfo) {
        this.arkRoleInfo = arkRoleInfo;
    }
}
