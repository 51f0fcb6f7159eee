package com.veldano.streaming.event;

/**
 * A shared-object command: the command name and its whole JSON text, sent as is.
 */
public class R5SharedObjectCallContainer extends R5RemoteCallContainer {
	private final String command;

	public R5SharedObjectCallContainer(String name, String command) {
		super(name, null);
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
