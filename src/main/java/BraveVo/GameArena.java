/*
 * Runs one ring-course game arena on a Bukkit server, where players are given elytra. It reads the
 * spawn, lobby and reset locations and a list of rings from a per-map YAML file, then drives a
 * lobby countdown, a timed game and a results-and-restart phase through repeating scheduler tasks.
 * The integer state moves from 0 (lobby) to 1 (in game), 2 (stopping) and 3 (restarting), and each
 * repeating task reads it to decide when to cancel itself. Players are kept in a list alongside
 * maps for their saved settings, current ring, finishing rank and checkpoint, and addPlayer and
 * removePlayer keep these in step. After most state or player changes, the sign locations from the
 * file are passed to MultiArenaHandler.update.
 */
package BraveVo;

import BraveVo.ItemStackUtils.ItemUtils;
import BraveVo.MessageHandler.Message;
import BraveVo.RingUtils.Ring;
import BraveVo.ScoreboardUtils.Board;
import BraveVo.ScoreboardUtils.CloudBoard;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

public class GameArena {

    //Game Data
    private int maxtime = 60;
    /**
     * Lobby countdown in seconds. The lobby task resets it to maxtime whenever there are too few
     * players, or when it reaches zero without enough players.
     */
    private int time = 60;
    private int minPlayers = 1;
    private int maxPlayers = 24;
    /**
     * 0 lobby, 1 in game, 2 stopping, 3 restarting, as named by getCurrentState. Joining is only
     * allowed at 0.
     */
    private int state = 0;
    /**
     * Remaining game time as "mm:ss", rebuilt by the game timer each second.
     */
    private String gameTime = "";
    private String mapName;
    private Board board;
    /**
     * When true and multi-arena mode is off, the server shuts down once the results countdown
     * ends.
     */
    private boolean restart = false;
    /**
     * Remaining game time, counted down by the timer in start. stop() cuts it to at most 30
     * seconds.
     */
    private int min = 30;
    private int sec = 0;
    /**
     * Fixed client time read from the "Time" key. It is applied on join with relative set to
     * false, so the player's clock does not advance with the world.
     */
    private int worldTicks = 0;
    //Currently used for rings to ensure proper order
    private Map<Player, Integer> ring = new HashMap<>();
    //Currently used to rank
    private Map<Integer, Player> rank = new HashMap<>();
    private List<Player> players = new ArrayList<>();
    /**
     * Per-player snapshot taken on join and restored, then dropped, in removePlayer.
     */
    private Map<Player, PlayerSettings> playerSettings = new HashMap<>();
    private FileConfiguration fileConfiguration;
    /**
     * Self-reference set first in each constructor, so the anonymous runnables can pass this arena
     * to MultiArenaHandler and refreshArena.
     */
    private GameArena arena;
    //Locations
    private Location lobbyLocation;
    private Location spawnLocation;
    private Location resetLocation;
    //Rings
    private Map<Integer, Ring> rings = new HashMap<>();
    /**
     * Player to the respawn location of the last ring saved for them. getCheckpoint falls back to
     * the spawn location when there is no entry.
     */
    private Map<Player, Location> checkpoints = new HashMap<>();

    /*
        Map class to store basic settings and the file it needs to load game data from.
     */
    public GameArena(File file, int secondsDelay) {
        arena = this;
        // The configuration must be loaded before load() runs, because load reads every location
        // and ring from it.
        updateFile(file);
        // For example, a file named "Canyon.yml" gives the map name "Canyon".
        mapName = file.getName().replace(".yml", "");
        minPlayers = Main.getInstance().getConfig().getInt("MinPlayers");
        maxPlayers = Main.getInstance().getConfig().getInt("MaxPlayers");

        // Both the current and the maximum value start at the lobby time, so the XP bar starts
        // full (time / maxtime = 1).
        time = Main.getInstance().getConfig().getInt("LobbyTime_Seconds");
        maxtime = time;
        min = Main.getInstance().getConfig().getInt("GameTime_Minutes");
        sec = Main.getInstance().getConfig().getInt("GameTime_Seconds");
        restart = Main.getInstance().getConfig().getBoolean("ServerRestartOnEnd");

        // With no delay the arena loads at once. Otherwise load is scheduled 20 ticks per second
        // later, so a delay of 3 gives 60 ticks, and until then rings and locations stay empty or
        // null.
        if (secondsDelay == 0) {
            load();
        } else {
            new BukkitRunnable() {
                @Override
                public void run() {
                    load();
                }
            }.runTaskLater(Main.getInstance(), 20 * secondsDelay);
        }
    }
    
