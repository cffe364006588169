/*
 * One row of the invoice form. It holds a label, a value, a type code, required and editable
 * flags, optional radio options or an image path, and its index in the list. InvoicePresenter
 * builds these rows in a fixed order.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class InvoiceTypeData {

    private String value;
    /**
     * Label text. It is written by setFiled and read by getFiledName.
     */
    private String filed;
    /**
     * InvoicePresenter uses 1 for text rows, 3 for the region row, 2 for radio rows and 4 for
     * photo rows.
     */
    private int type;
    private boolean mustInput;
    /**
     * Starts as true, so a row is editable unless it is switched off.
     */
    private boolean editable = true;
    private boolean canNotUpdateValue;
    private boolean updateValue;
    /**
     * Set only on radio rows. It stays null for all other row types.
     */
    private List<InvoiceTypeData.RadioGroupDatas> radioGroupDatas;
    /**
     * Set only on photo rows, where it equals the value.
     */
    private String imagePath;
    /**
     * Index in the list, set after every row has been built.
     */
    private int postition;
    private boolean photoType;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setFiled(String filed) {
        this.filed = filed;
    }

    public String getFiledName() {
        return filed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public void setMustInput(boolean mustInput) {
        this.mustInput = mustInput;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean getCanNotUpdateValue() {
        return canNotUpdateValue;
    }

    public void setCanNotUpdateValue(boolean canNotUpdateValue) {
        this.canNotUpdateValue = canNotUpdateValue;
    }

    public boolean isUpdateValue() {
        return updateValue;
    }

    public void setUpdateValue(boolean updateValue) {
        this.updateValue = updateValue;
    }

    public List<InvoiceTypeData.RadioGroupDatas> getRadioGroupDatas() {
        return radioGroupDatas;
    }

    public void setRadioGroupDatas(List<InvoiceTypeData.RadioGroupDatas> radioGroupDatas) {
        this.radioGroupDatas = radioGroupDatas;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getPostition() {
        return postition;
    }

    public void setPostition(int postition) {
        this.postition = postition;
    }

    public boolean isPhotoType() {
        return photoType;
    }

    public void setPhotoType(boolean photoType) {
        this.photoType = photoType;
    }

    /**
     * One radio option with a display name, an id (1 or 2 as InvoicePresenter builds them) and a
     * checked flag.
     */
    public static class RadioGroupDatas {
        private boolean checked;
        private String filedName;
        private int id;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getFiledName() {
            return filedName;
        }

        public void setFiledName(String filedName) {
            this.filedName = filedName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
