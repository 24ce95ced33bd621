package net.lorrobex.zhly.bean;

/**
 * A plain answer: status ("true"/"false", or "00"/"01" for complaints) and a message.
 */
public class RetJson {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