    /**
     * Same setup as the delayed constructor, but it always loads immediately.
     */
    public GameArena(File file) {
        arena = this;
        updateFile(file);
        mapName = file.getName().replace(".yml", "");
        minPlayers = Main.getInstance().getConfig().getInt("MinPlayers");
        maxPlayers = Main.getInstance().getConfig().getInt("MaxPlayers");

        time = Main.getInstance().getConfig().getInt("LobbyTime_Seconds");
        maxtime = time;
        min = Main.getInstance().getConfig().getInt("GameTime_Minutes");
        sec = Main.getInstance().getConfig().getInt("GameTime_Seconds");
        restart = Main.getInstance().getConfig().getBoolean("ServerRestartOnEnd");

        load();
    }

    /*
        Load information from file.
     */
    private void load() {
        // Rings are built and the lobby countdown is started before the locations below are read.
        // The countdown's first run is 20 ticks later, so the locations are set by then.
        setupRings();
        launch();

        // A missing "Time" key gives 0.
        worldTicks = getFileConfiguration().getInt("Time");

        //SpawnLocation
        String world = getFileConfiguration().getString("Spawn.world");
        double x = getFileConfiguration().getDouble("Spawn.x");
        double y = getFileConfiguration().getDouble("Spawn.y");
        double z = getFileConfiguration().getDouble("Spawn.z");
        double yaw = getFileConfiguration().getDouble("Spawn.yaw");
        double pitch = getFileConfiguration().getDouble("Spawn.pitch");

        if (world != null) {
            // Bukkit.getWorld returns null when no loaded world has that name. The location is
            // still created, just with a null world.
            spawnLocation = new Location(Bukkit.getWorld(world), x, y, z);
            spawnLocation.setYaw((float) yaw);
            spawnLocation.setPitch((float) pitch);
        }

        //LobbyLocation
        String world1 = getFileConfiguration().getString("Lobby.world");
        double x1 = getFileConfiguration().getDouble("Lobby.x");
        double y1 = getFileConfiguration().getDouble("Lobby.y");
        double z1 = getFileConfiguration().getDouble("Lobby.z");
        double yaw1 = getFileConfiguration().getDouble("Lobby.yaw");
        double pitch1 = getFileConfiguration().getDouble("Lobby.pitch");

        if (world1 != null) {
            lobbyLocation = new Location(Bukkit.getWorld(world1), x1, y1, z1);
            lobbyLocation.setYaw((float) yaw1);
            lobbyLocation.setPitch((float) pitch1);
        }

        //ResetLocation
        String world2 = getFileConfiguration().getString("Reset.world");
        double x2 = getFileConfiguration().getDouble("Reset.x");
        double y2 = getFileConfiguration().getDouble("Reset.y");
        double z2 = getFileConfiguration().getDouble("Reset.z");
        double yaw2 = getFileConfiguration().getDouble("Reset.yaw");
        double pitch2 = getFileConfiguration().getDouble("Reset.pitch");

        if (world2 != null) {
            resetLocation = new Location(Bukkit.getWorld(world2), x2, y2, z2);
            resetLocation.setYaw((float) yaw2);
            resetLocation.setPitch((float) pitch2);
        }
    }

