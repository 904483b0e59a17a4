/*
 * Adds the post held to the name-and-phone contact, and places the post as the middle line of the
 * three-line row text.
 */
package com.valvara.commons.model;

/**
 * A managing committee member with the post held; toString() is the text of its list row.
 */
public class ContactDesc extends Contact {

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return getName() + "\n" + desc + "\n" + getPhone();
    }
}
