package com.dramevel.snslib.share;

/**
 * The text a share starts from: its title and summary.
 */
public class ShareInfo {

    /**
     * Both start as "" so the getters return null only after a setter is given null.
     */
    private String title = "";
    private String summary = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
