// Stand-in for SVGAPlayer's SVGAVideoEntity (the player is not served): the bytes of a loaded SVGA file,
// kept as they were read and never decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
