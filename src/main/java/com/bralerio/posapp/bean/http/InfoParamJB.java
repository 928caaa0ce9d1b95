package com.bralerio.posapp.bean.http;

/**
 * 提交商品、赠品、卡券的参数项（Gson 序列化）
 * b 商品ID、j 员工给定商品折扣（赠品、卡券为数量）、n 员工给定商品数量
 */
public class InfoParamJB {
    private String b;
    private int j;
    private int n;

    public InfoParamJB(String b, int j, int n) {
        this.b = b;
        this.j = j;
        this.n = n;
    }
}
