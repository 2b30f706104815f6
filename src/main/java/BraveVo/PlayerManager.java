/*
 * Handles player and world events for an elytra ring course, looking up each player's arena
 * through Main.getGameArena. Movement drives the race: the player's next ring is found from their
 * ring id, and passing through it plays a sound, saves checkpoints, boosts, teleports or finishes
 * the game. Landing after a glide, or right-clicking the barrier item, sends the player back to
 * their checkpoint. The moved and flying lists are shared between move, respawn and removePlayer.
 * In single-arena mode getGameArena returns the one arena for every player, so the per-player
 * cancel handlers apply to everyone on the server.
 */
package BraveVo;

import BraveVo.ItemStackUtils.ItemUtils;
import BraveVo.MessageHandler.Message;
import BraveVo.RingUtils.Ring;
import BraveVo.RingUtils.RingType;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;

public class PlayerManager implements Listener {

	/**
	 * Players whose first handled move has already been seen; that first move only registers them,
	 * so landing checks begin on the next move.
	 */
	private List<Player> moved = new ArrayList<Player>();
	/**
	 * Players seen gliding since their last return to a checkpoint, used to notice the moment they
	 * land.
	 */
	private List<Player> flying = new ArrayList<Player>();

	@EventHandler
	public void clickStartItem(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if(e.getItem() == null) {
            return;
        }
		
		GameArena gameArena = Main.getInstance().getGameArena(player);
		if(gameArena == null) {
            return;
        }
		
		// Only the configured start item counts, and the game starts only from state 0, which the
		// motd handler treats as the lobby.
		if(!(e.getItem().equals(Utils.startItem))) {
            return;
        }
		
		if(!player.hasPermission(Utils.startItemPermission)) {
            return;
        }
		
		if(gameArena.getState() != 0) {
            return;
        }

		gameArena.start();
	}

	@EventHandler
	public void move(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);
		if (gameArena == null) {
            return;
        }
		// Ring logic runs only in states 1 and 2; state 3 is mapped to restarting by the motd
		// handler.
		if (gameArena.getState() <= 0) {
            return;
        }
		if (gameArena.getState() == 3) {
            return;
        }
		// The ring id is the index of the next ring the player must pass, so only that ring can
		// trigger, which keeps rings in order.
		Ring ring = gameArena.getRing(gameArena.getRingId(p));
		if (ring == null) {
            return;
        }

		// Built from the floored block coordinates with zero yaw and pitch, because the player's
		// real location has fractions and look angles that would stop Location.equals from
		// matching the ring's stored blocks.
		Location l = new Location(p.getWorld(), p.getLocation().getBlockX(), p.getLocation().getBlockY(),
				p.getLocation().getBlockZ());

		// The player passes through the next ring
		if (ring.getLocs().contains(l)) {

			if (ring.getType() == RingType.NORMAL) {
				p.playSound(p.getEyeLocation(), Sound.valueOf(Message.RINGSOUNDNORMAL.getMessage()), 1, 2);
			}

			if (ring.getType() == RingType.CHECKPOINT) {
				p.playSound(p.getEyeLocation(), Sound.valueOf(Message.RINGSOUNDCHECKPOINT.getMessage()), 1, 2);
				// Remember the checkpoint the player has passed
				gameArena.saveCheckpoint(p, ring.getId());
			}

			// If the passed ring is a speed ring
			if (ring.getType() == RingType.SPEED) {
				p.playSound(p.getEyeLocation(), Sound.valueOf(Message.RINGSOUNDSPEED.getMessage()), 1, 2);
				// Makes the player faster in direction of the eye location
				p.setVelocity(p.getEyeLocation().getDirection().multiply(1.6));
			}

			// Portal ring: teleport to its respawn location
			if (ring.getType() == RingType.PORTAL) {
				p.teleport(ring.getRespawn());
				p.playSound(p.getEyeLocation(), Sound.valueOf(Message.RINGSOUNDPORTAL.getMessage()), 1, 2);
				p.setGliding(true);
			}

			// Last Gate
			if (ring.getId() + 1 == gameArena.getRings()) {
				gameArena.sendMessage(Message.TARGETREACHED.getMessage().replace("%player%", p.getName()));
				gameArena.setRank(p, gameArena.getNextRank());
				gameArena.stop();

				p.getInventory().remove(ItemUtils.getItem(Material.BARRIER, 1, 0, Message.RESPAWNITEM.getMessage()));
			}
			// Advances to the next ring even after the finish; for example, passing ring 3 sets
			// ring id 4 and shows 4 as the XP level, the count of rings passed.
			Main.getInstance().getGameArena(p).setRingId(p, ring.getId() + 1);
			// Sets XP levels
			p.setLevel(ring.getId() + 1);

		}

