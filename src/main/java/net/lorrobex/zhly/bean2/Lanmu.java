package net.lorrobex.zhly.bean2;

import java.io.Serializable;

/**
 * A category (column) of a grid: its id, name and icon. The icon is a drawable id written as a
 * number (local entries) or an image URL (entries from the server).
 */
public class Lanmu implements Serializable {
    private String id;
    private String name;
    private String pic;

    public Lanmu() {
    }

    public Lanmu(String id, String name, String pic) {
        this.id = id;
        this.name = name;
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
