/*
 * Plain data holder pairing a numeric id with a title, an image file name and an image URL, each
 * read and written through its own getter and setter.
 */
package com.garvivo.ganeshastatusmaker.Model;

public class Videos {
    private int pkid;
    private String title, imagefilename, imageurl;


    /**
     * The no-argument constructor leaves the id at zero and all three strings null until the
     * setters fill them.
     */
    public Videos() {

    }

    public Videos(int pkid, String title, String imagefilename, String imageurl) {
        this.pkid = pkid;
        this.title = title;
        this.imagefilename = imagefilename;
        this.imageurl = imageurl;
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagefilename() {
        return imagefilename;
    }

    public void setImagefilename(String imagefilename) {
        this.imagefilename = imagefilename;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
