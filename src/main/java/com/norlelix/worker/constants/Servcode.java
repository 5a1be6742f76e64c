/*
 * Maps a four-digit service code string to its display name through a single switch.
 */
package com.norlelix.worker.constants;

public class Servcode {
    /**
     * 获取服务名称
     * 0001 清洗
     * 0002 维修
     * 0003 安装
     * 0004 商城
     * 0005 以旧换新
     * 0006 新机安装
     * @return 服务名称，未知编码返回 " "
     */
    public static String getServcodeName(String Code){
        String name = " ";
       // A switch on a String calls hashCode on it, so a null Code throws NullPointerException.
       // Matching is exact, so "1" or " 0001" falls through to the initial value.
       switch(Code){
           case "0001":
               name = "清洗";
               break;
           case "0002":
               name = "维修";
               break;
           case "0003":
               name = "安装";
               break;
           case "0004":
               name = "商城";
               break;
           case "0005":
               name = "以旧换新";
               break;
           case "0006":
               name = "新机安装";
               break;
       }
        return name;
    }
}
