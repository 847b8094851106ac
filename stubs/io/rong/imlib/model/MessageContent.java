// Stand-in for RongCloud IMLib's MessageContent (not served): base type of message bodies.
package io.rong.imlib.model;

public abstract class MessageContent {
}
