/*
 * Holds one song status: a numeric id, the title SongAdapter shows, and song_url, which
 * SongAdapter passes to the player; each field keeps its default until its setter runs.
 */
package com.garvivo.ganeshastatusmaker.Model;

/**
 * Plain holder for one song status, filled by its setters.
 */
public class SongStatus {
    private int pkid;
    private String title, song_url;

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

    public String getSong_url() {
        return song_url;
    }

    public void setSong_url(String song_url) {
        this.song_url = song_url;
    }
}
