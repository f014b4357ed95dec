/*
 * Provides chat messages for the plugin: get looks up a key in the plugin configuration and
 * translates its colour codes, and a missing key comes back as the key wrapped in a prefix and a
 * suffix. The static initializer builds four tables in a fixed order: integer constants, a table
 * of decoded strings, small codes partly taken from those strings' lengths, and the two affixes
 * built from both. Each decode helper Base64-decodes its input and then applies either a Cipher or
 * a repeating-key XOR. get reads only the configuration captured by load, so load has to run
 * before the first lookup.
 */
package net.elriria.prefixos.language;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.prefixos.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public class Language {
    /**
     * Small integers, some taken from decoded string lengths, used as indexes, the colour-code
     * character and a cipher mode.
     */
    private static int[] codes;
    private static FileConfiguration config;
    /**
     * Decoded strings, always reached through constants indexes, never through literal positions.
     */
    private static String[] encryptedStrings;
    /**
     * Fixed integers read everywhere in place of literals, so every other table depends on this
     * one being filled first.
     */
    private static int[] constants;
    /**
     * Prefix and suffix placed around a key that has no configured message.
     */
    private static String[] affixes;

    /**
     * Fills all 28 slots. Some values are derived, for example constants[1] = (0x68 ^ 0x3E) & 1 =
     * 0x56 & 1 = 0, and constants[2] is the length of a two-space string, 2.
     */
    private static void initConstants() {
        constants = new int[28];
        constants[0] = 1;
        constants[1] = (0x68 ^ 0x3E) & " ".length();
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 12;
        constants[7] = 8;
        constants[8] = 6;
        constants[9] = 7;
        constants[10] = 13;
        constants[11] = 43;
        constants[12] = 86;
        constants[13] = 11;
        constants[14] = 25;
        constants[15] = 67;
        constants[16] = 185;
        constants[17] = 130;
        constants[18] = 128;
        constants[19] = 33;
        constants[20] = 96;
        constants[21] = 66;
        constants[22] = 54;
        constants[23] = 9;
        constants[24] = 10;
        constants[25] = 14;
        constants[26] = 15;
        constants[27] = 16;
    }

    // Fills the decoded string table used by the rest of this class.
    private static void initEncryptedStrings() {
        // constants[27] is 16, and the sixteen writes below use each index from 0 to 15 once. For
        // example, constants[8] = 6 and constants[7] = 8 select slots 6 and 8.
        encryptedStrings = new String[constants[27]];
        encryptedStrings[constants[1]] = decryptBase64Cipher("", "");
        encryptedStrings[constants[0]] = decryptBase64Cipher("", "");
        encryptedStrings[constants[2]] = decryptBase64Cipher("", "");
        encryptedStrings[constants[3]] = decryptBase64Cipher("", "");
        encryptedStrings[constants[4]] = decryptDesBase64("", "");
        encryptedStrings[constants[5]] = decryptDesBase64("", "");
        encryptedStrings[constants[8]] = decryptDesBase64("", "");
        encryptedStrings[constants[9]] = decryptDesBase64("", "");
        encryptedStrings[constants[7]] = xorDecode("", "");
        encryptedStrings[constants[23]] = decryptBase64Cipher("", "");
        encryptedStrings[constants[24]] = decryptDesBase64("", "");
        encryptedStrings[constants[13]] = decryptBase64Cipher("", "");
        encryptedStrings[constants[6]] = decryptBase64Cipher("", "");
        encryptedStrings[constants[10]] = xorDecode("", "");
        encryptedStrings[constants[25]] = decryptDesBase64("", "");
        encryptedStrings[constants[26]] = xorDecode("", "");
    }

    /**
     * Has constants[4] = 4 slots. This must run after initEncryptedStrings because three of the
     * entries are lengths of decoded strings.
     */
    private static void initCodes() {
        codes = new int[constants[4]];
        // codes[0] = 13 ^ 43 = 38. get casts this value to the char that marks colour codes.
        codes[constants[1]] = constants[10] ^ constants[11];
        codes[constants[0]] = (constants[12] + constants[13] - constants[14] + constants[15] ^ constants[16] + constants[9] - constants[17] + constants[18]) & (constants[19] ^ constants[20] ^ (constants[21] ^ constants[22]) ^ -encryptedStrings[constants[23]].length());
        codes[constants[2]] = encryptedStrings[constants[24]].length();
        codes[constants[3]] = encryptedStrings[constants[13]].length();
    }

    private static void initAffixes() {
        // The array size is codes[3], the length of string slot 11, and both codes[1] and codes[2]
        // must fall below it.
        affixes = new String[codes[constants[3]]];
        affixes[codes[constants[0]]] = xorDecodeAffix(encryptedStrings[constants[6]], encryptedStrings[constants[10]]);
        // The suffix comes from string slots 14 and 15 through decryptConfiguredCipher, which
        // itself reads slots 6 to 8 and codes[3].
        affixes[codes[constants[2]]] = decryptConfiguredCipher(encryptedStrings[constants[25]], encryptedStrings[constants[26]]);
    }

    /**
     * Keeps a reference to the object returned at this moment. If the plugin's configuration
     * object is later replaced, get does not see the change until load runs again.
     */
    public static void load() {
        config = Main.getPlugin().getConfig();
    }

    // Reads a message from the plugin config and translates its colour codes;
    // a missing key falls back to the key wrapped in the decoded affixes.
    public static String get(final String key) {
        final int color = codes[constants[1]];
        String content;
        // Bukkit's getString returns null for a key with no value and no default, and that case
        // takes the affix branch.
        if (isNonZero(isPresent(config.getString(key)) ? 1 : 0)) {
            content = config.getString(key);
            encryptedStrings[constants[4]].length();
            "".length();
            if (isGreaterThan(encryptedStrings[constants[5]].length(), constants[6] ^ constants[7])) {
                return null;
            }
        } else {
            // For example, the key "greeting" becomes the prefix, then "greeting", then the
            // suffix, and the result is still colour-translated below.
            content = affixes[codes[constants[0]]] + key + affixes[codes[constants[2]]];
        }
        // This runs for both branches, so colour codes inside the affixes are translated as well.
        content = ChatColor.translateAlternateColorCodes((char)color, content);
        return content;
    }

    /**
     * Hashes the passphrase with the named digest and keeps the first constants[7] = 8 bytes, the
     * key length DES requires. Mode constants[2] = 2 equals Cipher.DECRYPT_MODE. Any failure
     * prints its stack trace and returns null, and that null is then stored in the string table.
     */
    private static String decryptDesBase64(final String encodedData, final String passphrase) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), constants[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptDesBase64, except the whole digest becomes the key and the algorithm names
     * come from the arguments. Errors are handled the same way: printed, then null is returned.
     */
    private static String decryptBase64Cipher(final String encodedData, final String passphrase) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(passphrase.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The digest, key algorithm and transformation names come from string slots 6, 7 and 8, and
     * the mode comes from codes[3]. It can therefore run only after initEncryptedStrings and
     * initCodes.
     */
    private static String decryptConfiguredCipher(final String encodedData, final String rawKey) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance(encryptedStrings[constants[8]]).digest(rawKey.getBytes(StandardCharsets.UTF_8)), encryptedStrings[constants[9]]);
            final Cipher cipher = Cipher.getInstance(encryptedStrings[constants[7]]);
            cipher.init(codes[constants[3]], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encodedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * After Base64 decoding, each character is XORed with key[keyIndex % key.length], so the key
     * repeats. With a 3-character key, the fifth character uses key[4 % 3] = key[1]. An empty
     * passphrase with non-empty data throws ArithmeticException from the modulo.
     */
    private static String xorDecode(String encodedValue, final String passphrase) {
        encodedValue = new String(Base64.getDecoder().decode(encodedValue.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder plainText = new StringBuilder();
        final char[] key = passphrase.toCharArray();
        int keyIndex = constants[1];
        final char[] values = encodedValue.toCharArray();
        final int length = values.length;
        int i = constants[1];
        while (isLessThan(i, length)) {
            final char value = values[i];
            plainText.append((char)(value ^ key[keyIndex % key.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(plainText);
    }

    private static String xorDecodeAffix(String encodedValue, final String passphrase) {
        encodedValue = new String(Base64.getDecoder().decode(encodedValue.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder plainText = new StringBuilder();
        final char[] key = passphrase.toCharArray();
        // Unlike xorDecode, both the key position and the start position come from codes[1] rather
        // than 0, so any characters before that index are dropped.
        int keyIndex = codes[constants[0]];
        final char[] values = encodedValue.toCharArray();
        final int length = values.length;
        int i = codes[constants[0]];
        while (isNonZero(isBefore(i, length) ? 1 : 0)) {
            final char value = values[i];
            plainText.append((char)(value ^ key[keyIndex % key.length]));
            encryptedStrings[constants[1]].length();
            ++keyIndex;
            ++i;
            encryptedStrings[constants[0]].length();
            "".length();
            if (isAtLeast(-encryptedStrings[constants[2]].length(), encryptedStrings[constants[3]].length())) {
                return null;
            }
        }
        return String.valueOf(plainText);
    }

    /**
     * These predicates each wrap one comparison. isPresent and isBefore pass through an int 1 or 0
     * but return the same result as the bare test.
     */
    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isNotNull(final Object value) {
        return value != null;
    }

    private static boolean isGreaterThan(final int current, final int target) {
        return current > target;
    }

    private static boolean isPresent(final Object value) {
        return (isNotNull(value) ? 1 : 0) != 0;
    }

    private static boolean isLessThan(final int current, final int target) {
        return current < target;
    }

    private static boolean isAtLeast(final int current, final int target) {
        return current >= target;
    }

    private static boolean isBefore(final int current, final int target) {
        return (isLessThan(current, target) ? 1 : 0) != 0;
    }

    static {
        // The order is required: each step reads tables filled by the steps before it.
        initConstants();
        initEncryptedStrings();
        initCodes();
        initAffixes();
    }
}
