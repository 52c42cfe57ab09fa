/*
 * XcmdEventMgr calls onEvent on whichever thread passes it the command.
 */
package mtopsdk.mtop.xcommand;

/**
 * Hears the pushed commands (xcmd).
 */
public interface NewXcmdListener {

    void onEvent(NewXcmdEvent event);
}
