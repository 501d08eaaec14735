/*
 * Holds one parsed reply as a plain data holder: an int status, a message string and a list of
 * DataBean records. DataBean keeps fourteen text fields, each read and written only through its
 * own getter and setter. There is no validation, conversion or derived value anywhere, so
 * instances carry exactly what a caller sets.
 */
package com.norridor.doupreeducation.EduModel.ReleaseInfoModel;

import java.util.List;

public class SchoolHealthDetailModel {

    /**
     * Primitive int, so it reads 0 until set rather than null.
     */
    private int status;
    private String message;
    /**
     * Null until setData is called; getData returns the same list reference that was set, so later
     * changes to that list show through here.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so records can be created without an outer instance. Every field is a String,
     * so yes/no flags, the date and counts all stay as text, and each getter returns null until
     * its setter has run.
     */
    public static class DataBean {

        private String F_CreateDate;
        private String IsHealth;
        private String IsGuanCha;
        private String IsQueZhen;
        private String IsHaveCase;
        private String IsOut;
        private String IsTogetherCase;
        private String IsFever;
        private String IsTogetherOut;
        private String IsGoHuBei;
        /**
         * Although it holds a count, it is kept as text; a caller wanting a number must parse it
         * and handle null or non-numeric values itself.
         */
        private String TogetherNums;
        private String degree;
        private String IsLeave;
        private String Publisher;

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getIsLeave() {
            return IsLeave;
        }

        public void setIsLeave(String IsLeave) {
            this.IsLeave = IsLeave;
        }

        public String getPublisher() {
            return Publisher;
        }

        public void setPublisher(String publisher) {
            this.Publisher = publisher;
        }

        /**
         * Accessor names copy the field names exactly, underscore and capitals included, e.g.
         * getF_CreateDate for F_CreateDate.
         */
        public String getF_CreateDate() {
            return F_CreateDate;
        }

        public void setF_CreateDate(String F_CreateDate) {
            this.F_CreateDate = F_CreateDate;
        }

        public String getIsHealth() {
            return IsHealth;
        }

        public void setIsHealth(String IsHealth) {
            this.IsHealth = IsHealth;
        }

        public String getIsGuanCha() {
            return IsGuanCha;
        }

        public void setIsGuanCha(String IsGuanCha) {
            this.IsGuanCha = IsGuanCha;
        }

        public String getIsQueZhen() {
            return IsQueZhen;
        }

        public void setIsQueZhen(String IsQueZhen) {
            this.IsQueZhen = IsQueZhen;
        }

        public String getIsHaveCase() {
            return IsHaveCase;
        }

        public void setIsHaveCase(String IsHaveCase) {
            this.IsHaveCase = IsHaveCase;
        }

        public String getIsOut() {
            return IsOut;
        }

        public void setIsOut(String IsOut) {
            this.IsOut = IsOut;
        }

        public String getIsTogetherCase() {
            return IsTogetherCase;
        }

        public void setIsTogetherCase(String IsTogetherCase) {
            this.IsTogetherCase = IsTogetherCase;
        }

        public String getIsFever() {
            return IsFever;
        }

        public void setIsFever(String IsFever) {
            this.IsFever = IsFever;
        }

        public String getIsTogetherOut() {
            return IsTogetherOut;
        }

        public void setIsTogetherOut(String IsTogetherOut) {
            this.IsTogetherOut = IsTogetherOut;
        }

        public String getIsGoHuBei() {
            return IsGoHuBei;
        }

        public void setIsGoHuBei(String IsGoHuBei) {
            this.IsGoHuBei = IsGoHuBei;
        }

        public String getTogetherNums() {
            return TogetherNums;
        }

        public void setTogetherNums(String TogetherNums) {
            this.TogetherNums = TogetherNums;
        }
    }
}
