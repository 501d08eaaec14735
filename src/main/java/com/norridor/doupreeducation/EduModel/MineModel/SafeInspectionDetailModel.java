/*
 * Holds a reply made of an int status, a message and a list of DataBean records, where each record
 * keeps its values as plain strings. Both classes only store and return values through getters and
 * setters, with no checks, conversion or defaults, so every field stays null (or 0 for the int
 * status) until its setter runs.
 */
package com.norridor.doupreeducation.EduModel.MineModel;

import java.util.List;

public class SafeInspectionDetailModel {

    /**
     * This int status is separate from the String status inside each DataBean, and the two are
     * never compared or copied by this code.
     */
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

    /**
     * Returns the same list reference passed to setData, not a copy, so changes made through
     * either reference are seen by both; it is null until set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Being a static nested class, a DataBean can be created without an enclosing
     * SafeInspectionDetailModel instance.
     */
    public static class DataBean {
        private String ID;
        private String checkType;
        //检查类型名称，如定期巡检
        private String checkTypeStr;
        private String MainTitle;
        //风险区域
        private String RiskArea;
        //检查子项
        private String CheckItems;
        //风险分级
        private String RiskLever;
        //风险类型
        private String RiskType;
        //发布人
        private String Publisher;
        private String F_Department;
        //发布图片
        private String PublishImg;
        //完善意见
        private String ImproveRemark;
        //完善图片
        private String ImproveImg;
        //处理人
        private String Handles;
        /**
         * HandleDate1 and HandleDate2 are kept as raw strings, and no date format is checked here,
         * so callers must parse them themselves.
         */
        private String HandleDate1;
        private String HandleDate2;
        //状态码
        private String status;
        //状态 @"整改中"/@"已整改"
        private String statusStr;
        /**
         * F_CreateDate and CompleteTime are also unparsed strings, so sorting or comparing them
         * needs a separate parse step.
         */
        private String F_CreateDate;
        private String CompleteTime;

        public String getCompleteTime() {
            return CompleteTime;
        }

        public void setCompleteTime(String completeTime) {
            // Assigning without "this." works because the lower-case parameter name differs from
            // the capitalised field name; renaming either to match would make the assignment a
            // no-op on the parameter.
            CompleteTime = completeTime;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getF_Department() {
            return F_Department;
        }

        public void setF_Department(String f_Department) {
            F_Department = f_Department;
        }

        public String getHandles() {
            return Handles;
        }

        public void setHandles(String handles) {
            Handles = handles;
        }

        public String getImproveImg() {
            return ImproveImg;
        }

        public void setImproveImg(String improveImg) {
            ImproveImg = improveImg;
        }

        public String getImproveRemark() {
            return ImproveRemark;
        }

        public void setImproveRemark(String improveRemark) {
            ImproveRemark = improveRemark;
        }

        public String getCheckTypeStr() {
            return checkTypeStr;
        }

        public void setCheckTypeStr(String checkTypeStr) {
            this.checkTypeStr = checkTypeStr;
        }

        public String getCheckType() {
            return checkType;
        }

        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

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

        public String getRiskLever() {
            return RiskLever;
        }

        public void setRiskLever(String riskLever) {
            RiskLever = riskLever;
        }

        public String getRiskType() {
            return RiskType;
        }

        public void setRiskType(String riskType) {
            RiskType = riskType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPublisher() {
            return Publisher;
        }

        public void setPublisher(String publisher) {
            Publisher = publisher;
        }

        public String getRiskArea() {
            return RiskArea;
        }

        public void setRiskArea(String riskArea) {
            RiskArea = riskArea;
        }

        public String getCheckItems() {
            return CheckItems;
        }

        public void setCheckItems(String checkItems) {
            CheckItems = checkItems;
        }

        public String getPublishImg() {
            return PublishImg;
        }

        public void setPublishImg(String publishImg) {
            PublishImg = publishImg;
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
    }
}
