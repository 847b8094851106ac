// Stand-in for SVGAPlayer's SVGAParser (the player is not served): only the completion callback
// that the room implements.
package com.opensource.svgaplayer;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
