/*
 * Loads the plugin's settings from config.yml into public static fields that other code reads, and
 * connects to a Vault economy for money rewards. loadConfiguration registers defaults, writes them
 * to disk, and reads the values back with '&' color codes translated. It also builds the start
 * item, copies the bundled messages.yml if that file is absent, and then looks up an Economy
 * provider. loadReward pays through that provider, so it depends on loadConfiguration having set
 * economy first.
 */
package BraveVo;

import BraveVo.ItemStackUtils.ItemUtils;
import BraveVo.MessageHandler.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Utils {

    /**
     * Becomes true only when VaultSupport is on, Vault is installed and an Economy provider is
     * registered; economy is set at the same moment.
     */
    public static boolean economyEnabled = false;
    public static Economy economy;
    /**
     * Reward amounts for finishing places one to three, read from Reward_Place1 to Reward_Place3
     * (defaults 20, 10 and 5).
     */
    public static double money1;
    public static double money2;
    public static double money3;

    /**
     * Display text for each game state, with '&' codes already turned into section-sign colors.
     */
    public static String gameStateLobby;
    public static String gameStateInGame;
    public static String gameStateStopping;
    public static String gameStateRestarting;
    public static boolean customMotdEnabled;
    public static boolean multiArenaEnabled;
    public static ItemStack startItem;
    public static String startItemPermission;
    public static int startItemSlotId;
    public static int setupDelaySeconds;


    /**
     * Command lines kept exactly as written in the config, without color translation.
     */
    public static List<String> startCommands;
    public static List<String> stopCommands;

    public static boolean kickedServerEnabled;
    public static String serverName;

    @SuppressWarnings("deprecation")
    public static void loadConfiguration() {
        File config = new File(Main.getInstance().getDataFolder(), "config.yml");
        FileConfiguration cfg = YamlConfiguration.loadConfiguration(config);

        // With copyDefaults on, the save below writes out every default the file lacks, so a fresh
        // server gets a complete config.yml while values already present are kept.
        cfg.options().copyDefaults(true);

        cfg.addDefault("VaultSupport", false);
        cfg.addDefault("Reward_Place1", 20.0D);
        cfg.addDefault("Reward_Place2", 10.0D);
        cfg.addDefault("Reward_Place3", 5.0D);

        cfg.addDefault("CustomMotdEnabled", false);
        cfg.addDefault("GameState_Lobby", "&aLobby");
        cfg.addDefault("GameState_InGame", "&6InGame");
        cfg.addDefault("GameState_Stopping", "&cEnd Phase");
        cfg.addDefault("GameState_Restarting", "&4Restarting");

        cfg.addDefault("MinPlayers", 1);
        cfg.addDefault("MaxPlayers", 24);
        cfg.addDefault("LobbyTime_Seconds", 60);
        cfg.addDefault("GameTime_Minutes", 30);
        cfg.addDefault("GameTime_Seconds", 0);
        cfg.addDefault("ServerRestartOnEnd", false);

        cfg.addDefault("KickedServerEnabled", false);
        cfg.addDefault("KickedServerName", "yourServer");

        cfg.addDefault("StartMap", "EnterStartMapHere");
        cfg.addDefault("RandomMap", true);

        cfg.addDefault("MultiArena.Enabled", false);
        cfg.addDefault("MultiArena.SignLayout.Line1", "&b[&8PixelGliders&b]");
        cfg.addDefault("MultiArena.SignLayout.Line2", "%name%");
        cfg.addDefault("MultiArena.SignLayout.Line3", "&f%players%&8/&f%maxPlayers%");
        cfg.addDefault("MultiArena.SignLayout.Line4", "%state%");


        cfg.addDefault("SetupDelaySeconds", 0);
        cfg.addDefault("StartItem.DisplayName", "&cStart");
        cfg.addDefault("StartItem.Material", "INK_SACK");
        cfg.addDefault("StartItem.MaterialData", 10);
        cfg.addDefault("StartItem.SlotId", 0);
        cfg.addDefault("StartItem.Lores", Arrays.asList("&7Right-Click to start the Game!"));
        cfg.addDefault("StartItem.Permission", "bravevo.startItem");

        cfg.addDefault("StartCommands", Arrays.asList("#gamemode 2 %player%", "#second command"));
        cfg.addDefault("StopCommands", Arrays.asList("#gamemode 0 %player%", "#second command"));

        // Saving then reloading keeps the file and the in-memory values in step; if either throws,
        // the stack trace is printed and reading continues from cfg as it stands.
        try {
            cfg.save(config);
            cfg.load(config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String displayName = ChatColor.translateAlternateColorCodes('&', cfg.getString("StartItem.DisplayName"));
        // Material.valueOf throws IllegalArgumentException for any name that is not an exact enum
        // constant, e.g. lowercase ink_sack, and that aborts the rest of the loading.
        Material material = Material.valueOf(cfg.getString("StartItem.Material"));
        // Data value handed to the item factory along with the material, 10 by default.
        int materialData = cfg.getInt("StartItem.MaterialData");

        List<String> loreList = new ArrayList<>();
        for (String lore : cfg.getStringList("StartItem.Lores")) {
            loreList.add(ChatColor.translateAlternateColorCodes('&', lore));
        }

        startCommands = cfg.getStringList("StartCommands");
        stopCommands = cfg.getStringList("StopCommands");

        setupDelaySeconds = cfg.getInt("SetupDelaySeconds");
        startItemSlotId = cfg.getInt("StartItem.SlotId");
        startItemPermission = cfg.getString("StartItem.Permission");
        // The start item is built as a single item (amount 1) from the translated display name and
        // lore lines.
        startItem = ItemUtils.getItem(material, 1, materialData, displayName, loreList);

        money1 = cfg.getDouble("Reward_Place1");
        money2 = cfg.getDouble("Reward_Place2");
        money3 = cfg.getDouble("Reward_Place3");

        gameStateLobby = ChatColor.translateAlternateColorCodes('&', cfg.getString("GameState_Lobby"));
        gameStateInGame = ChatColor.translateAlternateColorCodes('&', cfg.getString("GameState_InGame"));
        gameStateStopping = ChatColor.translateAlternateColorCodes('&', cfg.getString("GameState_Stopping"));
        gameStateRestarting = ChatColor.translateAlternateColorCodes('&', cfg.getString("GameState_Restarting"));

        customMotdEnabled = cfg.getBoolean("CustomMotdEnabled");
        multiArenaEnabled = cfg.getBoolean("MultiArena.Enabled");

        kickedServerEnabled = cfg.getBoolean("KickedServerEnabled");
        serverName = cfg.getString("KickedServerName");

        File messages = new File(Main.getInstance().getDataFolder(), "messages.yml");
        // The bundled copy is written only when the file is absent, so edits to an existing
        // messages.yml survive restarts.
        if (!messages.exists()) {
            try {
                InputStream stream = Main.getInstance().getResource("messages.yml");
                FileUtils.copyInputStreamToFile(stream, messages);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // When VaultSupport is false none of this runs, and economyEnabled keeps whatever value it
        // already had, false on first load.
        if (cfg.getBoolean("VaultSupport")) {
            if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
                Bukkit.getConsoleSender().sendMessage(Message.PREFIX.getMessage() + "§cVault Support has been disabled! (Vault.jar ist not available)");


            } else {
                // Vault only supplies the API; an economy plugin has to register an Economy
                // service, otherwise rsp is null.
                RegisteredServiceProvider<Economy> rsp = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
                if (rsp != null) {
                    Bukkit.getConsoleSender().sendMessage(Message.PREFIX.getMessage() + "§aVault (Economy) has been enabled!");
                    economy = rsp.getProvider();
                    economyEnabled = true;
                } else {
                    Bukkit.getConsoleSender().sendMessage(Message.PREFIX.getMessage() + "§cVault (Economy) has been disabled! (No Vault Supported (Economy) Plugin found)");
                    economyEnabled = false;
                }
            }
        }
    }

    /**
     * Deposits the amount through the Vault provider; economy stays null until a provider is
     * found, so this only works after economyEnabled has become true.
     */
    public static void loadReward(Player player, double money) {
        economy.depositPlayer(player, money);
    }
}
