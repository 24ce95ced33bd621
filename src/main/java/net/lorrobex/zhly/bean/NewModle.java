/*
 * Plain serializable holder of a news article's fields, all strings except the nested ImagesModle,
 * set and read through its getters and setters. Passing it as an intent extra serializes the whole
 * object, nested image set included, which works because ImagesModle is Serializable too.
 */
package net.lorrobex.zhly.bean;

import java.io.Serializable;

/**
 * A news article as the server sends it. Passed to the detail screens as an intent extra.
 */
public class NewModle implements Serializable {
    private String docid;
    private String title;
    private String digest;
    private String ptime;
    private String source;
    private String url;
    private String imgsrc;
    /**
     * click, share_count and comment_count are kept as strings, so a caller wanting arithmetic
     * must parse them and handle null or non-numeric text.
     */
    private String click;
    private String share_count;
    private String comment_count;
    /**
     * Null until set, so a caller reading the picture set must check it before calling getImgList.
     */
    private ImagesModle imagesModle;

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public ImagesModle getImagesModle() {
        return imagesModle;
    }

    public void setImagesModle(ImagesModle imagesModle) {
        this.imagesModle = imagesModle;
    }
}
