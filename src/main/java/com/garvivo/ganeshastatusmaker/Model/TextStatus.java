package com.garvivo.ganeshastatusmaker.Model;

/**
 * Plain holder for one text status, filled by its setters.
 */
public class TextStatus {
    private int pkid;
    private String name;

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
