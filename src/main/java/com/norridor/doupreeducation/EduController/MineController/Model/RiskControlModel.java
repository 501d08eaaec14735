/*
 * Envelope that Gson fills with a status, a message and a list of DataBean rows. Gson matches each
 * field name exactly to a JSON key, so renaming a field, even one with an odd spelling such as
 * Pubilisher, silently leaves it unset. Every row field is kept as a raw String, with no parsing
 * of dates, codes or paths.
 */
package com.norridor.doupreeducation.EduController.MineController.Model;

import java.util.List;

/**
 * Response envelope for one page of the risk control list, and also for one risk detail
 * (Risk/GetRiskHandleDetail.ashx answers the same shape with data = [that one risk]).
 */
public class RiskControlModel {

    /**
     * An int, so a missing key leaves 0.
     */
    private int status;
    private String message;
    /**
     * Stays null when the response has no data key.
     */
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

    /**
     * Returns the stored list itself, so changes to it change this model.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One risk. Every field is a String. RiskLever and SonArea start as "" so a row
     * without them does not break the list's contains/equals checks.
     */
    public static class DataBean {
        //风险ID
        private String ID;
        /**
         * Its name must match the JSON key exactly, capital letter included.
         */
        private String MainTitle;
        //风险分级，如 重大/较大/一般/低
        private String RiskLever = "";
        //风险区域
        private String RiskArea;
        //子区域，没有时为空串
        private String SonArea = "";
        //发布人（字段名照接口拼写）
        private String Pubilisher;
        //状态显示文字
        private String StatusStr;
        //检查类型码
        private String CheckType;
        //检查类型名称，空时不显示
        private String CheckTypestr;
        /**
         * Kept in whatever format the server sends, with no date parsing here.
         */
        private String HandleDate1;
        /**
         * Held in the same raw form as HandleDate1.
         */
        private String HandleDate2;
        //检查子项
        private String CheckItems;
        //发布图片相对路径，可为空串
        private String PublishImg;

        /**
         * The getter and setter name the field ID, matching the JSON key.
         */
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

        /**
         * Returns "" rather than null when the key was absent, because Gson builds DataBean
         * through its no-argument constructor, so the initializer runs first.
         */
        public String getRiskLever() {
            return RiskLever;
        }

        /**
         * A null argument replaces the "" default and loses that guarantee.
         */
        public void setRiskLever(String riskLever) {
            RiskLever = riskLever;
        }

        public String getRiskArea() {
            return RiskArea;
        }

        public void setRiskArea(String riskArea) {
            RiskArea = riskArea;
        }

        public String getSonArea() {
            return SonArea;
        }

        /**
         * Uses the same "" default as RiskLever, so callers can compare it without a null check
         * when the key is absent.
         */
        public void setSonArea(String sonArea) {
            SonArea = sonArea;
        }

        /**
         * Kept with the JSON key's spelling, because renaming it breaks the mapping.
         */
        public String getPubilisher() {
            return Pubilisher;
        }

        public void setPubilisher(String pubilisher) {
            Pubilisher = pubilisher;
        }

        public String getStatusStr() {
            return StatusStr;
        }

        public void setStatusStr(String statusStr) {
            StatusStr = statusStr;
        }

        public String getCheckType() {
            return CheckType;
        }

        public void setCheckType(String checkType) {
            CheckType = checkType;
        }

        /**
         * May be null or empty, so callers check it before display.
         */
        public String getCheckTypestr() {
            return CheckTypestr;
        }

        public void setCheckTypestr(String checkTypestr) {
            CheckTypestr = checkTypestr;
        }

        public String getHandleDate1() {
            return HandleDate1;
        }

        public void setHandleDate1(String handleDate1) {
            HandleDate1 = handleDate1;
        }

        public String getHandleDate2() {
            return HandleDate2;
        }

        public void setHandleDate2(String handleDate2) {
            HandleDate2 = handleDate2;
        }

        public String getCheckItems() {
            return CheckItems;
        }

        public void setCheckItems(String checkItems) {
            CheckItems = checkItems;
        }

        /**
         * Holds a path, not a full address, so callers must join it to a base address before
         * loading it.
         */
        public String getPublishImg() {
            return PublishImg;
        }

        public void setPublishImg(String publishImg) {
            PublishImg = publishImg;
        }
    }
}
