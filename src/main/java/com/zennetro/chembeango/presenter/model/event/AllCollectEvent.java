/*
 * Pairs an int activation value with a FullWallRequest.CollectSet, both passed to the constructor
 * and read back through getters.
 */
package com.zennetro.chembeango.presenter.model.event;

public class AllCollectEvent {

    private final int allCollectIsActivation;

    /**
     * Not final, yet never reassigned after construction; the CollectSet itself stays mutable
     * through its own setters.
     */
    private FullWallRequest.CollectSet collectSet;

    public FullWallRequest.CollectSet getCollectSet() {
        return collectSet;
    }

    public int getAllCollectIsActivation() {
        return allCollectIsActivation;
    }

    public AllCollectEvent(int allCollectIsActivation,  FullWallRequest.CollectSet collectSet) {
        this.allCollectIsActivation = allCollectIsActivation;
        this.collectSet = collectSet;
    }
}
