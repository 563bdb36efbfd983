/* Replacement for the RootTools library's Command, written for this app: shell lines plus callbacks for their result. */
package com.stericson.RootTools.execution;

public abstract class Command {

    final int id;
    final String[] command;

    public Command(int id, String... command) {
        this.id = id;
        this.command = command;
    }

    public abstract void commandOutput(int id, String line);

    public abstract void commandTerminated(int id, String reason);

    public abstract void commandCompleted(int id, int exitCode);
}
