package com.norridor.doupreeducation.EduModel.MineModel;

import java.util.List;

/**
 * Response envelope for one page of safety inspections (SearchValue 1, 2 or 3): an int
 * status and a message beside a list of inspections.
 */
public class SafeInspectionListModel {

    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One inspection row. ID and CheckType are Strings and travel to
     * SafeInspectionDetailActivity as String extras.
     */
    public static class DataBean {
        //检查ID，作为 "InspectionId" 传给详情页
        private String ID;
        private String MainTitle;
        //负责人
        private String Charger;
        private String HandleDate1;
        //检查类型码，作为 "CheckType" 传给详情页
        private String CheckType;

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public String getMainTitle() {
            return MainTitle;
        }

        public void setMainTitle(String mainTitle) {
            MainTitle = mainTitle;
        }

        public String getCharger() {
            return Charger;
        }

        public void setCharger(String charger) {
            Charger = charger;
        }

        public String getHandleDate1() {
            return HandleDate1;
        }

        public void setHandleDate1(String handleDate1) {
            HandleDate1 = handleDate1;
        }

        public String getCheckType() {
            return CheckType;
        }

        public void setCheckType(String checkType) {
            CheckType = checkType;
        }
    }
}
