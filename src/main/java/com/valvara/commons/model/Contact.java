/*
 * Holds a name and a phone number, and its toString puts them on two lines so that a list adapter
 * can show the object as is.
 */
package com.valvara.commons.model;

/**
 * A useful contact; toString() is the text of its list row.
 */
public class Contact {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // String concatenation prints a null name or phone as the text null rather than throwing.
        return name + "\n" + phone;
    }
}
