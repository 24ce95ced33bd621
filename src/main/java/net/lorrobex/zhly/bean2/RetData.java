/*
 * Generic answer envelope: T is the type of the data, so one class serves every answer whose
 * payload differs.
 */
package net.lorrobex.zhly.bean2;

/**
 * An answer with data: status, message, the data and the points it earned.
 */
public class RetData<T> {
    /**
     * A boolean here, while RetJson keeps its status as a string; read it with isStatus.
     */
    private boolean status;
    private String message;
    private T data;
    /**
     * A string, so callers must parse it; it stays null until set.
     */
    private String integral;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
