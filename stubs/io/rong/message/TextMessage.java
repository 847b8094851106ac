// Stand-in for RongCloud IMLib's TextMessage (not served): a message body whose extra is the app's JSON packet.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {
    public static TextMessage obtain(String extra) {
        TextMessage m = new TextMessage();
        m.setExtra(extra);
        return m;
    }
}
