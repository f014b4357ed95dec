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

    public static ArrayList<Tag> tags;
    private static int[] getter;
    private static int[] derived;
    public static Tag defaultTag;
    private static String[] encryptCache2;
    public static ArrayList<TagPlayer> players;
    private static String[] encryptCache;

    static {
        initConstants();
        initStrings();
        initDerivedConstants();
        initConfigKeys();
        tags = new ArrayList<>();
        players = new ArrayList<>();
    }

    private static void initDerivedConstants() {
        derived = new int[getter[8]];
        derived[getter[0]] = (getter[15] ^ getter[16] ^ (getter[17] ^ getter[18])) & (getter[19] + getter[20] - getter[21]
                + getter[22] ^ getter[23] + getter[24] - getter[25] + getter[26] ^ -encryptCache[getter[27]].length());
        derived[getter[1]] = -(getter[28] & getter[29]) & (getter[30] & getter[31]);
        derived[getter[2]] = encryptCache[getter[32]].length();
    }

    public static Tag getTag(String name) {
        return tags.stream().filter(tag -> tag.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    private static String decryptAES(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(getter[2], keySpec);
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

    private static void initConfigKeys() {
        encryptCache2 = new String[derived[getter[2]]];
        encryptCache2[derived[getter[0]]] = xorDecryptProtected(encryptCache[getter[12]], encryptCache[getter[13]]);
    }

    // Comparison wrapped in an always-false guard branch
    private static boolean isLessChecked(int first, int second) {
        int result;
        if (isLess(first, second)) {
            result = getter[1];
            "".length();
            if (((24 + 74 - 27 + 87 ^ 70 + 103 - 148 + 119) & (0xdc ^ 0x8e ^ (0xcd ^ 0x91) ^ -" ".length()))
                    == " ".length()) {
                return ((127 + 140 - 109 + 8 ^ 136 + 82 - 179 + 100)
                        & ((5 ^ 0x51) & ~(0x7a ^ 0x2e) ^ (0x28 ^ 5) ^ -" ".length()) & 1) != 0;
            }
        } else {
            result = getter[0];
        }
        return (result & 1) != 0;
    }

    public static TagPlayer getPlayer(Player player) {
        return players.stream().filter(tagPlayer -> tagPlayer.getPlayer().getName().equalsIgnoreCase(player.getName())).findFirst().orElse(null);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static String xorDecryptProtected(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = derived[getter[0]];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = derived[getter[0]];
        while (isNonZero(isLessChecked(i, length) ? 1 : 0)) {
            char current = chars[i];
            result.append((char) (current ^ keyChars[keyIndex % keyChars.length]));
            encryptCache[getter[1]].length();
            keyIndex++;
            i++;
            encryptCache[getter[2]].length();
            "".length();
            if (isLessOrEqual((getter[3] ^ getter[4]) & (getter[5] ^ getter[6] ^ getter[7]), -encryptCache[getter[8]].length())) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    private static String xorDecryptUnsafe(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = getter[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = getter[0];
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

    public static boolean containsTag(Tag tag) {
        return tags.contains(tag);
    }

    public static void deletePlayer(TagPlayer tagPlayer) {
        players.remove(tagPlayer);
        encryptCache[getter[9]].length();
    }

    public static boolean containsPlayer(TagPlayer tagPlayer) {
        return players.contains(tagPlayer);
    }

    private static String decryptDES(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), getter[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(getter[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static void createTag(String name, String prefix, Boolean flag) {
        tags.add(new Tag(name, prefix, flag));
        encryptCache[getter[0]].length();
    }

    public static void deleteTag(Tag tag) {
        tags.remove(tag);
        encryptCache[getter[33]].length();
    }

    public static TagPlayer createPlayer(Player player) {
        TagPlayer tagPlayer = new TagPlayer(player, null);
        players.add(tagPlayer);
        encryptCache[getter[14]].length();
        return tagPlayer;
    }

    public static void initTask() {
        new BukkitRunnable() {
            public void run() {
                players.forEach(TagPlayer::loadTag);
            }
        }.runTaskTimer(Main.getPlugin(), 0L, Integer.parseInt(Language.get(encryptCache2[derived[getter[0]]])) * derived[getter[1]]);
        encryptCache[getter[10]].length();
    }

    private static boolean isLessOrEqual(int first, int second) {
        return first <= second;
    }

    public static void createPlayer(Player player, Tag tag) {
        players.add(new TagPlayer(player, tag));
        encryptCache[getter[11]].length();
    }

    private static void initStrings() {
        encryptCache = new String[getter[34]];
        encryptCache[getter[0]] = decryptDES("", "");
        encryptCache[getter[1]] = xorDecryptUnsafe("", "");
        encryptCache[getter[2]] = decryptAES("", "");
        encryptCache[getter[8]] = xorDecryptUnsafe("", "");
        encryptCache[getter[9]] = xorDecryptUnsafe("", "");
        encryptCache[getter[10]] = decryptDES("", "");
        encryptCache[getter[11]] = decryptDES("", "");
        encryptCache[getter[12]] = decryptAES("", "");
        encryptCache[getter[13]] = decryptAES("", "");
        encryptCache[getter[14]] = decryptAES("", "");
        encryptCache[getter[27]] = xorDecryptUnsafe("", "");
        encryptCache[getter[32]] = decryptAES("", "");
        encryptCache[getter[33]] = decryptAES("", "");
    }

    public static void closeAllTasks() {
        Main.getPlugin().getServer().getScheduler().cancelTasks(Main.getPlugin());
    }

    public static void reload() {
        Main.getPlugin().reloadConfig();
        Language.load();
        tags = TagData.load();
    }

    private static void initConstants() {
        getter = new int[35];
        getter[0] = (183 + 22 - 71 + 56 ^ 111 + 87 - 100 + 32)
                & (121 + 114 - 186 + 82 ^ 95 + 49 - 40 + 87 ^ -" ".length());
        getter[1] = " ".length();
        getter[2] = "  ".length();
        getter[3] = (0xd3 ^ 0xaf) + (0x10 ^ 0x26) - (6 + 110 - 32 + 47) + (0x2c ^ 0x59);
        getter[4] = 37 + 32 - 37 + 102;
        getter[5] = 3 + 104 - 93 + 147;
        getter[6] = 58 + 78 - 56 + 51;
        getter[7] = -" ".length();
        getter[8] = "   ".length();
        getter[9] = 0x33 ^ 0x37;
        getter[10] = 0xab ^ 0xae;
        getter[11] = 143 + 177 - 205 + 80 ^ 92 + 180 - 252 + 177;
        getter[12] = 0xa6 ^ 0x9e ^ (0x60 ^ 0x5f);
        getter[13] = 0xab ^ 0xa3;
        getter[14] = 0x79 ^ 0x72 ^ "  ".length();
        getter[15] = 0x23 ^ 0x72;
        getter[16] = 102 + 108 - 175 + 96 ^ 0 + 26 - -126 + 26;
        getter[17] = 0xcf ^ 0xaa;
        getter[18] = 0 ^ 0x39 ^ (0x6a ^ 1);
        getter[19] = 1 ^ 0x34 ^ (0xfe ^ 0xaa);
        getter[20] = 156 + 124 - 204 + 134;
        getter[21] = 0xa9 ^ 0xc2;
        getter[22] = 0x46 ^ 0x18 ^ (0x8e ^ 0xc6);
        getter[23] = 226 + 145 - 241 + 107 ^ 113 + 11 - 26 + 68;
        getter[24] = 85 + 160 - 161 + 101 ^ 127 + 131 - 135 + 44;
        getter[25] = 0x37 ^ 0x2d;
        getter[26] = 0x70 ^ 0x4a;
        getter[27] = 176 + 164 - 203 + 45 ^ 172 + 149 - 148 + 15;
        getter[28] = -(~0x24c0 & 0x3ee6);
        getter[29] = -(~0x696c & 0x6def) & (~0 & 0x7ff7);
        getter[30] = -(~0x4cf4 & 0x4ef5);
        getter[31] = -(~0x41ec & 0x49ed) & (~0 & 0x6fff);
        getter[32] = 0x35 ^ 0x3e;
        getter[33] = 0xaa ^ 0xa6;
        getter[34] = 145 + 50 - 157 + 109 ^ 132 + 124 - 105 + 7;
    }
}
