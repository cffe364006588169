/*
 * Pairs a string value with a checked flag; the flag has a setter after construction, but the
 * value has none.
 */
package com.zennetro.chembeango.presenter.model;

public class GainBean {

    String value;
    boolean checked;

    public GainBean() {

    }

    public GainBean(String value) {
        this.value = value;
    }

    public GainBean(boolean checked, String value) {
        this.checked = checked;
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getValue() {
        return value;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends on value alone, so GainBean(true, "a") equals GainBean(false, "a").
        return value.equals(((GainBean) obj).value);
    }
}
