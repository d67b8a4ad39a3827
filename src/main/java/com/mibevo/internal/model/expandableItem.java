package com.mibevo.internal.model;

/**
 * One group of an expandable list: a header and the body shown when it is expanded.
 */
public class expandableItem {

    /**
     * Both fields stay null until they are set.
     */
    private String header;
    private String body;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