    /*
        Loads all the rings of the arena and sets up for game.
     */
    public void setupRings() {
        // Clearing both maps lets this run again on a reloaded file. Saved checkpoints point at
        // the old respawn locations, so they are dropped too.
        rings.clear();
        checkpoints.clear();
        // Each entry is "#"-separated: corner one, corner two, ring type and an optional respawn
        // point. Corners are "world:x:y:z" and the respawn is "world:x:y:z:yaw:pitch", for example
        // "w:0:64:0#w:2:66:0#T#w:1:60:-3:180:0".
        List<String> ringList = getFileConfiguration().getStringList("Rings");

        //RingID
        int id = 0;

        for (String ring : ringList) {
            
            String[] list = ring.split("#");
            //Block locations for ring.
            //One type of ring per ring.
            Location loc1 = null, loc2 = null;
            Location respawn = null;
            String type = null;
            
            //Go through list
            for (int i = 0; i < list.length; i++) {
                //Retrieve type of ring.
                if (i == 2) {
                    type = list[i];
                } else {
                    //Retrieve the first corner of the ring.
                    if (i == 0) {
                        String[] l1 = list[i].split(":");
                        String world = l1[0];
                        double x = Double.valueOf(l1[1]);
                        double y = Double.valueOf(l1[2]);
                        double z = Double.valueOf(l1[3]);

                        loc1 = new Location(Bukkit.getWorld(world), x, y, z);
                    }
                    
                    //Retrieve the second corner of the ring.
                    if (i == 1) {
                        String[] l2 = list[i].split(":");
                        String world = l2[0];
                        double x = Double.valueOf(l2[1]);
                        double y = Double.valueOf(l2[2]);
                        double z = Double.valueOf(l2[3]);

                        loc2 = new Location(Bukkit.getWorld(world), x, y, z);
                    }
                    
                    //Retrieve the respawn location on the ring which was previously passed.
                    if(i == 3){
                        String[] rs = list[i].split(":");
                        String world = rs[0];
                        double x = Double.valueOf(rs[1]);
                        double y = Double.valueOf(rs[2]);
                        double z = Double.valueOf(rs[3]);
                        double yaw = Double.valueOf(rs[4]);
                        double pitch = Double.valueOf(rs[5]);
                        
                        respawn = new Location(Bukkit.getWorld(world), x, y, z);
                        respawn.setYaw((float) yaw);
                        respawn.setPitch((float) pitch);
                    }

                }

            }

            //Create the ring using given information and locations.
            Ring r = new Ring(getBlocksBetween(loc1, loc2), type, respawn, id);
            rings.put(id, r);
            id++;

        }
    }

    /*
        Retrieve the ring using given id.
     */
    public Ring getRing(int ringid) {
        // Returns null for an id with no ring.
        return rings.get(ringid);
    }

    /*
        Retrieve the amount of rings.
     */
    public int getRings() {
        return rings.size();
    }

    
    /*
        Method to get all the locations between the two given locations inclusively.
     */
    private static List<Location> getBlocksBetween(Location loc1, Location loc2) {
        // Taking the min and max lets the corners be given in either order. Each loop starts at
        // the min truncated to int and runs while it is at most the double max. For x corners 1.5
        // and 3.2 this gives x = 1, 2, 3, and a 3 by 3 by 1 box yields 9 locations.
        List<Location> Blocks = new ArrayList<>();

        //MaxMin Method to ensure Locations are represented and gotten properly..
        double maxX = Math.max(loc1.getX(), loc2.getX());
        double maxY = Math.max(loc1.getY(), loc2.getY());
        double maxZ = Math.max(loc1.getZ(), loc2.getZ());

        double minX = Math.min(loc1.getX(), loc2.getX());
        double minY = Math.min(loc1.getY(), loc2.getY());
        double minZ = Math.min(loc1.getZ(), loc2.getZ());

        //Get blocks between two locations
        for (int x = (int) minX; x <= maxX; x++) {
            for (int y = (int) minY; y <= maxY; y++) {
                for (int z = (int) minZ; z <= maxZ; z++) {
                    // Every position uses loc1's world, whatever world loc2 names.
                    Blocks.add(new Location(loc1.getWorld(), x, y, z));
                }
            }

        }

        //Return the List of blocks.
        return Blocks;
    }
    
    public Location getCheckpoint(Player p){
        // Players with no saved checkpoint respawn at the arena spawn.
        if(checkpoints.containsKey(p)){
            return checkpoints.get(p);
        }
        return spawnLocation;
    }
    
    public int getCheckpointId(Player p){
        // Finds the id by comparing the saved location with each ring's respawn using equals. It
        // returns 0 when nothing is saved or nothing matches, and if two rings share a respawn,
        // the first one met in HashMap order wins.
        if(checkpoints.containsKey(p)){
            for(Ring ring : rings.values()){
                if(ring.getRespawn() != null && ring.getRespawn().equals(checkpoints.get(p))){
                    return ring.getId();
                }
            }
            return 0;
        }
        return 0;
    }
    
