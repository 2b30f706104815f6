/*
 * Contract for a per-player sidebar scoreboard; all methods but setTitle return the CloudBoard so
 * calls chain.
 */
package BraveVo.ScoreboardUtils;

import org.bukkit.entity.Player;

public interface Board {
	public CloudBoard setBoard(Player p);
	
	public CloudBoard addLine(String line, Integer score);
	
	public CloudBoard updateLine(String line, Integer score);
	
	public CloudBoard display();
	
	public CloudBoard clearLines();
	
	public void setTitle(String title);
	
	public CloudBoard clear(String text);
	
	public CloudBoard getBoard();
}
