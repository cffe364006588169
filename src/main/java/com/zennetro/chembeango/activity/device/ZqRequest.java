/*
 * Plain data holder for eight private String fields: an address, contacts, a name, a project and a
 * salesman. Each field has a matching setter and no getter. Every field stays null until its
 * setter runs, and each setter stores the given value as is, with no trimming or checking.
 */
package com.zennetro.chembeango.activity.device;

public class ZqRequest {

    private String address;
    private String contect;
    private String name;
    private String projectName;
    private String projectUser;
    private String projectUserContect;
    private String salesmanContect;
    private String salesmanName;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContect(String contect) {
        this.contect = contect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectUser(String projectUser) {
        this.projectUser = projectUser;
    }

    public void setProjectUserContect(String projectUserContect) {
        this.projectUserContect = projectUserContect;
    }

    public void setSalesmanContect(String salesmanContect) {
        this.salesmanContect = salesmanContect;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }
}
