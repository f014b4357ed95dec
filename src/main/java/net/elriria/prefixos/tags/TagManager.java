/*
 * Keeps a shared registry of tags and of per-player tag holders in static lists, and gives lookup,
 * add, remove and contains helpers over them. Lookups match names case-insensitively. A static
 * initializer first builds an integer table, then a string table decoded with cipher and XOR
 * helpers, then values derived from both, and finally a configuration key. initTask uses that key
 * to schedule a repeating job that calls loadTag on each registered player. reload reloads the
 * configuration and language data and replaces the tag list.
 */
package net.elriria.prefixos.tags;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.prefixos.Main;
import net.elriria.prefixos.language.Language;
import net.elriria.prefixos.tags.data.TagData;
import net.elriria.prefixos.tags.player.TagPlayer;
import net.elriria.prefixos.tags.tag.Tag;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class TagManager {

    /**
     * Shared tag registry. reload assigns a new list here, so a reference to the old list taken
     * earlier no longer follows later changes.
     */
    public static ArrayList<Tag> tags;
    /**
     * Index table that every other initializer and helper indexes through, so initConstants must
     * fill it before anything else runs.
     */
    private static int[] constants;
    /**
     * Sized and filled from constants and from the length of one encrypted entry, so it can only
     * be built after initStrings.
     */
    private static int[] derived;
    public static Tag defaultTag;
    /**
     * Holds the configuration key whose value initTask parses as the timer period.
     */
    private static String[] configKeys;
    public static ArrayList<TagPlayer> players;
    /**
     * Filled by initStrings at class load; slots it does not assign stay null, and a slot whose
     * decode fails is also null.
     */
    private static String[] encrypted;

    static {
        // The order matters: each step reads the arrays built by the steps before it.
        initConstants();
        initStrings();
        initDerivedConstants();
        initConfigKeys();
        tags = new ArrayList<>();
        players = new ArrayList<>();
    }

    private static void initDerivedConstants() {
        derived = new int[constants[8]];
        derived[constants[0]] = (constants[15] ^ constants[16] ^ (constants[17] ^ constants[18])) & (constants[19] + constants[20] - constants[21]
                + constants[22] ^ constants[23] + constants[24] - constants[25] + constants[26] ^ -encrypted[constants[27]].length());
        derived[constants[1]] = -(constants[28] & constants[29]) & (constants[30] & constants[31]);
        derived[constants[2]] = encrypted[constants[32]].length();
    }

    /**
     * Returns the first tag whose name equals the argument ignoring case, or null if none matches;
     * a null name matches nothing, because equalsIgnoreCase returns false for null.
     */
    public static Tag getTag(String name) {
        return tags.stream().filter(tag -> tag.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * Hashes the key with MessageDigest and uses the digest bytes as the secret key,
     * Base64-decodes the input, runs it through the cipher and reads the result as UTF-8. Any
     * exception is printed and null is returned, and that null is stored in the caller's slot.
     */
    private static String decryptAES(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    /**
     * Needs initStrings for both the encoded text and its key, and initDerivedConstants for the
     * array size and the slot index.
     */
    private static void initConfigKeys() {
        configKeys = new String[derived[constants[2]]];
        configKeys[derived[constants[0]]] = xorDecryptProtected(encrypted[constants[12]], encrypted[constants[13]]);
    }

    // Comparison wrapped in an always-false guard branch
    private static boolean isLessChecked(int first, int second) {
        int result;
        if (isLess(first, second)) {
            result = constants[1];
            "".length();
            if (((24 + 74 - 27 + 87 ^ 70 + 103 - 148 + 119) & (0xdc ^ 0x8e ^ (0xcd ^ 0x91) ^ -" ".length()))
                    == " ".length()) {
                return ((127 + 140 - 109 + 8 ^ 136 + 82 - 179 + 100)
                        & ((5 ^ 0x51) & ~(0x7a ^ 0x2e) ^ (0x28 ^ 5) ^ -" ".length()) & 1) != 0;
            }
        } else {
            result = constants[0];
        }
        return (result & 1) != 0;
    }

    /**
     * Matches on player name ignoring case, not on object identity, so two Player objects with the
     * same name resolve to the same TagPlayer.
     */
    public static TagPlayer getPlayer(Player player) {
        return players.stream().filter(tagPlayer -> tagPlayer.getPlayer().getName().equalsIgnoreCase(player.getName())).findFirst().orElse(null);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * keyIndex modulo the key length. Both counters start at the same derived value and advance
     * together. The key must be non-empty, or the modulo throws ArithmeticException.
     */
    private static String xorDecryptProtected(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = derived[constants[0]];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = derived[constants[0]];
        while (isNonZero(isLessChecked(i, length) ? 1 : 0)) {
            char current = chars[i];
            // With key "ab", characters 0, 1, 2 are XORed with 'a', 'b', 'a' in turn, because the
            // key index wraps through the modulo.
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            encrypted[constants[1]].length();
            keyIndex++;
            i++;
            encrypted[constants[2]].length();
            "".length();
            if (isLessOrEqual((constants[3] ^ constants[4]) & (constants[5] ^ constants[6] ^ constants[7]), -encrypted[constants[8]].length())) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    /**
     * Same XOR decode, but it starts its counters from constants and compares with plain isLess.
     * Because it does not touch derived, initStrings can call it before initDerivedConstants has
     * run.
     */
    private static String xorDecryptUnsafe(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[0];
        while (isLess(i, length)) {
            char current = chars[i];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if (((4 + 81 - 11 + 160 ^ 50 + 19 - 13 + 113) & (0x17 ^ 0xa ^ (0x36 ^ 0x68) ^ -" ".length()))
                    < -" ".length()) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    /**
     * Uses List.contains, so the test is by equals and not by name.
     */
    public static boolean containsTag(Tag tag) {
        return tags.contains(tag);
    }

    /**
     * Removes only the first element equal to the argument; nothing happens if the player is not
     * registered.
     */
    public static void deletePlayer(TagPlayer tagPlayer) {
        players.remove(tagPlayer);
        encrypted[constants[9]].length();
    }

    public static boolean containsPlayer(TagPlayer tagPlayer) {
        return players.contains(tagPlayer);
    }

    /**
     * The digest is cut or zero-padded to constants[13] bytes with Arrays.copyOf before it is used
     * as the DES key.
     */
    private static String decryptDES(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Appends without checking for an existing name, so duplicates can exist, and getTag then
     * returns the earliest one.
     */
    public static void createTag(String name, String prefix, Boolean flag) {
        tags.add(new Tag(name, prefix, flag));
        encrypted[constants[0]].length();
    }

    public static void deleteTag(Tag tag) {
        tags.remove(tag);
        encrypted[constants[33]].length();
    }

    /**
     * Registers a holder with no tag yet and returns it, so the caller can act on the same
     * instance that is now in the list.
     */
    public static TagPlayer createPlayer(Player player) {
        TagPlayer tagPlayer = new TagPlayer(player, null);
        players.add(tagPlayer);
        encrypted[constants[14]].length();
        return tagPlayer;
    }

    /**
     * Starts a repeating task with no initial delay. Its period in ticks is the configured value,
     * parsed as an int, times a derived multiplier; a non-numeric value throws
     * NumberFormatException and no task is scheduled.
     */
    public static void initTask() {
        new BukkitRunnable() {
            public void run() {
                players.forEach(TagPlayer::loadTag);
            }
        }.runTaskTimer(Main.getPlugin(), 0L, Integer.parseInt(Language.get(configKeys[derived[constants[0]]])) * derived[constants[1]]);
        encrypted[constants[10]].length();
    }

    private static boolean isLessOrEqual(int first, int second) {
        return first <= second;
    }

    public static void createPlayer(Player player, Tag tag) {
        players.add(new TagPlayer(player, tag));
        encrypted[constants[11]].length();
    }

    /**
     * The array length comes from constants[34], and only the listed slots are filled.
     */
    private static void initStrings() {
        encrypted = new String[constants[34]];
        encrypted[constants[0]] = decryptDES("", "");
        encrypted[constants[1]] = xorDecryptUnsafe("", "");
        encrypted[constants[2]] = decryptAES("", "");
        encrypted[constants[8]] = xorDecryptUnsafe("", "");
        encrypted[constants[9]] = xorDecryptUnsafe("", "");
        encrypted[constants[10]] = decryptDES("", "");
        encrypted[constants[11]] = decryptDES("", "");
        encrypted[constants[12]] = decryptAES("", "");
        encrypted[constants[13]] = decryptAES("", "");
        encrypted[constants[14]] = decryptAES("", "");
        encrypted[constants[27]] = xorDecryptUnsafe("", "");
        encrypted[constants[32]] = decryptAES("", "");
        encrypted[constants[33]] = decryptAES("", "");
    }

    /**
     * Cancels every scheduler task owned by the plugin, not only the timer started by initTask.
     */
    public static void closeAllTasks() {
        Main.getPlugin().getServer().getScheduler().cancelTasks(Main.getPlugin());
    }

    /**
     * Replaces only the tag list; registered players keep their TagPlayer objects, and a running
     * timer keeps its old period because initTask is not called again.
     */
    public static void reload() {
        Main.getPlugin().reloadConfig();
        Language.load();
        tags = TagData.load();
    }

    /**
     * Fills a fixed table of 35 entries from literal arithmetic alone, so it depends on no other
     * state.
     */
    private static void initConstants() {
        constants = new int[35];
        constants[0] = (183 + 22 - 71 + 56 ^ 111 + 87 - 100 + 32)
                & (121 + 114 - 186 + 82 ^ 95 + 49 - 40 + 87 ^ -" ".length());
        constants[1] = " ".length();
        constants[2] = "  ".length();
        constants[3] = (0xd3 ^ 0xaf) + (0x10 ^ 0x26) - (6 + 110 - 32 + 47) + (0x2c ^ 0x59);
        constants[4] = 37 + 32 - 37 + 102;
        constants[5] = 3 + 104 - 93 + 147;
        constants[6] = 58 + 78 - 56 + 51;
        constants[7] = -" ".length();
        constants[8] = "   ".length();
        constants[9] = 0x33 ^ 0x37;
        constants[10] = 0xab ^ 0xae;
        constants[11] = 143 + 177 - 205 + 80 ^ 92 + 180 - 252 + 177;
        constants[12] = 0xa6 ^ 0x9e ^ (0x60 ^ 0x5f);
        constants[13] = 0xab ^ 0xa3;
        constants[14] = 0x79 ^ 0x72 ^ "  ".length();
        constants[15] = 0x23 ^ 0x72;
        constants[16] = 102 + 108 - 175 + 96 ^ 0 + 26 - -126 + 26;
        constants[17] = 0xcf ^ 0xaa;
        constants[18] = 0 ^ 0x39 ^ (0x6a ^ 1);
        constants[19] = 1 ^ 0x34 ^ (0xfe ^ 0xaa);
        constants[20] = 156 + 124 - 204 + 134;
        constants[21] = 0xa9 ^ 0xc2;
        constants[22] = 0x46 ^ 0x18 ^ (0x8e ^ 0xc6);
        constants[23] = 226 + 145 - 241 + 107 ^ 113 + 11 - 26 + 68;
        constants[24] = 85 + 160 - 161 + 101 ^ 127 + 131 - 135 + 44;
        constants[25] = 0x37 ^ 0x2d;
        constants[26] = 0x70 ^ 0x4a;
        constants[27] = 176 + 164 - 203 + 45 ^ 172 + 149 - 148 + 15;
        constants[28] = -(~0x24c0 & 0x3ee6);
        constants[29] = -(~0x696c & 0x6def) & (~0 & 0x7ff7);
        constants[30] = -(~0x4cf4 & 0x4ef5);
        constants[31] = -(~0x41ec & 0x49ed) & (~0 & 0x6fff);
        constants[32] = 0x35 ^ 0x3e;
        constants[33] = 0xaa ^ 0xa6;
        constants[34] = 145 + 50 - 157 + 109 ^ 132 + 124 - 105 + 7;
    }
}
