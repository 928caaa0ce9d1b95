/*
 * Holds one spec pairing as four Strings: a key id and name with a value id and value. copy()
 * returns a new instance holding the same four references, so the original and the copy can then
 * be edited separately.
 */
package com.bralerio.posapp.bean;

import java.io.Serializable;

public class GiftSkuSpecBindBean implements Serializable {

    private String spec_key_id;
    private String spec_key_name;
    private String spec_val_id;
    private String spec_val;


    public String getSpec_key_name() {
        return spec_key_name;
    }

    public void setSpec_key_name(String spec_key_name) {
        this.spec_key_name = spec_key_name;
    }

    public String getSpec_val() {
        return spec_val;
    }

    public void setSpec_val(String spec_val) {
        this.spec_val = spec_val;
    }

    public String getSpec_key_id() {
        return spec_key_id;
    }

    public void setSpec_key_id(String spec_key_id) {
        this.spec_key_id = spec_key_id;
    }

    public String getSpec_val_id() {
        return spec_val_id;
    }

    public void setSpec_val_id(String spec_val_id) {
        this.spec_val_id = spec_val_id;
    }

    /**
     * Reads and writes the fields directly rather than through the accessors; Strings are
     * immutable, so copying the references is enough to make the copies independent, and null
     * fields stay null.
     */
    public GiftSkuSpecBindBean copy() {
        GiftSkuSpecBindBean copyBean = new GiftSkuSpecBindBean();
        copyBean.spec_key_id = this.spec_key_id;
        copyBean.spec_key_name = this.spec_key_name;
        copyBean.spec_val_id = this.spec_val_id;
        copyBean.spec_val = this.spec_val;
        return copyBean;
    }
}
