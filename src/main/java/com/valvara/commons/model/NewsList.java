/*
 * Wraps the NewsItem array that a news fetch returns, keeping the given array reference as is.
 */
package com.valvara.commons.model;

public class NewsList {

	private NewsItem[] newsItems;

    public NewsList(NewsItem[] newsItems) {
        this.newsItems = newsItems;
    }

    public NewsItem[] getNewsItems() {
        return newsItems;
    }
}
