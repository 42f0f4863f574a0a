/*
 * Serializable upload payload that pairs a list of image strings with flight and business fields
 * and a target url. Each field is independent: the setters only assign, and nothing keeps
 * pictureCount in step with the size of the image list. Callers that rely on the count matching
 * the list must set both themselves.
 */
package com.tallevia.ias.app.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @des 人脸识别上报参数
 */
public class FaceRecognitionUpload implements Serializable {

    /**
     * The setter stores the list reference it is given, so changes the caller later makes to that
     * list show up in this object.
     */
    private List<String> image;

    private String deptCode;

    private String flightDate;

    private String vipName;

    private String flightNo;

    private String destCode;

    private String bussinessType;

    /**
     * Not derived from image.size(); it stays 0 until setPictureCount is called, even when images
     * are present.
     */
    private int pictureCount;

    private String url;

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getDestCode() {
        return destCode;
    }

    public void setDestCode(String destCode) {
        this.destCode = destCode;
    }

    public String getBussinessType() {
        return bussinessType;
    }

    public void setBussinessType(String bussinessType) {
        this.bussinessType = bussinessType;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
