package net.lorrobex.zhly.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The images of an article shown as a picture set.
 */
public class ImagesModle implements Serializable {
    private List<String> imgList;

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
