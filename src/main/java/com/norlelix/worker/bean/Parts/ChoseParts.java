/*
 * Models a parts-selection result in three nested levels. The top level holds a return code and
 * message with a happenId. Below it is a list of groups, each with its own isCheck and
 * accessHappen. Inside each group is a list of priced part entries, each with a separate isCheck,
 * quantity, name, price and repair category. All values are strings, and the classes only store
 * and return them. Each level implements Serializable so the whole tree can pass through Java
 * serialization together.
 */
package com.norlelix.worker.bean.Parts;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also serializes the elements of its lists, so both nested classes must
 * stay Serializable; without it on either one, serialization throws NotSerializableException as
 * soon as that list holds an entry.
 */
public class ChoseParts implements Serializable{

    private String happenId;
    private String return_msg;
    private String return_code;
    private List<AssessInfoListBean> assessInfoList;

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

    public String getHappenId() {
        return happenId;
    }

    public void setHappenId(String happenId) {
        this.happenId = happenId;
    }

    public List<AssessInfoListBean> getAssessInfoList() {
        return assessInfoList;
    }

    public void setAssessInfoList(List<AssessInfoListBean> assessInfoList) {
        this.assessInfoList = assessInfoList;
    }

    /**
     * Declared static, so it holds no hidden reference to an enclosing ChoseParts and can be
     * created and serialized on its own.
     */
    public static class AssessInfoListBean implements Serializable{

        private String isCheck;
        private String accessHappen;
        private List<AssessPriceListBean> assessPriceList;

        public String getAccessHappen() {
            return accessHappen;
        }

        public void setAccessHappen(String accessHappen) {
            this.accessHappen = accessHappen;
        }

        public String getIsCheck() {
            return isCheck;
        }

        public void setIsCheck(String isCheck) {
            this.isCheck = isCheck;
        }

        public List<AssessPriceListBean> getAssessPriceList() {
            return assessPriceList;
        }

        public void setAssessPriceList(List<AssessPriceListBean> assessPriceList) {
            this.assessPriceList = assessPriceList;
        }

        public static class AssessPriceListBean implements Serializable{

            /**
             * Independent of the group-level isCheck above, so a group and each of its entries
             * carry separate check flags.
             */
            private String isCheck;
            private String accessNum;
            private String accessName;
            private String accessPrice;
            private String repairCategory;

            public String getAccessName() {
                return accessName;
            }

            public void setAccessName(String accessName) {
                this.accessName = accessName;
            }

            public String getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(String isCheck) {
                this.isCheck = isCheck;
            }

            public String getAccessNum() {
                return accessNum;
            }

            public void setAccessNum(String accessNum) {
                this.accessNum = accessNum;
            }



            public String getAccessPrice() {
                return accessPrice;
            }

            public void setAccessPrice(String accessPrice) {
                this.accessPrice = accessPrice;
            }

            public String getRepairCategory() {
                return repairCategory;
            }

            public void setRepairCategory(String repairCategory) {
                this.repairCategory = repairCategory;
            }


        }
    }
}
