/*
 * Captures a player's scoreboard, inventory, armor, health, potion effects, position, experience,
 * game mode, flight flags and food level once, at construction, and restore writes them back to
 * the same player. This returns the player to that captured state after any changes made in
 * between.
 */
package BraveVo;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class PlayerSettings {

    
    private Player player;
    private Scoreboard playerScoreboard;
    private ItemStack[] inventoryContent;
    private ItemStack[] inventoryArmorContent;
    private double health;
    private double maxHealth;
    private Collection<PotionEffect> potionEffects;
    private Location location;
    private float exp;
    private int level;
    private GameMode gameMode;
    private boolean allowFlight;
    private boolean flying;
    private int foodLevel;


    /**
     * Every value is read from the player right now; nothing is updated later, so restore always
     * applies this moment's state.
     */
    public PlayerSettings(Player player) {
        this.player = player;
        playerScoreboard = player.getScoreboard();
        inventoryContent = player.getInventory().getContents();
        inventoryArmorContent = player.getInventory().getArmorContents();
        health = player.getHealth();
        maxHealth = player.getMaxHealth();
        potionEffects = player.getActivePotionEffects();
        location = player.getLocation();
        exp = player.getExp();
        level = player.getLevel();
        gameMode = player.getGameMode();
        allowFlight = player.getAllowFlight();
        flying = player.isFlying();
        foodLevel = player.getFoodLevel();
    }


    public void restore() {
        player.setScoreboard(playerScoreboard);
        player.getInventory().setContents(inventoryContent);
        player.getInventory().setArmorContents(inventoryArmorContent);
        // Maximum health is set before health because Bukkit rejects a health above the current
        // maximum, e.g. restoring 30 while the max is still 20.
        player.setMaxHealth(maxHealth);
        player.setHealth(health);
        // Captured effects are added again; effects gained since the snapshot are not removed
        // here.
        for (PotionEffect effect : potionEffects) {
            player.addPotionEffect(effect);
        }
        player.teleport(location);
        player.setExp(exp);
        player.setLevel(level);
        // Game mode comes first because switching mode can change flight permission, and flight
        // must be allowed before setFlying(true) is accepted.
        player.setGameMode(gameMode);
        player.setAllowFlight(allowFlight);
        player.setFlying(flying);
        player.setFoodLevel(foodLevel);
    }
}
