// Stand-in for libpag's PAGText (the renderer is not served): the text of an editable text layer.
package org.libpag;

public class PAGText {
    public String text;
}
