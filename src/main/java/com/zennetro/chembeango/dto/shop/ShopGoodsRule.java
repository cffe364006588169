/*
 * Plain public-field holder for a rule's id, ruleType and two long values, ruleA and ruleB.
 */
package com.zennetro.chembeango.dto.shop;

public class ShopGoodsRule {

    /**
     * id : 68
     * ruleA : 100
     * ruleType : 1
     * ruleB : 999
     */

    public int id;
    public long ruleA;
    public int ruleType;
    public long ruleB;
}
