package com.quavivik.bisdk.model;

/**
 * A report that writes its keys either as short aliases or as full names.
 */
public abstract class AliasUseable {
    private boolean usedAlais;

    public boolean isUsedAlais() {
        return usedAlais;
    }

    public void setUsedAlais(boolean usedAlais) {
        this.usedAlais = usedAlais;
    }
}
