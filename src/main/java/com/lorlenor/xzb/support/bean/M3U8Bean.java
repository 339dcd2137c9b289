/*
 * Plain data holder for four playlist URL strings, exposed only through getters and setters with
 * no checks, so any field may be read as null until its setter runs.
 */
package com.lorlenor.xzb.support.bean;

public class M3U8Bean {
    /**
     * All four fields start null; each getter returns exactly what its setter last stored,
     * including null or empty strings.
     */
    private String reservedUrl;
    private String superUrl;
    private String hdUrl;
    private String standardUrl;

    public String getReservedUrl() {
        return reservedUrl;
    }

    public void setReservedUrl(String reservedUrl) {
        this.reservedUrl = reservedUrl;
    }

    public String getSuperUrl() {
        return superUrl;
    }

    public void setSuperUrl(String superUrl) {
        this.superUrl = superUrl;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public String getStandardUrl() {
        return standardUrl;
    }

    public void setStandardUrl(String standardUrl) {
        this.standardUrl = standardUrl;
    }
}
