// Stand-in for the Bukkit API: a player on the server, with what its client does (commands, chat, moves, clicks)
package org.bukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender {

	private final String name;
	private final boolean op;
	private final boolean playedBefore;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> potionEffects = new LinkedHashMap<>();
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
	private Vector velocity = new Vector(0, 0, 0);
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private double maxHealth = 20;
	private float exp;
	private int level;
	private int foodLevel = 20;
	private long playerTime;
	private boolean allowFlight;
	private boolean flying;
	private boolean gliding;
	private boolean onGround = true;

	public Player(String name, boolean op, Location location, boolean playedBefore) {
		super(EntityType.PLAYER, location);
		this.name = name;
		this.op = op;
		this.playedBefore = playedBefore;
	}

	public String getName() {
		return name;
	}

	/*
		An operator has every permission, other players none.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Bukkit.getServer().print(name + " hears " + sound);
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	/*
		The first non-air block on the line of sight within the distance, else the block at that distance.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		// The transparent set is ignored, so only air is seen through, and the ray is sampled
		// every tenth of a block; Bukkit honours the given types and walks whole blocks.
		Location eye = getEyeLocation();
		Vector direction = eye.getDirection();
		for (double step = 0; step < maxDistance; step += 0.1) {
			Block block = eye.add(direction.getX() * step, direction.getY() * step, direction.getZ() * step).getBlock();
			if (block.getType() != Material.AIR) {
				return block;
			}
		}
		return eye.add(direction.getX() * maxDistance, direction.getY() * maxDistance, direction.getZ() * maxDistance).getBlock();
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		// An empty held slot gives null here, where Bukkit gives an air stack.
		return inventory.getItem(inventory.getHeldItemSlot());
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Any value is stored as given; Bukkit refuses a health below zero or above the maximum,
		// and lowering the maximum lowers a higher health.
		this.health = health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(double maxHealth) {
		this.maxHealth = maxHealth;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(potionEffects.values());
	}

	public boolean addPotionEffect(PotionEffect effect) {
		potionEffects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		potionEffects.remove(type);
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public boolean isGliding() {
		return gliding;
	}

	/*
		Opening the elytra lifts the player off the ground.
	 */
	public void setGliding(boolean gliding) {
		this.gliding = gliding;
		if (gliding) {
			onGround = false;
		}
	}

	public boolean isOnGround() {
		return onGround;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public long getPlayerTime() {
		return playerTime;
	}

	public void setPlayerTime(long time, boolean relative) {
		// The relative flag is ignored and the time is stored as given; in Bukkit a relative time
		// is an offset that follows the world's time.
		playerTime = time;
	}

	public void resetPlayerTime() {
		playerTime = 0;
	}

	/*
		Kicks the player: PlayerKickEvent, then PlayerQuitEvent with the kick's leave message.
	 */
	public void kickPlayer(String reason) {
		Bukkit.getServer().print(name + " kicked: " + reason);
		PlayerKickEvent kick = new PlayerKickEvent(this, "§e" + name + " left the game");
		Bukkit.getPluginManager().callEvent(kick);
		Bukkit.getServer().quit(this, kick.getLeaveMessage());
	}

	/*
		A BungeeCord Connect message sends the player to that server, as the proxy would.
	 */
	public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
		if (!Bukkit.getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Channel " + channel + " is not registered");
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			if (channel.equals("BungeeCord") && in.readUTF().equals("Connect")) {
				Bukkit.getServer().print(name + " sent to server " + in.readUTF());
				Bukkit.getServer().quit(this, "§e" + name + " left the game");
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	// What the player's client does

	public boolean performCommand(String command) {
		return Bukkit.dispatchCommand(this, command);
	}

	public void chat(String message) {
		PlayerChatEvent event = new PlayerChatEvent(this, message);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			Bukkit.getServer().broadcast("<" + name + "> " + message);
		}
	}

	public void move(Location to) {
		// The move happens before the event and stands whatever listeners do; in Bukkit the event
		// comes first and can cancel the move.
		teleport(to);
		Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(this));
	}

	/*
		Stops gliding and stands on the ground where the player is.
	 */
	public void land() {
		gliding = false;
		onGround = true;
		move(getLocation());
	}

	public void interact(Action action, Block clickedBlock) {
		Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(this, action, getItemInHand(), clickedBlock));
	}

	/*
		Places a sign and writes its lines; the sign keeps the lines that the event leaves.
	 */
	public void placeSign(Block block, String... lines) {
		block.setType(Material.SIGN_POST);
		String[] signLines = { "", "", "", "" };
		System.arraycopy(lines, 0, signLines, 0, Math.min(lines.length, 4));
		SignChangeEvent event = new SignChangeEvent(block, this, signLines);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled() && block.getState() instanceof Sign) {
			Sign sign = (Sign) block.getState();
			for (int i = 0; i < 4; i++) {
				sign.setLine(i, event.getLine(i));
			}
			sign.update(true);
		}
	}
}
