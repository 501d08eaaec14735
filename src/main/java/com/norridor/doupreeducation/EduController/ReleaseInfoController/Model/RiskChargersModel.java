package com.norridor.doupreeducation.EduController.ReleaseInfoController.Model;

import java.util.List;

/**
 * Response envelope for the persons a risk can be handed to: an int status and a message
 * beside a list of persons.
 */
public class RiskChargersModel {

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
     * One person: the user id (sent as ChargeID) and the real name shown in the picker.
     */
    public static class DataBean {
        //负责人ID，作为 ChargeID 提交
        private String F_UserId;
        //负责人姓名
        private String F_RealName;

        public String getF_UserId() {
            return F_UserId;
        }

        public void setF_UserId(String f_UserId) {
            F_UserId = f_UserId;
        }

        public String getF_RealName() {
            return F_RealName;
        }

        public void setF_RealName(String f_RealName) {
            F_RealName = f_RealName;
        }
    }
}
