/*
 * Pairs a form field id with the EditText that holds its input.
 */
package org.melsatia.com.home.plan.bean;

import android.widget.EditText;

public class WriteFieldBean {
    public String field_id;
    public EditText editText;
}
