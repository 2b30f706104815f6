/*
 * Maps each message constant to a key in messages.yml in the plugin's data folder and returns that
 * entry with colour codes translated.
 */
package BraveVo.MessageHandler;

import BraveVo.Main;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public enum Message {
	PREFIX("Prefix"),
	SERVERJOIN("ServerJoin"),
	SERVERQUIT("ServerQuit"),
	GAMEINGAME("GameInGame"),
	CHATFORMAT("ChatFormat"),
	MULTI_ARENA_JOIN_FAILED("MultiArenaJoinFailed"),
	MULTI_ARENA_LEAVE("LeaveArena"),
	RESPAWNITEM("RespawnItem"),
	TARGETREACHED("TargetReached"),
	KICKRESTART("KickRestart"),
	TIMERGAMEEND("TimerGameEnd"),
	SERVERRESTART("ServerRestart"),
	WINNERPREFIX("WinnerPrefix"),
	WINNERPLACE1("WinnerPlace1"),
	WINNERPLACE2("WinnerPlace2"),
	WINNERPLACE3("WinnerPlace3"),
	SCOREBOARDTITLE("Scoreboard_Title"),
	SCOREBOARDADVERTISMENT("Scoreboard_Advertisment"),
	RINGSOUNDNORMAL("Ring_Sound_Normal"),
	RINGSOUNDCHECKPOINT("Ring_Sound_Checkpoint"),
	RINGSOUNDSPEED("Ring_Sound_Speed"),
	RINGSOUNDPORTAL("Ring_Sound_Portal");
	
	/**
	 * YAML key this constant is looked up under, e.g. "ServerJoin" for SERVERJOIN.
	 */
	private String path;
	
	Message(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return this.path;
	}
	
	public String getMessage() {
		// The file is created empty if absent and reparsed on every call, so edits show up at once
		// but each message costs a disk read.
		File file = new File(Main.getInstance().getDataFolder(), "messages.yml");
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		// Both the entry and the Prefix entry get '&' colour translation, then each %prefix% in
		// the entry becomes the translated prefix.
		return ChatColor.translateAlternateColorCodes('&', cfg.getString(this.getPath())).replace("%prefix%", ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix")));
	}
}
