/*
 * Stand-in for JPush's CmdMessage bean (push SDK, not served): the result of an SDK command.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
