package com.norridor.doupreeducation.EduController.ReleaseInfoController.Model;

import java.util.List;

/**
 * Response envelope for the school's risk areas: an int status and a message beside a list
 * of areas.
 */
public class RiskAreaModel {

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
     * One area: its id (sent as RiskAreaID) and its display name.
     */
    public static class DataBean {
        //区域ID，作为 RiskAreaID 提交
        private String ID;
        //区域名称
        private String AreaName;

        public String getID() {
            return ID;
        }

        public void setID(String iD) {
            ID = iD;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String areaName) {
            AreaName = areaName;
        }
    }
}
