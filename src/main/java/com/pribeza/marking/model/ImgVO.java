/*
 * Describes one question image: its address plus four ratios that locate the cut-out within the
 * original scan. All values are kept as text, so callers must parse them.
 */
package com.pribeza.marking.model;

/**
 * 题目图片：url 和在原图中的相对位置（比例）
 */
public class ImgVO {
    private String url; // 图片地址
    /**
     * These are ratios of the original image, so multiply by its size to get pixels. For example,
     * relativex "0.25" on an 800-pixel-wide original puts the left edge at 200 pixels.
     */
    private String relativex;
    private String relativey;
    private String relativew;
    private String relativeh;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRelativex() {
        return relativex;
    }

    public void setRelativex(String relativex) {
        this.relativex = relativex;
    }

    public String getRelativey() {
        return relativey;
    }

    public void setRelativey(String relativey) {
        this.relativey = relativey;
    }

    public String getRelativew() {
        return relativew;
    }

    public void setRelativew(String relativew) {
        this.relativew = relativew;
    }

    public String getRelativeh() {
        return relativeh;
    }

    public void setRelativeh(String relativeh) {
        this.relativeh = relativeh;
    }
}
