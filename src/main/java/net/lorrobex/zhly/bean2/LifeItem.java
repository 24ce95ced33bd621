/*
 * Holds one life-service item as four strings. RecycleLifeAdapter shows the title, address and
 * phone, while id is carried but not displayed there.
 */
package net.lorrobex.zhly.bean2;

/**
 * One item of a life-service category: its name, address and phone.
 */
public class LifeItem {
    /**
     * Never shown in the list rows.
     */
    private String id;
    private String title;
    private String address;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
