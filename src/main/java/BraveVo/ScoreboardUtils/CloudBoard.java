/*
 * Wraps a fresh Bukkit scoreboard as a sidebar: set a title, call display() to register the
 * objective, then add lines and attach players; line methods need display() first, as the
 * objective is null before.
 */
package BraveVo.ScoreboardUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

@SuppressWarnings("deprecation")
public class CloudBoard implements Board {

	private Scoreboard board;
	private Objective objective;
	private String title = " ";

	public CloudBoard() {
		board = Bukkit.getScoreboardManager().getNewScoreboard();
	}

	public CloudBoard getBoard() {
		return this;
	}

	public CloudBoard setBoard(Player p) {
		p.setScoreboard(board);
		return this;
	}

	public CloudBoard clearLines() {
		for (String line : this.board.getEntries()) {
			this.board.resetScores(line);
		}
		return this;
	}

	public CloudBoard addLine(String line, Integer score) {

		// The text is colour-translated, so updateLine needs the translated text to reach the same
		// entry.
		objective.getScore(ChatColor.translateAlternateColorCodes('&', line)).setScore(score);
		return this;
	}

	public CloudBoard updateLine(String line, Integer score) {
		objective.getScore(line).setScore(score);
		return this;
	}

	public void setTitle(String title) {
		this.title = ChatColor.translateAlternateColorCodes('&', title);
		// A 40-character translated title keeps its first 32 characters.
		if (this.title.length() > 32) {
			this.title = this.title.substring(0, 32);
		}
		if (objective != null) {
			objective.setDisplayName(this.title);
		}
	}

	public CloudBoard display() {
		// Titles longer than 16 give their first 15 characters as objective name; one of exactly
		// 16 is used whole.
		objective = board.registerNewObjective((title.length() > 16 ? title.substring(0, 15) : title), "dummy");
		objective.setDisplayName(title);
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		return this;
	}

	public CloudBoard clear(String text) {
		board.resetScores(text);
		return this;
	}

}