		if (moved.contains(p)) {
			// A gliding player is marked as flying once, so the landing check below can tell a
			// landing from standing on the ground.
			if (p.isGliding() && !flying.contains(p)) {
				flying.add(p);
			}

			// The player landed: send them back to their checkpoint
			if (flying.contains(p) && p.isOnGround() && !p.isGliding()) {
				flying.remove(p);
				Location checkpointLoc = gameArena.getCheckpoint(p);
				if (checkpointLoc != null) {
					p.teleport(checkpointLoc);
					// Keep the player gliding
					p.setGliding(true);
					// Check if returned location is the spawn
					if (checkpointLoc.equals(gameArena.getSpawnLocation())) {
						// At the spawn the stored checkpoint id is kept as the next ring, while at
						// a checkpoint ring that ring is already passed, so with checkpoint 4 the
						// next ring and level become 5.
						gameArena.setRingId(p, gameArena.getCheckpointId(p));
						p.setLevel(gameArena.getCheckpointId(p));
					} else {
						gameArena.setRingId(p, gameArena.getCheckpointId(p) + 1);
						p.setLevel(gameArena.getCheckpointId(p) + 1);
					}
				}
			}

		} else {
			moved.add(p);
		}
	}

	@EventHandler
	public void respawn(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (p.getItemInHand() != null) {
				// The held item is compared with a freshly built barrier, so any change to how
				// ItemUtils builds the respawn item must match the one removed at the finish.
				if (p.getItemInHand().equals(ItemUtils.getItem(Material.BARRIER, 1, 0, Message.RESPAWNITEM.getMessage()))) {
					// Stop tracking the flight if the player flies right now
					if (flying.contains(p)) {
						// Clearing flying first stops the move handler from treating the teleport
						// as a landing and sending the player back a second time.
						flying.remove(p);
					}

					GameArena gameArena = Main.getInstance().getGameArena(p);
					if (gameArena == null) {
						return;
					}
					Location checkpointLoc = gameArena.getCheckpoint(p);
					if (checkpointLoc == null) {
						return;
					}
					p.teleport(checkpointLoc);
					p.setGliding(true);

					// Uses the same spawn versus checkpoint rule as the landing case in move.
					if (checkpointLoc.equals(gameArena.getSpawnLocation())) {
						gameArena.setRingId(p, gameArena.getCheckpointId(p));
						p.setLevel(gameArena.getCheckpointId(p));
					} else {
						gameArena.setRingId(p, gameArena.getCheckpointId(p) + 1);
						p.setLevel(gameArena.getCheckpointId(p) + 1);
					}
				}
			}
		}

	}

	@EventHandler
	public void join(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);
		if (gameArena == null) {
			return;
		}
		// In multi-arena mode a player who has just joined is only found if an arena already holds
		// them, so usually nothing is added here.
		gameArena.addPlayer(p);
		if (gameArena.getState() == 0) {
			gameArena.sendMessage(Message.SERVERJOIN.getMessage().replace("%player%", p.getName()));
		}
		// If MultiArena is not enabled disable the JoinMessage
		if (!Utils.multiArenaEnabled) {
			e.setJoinMessage(null);
		}
	}

	@EventHandler
	public void quit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);
		if (gameArena == null) {
			return;
		}
		// true if the player was removed from the game
		boolean removed = gameArena.removePlayer(p);
		// If MultiArena is NOT enabled disable the Quit Message
		if (!Utils.multiArenaEnabled) {
			e.setQuitMessage(null);
		}
		if (!removed) {
            return;
        }
		if (gameArena.getState() == 0) {
			gameArena.sendMessage(Message.SERVERQUIT.getMessage().replace("%player%", p.getName()));
		}
	}

	@EventHandler
	public void kick(PlayerKickEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);
		if (gameArena == null) {
			return;
		}
		// true if the player was removed from the game
		boolean removed = gameArena.removePlayer(p);
		// If MultiArena is NOT enabled disable the Leave Message
		if (!Utils.multiArenaEnabled) {
			e.setLeaveMessage(null);
		}
		if (!removed) {
            return;
        }
		if (gameArena.getState() == 0) {
			gameArena.sendMessage(Message.SERVERQUIT.getMessage().replace("%player%", p.getName()));
		}
	}

	@EventHandler
	public void login(PlayerLoginEvent e) {
		Player p = e.getPlayer();
		if (p == null) {
            return;
        }
		if (Utils.multiArenaEnabled) {
            return;
        }
		GameArena gameArena = Main.getInstance().getGameArena(p);
		if (gameArena == null) {
            return;
        }
		// In single-arena mode logins are refused once the game is past the lobby, that is in
		// states 1, 2 and 3.
		if (gameArena.getState() <= 0) {
            return;
        }
		e.disallow(null, Message.GAMEINGAME.getMessage());
	}

	@EventHandler
	public void chat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);
		if (gameArena == null) {
            return;
        }
		// The formatted line goes through the arena's sendMessage, and the normal chat is
		// cancelled so it is not also sent to the whole server.
		gameArena.sendMessage(
				Message.CHATFORMAT.getMessage().replace("%player%", e.getPlayer().getName()).replace("%message%", e.getMessage()));
		e.setCancelled(true);
	}

	@EventHandler
	public void motd(ServerListPingEvent e) {

		if (Utils.multiArenaEnabled) {
            return;
        }
		GameArena gameArena = Main.getInstance().getGameArena(null);
		if (gameArena == null) {
            return;
        }
		if (Utils.customMotdEnabled) {
			// With a custom motd, only the %GameState% placeholder in the server's own motd is
			// replaced, and the fixed per-state texts below are skipped.
			e.setMotd(e.getMotd().replace("%GameState%", Main.getInstance().getGameArena(null).getCurrentState()));
			return;
		}
		// States 0 to 3 map to lobby, in game, stopping and restarting; any other state leaves the
		// motd unchanged.
		if (gameArena.getState() == 0) {
			e.setMotd(Utils.gameStateLobby);
		}
		if (gameArena.getState() == 1) {
			e.setMotd(Utils.gameStateInGame);
		}
		if (gameArena.getState() == 2) {
			e.setMotd(Utils.gameStateStopping);
		}
		if (gameArena.getState() == 3) {
			e.setMotd(Utils.gameStateRestarting);
		}
	}

	// Stop creatures from spawning
	@EventHandler
	public void creature(CreatureSpawnEvent e) {
		if (Utils.multiArenaEnabled) {
            return;
        }
		// In single-arena mode every creature spawn on the server is cancelled, not only those
		// near the course.
		e.setCancelled(true);
	}

	@EventHandler
	public void clickinv(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		GameArena gameArena = Main.getInstance().getGameArena(p);

		// If player is in a gameArena cancel the InventoryClickEvent
		if(gameArena != null) {
			// In single-arena mode this blocks inventory clicks for every player, since each one
			// maps to the arena.
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void dropitems(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);

		// Keeps arena players from dropping items such as the barrier respawn item.
		if(gameArena != null) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void pickupitems(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);

		// Stops arena players from picking up items.
		if(gameArena != null) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void itemdamage(PlayerItemDamageEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);

		// Stops items held by arena players from losing durability.
		if(gameArena != null) {
            e.setCancelled(true);
        }
	}

	// Stop hanging entities from being broken by other entities
	@EventHandler
	public void hangingbreak(HangingBreakByEntityEvent e) {
		if (Utils.multiArenaEnabled) {
            return;
        }
		// Applies server-wide and only in single-arena mode, like the other world-protection
		// handlers below.
		e.setCancelled(true);
	}

	// Stop hanging entities from breaking
	@EventHandler
	public void hangingbreak(HangingBreakEvent e) {
		if (Utils.multiArenaEnabled) {
            return;
        }
		// Covers every cause of a hanging break, not only breaks by entities.
		e.setCancelled(true);
	}

	// Stop leaf decay
	@EventHandler
	public void decay(LeavesDecayEvent e) {
		if (Utils.multiArenaEnabled) {
			return;
		}
		// Leaves never decay in single-arena mode.
		e.setCancelled(true);
	}

	// Stop block burning
	@EventHandler
	public void burn(BlockBurnEvent e) {
		if (Utils.multiArenaEnabled) {
			return;
		}
		// Blocks never burn away in single-arena mode.
		e.setCancelled(true);
	}

	// Stop block fading, example: melting of ice
	@EventHandler
	public void fade(BlockFadeEvent e) {
		if (Utils.multiArenaEnabled) {
			return;
		}
		// Fading, such as ice melting, is cancelled in single-arena mode.
		e.setCancelled(true);
	}

	@EventHandler
	public void block(BlockBreakEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);
		// Arena players cannot break blocks.
		if(gameArena != null) {
            e.setCancelled(true);
        }
	}

	@EventHandler
	public void block(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		GameArena gameArena = Main.getInstance().getGameArena(p);

		// Arena players cannot place blocks.
		if(gameArena != null) {
            e.setCancelled(true);
        }
	}

	@EventHandler
	public void explode(EntityExplodeEvent e) {
		if (Utils.multiArenaEnabled) {
			return;
		}
		// The explosion still happens, but with its block list emptied it destroys no blocks.
		e.blockList().clear();
	}

	@EventHandler
	public void explode(BlockExplodeEvent e) {
		if (Utils.multiArenaEnabled) {
			return;
		}
		// Same as above for explosions caused by blocks.
		e.blockList().clear();
	}

	@EventHandler
	public void food(FoodLevelChangeEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			GameArena gameArena = Main.getInstance().getGameArena(p);

			// Hunger stays fixed for arena players.
			if(gameArena != null) {
                e.setCancelled(true);
            }
		}
	}

	@EventHandler
	public void enemydamage(EntityDamageByEntityEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			GameArena gameArena = Main.getInstance().getGameArena(p);
			// Arena players take no damage from other entities.
			if(gameArena != null) {
                e.setCancelled(true);
            }
		}
	}

	@EventHandler
	public void selfdamage(EntityDamageEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			GameArena gameArena = Main.getInstance().getGameArena(p);

			// This catches every damage cause, including falls and hits from elytra flight into
			// walls, for arena players.
			if(gameArena != null) {
                e.setCancelled(true);
            }
		}
	}

	/**
	 * Clears both tracking lists so a returning player starts again with a first move that only
	 * registers them.
	 */
	public void removePlayer(Player player) {
		if (flying.contains(player)) {
			flying.remove(player);
		}
		if (moved.contains(player)) {
			moved.remove(player);
		}
	}
}
