/*
 * Defines order status codes as seven-digit, zero-padded strings.
 */
package com.norlelix.worker.constants;

/**
 * Leading zeros are part of each value, so comparisons must use equals. The sequence skips 0000032
 * and 0000034 through 0000037.
 */
public class OrderState {
    public final static String order_State_0000029 = "0000029";//订单改派
    public final static String order_State_0000030 = "0000030";//客户已确认工程未在上门
    public final static String order_State_0000031 = "0000031";//更改维修服务时间状态
    public final static String order_State_0000033 = "0000033";//选择配件状态
    public final static String order_State_0000038 ="0000038";//生成订单
    public final static String order_State_0000039 ="0000039";//联系客户
    public final static String order_State_0000040 ="0000040";//工程师上门
    public final static String order_State_0000041 ="0000041";//取消订单普通类型的
}