    public void saveCheckpoint(Player p, int id){
        // Only rings that have a respawn point move the checkpoint. Passing a ring without one
        // keeps the previous checkpoint.
        if(getRing(id).getRespawn() != null){
            checkpoints.put(p, getRing(id).getRespawn());
        }
    }
    
    /*
        Return the spawnLocation of the map.
     */
    public Location getSpawnLocation() {
        return spawnLocation;
    }

    /*
        Return the lobbyLocation of the map.
     */
    public Location getLobbyLocation() {
        return lobbyLocation;
    }

    /*
        Return the resetLocation of the map.
     */
    public Location getResetLocation() {
        return resetLocation;
    }

    /*
        Performs actions needed after loading a game arena.
     */
    public void launch() {
        // Every launch puts the arena back into the lobby state.
        state = 0;
        
        // In single-arena mode, every non-player entity in every world is removed, and a task that
        // clears rain and thunder every second is started and never cancelled.
        if (!Utils.multiArenaEnabled) {
            for (World w : Bukkit.getWorlds()) {
                for (Entity ent : w.getEntities()) {
                    if (ent.getType() != EntityType.PLAYER) {
                        ent.remove();
                    }
                }
            }

            new BukkitRunnable() {
                @Override
                public void run() {

                    for (World w : Bukkit.getWorlds()) {
                        w.setWeatherDuration(0);
                        w.setThundering(false);
                        w.setStorm(false);
                    }
                }
            }.runTaskTimer(Main.getInstance(), 20, 20);
        }

        // Lobby countdown, run every 20 ticks. With maxtime 30 and enough players, it shows 30, 29
        // and so on down to 0, then calls start; if the player count drops below the minimum at
        // any point, it goes back to 30.
        new BukkitRunnable() {

            @Override
            public void run() {
                // Stops once the game has started, or once the arena has reached any later state.
                if (state > 0) {
                    this.cancel();
                    return;
                }

                // cancel only stops future runs, so the rest of this run still executes after
                // start().
                if (getPlayers().size() >= minPlayers && time == 0) {
                    start();
                    this.cancel();
                } else if (time == 0) {
                    time = maxtime;
                }

                for (Player all : getPlayers()) {
                    all.setLevel(time);
                    // The XP bar shows the fraction left, for example 15 / 30 = 0.5.
                    all.setExp((float) time / maxtime);
                }

                if (getPlayers().size() < minPlayers) {
                    time = maxtime;
                } else {
                    time--;
                }

            }
            
        }.runTaskTimer(Main.getInstance(), 20, 20);

        MultiArenaHandler.update(getSignLocations(), arena);
    }

