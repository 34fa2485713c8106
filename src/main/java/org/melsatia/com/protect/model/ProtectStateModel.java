/*
 * Label and selected flag for one state option; Serializable so a list can go in an Intent extra.
 */
package org.melsatia.com.protect.model;

import java.io.Serializable;

public class ProtectStateModel implements Serializable {
    public String name;
    public boolean select;
}
