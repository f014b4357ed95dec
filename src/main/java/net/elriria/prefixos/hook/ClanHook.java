/*
 * Checks at startup that the plugin picked by a configured option is installed, disabling this
 * plugin if it is not, and answers whether a named plugin counts as hooked. A static initializer
 * fills four tables in a fixed order: integer constants, then texts decoded from Base64 by XOR or
 * a Cipher, then indices built partly from those texts' lengths, then keys decoded from pairs of
 * texts. Each table is sized and indexed through the ones built before it. hookClans matches the
 * configured value against decoded keys and then looks the chosen plugin up through Bukkit's
 * plugin manager. isHook consults the same keys and Bukkit.
 */
package net.elriria.prefixos.hook;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.prefixos.Main;
import net.elriria.prefixos.language.Language;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class ClanHook {

    /**
     * Decoded texts filled by initStrings. Entries serve as digest and cipher names, as data and
     * key pairs for initKeys, and as sources of lengths for indices and for early-exit tests.
     */
    private static String[] strings;
    /**
     * Filled first by initConstants. Every other table is sized and indexed through it, so it must
     * be complete before any other init step runs.
     */
    private static int[] constants;
    /**
     * Decoded keys read by hookClans and isHook. This table is filled last because each entry
     * decodes two strings entries and is stored at a slot found through indices.
     */
    private static String[] keys;
    /**
     * Slot numbers and selector values. Some are lengths of strings entries, so this table can
     * only be built after initStrings.
     */
    private static int[] indices;

    static {
        // The order is required: strings needs constants, indices reads lengths of strings, and
        // keys needs both. Any other order would index a null array and throw while the class
        // loads, which the JVM reports as ExceptionInInitializerError.
        initConstants();
        initStrings();
        initIndices();
        initKeys();
    }

    /**
     * Each key comes from one of three decoders applied to a data text and a key text from
     * strings. The cipher-based decoders log a failure and store null. lowerCase.equals(null) and
     * equalsIgnoreCase(null) just return false, so a null key never matches later.
     */
    private static void initKeys() {
        keys = new String[indices[constants[0]]];
        keys[indices[constants[1]]] = decryptWithDigestPadded(strings[constants[1]], strings[constants[2]]);
        keys[indices[constants[3]]] = decryptWithDigestKey(strings[constants[3]], strings[constants[4]]);
        keys[indices[constants[4]]] = xorDecodeBase64(strings[constants[5]], strings[constants[6]]);
        keys[indices[constants[5]]] = decryptWithDigestKey(strings[constants[7]], strings[constants[8]]);
        keys[indices[constants[6]]] = decryptWithDigestPadded(strings[constants[9]], strings[constants[10]]);
        keys[indices[constants[7]]] = decryptWithDigestKey(strings[constants[11]], strings[constants[12]]);
        keys[indices[constants[8]]] = decryptWithDigestPadded(strings[constants[13]], strings[constants[0]]);
        keys[indices[constants[9]]] = xorDecodeBase64(strings[constants[14]], strings[constants[15]]);
        keys[indices[constants[10]]] = decryptWithDigestPadded(strings[constants[16]], strings[constants[17]]);
        keys[indices[constants[11]]] = decryptWithDigestPadded(strings[constants[18]], strings[constants[19]]);
        keys[indices[constants[12]]] = xorDecodeBase64(strings[constants[20]], strings[constants[21]]);
        keys[indices[constants[13]]] = xorDecodeBase64(strings[constants[22]], strings[constants[23]]);
    }

    /**
     * Small predicates like this one wrap plain comparisons so the conditions elsewhere can be
     * routed through int flags.
     */
    private static boolean isPositive(int i) {
        return (i > 0);
    }

    /**
     * Hashes the key text, uses the digest bytes as the secret key, Base64-decodes the data and
     * runs doFinal. Any exception is printed and null is returned. It reads only constants, which
     * makes it usable inside initStrings before strings and indices exist.
     */
    private static String decryptWithDigest(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants[3] is the length of a two-space string, 2, which is the value of
            // Cipher.DECRYPT_MODE.
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isLess(int i, int i2) {
        return (i < i2);
    }

    /**
     * Each entry is computed from literal arithmetic. In Java, + and - bind tighter than ^, so an
     * expression of the form a + b - c + d ^ e + f - g + h XORs two sums. & binds tighter than ^,
     * which is why groups that mix them are parenthesised.
     */
    private static void initConstants() {
        constants = new int[78];
        constants[0] = 95 + 32 - 126 + 152 ^ 12 + 138 - 93 + 91;
        constants[1] = (119 + 95 - 57 + 24 ^ 137 + 132 - 143 + 18) & (0x1e ^ 0xb ^ (0x2b ^ 0x1b) ^ -" ".length());
        // These three entries are string lengths: 1, 2 and 3.
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = " ".length() ^ (0x80 ^ 0x85);
        constants[6] = 0x24 ^ 0x49 ^ (0x32 ^ 0x5a);
        constants[7] = 0x3a ^ 0x3c;
        constants[8] = 0xba ^ 0xbd;
        constants[9] = 0x65 ^ 0x6d;
        constants[10] = 0x34 ^ 0x3d;
        constants[11] = 70 + 143 - 114 + 85 ^ 10 + 137 - 12 + 43;
        constants[12] = 35 + 10 - 28 + 160 ^ 142 + 87 - 221 + 178;
        constants[13] = 0x3e ^ 0x32;
        constants[14] = 44 + 189 - 85 + 42 ^ 25 + 172 - 119 + 98;
        constants[15] = 11 + 134 - -43 + 12 ^ 163 + 38 - 179 + 177;
        constants[16] = 0x93 ^ 0x83;
        constants[17] = 0x59 ^ 0x48;
        constants[18] = 0x95 ^ 0x87;
        constants[19] = 0xa7 ^ 0xb4;
        constants[20] = 0x23 ^ 0x37;
        constants[21] = 0x71 ^ 0x12 ^ (0xcf ^ 0xb9);
        constants[22] = 0xa6 ^ 0xb0;
        constants[23] = 0x58 ^ 0x41 ^ (0x50 ^ 0x5e);
        constants[24] = 0x11 ^ 0x15 ^ (0x3e ^ 0x22);
        constants[25] = 48 + 47 - 21 + 53 ^ (0x79 ^ 0x1f);
        constants[26] = 0x1c ^ 6;
        // -1 has all bits set, so XORing a value with this entry inverts every bit: x ^ -1 equals
        // ~x.
        constants[27] = -" ".length();
        constants[28] = 195 + 90 - 95 + 16;
        constants[29] = (0x34 ^ 0x67) + (0x5c ^ 0x79) - (0xf5 ^ 0xa1) + (0x71 ^ 0xb);
        constants[30] = 0x4f ^ 0xd;
        constants[31] = 0x15 ^ 0xe;
        constants[32] = 0x9c ^ 0x80;
        constants[33] = 79 + 104 - 170 + 143 ^ 97 + 87 - 171 + 116;
        constants[34] = 0xdd ^ 0xc3;
        constants[35] = (0x37 ^ 0x19) + (0x47 ^ 0x3c) - (5 + 10 - -2 + 119) + (74 + 143 - 78 + 8);
        constants[36] = 127 + 6 - 70 + 101;
        constants[37] = 86 + 26 - 21 + 48;
        constants[38] = 68 + 79 - 145 + 140;
        constants[39] = (0x2b ^ 0x4b) + (0x29 ^ 0x59) - (0x62 ^ 0x1a) + (3 ^ 0x53);
        constants[40] = 128 + 91 - 123 + 60 + (4 ^ 0x45) - (11 + 61 - -41 + 31) + (0xd2 ^ 0x8b);
        constants[41] = 0xbe ^ 0x9b;
        constants[42] = (0xde ^ 0xc1) + (0x1b ^ 0x13) - -(0x5e ^ 0x5a) + (0x7a ^ 0x1b);
        constants[43] = 0x72 ^ 0x4d;
        constants[44] = 0xd ^ 0x23;
        constants[45] = 0x69 ^ 0x11 ^ (0xe5 ^ 0xac);
        constants[46] = 15 + 4 - -59 + 77;
        constants[47] = (0x11 ^ 0x48) + (0xab ^ 0xa1) - (0x12 ^ 0x52) + (0x3a ^ 0x64);
        constants[48] = (0x37 ^ 0x2f) + (0x44 ^ 0x72) - -(0xa3 ^ 0xa6) + (3 ^ 0x44);
        constants[49] = 27 + 125 - 77 + 73;
        constants[50] = 14 + 230 - 10 + 1 ^ 64 + 106 - 93 + 74;
        constants[51] = 117 + 165 - 154 + 99 ^ 57 + 54 - -5 + 66;
        constants[52] = (0x5f ^ 8) + (0x6a ^ 0x23) - (0x2a ^ 0x71) + (0x2b ^ 0x76);
        constants[53] = 0x62 ^ 6;
        constants[54] = 0xad ^ 0xaa ^ (0xed ^ 0x85);
        constants[55] = 0x2d ^ 0x15 ^ (0xbd ^ 0xa7);
        constants[56] = 135 + 133 - 197 + 114 ^ 136 + 149 - 141 + 22;
        constants[57] = 0x49 ^ 0x69;
        constants[58] = 0x82 ^ 0xa3;
        constants[59] = 0x6b ^ 0x4f ^ (0x51 ^ 0x56);
        constants[60] = 0xb2 ^ 0x96;
        constants[61] = 64 + 110 - 166 + 142 ^ 119 + 78 - 186 + 165;
        constants[62] = 0x41 ^ 0x5a ^ (0x14 ^ 0x3f);
        constants[63] = 0xf0 ^ 0xbd ^ (0x77 ^ 0xe);
        constants[64] = 0xa1 ^ 0x86;
        constants[65] = 20 + 36 - -94 + 26 ^ 40 + 79 - 115 + 130;
        constants[66] = 0x45 ^ 0x36 ^ (0x37 ^ 0x28);
        constants[67] = 2 ^ 0x39;
        constants[68] = 0x5a ^ 0x3b;
        constants[69] = 0x43 ^ 0x6b;
        constants[70] = 0x59 ^ 0x70;
        constants[71] = (0x58 ^ 0x35) + (0x5e ^ 0x30) - (161 + 121 - 182 + 72) + (0xd8 ^ 0x88);
        constants[72] = 0x74 ^ 0xf;
        constants[73] = 0x16 ^ 0xf ^ (0x7a ^ 0x49);
        constants[74] = 0x69 ^ 0x42;
        constants[75] = 0xb6 ^ 0x9a;
        constants[76] = 9 ^ 0x24;
        constants[77] = 0xe8 ^ 0x8d ^ (0x12 ^ 0x58);
    }

    private static boolean isPresent(Object o) {
        // A non-null argument selects constants[2], which is 1, so its low bit makes the result
        // true.
        return ((isNonNull(o) ? constants[2] : constants[1]) & 1) != 0;
    }

    private static boolean isLessOrEqual(int i, int i2) {
        return (i <= i2);
    }

    private static String decryptDes(String data, String key) {
        try {
            // Arrays.copyOf cuts the digest down to constants[9] bytes, or pads it with zero bytes
            // if the digest is shorter. The result is the length of the DES key. Like
            // decryptWithDigest, this method needs only constants.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNonNull(Object o) {
        return (o != null);
    }

    private static void initStrings() {
        // Only the three decoders that depend on constants alone are used here.
        // decryptWithDigestKey, decryptWithDigestPadded and xorDecodeBase64 read strings or
        // indices, which are not ready yet. Any slot that no call assigns stays null.
        strings = new String[constants[62]];
        strings[constants[1]] = xorDecodePlain("", "");
        strings[constants[2]] = decryptDes("", "");
        strings[constants[3]] = decryptWithDigest("", "");
        strings[constants[4]] = decryptWithDigest("", "");
        strings[constants[5]] = xorDecodePlain("", "");
        strings[constants[6]] = decryptDes("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[8]] = xorDecodePlain("", "");
        strings[constants[9]] = xorDecodePlain("", "");
        strings[constants[10]] = xorDecodePlain("", "");
        strings[constants[11]] = decryptWithDigest("",
                "");
        strings[constants[12]] = xorDecodePlain("", "");
        strings[constants[13]] = decryptWithDigest("",
                "");
        strings[constants[0]] = decryptDes("", "");
        strings[constants[14]] = xorDecodePlain("", "");
        strings[constants[15]] = decryptDes("", "");
        strings[constants[16]] = xorDecodePlain("", "");
        strings[constants[17]] = xorDecodePlain("", "");
        strings[constants[18]] = decryptWithDigest("",
                "");
        strings[constants[19]] = decryptWithDigest("", "");
        strings[constants[20]] = decryptWithDigest("", "");
        strings[constants[21]] = decryptWithDigest("", "");
        strings[constants[22]] = xorDecodePlain("", "");
        strings[constants[23]] = decryptWithDigest("", "");
        strings[constants[24]] = decryptDes("", "");
        strings[constants[25]] = decryptWithDigest("", "");
        strings[constants[26]] = decryptWithDigest("", "");
        strings[constants[31]] = decryptWithDigest("", "");
        strings[constants[32]] = decryptDes("", "");
        strings[constants[33]] = decryptDes("", "");
        strings[constants[34]] = xorDecodePlain("", "");
        strings[constants[56]] = decryptWithDigest("", "");
        strings[constants[57]] = xorDecodePlain("", "");
        strings[constants[58]] = xorDecodePlain("", "");
        strings[constants[55]] = decryptDes("", "");
        strings[constants[59]] = decryptWithDigest("", "");
        strings[constants[60]] = decryptDes("", "");
        strings[constants[41]] = xorDecodePlain("", "");
        strings[constants[61]] = xorDecodePlain("", "");
        strings[constants[64]] = decryptDes("", "");
        strings[constants[69]] = decryptWithDigest("", "");
        strings[constants[70]] = xorDecodePlain("", "");
        strings[constants[73]] = xorDecodePlain("", "");
        strings[constants[74]] = decryptDes("", "");
        strings[constants[75]] = decryptDes("", "");
        strings[constants[76]] = decryptWithDigest("", "");
        strings[constants[44]] = decryptWithDigest("", "");
        strings[constants[77]] = decryptWithDigest("", "");
    }

    private static void initIndices() {
        indices = new int[constants[14]];
        // The entries below mix constant arithmetic with lengths of decoded texts, some of them
        // negated. If any of those texts decoded to null, calling length() throws here and the
        // class fails to load.
        indices[constants[1]] = (constants[28] ^ constants[29]) & (constants[30] ^ constants[18] ^ constants[27]);
        indices[constants[2]] = -strings[constants[31]].length();
        indices[constants[3]] = strings[constants[32]].length();
        indices[constants[4]] = strings[constants[33]].length();
        indices[constants[5]] = strings[constants[34]].length();
        indices[constants[6]] = constants[18] ^ constants[7] ^ (constants[35] ^ constants[36]);
        indices[constants[7]] = constants[12] + constants[37] - constants[38] + constants[39] ^ constants[38] + constants[40] - constants[36] + constants[41];
        indices[constants[8]] = constants[6] ^ constants[4];
        indices[constants[9]] = constants[25] ^ constants[34];
        indices[constants[10]] = constants[42] + constants[43] - constants[44] + constants[45] ^ constants[46] + constants[18] - constants[47] + constants[48];
        indices[constants[11]] = constants[35] ^ constants[49] ^ (constants[50] ^ constants[51]);
        indices[constants[12]] = constants[52] ^ constants[39];
        indices[constants[13]] = constants[53] ^ constants[54];
        indices[constants[0]] = constants[44] ^ constants[55];
    }

    private static boolean isLessFlag(int i, int i2) {
        // Routes isLess through the same flag-and-low-bit mapping as isTrue. A true comparison
        // picks constants[2], which is 1, and so yields true.
        return ((isLess(i, i2) ? constants[2] : constants[1]) & 1) != 0;
    }

    public static void hookClans() {
        // The configured value is looked up through Language under the first decoded key, then
        // lowercased so that matching ignores case.
        String clan = Language.get(keys[indices[constants[1]]]);
        String lowerCase = clan.toLowerCase();
        // The default is the negated length of a decoded text. If no case below replaces it, the
        // second switch is reached with that value.
        int selected = indices[constants[2]];
        // The switch on hashCode only narrows the candidates. Each case still confirms the match
        // with equals, because two different strings can share a hash.
        switch (lowerCase.hashCode()) {
            case -1965237207:
                if (isNonZero(isTrue(lowerCase.equals(keys[indices[constants[5]]]) ? 1 : 0) ? 1 : 0)) {
                    selected = indices[constants[4]];
                }
                break;
            case -765649948:
                if (isNonZero(isTrue(lowerCase.equals(keys[indices[constants[3]]]) ? 1 : 0) ? 1 : 0)) {
                    selected = indices[constants[1]];
                    // The length result is discarded, but the call still throws if that entry is
                    // null. If the test that follows holds, the method returns here and skips the
                    // plugin check in the second switch.
                    strings[constants[61]].length();
                    if (isNonNegative(-(constants[62] ^ constants[63]))) {
                        return;
                    }
                }
                break;
            case 222916139:
                if (isNonZero(isTrue(lowerCase.equals(keys[indices[constants[4]]]) ? 1 : 0) ? 1 : 0)) {
                    selected = indices[constants[3]];
                    strings[constants[64]].length();
                    // Compares one constant expression with the negated length of a decoded text.
                    // Whenever this test holds, the method returns before acting on the selector
                    // just chosen.
                    if (isLessOrEqual((constants[65] ^ constants[66]) & (constants[67] ^ constants[68] ^ constants[27]), -strings[constants[69]].length())) {
                        return;
                    }
                }
                break;
            default:
                break;
        }

        // Only selector values 0 and 1 check for a plugin. Any other value, such as the untouched
        // default, ends the method with nothing done.
        switch (selected) {
            case 0: {
                Plugin tags = getPlugin(keys[indices[constants[6]]]);

                if (isNonZero(isPresent(tags) ? 0 : 1)) {
                    // The console message wraps the configured value between two decoded texts.
                    // After that, the plugin returned by Main.getPlugin() is disabled through
                    // Bukkit's plugin manager.
                    Bukkit.getConsoleSender().sendMessage(keys[indices[constants[7]]] + clan + keys[indices[constants[8]]]);

                    Bukkit.getPluginManager().disablePlugin(Main.getPlugin());
                }
                strings[constants[70]].length();
                // Nothing follows the switch, so returning here and breaking out of the case end
                // the method alike.
                if (isNonNegative(-(constants[71] ^ constants[72]))) {
                    return;
                }
                break;
            }
            case 1: {
                Plugin clans = getPlugin(keys[indices[constants[9]]]);

                // Same check as case 0, for a different decoded plugin name. The early return
                // below only adds a discarded length call and a test that has the same effect as
                // break.
                if (isNonZero(isPresent(clans) ? 0 : 1)) {
                    Bukkit.getConsoleSender().sendMessage(keys[indices[constants[10]]] + clan + keys[indices[constants[11]]]);

                    Bukkit.getPluginManager().disablePlugin(Main.getPlugin());
                    strings[constants[73]].length();
                    if (isPositive(strings[constants[74]].length() & (strings[constants[75]].length() ^ constants[27]))) {
                        return;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    private static boolean isNonNegative(int i) {
        return (i >= 0);
    }

    /**
     * Digest name, key algorithm and cipher transformation all come from strings, and the mode
     * comes from indices. This decoder can therefore run only after initStrings and initIndices,
     * which is why only initKeys calls it.
     */
    private static String decryptWithDigestKey(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance(strings[constants[59]]).digest(key.getBytes(StandardCharsets.UTF_8)), strings[constants[60]]);
            Cipher cipher = Cipher.getInstance(strings[constants[41]]);
            cipher.init(indices[constants[4]], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String xorDecodeBase64(String data, String key) {
        // The data is Base64-decoded to UTF-8 text first. Each character is then XORed with a key
        // character, cycling through the key.
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder stringBuilder = new StringBuilder();

        char[] chars = key.toCharArray();

        // keyIndex and i start from the same value and advance together, so the key character used
        // is always at i modulo the key length. For example, with a three-character key, the data
        // character at index 4 uses key character 4 % 3 = 1.
        int keyIndex = indices[constants[1]];
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;

        int i = indices[constants[1]];
        while (isNonZero(isLessFlag(i, length) ? 1 : 0)) {
            char ch = dataChars[i];
            // An empty key makes the modulo divide by zero, which throws ArithmeticException as
            // soon as there is any data.
            stringBuilder.append((char) (ch ^ chars[keyIndex % chars.length]));
            strings[constants[56]].length();
            keyIndex++;
            i++;
            strings[constants[57]].length();
            // Compares the lengths of two decoded texts on every pass. If this test holds,
            // decoding is dropped and null is returned.
            if (isLessOrEqual(strings[constants[58]].length(), strings[constants[55]].length())) {
                return null;
            }
        }

        return String.valueOf(stringBuilder);
    }

    private static String decryptWithDigestPadded(String data, String key) {
        try {
            // The digest is cut or zero-padded to indices[constants[10]] bytes before it becomes
            // the key. As in decryptWithDigestKey, the names come from strings, which restricts
            // this decoder to initKeys.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(strings[constants[76]]).digest(key.getBytes(StandardCharsets.UTF_8)), indices[constants[10]]), strings[constants[44]]);

            Cipher cipher = Cipher.getInstance(strings[constants[77]]);
            cipher.init(indices[constants[4]], secretKeySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String xorDecodePlain(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder stringBuilder = new StringBuilder();

        char[] chars = key.toCharArray();

        // The loop uses the same cyclic XOR as xorDecodeBase64, but it starts from constants[1]
        // instead of indices, so initStrings can call it before indices exist.
        int keyIndex = constants[1];

        char[] dataChars = data.toCharArray();
        int length = dataChars.length;

        int i = constants[1];
        while (isLess(i, length)) {
            char ch = dataChars[i];
            stringBuilder.append((char) (ch ^ chars[keyIndex % chars.length]));
            keyIndex++;
            i++;
            // This compares 3 with 2, which is never true, so the loop always runs to the end of
            // the data.
            if ("   ".length() == "  ".length()) {
                return null;
            }
        }

        return String.valueOf(stringBuilder);
    }

    public static Plugin getPlugin(String name) {
        // Bukkit's plugin manager returns null when no plugin with that name is loaded. Callers
        // test for this with isPresent.
        return Bukkit.getPluginManager().getPlugin(name);
    }

    private static boolean isNonZero(int i) {
        return (i != 0);
    }

    public static boolean isHook(String name) {
        // A name matching this decoded key, ignoring case, is answered without asking Bukkit: the
        // result is whether indices[constants[3]] is non-zero.
        if (isNonZero(isTrue(name.equalsIgnoreCase(keys[indices[constants[12]]]) ? 1 : 0) ? 1 : 0)) {
            return indices[constants[3]] != 0;
        }
        int result;
        // For any other name, a plugin known to Bukkit gives indices[constants[3]], and an unknown
        // one gives indices[constants[1]]. Only the low bit of that value decides the returned
        // boolean.
        if (isNonZero(isPresent(getPlugin(name)) ? 1 : 0)) {
            result = indices[constants[3]];
            strings[constants[24]].length();
            // When this length comparison holds, a fixed bit expression is returned in place of
            // the result computed above.
            if (isLess(strings[constants[25]].length(), strings[constants[26]].length())) {
                return ((constants[2] ^ constants[14]) & (constants[26] ^ constants[21] ^ constants[27]) & 1) != 0;
            }
        } else {
            result = indices[constants[1]];
        }
        return (result & 1) != 0;
    }

    private static boolean isTrue(int n) {
        // A non-zero n selects constants[2], which is 1, and so gives true. Wrapping a boolean as
        // isNonZero(isTrue(b ? 1 : 0) ? 1 : 0) therefore returns true whenever b is true.
        return ((isNonZero(n) ? constants[2] : constants[1]) & 1) != 0;
    }
}
