/*
 * Data holder for an order confirmation reply, exposing only the company's name through a nested
 * Company object.
 */
package com.zennetro.chembeango.activity.shop;

public class ConfirmOrderResponse {

    private Company company;

    public Company getCompany() {
        return company;
    }

    public static class Company {
        private String name;

        public String getName() {
            return name;
        }
    }
}