    /*
        Method to add players to the game.
        Performs all action when a player joins to ensure player has a successful join.
     */
    public boolean addPlayer(Player player) {
        // Players can only join in the lobby state and while below maxPlayers. Otherwise false is
        // returned and nothing changes.
        if (getState() > 0) {
            return false;
        }

        if (players.size() >= maxPlayers) {
            return false;
        }

        players.add(player);
        // The settings snapshot is created before the inventory and potion effects are cleared
        // below.
        playerSettings.put(player, new PlayerSettings(player));

        player.setFoodLevel(20);
        player.getInventory().clear();
        for (PotionEffect pf : player.getActivePotionEffects()) {
            player.removePotionEffect(pf.getType());
        }

        // Returning players are teleported at once. First-time players are teleported 5 ticks
        // later by a scheduled task, and no one is moved if there is no lobby location.
        if (player.hasPlayedBefore()) {
            if (getLobbyLocation() != null) {
                player.teleport(getLobbyLocation());
                player.setPlayerTime(worldTicks, false);
            }
        } else {
            if (getLobbyLocation() != null) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        player.teleport(getLobbyLocation());
                        player.setPlayerTime(worldTicks, false);
                    }
                }.runTaskLater(Main.getInstance(), 5);
            }
        }

        // The start item only goes to players holding Utils.startItemPermission, placed in the
        // configured slot.
        if (getState() == 0 && player.hasPermission(Utils.startItemPermission)) {
            player.getInventory().setItem(Utils.startItemSlotId, Utils.startItem);
        }

        MultiArenaHandler.update(getSignLocations(), arena);
        return true;
    }

    /*
        Method to remove players from the game.
        Performs all actions needed to ensure a player was properly removed from the game.
     */
    public boolean removePlayer(Player player) {
        // Clean-up below runs even for a player who is not in the list. Only the sign update and
        // the return value depend on membership.
        boolean existPlayer = hasPlayer(player);
        if (existPlayer) {
         
            players.remove(player);
        }

        Integer key = null;
        // Searches for the place held by this player. key stays null when the player holds none.
        for (Map.Entry<Integer, Player> entry : rank.entrySet()) {
            if (entry.getValue().equals(player)) {
                key = entry.getKey();
            }
        }
        // For example, ranks 1:A, 2:B, 3:C become 1:B, 2:C after A is removed.
        if (rank.containsKey(key)) {
            rank.remove(key);
            // The players ranked behind move up a place, so the ranks stay 1 to size
            for (int next = key + 1; rank.containsKey(next); next++) {
                rank.put(next - 1, rank.remove(next));
            }
        }
        if (ring.containsKey(player)) {
            ring.remove(player);
        }

        // The player is teleported out before their saved settings are restored.
        if (getResetLocation() != null) {
            player.teleport(getResetLocation());
        }

        if (playerSettings.containsKey(player)) {
            playerSettings.get(player).restore();
            player.resetPlayerTime();
            playerSettings.remove(player);
        }

        // During a game, the player's score line is cleared, and once at most one player is left,
        // stop() shortens the clock.
        if (getState() > 0) {
            CloudBoard board = getBoard();
            if (board != null) {
                board.clear(player.getName());
            }
            if (getPlayers().size() <= 1) {
                stop();
            }
        }

        Main.getInstance().getPlayerManager().removePlayer(player);

        if (existPlayer) {
            MultiArenaHandler.update(getSignLocations(), arena);
        }

        return existPlayer;
    }

    /*
        Method to check if a player is in the game.
     */
    public boolean hasPlayer(Player player) {
        // Checks the live list; joining through addPlayer is what puts a player in it.
        return players.contains(player);
    }

    /*
        Method to send message to players of the game.
     */
    public void sendMessage(String message) {
        // Sends the raw text to each player in the live list.
        for (Player player : players) {
            player.sendMessage(message);
        }
    }

    /*
        Method to retrieve players currently playing the game.
     */
    public List<Player> getPlayers() {
        // Returns a copy, so loops in stopImmediately and the timers can call removePlayer while
        // iterating.
        ArrayList<Player> copiedList = new ArrayList<>();
        copiedList.addAll(players);
        return copiedList;
    }

    /*
        Method to start the game.
     */
    public void start() {

        //Initial Start Commands
        for (Player all : getPlayers()) {
            // Each start command runs as the console once per player, with %player% replaced by
            // that player's name and & colour codes translated.
            for (String command : Utils.startCommands) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', command.replace("%player%", all.getName())));
            }
            all.setLevel(0);
            all.setExp(0);

        }

        //Display Scoreboard
        board = new CloudBoard();
        board.display();

        // The title shows the configured starting time, zero-padded, so 5 minutes and 0 seconds
        // reads "05:00".
        board.setTitle(Message.SCOREBOARDTITLE.getMessage().replace("%time%", (min <= 9 ? "0" + min : min + "") + ":" + (sec <= 9 ? "0" + sec : sec + "")));
        // The scores passed are getRings() + 2 and getRings() + 1, so with 5 rings they are 7 and
        // 6, while each player's line uses their ring id, which start sets to 0.
        board.addLine(Message.SCOREBOARDADVERTISMENT.getMessage(), getRings() + 2);
        board.addLine("§c", getRings() + 1);

        //Prepare Players
        for (Player all : getPlayers()) {
            all.getInventory().clear();
            all.getInventory().setChestplate(new ItemStack(Material.ELYTRA));
            all.getInventory().addItem(ItemUtils.getItem(Material.BARRIER, 1, 0, Message.RESPAWNITEM.getMessage()));
            // Everyone begins at spawn with ring id 0, which also gives getRingId a value for
            // every player before the timer reads it.
            all.teleport(spawnLocation);
            setRingId(all, 0);
            board.updateLine(all.getName(), getRingId(all));
            board.setBoard(all);
        }
        // Set after the players are prepared. The lobby task sees it on its next run and cancels.
        state = 1;

        //Timer
        new BukkitRunnable() {

            @Override
            public void run() {
                // Runs on through the stopping state and ends only once restart() has set state 3.
                if (getState() == 3) {
                    this.cancel();
                    return;
                }
                // Counts down one second per run: 1:00 becomes 0:59 and 0:10 becomes 0:09. The
                // clamps keep both fields from going negative.
                if (sec == 0) {
                    min--;
                    sec = 59;
                } else {
                    sec--;
                }
                if (min < 0) {
                    min = 0;
                }
                if (sec < 0) {
                    sec = 0;
                }
                String mintime = (min <= 9 ? "0" + min : min + "");
                String sectime = (sec <= 9 ? "0" + sec : sec + "");
                gameTime = mintime + ":" + sectime;
                board.setTitle(Message.SCOREBOARDTITLE.getMessage().replace("%time%", gameTime));

                //Update Scoreboard Here.
                for (Player all : getPlayers()) {
                    board.updateLine(all.getName(), getRingId(all));
                }

                // Together the two branches send a warning each second from 0:10 down to 0:01.
                if (sec <= 10 && sec > 1 && min == 0) {
                    sendMessage(Message.TIMERGAMEEND.getMessage().replace("%seconds%", String.valueOf(sec)));
                } else if (min == 0 && sec == 1) {
                    sendMessage(Message.TIMERGAMEEND.getMessage().replace("%seconds%", String.valueOf(sec)));
                }

                // At 0:00 everyone is sent to the lobby and the results phase begins.
                if (min == 0 && sec == 0) {
                    for (Player all : getPlayers()) {
                        all.teleport(lobbyLocation);
                    }
                    restart();
                    this.cancel();
                }

            }
        }.runTaskTimer(Main.getInstance(), 20, 20);

        MultiArenaHandler.update(getSignLocations(), arena);
    }

    /*
        Stops the game immediately.
     */
    public void stopImmediately() {
        // The state is set to 2 first, so when removePlayer calls stop() for the last player, stop
        // returns straight away.
        state = 2;
        for (Player player : getPlayers()) {
            this.removePlayer(player);
        }
        MultiArenaHandler.update(getSignLocations(), arena);
    }

    /*
        Stops the game but allows players to finish.
     */
    public void stop() {
        // Only the first call has any effect.
        if (state == 2) {
            return;
        }
        state = 2;
        // The three checks cap the seconds at 30 whenever minutes remain or seconds are 30 or
        // more, then minutes are zeroed. So 3:10 becomes 0:30, 0:45 becomes 0:30, and 0:12 stays
        // 0:12.
        if (min > 0 && sec <= 30) {
            sec = 30;
        }
        if (min >= 0 && sec >= 30) {
            sec = 30;
        }
        if (min <= 0 && sec >= 30) {
            sec = 30;
        }
        min = 0;
        // No warning is sent when the clock is already at zero.
        if (sec != 0) {
            sendMessage(Message.TIMERGAMEEND.getMessage().replace("%seconds%", String.valueOf(sec)));
        }

        MultiArenaHandler.update(getSignLocations(), arena);
    }

    /*
        Restarts the game.
     */
    public void restart() {
        // Guards against running the results phase twice.
        if (state == 3) {
            return;
        }
        state = 3;

        for (Player all : getPlayers()) {
            for (String command : Utils.stopCommands) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ChatColor.translateAlternateColorCodes('&', command.replace("%player%", all.getName())));
            }
            // Removes the barrier respawn item given in start, built the same way.
            all.getInventory().remove(ItemUtils.getItem(Material.BARRIER, 1, 0, Message.RESPAWNITEM.getMessage()));
        }

        // Places 1 to 3 come from the rank map. An empty place is filled by getPlace, and every
        // player named here is removed from the ring map so later getPlace calls skip them. With
        // only place 1 ranked and rings {B:4, C:2}, B comes second and C third.
        Player p1 = rank.get(1);
        Player p2 = rank.get(2);
        Player p3 = rank.get(3);

        String pn1 = "None";
        String pn2 = "None";
        String pn3 = "None";

        if (p1 != null) {
            pn1 = p1.getName();
            ring.remove(p1);
        } else {
            Player p = getPlace();
            if (p != null) {
                ring.remove(p);
                pn1 = p.getName();
                p1 = p;
            }
        }
        if (p2 != null) {
            pn2 = p2.getName();
            ring.remove(p2);
        } else {
            Player p = getPlace();
            if (p != null) {
                ring.remove(p);
                pn2 = p.getName();
                p2 = p;
            }
        }
        if (p3 != null) {
            pn3 = p3.getName();
            ring.remove(p3);
        } else {
            Player p = getPlace();
            if (p != null) {
                ring.remove(p);
                pn3 = p.getName();
                p3 = p;
            }
        }

        sendMessage(Message.WINNERPREFIX.getMessage());
        sendMessage(Message.WINNERPLACE1.getMessage().replace("%player%", pn1));
        sendMessage(Message.WINNERPLACE2.getMessage().replace("%player%", pn2));
        sendMessage(Message.WINNERPLACE3.getMessage().replace("%player%", pn3));
        sendMessage(Message.WINNERPREFIX.getMessage());

        // Rewards are paid only when the economy is enabled. Any exception is printed, so the
        // countdown below still starts.
        try {
            if (Utils.economyEnabled) {

                if (p1 != null) {

                    Utils.loadReward(p1, Utils.money1);
                }
                if (p2 != null) {
                    Utils.loadReward(p2, Utils.money2);
                }
                if (p3 != null) {
                    Utils.loadReward(p3, Utils.money3);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Results countdown, with its own sec shadowing the game-clock field. Messages go out at
        // 20, 10 and 5 down to 1.
        new BukkitRunnable() {
            int sec = 20;

            public void run() {

                if (sec == 20 || sec == 10 || (sec <= 5 && sec > 1)) {
                    sendMessage(Message.SERVERRESTART.getMessage().replace("%seconds%", String.valueOf(sec)));
                }
                if (sec == 1) {
                    sendMessage(Message.SERVERRESTART.getMessage().replace("%seconds%", String.valueOf(sec)));
                }

                // At zero, in single-arena mode each player is sent to the configured server or
                // kicked, then the world is reset and the server may shut down. In multi-arena
                // mode players are removed, the world is reset and the arena is swapped for the
                // one refreshArena returns.
                if (sec <= 0) {
                    this.cancel();
                    if (!Utils.multiArenaEnabled) {
                        for (Player all : getPlayers()) {
                            if (Utils.kickedServerEnabled) {
                                sendBack(all);
                            } else {
                                all.kickPlayer(Message.KICKRESTART.getMessage());
                            }
                        }
                    } else {
                        for (Player player : getPlayers()) {
                            removePlayer(player);
                        }
                        if (getSpawnLocation() != null) {
                            WorldReset.reset(getSpawnLocation().getWorld());
                        }
                    }

                    if (!Utils.multiArenaEnabled) {
                        if (getSpawnLocation() != null) {
                            WorldReset.reset(getSpawnLocation().getWorld());
                        }
                        // Without the restart flag, the server keeps running after the world
                        // reset.
                        if (!restart) {
                            return;
                        }

                        runShutdown();
                    } else {
                        GameArena refreshedArena = Main.getInstance().refreshArena(arena);
                        // Signs are pointed at the refreshed arena instead of this one.
                        MultiArenaHandler.update(getSignLocations(), refreshedArena);
                        this.cancel();
                    }

                    return;

                }
                sec--;

            }
        }.runTaskTimer(Main.getInstance(), 20, 20);

        MultiArenaHandler.update(getSignLocations(), arena);
    }

    /*
        Shutdown server.
     */
    public void runShutdown() {
        // When players are sent to another server, shutdown is retried every 10 ticks and happens
        // only once no one is online. Otherwise the server shuts down at once.
        if (Utils.kickedServerEnabled) {

            new BukkitRunnable() {

                @Override
                public void run() {
                    if (Bukkit.getOnlinePlayers().size() == 0) {
                        Bukkit.shutdown();
                        this.cancel();
                    }
                }
            }.runTaskTimer(Main.getInstance(), 10, 10);

        } else {
            Bukkit.shutdown();
        }
    }

    /*
        Send back a player to given spawn server.
     */
    public void sendBack(Player player) {
        // The BungeeCord plugin message payload is the two UTF strings "Connect" and the target
        // server name, sent on the "BungeeCord" channel.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);

        try {
            out.writeUTF("Connect");
            out.writeUTF(Utils.serverName);
        } catch (IOException e) {
        }

        player.sendPluginMessage(Main.getInstance(), "BungeeCord", b.toByteArray());
    }

    /*
        Retrieve the current ring the player is at.
     */
    public int getRingId(Player p) {
        // Unboxes the stored Integer, so this only returns a value for players whose ring id has
        // been set, as start does for everyone.
        return ring.get(p);
    }

    /*
        Set the current ring the player is at.
     */
    public void setRingId(Player p, int id) {
        ring.put(p, id);
    }

    /*
        Return the current state of the game. Integer code.
     */
    public int getState() {
        return state;
    }

    /*
        Return the current state of the game. String name.
     */
    public String getCurrentState() {
        // Any state outside 0 to 3 yields an empty string.
        String stateName = "";

        switch (state) {
            case 0: {
                stateName = Utils.gameStateLobby;
                break;
            }
            case 1: {
                stateName = Utils.gameStateInGame;
                break;
            }
            case 2: {
                stateName = Utils.gameStateStopping;
                break;
            }
            case 3: {
                stateName = Utils.gameStateRestarting;
                break;
            }
        }

        return stateName;
    }

    /*
        Retrieve the scoreboard for the game.
     */
    public CloudBoard getBoard() {
        // Returns null before the first start.
        return board == null ? null : board.getBoard();
    }

    /*
        Set the player with a specific rank.
     */
    public void setRank(Player p, Integer id) {
        // Keys are places counted from 1. Passing getNextRank() adds the next place, and reusing
        // an id overwrites the player stored there.
        rank.put(id, p);
    }

    /*
        Get the next rank available.
     */
    public int getNextRank() {
        // With two players ranked, this returns 3.
        return rank.size() + 1;
    }

    /*
        Get the next place of the game. (Player still tracked in the ring map who has the highest ring).
        Returns null if no player is tracked.
        Null value is 'handled'.
     */
    private Player getPlace() {
        Player player = null;
        // Starting at -1 lets a player on ring 0 be picked. On a tie, the first entry in HashMap
        // order is kept.
        int highestRing = -1;
        for (Map.Entry<Player, Integer> entry : ring.entrySet()) {
            if (entry.getValue() > highestRing) {
                player = entry.getKey();
                highestRing = entry.getValue();
            }
        }
        return player;
    }

    /*
        Return the name of the arena.
     */
    public String getName() {
        return mapName;
    }

    /*
        Update the file configuration. Read only, no write ability through this class.
     */
    public void updateFile(File file) {
        // Re-reads the file into a fresh configuration, replacing the previous one.
        fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }

    /*
        Retrieve the file configuration. Read only, no write ability through this class.
     */
    public FileConfiguration getFileConfiguration() {
        return fileConfiguration;
    }

    /*
        Retrieve all the sign locations saved for the arena.
     */
    public List<Location> getSignLocations() {
        List<Location> locations = new ArrayList<>();

        // Entries are "world:x:y:z" with integer coordinates. Entries naming an unloaded world are
        // skipped, and locations whose block is no longer a sign are left out.
        for (String value : getFileConfiguration().getStringList("Signs")) {
            World world = Bukkit.getWorld(value.split(":")[0]);
            int x = Integer.valueOf(value.split(":")[1]);
            int y = Integer.valueOf(value.split(":")[2]);
            int z = Integer.valueOf(value.split(":")[3]);

            if (world == null) {
                continue;
            }

            Location location = new Location(world, x, y, z);
            if (location.getBlock().getState() instanceof Sign) {
                locations.add(location);
            }
        }

        return locations;
    }
}
