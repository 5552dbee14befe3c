/*
 * Holds a keyword and its category; only the category has a public getter, and the keyword can
 * only be set from outside.
 */
package com.obbeno.cache2;

public final class Keyword {

    private String keyword;

    private String getKeyword() {
        return keyword;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    private String category;
}
