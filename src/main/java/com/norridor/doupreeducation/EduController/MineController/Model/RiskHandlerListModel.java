package com.norridor.doupreeducation.EduController.MineController.Model;

import java.util.List;

/**
 * Response envelope for one page of the risk handling lists (wait / ing / over): an int
 * status and a message beside a list of risks.
 */
public class RiskHandlerListModel {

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
     * One risk row. Status is display text compared with "需处理"; it starts as "".
     */
    public static class DataBean {
        //风险ID，作为 "RiskId" 传给详情页
        private String ID;
        private String MainTitle;
        //发布人
        private String Publisher;
        private String F_CreateDate;
        //状态显示文字，如 需处理
        private String Status = "";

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

        public String getPublisher() {
            return Publisher;
        }

        public void setPublisher(String publisher) {
            Publisher = publisher;
        }

        public String getF_CreateDate() {
            return F_CreateDate;
        }

        public void setF_CreateDate(String f_CreateDate) {
            F_CreateDate = f_CreateDate;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }
}
