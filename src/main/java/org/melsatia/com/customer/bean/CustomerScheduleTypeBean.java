/*
 * Pairs a display label with a short code. It does not override equals, so two beans with the same
 * values are still unequal.
 */
package org.melsatia.com.customer.bean;

public class CustomerScheduleTypeBean {
    public String name;
    public String code;

    public CustomerScheduleTypeBean(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
