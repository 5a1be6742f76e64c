/*
 * Plain data holder for an order list reply: a return message and code, plus a list of orders,
 * each carrying its own list of detail items. Lists are stored and returned as the same
 * references, so a caller that edits a returned list edits this object. Fields left unset stay
 * null.
 */
package com.norlelix.worker.bean;

import java.util.List;

public class GrabOrdeInfos {

    private String return_msg;
    /**
     * Held as text, so callers compare it as a String rather than a number.
     */
    private String return_code;

    /**
     * Null until setOrderList is called, so callers that iterate it need a null check.
     */
    private List<OrderListBean> orderList;

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    /**
     * Static nested, so an order can be created without an enclosing GrabOrdeInfos, unlike the
     * inner classes in JmGetAppInfo and JmGetStreetInfo.
     */
    public static class OrderListBean {
        private String address;
        private String appointmentStr;
        private String customerTel;
        private String ordercode;
        /**
         * Typed as Object, so any value can be stored here, and callers must cast it or call
         * toString to use it.
         */
        private Object brandName;
        private String fileNo;
        private String orderId;
        private String servName;
        /**
         * Text here, while JmGetAppInfo.AppsInfo stores a field of the same name as an int.
         */
        private String servcode;

        /**
         * Each order owns its own detail list, which is null until setOrderDetailList is called.
         */
        private List<OrderDetailListBean> orderDetailList;

        public String getServName() {
            return servName;
        }

        public void setServName(String servName) {
            this.servName = servName;
        }

        public String getServcode() {
            return servcode;
        }

        public void setServcode(String servcode) {
            this.servcode = servcode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAppointmentStr() {
            return appointmentStr;
        }

        public void setAppointmentStr(String appointmentStr) {
            this.appointmentStr = appointmentStr;
        }

        public String getCustomerTel() {
            return customerTel;
        }

        public void setCustomerTel(String customerTel) {
            this.customerTel = customerTel;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public Object getBrandName() {
            return brandName;
        }

        public void setBrandName(Object brandName) {
            this.brandName = brandName;
        }

        public String getFileNo() {
            return fileNo;
        }

        public void setFileNo(String fileNo) {
            this.fileNo = fileNo;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public List<OrderDetailListBean> getOrderDetailList() {
            return orderDetailList;
        }

        public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
            this.orderDetailList = orderDetailList;
        }

        /**
         * Also static nested, so a detail item can be built on its own without an OrderListBean.
         */
        public static class OrderDetailListBean {
            private String electricModel;
            private String buyTimeStr;
            private String warranty;
            private String fault;
            private String appName;
            /**
             * Its accessors use a capital T, getTImgPath and setTImgPath.
             */
            private String tImgPath;
            private String happenId;

            public String getElectricModel() {
                return electricModel;
            }

            public void setElectricModel(String electricModel) {
                this.electricModel = electricModel;
            }

            public String getBuyTimeStr() {
                return buyTimeStr;
            }

            public void setBuyTimeStr(String buyTimeStr) {
                this.buyTimeStr = buyTimeStr;
            }

            public String getWarranty() {
                return warranty;
            }

            public void setWarranty(String warranty) {
                this.warranty = warranty;
            }

            public String getFault() {
                return fault;
            }

            public void setFault(String fault) {
                this.fault = fault;
            }

            public String getAppName() {
                return appName;
            }

            public void setAppName(String appName) {
                this.appName = appName;
            }

            public String getTImgPath() {
                return tImgPath;
            }

            public void setTImgPath(String tImgPath) {
                this.tImgPath = tImgPath;
            }

            public String getHappenId() {
                return happenId;
            }

            public void setHappenId(String happenId) {
                this.happenId = happenId;
            }
        }
    }
}
