/*
 * Pairs a display name with a value string.
 */
package org.melsatia.com.customer.bean;

public class CustomerRemindBean {
    public String name;
    public String value;

    public CustomerRemindBean(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
