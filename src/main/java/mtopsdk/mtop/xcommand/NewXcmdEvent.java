/*
 * XcmdEventMgr builds one per pushed command and hands the same object to every listener.
 */
package mtopsdk.mtop.xcommand;

/**
 * One pushed command (xcmd): its JSON text.
 */
public class NewXcmdEvent {

    private final String command;

    public NewXcmdEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
