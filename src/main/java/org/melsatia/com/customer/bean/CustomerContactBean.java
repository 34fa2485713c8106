/*
 * Holds a contact's name, an integer type, department, mobile number and position, and is
 * Serializable.
 */
package org.melsatia.com.customer.bean;

import java.io.Serializable;

public class CustomerContactBean implements Serializable{

    public String name;
    public int type;
    public String dept;
    public String mobile_phone;
    public String dept_position;

    public CustomerContactBean() {
    }
    /**
     * The two-argument form leaves dept, mobile_phone and dept_position null.
     */
    public CustomerContactBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public CustomerContactBean(String name, int type,String dept, String mobile_phone, String dept_position) {
        this.name = name;
        this.type = type;
        this.dept = dept;
        this.mobile_phone = mobile_phone;
        this.dept_position = dept_position;
    }
}
