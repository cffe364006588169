// Stand-in for the VasSonic demo module's ChemDataEvent (an app-module class, not served by any registry): the
// molecule drawn for the row at position, posted on EventBus.
package com.tencent.sonic.demo;

public class ChemDataEvent {
    private final int position;
    private final String mol;
    private final String smiles;
    private final String imageData;

    public ChemDataEvent(int position, String mol, String smiles, String imageData) {
        this.position = position;
        this.mol = mol;
        this.smiles = smiles;
        this.imageData = imageData;
    }

    public int getPosition() {
        return position;
    }

    public String getMol() {
        return mol;
    }

    public String getSmiles() {
        return smiles;
    }

    /** A data URL ("data:image/png;base64,..."). */
    public String getImageData() {
        return imageData;
    }
}
