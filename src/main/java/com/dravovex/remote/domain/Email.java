/*
 * Mutable holder for a name, a single address and an array of recipients, each with a plain getter
 * and setter. setName's parameter is named subject but sets the name field. The recipients array
 * is stored and returned as the same reference, not as a copy.
 */
package com.dravovex.remote.domain;

public class Email {
    private String name;
    private String address;
    private String[] addresses;

    public String getName() {
        return name;
    }

    public String[] getRecipients() {
        return addresses;
    }

    public String getAddress() {
        return address;
    }

    public void setName(String subject) {
        this.name = subject;
    }

    public void setRecipients(String[] recipientsArray) {
        addresses = recipientsArray;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
