/*
 * Loads display tags from the plugin's configuration and reports each one to the server console. A
 * static initializer builds four lookup tables in a fixed order: `constants` first, then
 * `encrypted` (decoded string material), then `offsets` (derived partly from lengths of
 * `encrypted` entries), then `strings` (decoded from pairs of `encrypted` entries). Every later
 * lookup goes through these tables. `load()` resolves its section name, key suffixes, replacement
 * text and console messages as `strings[offsets[constants[i]]]`. The private decode helpers either
 * Base64-decode and XOR with a repeating key, or Base64-decode and run a `javax.crypto` cipher
 * keyed by a hash of the key text.
 */
package net.elriria.prefixos.tags.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.prefixos.Main;
import net.elriria.prefixos.tags.tag.Tag;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class TagData {
    /**
     * Decoded text used by `load()`, sized and indexed through `offsets`.
     */
    private static String[] strings;
    /**
     * Index values into `strings`, plus key lengths and cipher modes read by `decryptIndexed` and
     * `decryptDigest`.
     */
    private static int[] offsets;
    /**
     * Base integer table; every other table is indexed through it, so it must be filled before
     * anything else runs.
     */
    private static int[] constants;
    /**
     * Intermediate decoded strings: data/key pairs for `initStrings`, hash, key and cipher names
     * for two decoders, and entries whose lengths feed `initOffsets`.
     */
    private static String[] encrypted;

    static {
        // The order is required. `initEncrypted` and `initOffsets` index through `constants`.
        // `initOffsets` reads lengths of `encrypted` entries. `initStrings` needs both `offsets`
        // and `encrypted`, so any other order would index uninitialised arrays.
        initConstants();
        initEncrypted();
        initOffsets();
        initStrings();
    }
    private static boolean isNonZero(int n) {
        return n != 0;
    }
    /**
     * Returns a new list on every call. If the configured section is absent, the list is empty and
     * a console message with the config's current path is sent instead.
     */
    public static ArrayList<Tag> load() {
        ArrayList<Tag> tags = new ArrayList<>();
        FileConfiguration config = Main.getPlugin().getConfig();
        // Section name comes from the decoded `strings` table. `getConfigurationSection` returns
        // null when the path is missing, which the check below handles.
        ConfigurationSection section = config.getConfigurationSection(strings[offsets[constants[1]]]);

        // `isNonNull` yields true or false, the ternary maps it to 1 or 0, and `isNonZero` maps it
        // back, so this is a plain null test on `section`.
        if (isNonZero(isNonNull(section) ? 1 : 0)) {
            // Whether `getKeys` walks nested keys depends on whether `offsets[constants[1]]` is
            // nonzero. Each key becomes one tag, in the order the section returns them.
            section.getKeys(offsets[constants[1]] != 0).forEach(key -> {
                // Reads the text stored at the key plus a decoded suffix, defaulting to "" when
                // missing. It then replaces every occurrence of one decoded string with another.
                String value =
                        section.getString(key + strings[offsets[constants[3]]], "")
                        .replace(strings[offsets[constants[4]]], strings[offsets[constants[5]]]);

                // `getBoolean` returns false when the path is missing, so a tag without that entry
                // is added as not visible.
                Boolean visible =
                        section.getBoolean(key + strings[offsets[constants[6]]]);

                tags.add(new Tag(key, value, visible));
                // Only reads the entry and its length; the result is discarded.
                encrypted[constants[57]].length();
                Bukkit.getConsoleSender().sendMessage(strings[offsets[constants[7]]] + key + strings[offsets[constants[8]]]);
            });
            encrypted[constants[56]].length();
            "".length();
            // `isNotNull(null)` is always false, so this never returns and the filled list reaches
            // the final return.
            if (isNotNull(null)) {
                return null;
            }
        } else {
            Bukkit.getConsoleSender().sendMessage(strings[offsets[constants[0]]] + config.getCurrentPath());
        }
        return tags;
    }
    /**
     * Returns the low bit of `constants[0]` when `n` < `n2`, and the low bit of `constants[1]`
     * otherwise. `xorDecode` uses it as its loop test.
     */
    private static boolean isLessThanFlag(int n, int n2) {
        int result;
        if (isLessThan(n, n2)) {
            result = constants[0];
            "".length();
            // A string length is never negative, so this branch never runs.
            if (" ".length() < 0) {
                return (("  ".length() ^ (0x18 ^ 0x14)) & (0x35 ^ 0x30 ^ (0x8a ^ 0x81) ^ -" ".length()) & 1) != 0;
            }
        } else {
            result = constants[1];
        }
        return (result & 1) != 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }
    /**
     * Fills all 59 slots from literal arithmetic. The slot values are used as indices into the
     * other three tables, so changing one shifts which entry every lookup reads.
     */
    private static void initConstants() {
        constants = new int[59];
        constants[0] = " ".length();
        constants[1] = (0x2a ^ 0x71) & ~(0x99 ^ 0xc2);
        constants[2] = 191 + 163 - 239 + 89 ^ 96 + 76 - 34 + 58;
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0xa9 ^ 0x97 ^ (0x36 ^ 0xc);
        constants[6] = 51 + 96 - 20 + 14 ^ 58 + 12 - 30 + 96;
        constants[7] = 0x7a ^ 0x7c;
        constants[8] = 0xb5 ^ 0xb2;
        constants[9] = 0xb3 ^ 0xba;
        constants[10] = 0x35 ^ 0x3f;
        constants[11] = 0x22 ^ 0x29;
        constants[12] = 0x71 ^ 0x7d;
        constants[13] = 0x95 ^ 0x83 ^ (0xd ^ 0x16);
        constants[14] = 0xbc ^ 0xb2;
        constants[15] = 0xe4 ^ 0xa8 ^ (0xe6 ^ 0xa5);
        constants[16] = 4 ^ 0x39 ^ (0x9d ^ 0xb0);
        constants[17] = 17 + 81 - 71 + 107 ^ 40 + 137 - 107 + 81;
        constants[18] = 0x7a ^ 0x45 ^ (0xaf ^ 0x82);
        constants[19] = (0x3f ^ 0x24) & ~(0x35 ^ 0x2e) ^ (0x39 ^ 0x2a);
        constants[20] = 144 + 42 - 107 + 104 ^ 73 + 152 - 81 + 19;
        constants[21] = 0x8f ^ 0x9a;
        constants[22] = 48 + 48 - 15 + 98 ^ 52 + 142 - 48 + 19;
        constants[23] = 108 + 121 - 110 + 127;
        constants[24] = 100 + 161 - 96 + 9;
        constants[25] = (0xe1 ^ 0x90) + (50 + 12 - -111 + 9) - (28 + 201 - 185 + 198) + (111 + 85 - 66 + 10);
        constants[26] = (0x35 ^ 0x11) + (105 + 116 - 152 + 72) - (0x11 ^ 0x60) + (0xcb ^ 0xa7);
        constants[27] = (0xe3 ^ 0x8c) + (0x1d ^ 0x67) - (0x70 ^ 0x39) + (0x4b ^ 0x6f);
        constants[28] = (0x42 ^ 0x7f) + (0xc3 ^ 0xc4) - -(0x49 ^ 0x6b) + (0x5d ^ 0x74);
        constants[29] = (0x4d ^ 0x79) + (0xac ^ 0x9c) - (0x28 ^ 0x6d) + (163 + 149 - 145 + 42);
        constants[30] = (0x88 ^ 0xc4) + (0x59 ^ 0x2d) - (0x94 ^ 0xc5) + (0x12 ^ 0xd);
        constants[31] = 44 + 65 - 89 + 169 ^ 112 + 100 - 126 + 84;
        constants[32] = 0x4b ^ 0x53;
        constants[33] = 0x48 ^ 0x51;
        constants[34] = 0x5e ^ 0x44;
        constants[35] = 0x33 ^ 0x4b;
        constants[36] = -(0x32 ^ 0x2a ^ (0x71 ^ 0x79));
        constants[37] = 0x6b ^ 0x20;
        constants[38] = 0x65 ^ 0x22 ^ (0xe6 ^ 0x83);
        constants[39] = 0x29 ^ 7;
        constants[40] = (0x4b ^ 0x3d) + "  ".length() - (0x9e ^ 0x9b) + (0xdd ^ 0xc2);
        constants[41] = (0x44 ^ 0x7a) + (0x8b ^ 0x95) - (0x7d ^ 0x25) + (124 + 57 - 108 + 74);
        constants[42] = 0x7e ^ 0x26;
        constants[43] = 0x50 ^ 0xe;
        constants[44] = 42 + 19 - 22 + 131;
        constants[45] = 142 + 127 - 104 + 22;
        constants[46] = 0x20 ^ 0x1b;
        constants[47] = 22 + 37 - -102 + 12 ^ 5 + 67 - 32 + 95;
        constants[48] = -" ".length();
        constants[49] = 0x56 ^ 0x19;
        constants[50] = 0x46 ^ 0x2f ^ (0xbe ^ 0x9f);
        constants[51] = 65 + 109 - 73 + 56 + (0x53 ^ 0x4f) - (0xcf ^ 0xab) + (0x28 ^ 0x77);
        constants[52] = 109 + 119 - 177 + 134;
        constants[53] = 0x33 ^ 0x28;
        constants[54] = 0x7c ^ 6 ^ (0xc8 ^ 0xae);
        constants[55] = 0x57 ^ 0x4a;
        constants[56] = 0xfc ^ 0xbe ^ (0x77 ^ 0x2b);
        constants[57] = 0x37 ^ 0x28;
        constants[58] = 0x1d ^ 0x3d;
    }
    /**
     * Hashes the UTF-8 key and uses the whole digest as the secret key. It then Base64-decodes the
     * input, runs `doFinal` in mode `constants[3]`, and decodes the result as UTF-8. Any
     * exception, including a bad Base64 input or an unknown algorithm, is printed and turned into
     * a null return.
     */
    private static String decrypt(String encrypted, String key) {
        try {
            SecretKeySpec sks = new SecretKeySpec(
                    MessageDigest
                            .getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], sks);
            return new String(cipher
                    .doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as `decrypt`, but the digest is cut or zero-padded by `Arrays.copyOf` to
     * `constants[2]` bytes and used as a DES key.
     */
    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec sks = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest
                            .getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), constants[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], sks);
            return new String(cipher
                    .doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Runs after `initEncrypted`, because several entries are lengths of `encrypted` strings. The
     * slot `offsets[constants[2]]` later sizes `strings` and sets the key length in
     * `decryptIndexed`.
     */
    private static void initOffsets() {
        offsets = new int[constants[9]];
        offsets[constants[1]] =
                (constants[23] ^ constants[24] ^ (constants[25] ^ constants[26])) &
                        (constants[27] ^ constants[28] ^
                                (constants[29] ^ constants[30]) ^ -encrypted[constants[31]].length());
        offsets[constants[0]] = encrypted[constants[32]].length();
        offsets[constants[3]] = encrypted[constants[33]].length();
        offsets[constants[4]] = encrypted[constants[34]].length();
        offsets[constants[5]] =
                constants[3] + constants[35] - constants[36] + constants[1]
                        ^ constants[37] + constants[38] - constants[13] + constants[39];
        offsets[constants[6]] = constants[40] ^ constants[41];
        offsets[constants[7]] = constants[42] ^ constants[43];
        offsets[constants[8]] =
                (constants[44] ^ constants[45]) &
                        (constants[46] ^ constants[47] ^ constants[48]) ^
                        (constants[49] ^ constants[50]);
        offsets[constants[2]] =
                constants[10] ^ constants[15] ^ (constants[51] ^ constants[52]);
    }
    // Base64-decodes the input, then XORs it with the repeating key
    private static String decryptXor(String encrypted, String key) {
        // The Base64 bytes are turned back into text as UTF-8 before XOR, so the key works on
        // UTF-16 chars, not raw bytes.
        encrypted = new String(Base64.getDecoder()
                .decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] k = key.toCharArray();
        int j = constants[1];
        char[] chars = encrypted.toCharArray();
        int charsLength = chars.length;
        int i1 = constants[1];
        // Each char is XORed with key char `j % k.length`. With a 3-char key, the fifth char (`j`
        // = 4) uses `k[1]`, wrapping around the key.
        while (isLessThan(i1, charsLength)) {
            char c = chars[i1];
            sb.append((char) (c ^ k[j % k.length]));
            "".length();
            j++;
            i1++;
            "".length();
            // Compared with a fixed expression; if it held, the method would return null instead
            // of the built string.
            if ("   ".length()
                    <= ((127 + 52 - 80 + 115 ^ 127 + 64 - 47 + 50) & (0xbf ^ 0xb5 ^ (0x6a ^ 0x74) ^ -" ".length()))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    /**
     * Like `decryptDigest`, but the digest is resized with `Arrays.copyOf` to
     * `offsets[constants[2]]` bytes. The hash, key algorithm and cipher names come from
     * `encrypted`, so this only works after `initEncrypted` and `initOffsets`. Failures print the
     * stack trace and return null.
     */
    private static String decryptIndexed(String data, String key) {
        try {
            SecretKeySpec sks = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest
                            .getInstance(encrypted[constants[53]])
                            .digest(key.getBytes(StandardCharsets.UTF_8)), offsets[constants[2]]), encrypted[constants[54]]);
            Cipher cipher = Cipher.getInstance(encrypted[constants[55]]);
            cipher.init(offsets[constants[3]], sks);
            String s = new String(cipher
                    .doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
            return s;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Same XOR scheme as `decryptXor`. The start index comes from `offsets`, and the loop test
     * goes through `isLessThanFlag`, so the output depends on both tables being filled.
     */
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] k = key.toCharArray();
        int j = offsets[constants[1]];
        char[] chars = data.toCharArray();
        int charsLength = chars.length;
        int i1 = offsets[constants[1]];
        while (isNonZero(isLessThanFlag(i1, charsLength) ? 1 : 0)) {
            char c = chars[i1];
            sb.append((char) (c ^ k[j % k.length]));
            // Only reads the entry and its length; the result is discarded.
            encrypted[constants[19]].length();
            j++;
            i1++;
            encrypted[constants[20]].length();
            "".length();
            // String lengths are never negative, so this holds only when both lengths are zero. It
            // then returns null instead of the decoded text.
            if (isEqual(-encrypted[constants[21]]
                            .length(), encrypted[constants[22]].length())) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    /**
     * Runs last in the static initializer. Each slot is decoded from a data/key pair of
     * adjacent-purpose `encrypted` entries, and a decoder failure leaves a null in that slot.
     */
    private static void initStrings() {
        // The array length is the same `offsets` slot that sets the key length in
        // `decryptIndexed`, so changing it affects both.
        strings = new String[offsets[constants[2]]];
        strings[offsets[constants[1]]] = xorDecode(encrypted[constants[1]], encrypted[constants[0]]);
        strings[offsets[constants[0]]] = decryptDigest(encrypted[constants[3]], encrypted[constants[4]]);
        strings[offsets[constants[3]]] = xorDecode(encrypted[constants[5]], encrypted[constants[6]]);
        strings[offsets[constants[4]]] = xorDecode(encrypted[constants[7]], encrypted[constants[8]]);
        strings[offsets[constants[5]]] = xorDecode(encrypted[constants[2]], encrypted[constants[9]]);
        strings[offsets[constants[6]]] = xorDecode(encrypted[constants[10]], encrypted[constants[11]]);
        strings[offsets[constants[7]]] = decryptDigest(encrypted[constants[12]], encrypted[constants[13]]);
        strings[offsets[constants[8]]] = decryptIndexed(encrypted[constants[14]], encrypted[constants[15]]);
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }
    /**
     * Returns the low bit of `constants[0]` for a non-null object and the low bit of
     * `constants[1]` for null.
     */
    private static boolean isNonNull(Object object) {
        int result;
        if (isNotNull(object)) {
            result = constants[0];
            "".length();
            // XOR of two different literals is nonzero, so this branch never runs.
            if ((0xa4 ^ 0xa1) == 0) {
                return ((0x1f ^ 7) & ~(0x48 ^ 0x50) & 1) != 0;
            }
        } else {
            result = constants[1];
        }
        return (result & 1) != 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }
    /**
     * Uses the full digest of the key as the secret key, with hash, key and cipher names taken
     * from `encrypted`. The mode comes from `offsets[constants[3]]`, so the method needs
     * `initEncrypted` and `initOffsets` to have run. Exceptions are printed and yield null.
     */
    private static String decryptDigest(String data, String key) {
        try {
            SecretKeySpec sks = new SecretKeySpec(MessageDigest
                    .getInstance(encrypted[constants[16]])
                    .digest(key.getBytes(StandardCharsets.UTF_8)), encrypted[constants[17]]);
            Cipher cipher = Cipher.getInstance(encrypted[constants[18]]);
            cipher.init(offsets[constants[3]], sks);
            String s = new String(cipher
                    .doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
            return s;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Runs second in the static initializer and reads only `constants`. Each slot gets the output
     * of one of four decoders, and any decoder failure stores null. Later readers are
     * `initOffsets`, `initStrings`, `xorDecode`, `decryptIndexed`, `decryptDigest` and `load`.
     */
    private static void initEncrypted() {
        // Sized by `constants[58]`; every slot index below must be less than it, or class
        // initialisation fails.
        encrypted = new String[constants[58]];
        encrypted[constants[1]] = decryptDes("", "");
        encrypted[constants[0]] = decryptXor("", "");
        encrypted[constants[3]] = decryptXor("", "");
        encrypted[constants[4]] = decrypt("", "");
        encrypted[constants[5]] = decryptDes("", "");
        encrypted[constants[6]] = decryptDes("", "");
        encrypted[constants[7]] = decryptXor("", "");
        encrypted[constants[8]] = decryptXor("", "");
        encrypted[constants[2]] = decryptXor("", "");
        encrypted[constants[9]] = decrypt("", "");
        encrypted[constants[10]] = decrypt("", "");
        encrypted[constants[11]] = decrypt("", "");
        encrypted[constants[12]] = decryptXor("", "");
        encrypted[constants[13]] = decrypt("", "");
        encrypted[constants[14]] = decryptDes("", "");
        encrypted[constants[15]] = decrypt("", "");
        encrypted[constants[16]] = decryptDes("", "");
        encrypted[constants[17]] = decryptDes("", "");
        encrypted[constants[18]] = decrypt("", "");
        encrypted[constants[19]] = decryptDes("", "");
        encrypted[constants[20]] = decryptDes("", "");
        encrypted[constants[21]] = decrypt("", "");
        encrypted[constants[22]] = decryptXor("", "");
        encrypted[constants[31]] = decryptXor("", "");
        encrypted[constants[32]] = decryptXor("", "");
        encrypted[constants[33]] = decryptXor("", "");
        encrypted[constants[34]] = decryptXor("", "");
        encrypted[constants[53]] = decrypt("", "");
        encrypted[constants[54]] = decryptXor("", "");
        encrypted[constants[55]] = decryptDes("", "");
        encrypted[constants[56]] = decrypt("", "");
        encrypted[constants[57]] = decryptXor("", "");
    }
}
