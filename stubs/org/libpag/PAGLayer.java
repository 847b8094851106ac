// Stand-in for libpag's PAGLayer (the renderer is not served): a named layer of a PAGFile and its editable index.
package org.libpag;

public class PAGLayer {
    private final String name;
    private final int editableIndex;

    PAGLayer(String name, int editableIndex) {
        this.name = name;
        this.editableIndex = editableIndex;
    }

    public String layerName() {
        return name;
    }

    public int editableIndex() {
        return editableIndex;
    }
}
