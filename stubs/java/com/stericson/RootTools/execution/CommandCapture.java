/* Replacement for the RootTools library's CommandCapture, written for this app: a Command whose callbacks do nothing. */
package com.stericson.RootTools.execution;

public class CommandCapture extends Command {

    public CommandCapture(int id, String... command) {
        super(id, command);
    }

    @Override
    public void commandOutput(int id, String line) {
    }

    @Override
    public void commandTerminated(int id, String reason) {
    }

    @Override
    public void commandCompleted(int id, int exitCode) {
    }
}
