package com.norridor.doupreeducation.EduModel.HomePageModel;

import java.util.List;

/**
 * Response envelope for one category of safety-education articles: an int status and a
 * message beside a list of articles.
 */
public class SafeSchoolModel {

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
     * One article. Webaddr is a path that SafeEducationWebDetailActivity appends to
     * APP_SERVER_NAME.
     */
    public static class DataBean {
        //文章标题
        private String MainTitle;
        //简介
        private String Brief;
        //封面图片地址
        private String CoverImg;
        //文章网页地址，相对于 APP_SERVER_NAME
        private String Webaddr;

        public String getMainTitle() {
            return MainTitle;
        }

        public void setMainTitle(String mainTitle) {
            MainTitle = mainTitle;
        }

        public String getBrief() {
            return Brief;
        }

        public void setBrief(String brief) {
            Brief = brief;
        }

        public String getCoverImg() {
            return CoverImg;
        }

        public void setCoverImg(String coverImg) {
            CoverImg = coverImg;
        }

        public String getWebaddr() {
            return Webaddr;
        }

        public void setWebaddr(String webaddr) {
            Webaddr = webaddr;
        }
    }
}
