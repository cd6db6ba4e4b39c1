/*
 * Stand-in for JPush's CustomMessage bean (push SDK, not served): a pass-through message with its
 * text and its extra JSON.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
