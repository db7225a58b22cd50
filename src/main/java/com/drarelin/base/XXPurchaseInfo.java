/*
 * Value object for one purchase: product id, subject, body, price string, receipt, user id, coins
 * granted on success and the payment channel. The channel is one of the static PAY_BY_ codes 0 to
 * 4.
 */
package com.drarelin.base;

public class XXPurchaseInfo {
    public static int PAY_BY_ALIPAY = 0;
    public static int PAY_BY_MM = 1;
    public static int PAY_BY_AIBEI = 2;
    public static int PAY_BY_WECHAT = 3;
    public static int PAY_BY_GOOGLE = 4;
    public String m_subject = new String("");
    public String m_body = new String("");
    public String m_price = new String("");
    public String m_productid = new String("");
    public String m_pay_receipt = new String("");
    int m_iUid = 0;
    int m_pay_succ_get_coins = 0;
    int m_pay_type;

    /**
     * Arguments are stored as given, with no validation, and replace every field initialiser.
     */
    public XXPurchaseInfo(String productid, String subject, String body, String price, int coins, int paytype, String receipt, int uid) {
        this.m_productid = productid;
        this.m_subject = subject;
        this.m_body = body;
        this.m_price = price;
        this.m_pay_succ_get_coins = coins;
        this.m_pay_type = paytype;
        this.m_pay_receipt = receipt;
        this.m_iUid = uid;
    }
}
