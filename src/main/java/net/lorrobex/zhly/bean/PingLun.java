package net.lorrobex.zhly.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on an article as the comment list sends it: its id, writer, text and time, and the
 * replies made to it.
 */
public class PingLun implements Serializable {
    private String cmid;
    private String username;
    private String content;
    private String time;
    private List<PingLun> replys;

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<PingLun> getReplys() {
        return replys;
    }

    public void setReplys(List<PingLun> replys) {
        this.replys = replys;
    }
}
