/*
 * Holds a news block's header and article text, set and read only through plain accessors, with no
 * checks on either value.
 */
package com.valvara.commons.model;

/**
 * One news block; the article may hold HTML such as links.
 */
public class NewsItem {

    private String header;
    private String article;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }
}
