/*
 * Restores worlds from pristine copies kept in the worldsaves folder inside the server's world
 * container. loadWorldFolder loads a world for each entry in worldsaves. reset unloads a world and
 * deletes its live folder, then copies the saved folder back and loads it again. Both steps key on
 * the world name, which must match a folder under worldsaves.
 */
package BraveVo;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public class WorldReset {


    /**
     * Creates worldsaves when missing, then for each name in it loads or creates the world of that
     * name from the world container itself, not from worldsaves.
     */
    public static void loadWorldFolder() {

        File file = new File(Bukkit.getWorldContainer() + "/worldsaves");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.exists()) {
            for (String fileName : file.list()) {
                WorldCreator wc = new WorldCreator(fileName);
                wc.createWorld();
            }


        }
    }


    /**
     * The unload result is ignored: if the world is still loaded afterwards, loadWorld sees it as
     * loaded and returns it without copying anything.
     */
    public static void reset(World world) {
        try {
            unloadWorld(world.getName());
            loadWorld(world.getName());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The save is copied only when the world is not loaded; copyDirectory writes into the
     * destination, so files already there are overwritten or kept alongside.
     */
    private static World loadWorld(String world) throws IOException {
        if (!isLoaded(world)) {

            File destination = new File(Bukkit.getWorldContainer() + "/" + world);
            File source = new File(Bukkit.getWorldContainer() + "/worldsaves/" + world);

            copyDir(source, destination);

            return Bukkit.getServer().createWorld(new WorldCreator(world));


        }
        return Bukkit.getWorld(world);
    }

    private static boolean isLoaded(String world) {
        for (World w : Bukkit.getServer().getWorlds()) {
            if (w.getName().equals(world)) {
                return true;
            }
        }

        return false;

    }

    /**
     * Returns true only when the world was loaded, had a save and Bukkit unloaded it; in every
     * other case the live folder stays in place.
     */
    private static boolean unloadWorld(String world) throws IOException {
        if (!new File(Bukkit.getWorldContainer() + "/worldsaves").exists()) {
            File worldsaves = new File(Bukkit.getWorldContainer() + "/worldsaves");
            worldsaves.mkdir();
        }

        if (isLoaded(world)) {
            World w = Bukkit.getWorld(world);
            if (new File(Bukkit.getWorldContainer() + "/worldsaves/" + w.getName()).exists()) {


                File folder = new File(Bukkit.getWorldContainer() + "/" + world);

                // Players are moved to the spawn of the server's first world because Bukkit
                // refuses to unload a world that still has players in it.
                for (Player p : w.getPlayers()) {
                    p.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
                }

                for (Chunk c : w.getLoadedChunks()) {
                    c.unload();
                }

                boolean unload = Bukkit.unloadWorld(w, true);
                // The folder goes once the world is unloaded: nothing saves into it after, and a world that stays loaded keeps its files
                if (unload) {
                    FileUtils.deleteQuietly(folder);
                }
                return unload;

            } else {

                // A loaded world without a save is never unloaded, so reset leaves it unchanged
                // and only this console notice appears.
                Bukkit.getConsoleSender().sendMessage("    ");
                Bukkit.getConsoleSender().sendMessage("§7========================================================");
                Bukkit.getConsoleSender().sendMessage("§eThe World §a" + w.getName() + " §ecouldn't reset");
                Bukkit.getConsoleSender().sendMessage("§4Reason: §cNo World exists in the WorldSaves folder");
                Bukkit.getConsoleSender().sendMessage("§7========================================================");
                Bukkit.getConsoleSender().sendMessage("    ");

            }
        }
        return false;


    }


    private static void copyDir(File source, File destination) throws IOException {
        FileUtils.copyDirectory(source, destination);
    }

}
