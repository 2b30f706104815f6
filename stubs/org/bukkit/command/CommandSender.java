// Stand-in for the Bukkit API: who sends a command and gets messages: a player or the console
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
