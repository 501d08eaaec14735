package com.norridor.doupreeducation.EduModel.HomePageModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response envelope for the notice lists (higher notices, own notices, school notices): an int
 * status and a message beside a list of notices. data stays null until it is set.
 */
public class SuperNoticeModel {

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
     * One notice. Serializable because SuperNoticeActivity hands the whole row to
     * SuperNoticeDetailActivity as the "NOTICEDETAIL" extra.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        //通知标题
        private String MainTitle;
        //发布时间
        private String F_CreateDate;
        //发布人
        private String Publisher;
        //通知内容
        private String Remark;

        public String getMainTitle() {
            return MainTitle;
        }

        public void setMainTitle(String mainTitle) {
            MainTitle = mainTitle;
        }

        public String getF_CreateDate() {
            return F_CreateDate;
        }

        public void setF_CreateDate(String f_CreateDate) {
            F_CreateDate = f_CreateDate;
        }

        public String getPublisher() {
            return Publisher;
        }

        public void setPublisher(String publisher) {
            Publisher = publisher;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }
    }
}
