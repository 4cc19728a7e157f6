package com.torteren.acce.boost.commfg.util;

import java.io.IOException;

public class ShellExecutor {

	/** Runs a shell command and waits for it to end. */
	public static void execute(String command) {
		try {
			Runtime.getRuntime().exec(new String[] { "sh", "-c", command }).waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
