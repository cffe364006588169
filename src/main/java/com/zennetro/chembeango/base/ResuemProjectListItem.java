/*
 * A plain data holder with one public int id and no behaviour.
 */
package com.zennetro.chembeango.base;

public class ResuemProjectListItem {

    public int id;

}
