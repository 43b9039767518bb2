package com.garvivo.ganeshastatusmaker.Model;

/**
 * Plain holder for one photo status, filled by its setters.
 */
public class PhotoStatus {
    private int pkid;
    private String imagefilename;

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getImagefilename() {
        return imagefilename;
    }

    public void setImagefilename(String imagefilename) {
        this.imagefilename = imagefilename;
    }
}
