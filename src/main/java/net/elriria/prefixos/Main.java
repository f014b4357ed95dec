/*
 * Bukkit plugin entry class: on enable it checks the plugin's declared name, saves the default
 * config, loads language data, hooks clans and loads tags, then registers a command and a listener
 * and starts the tag task. Nearly every string and index it uses comes from three static tables
 * built once in the static initializer. constants holds small numbers computed from literals,
 * strings holds decoded text, and derivedInts holds values mixed from both. initIntTable reads
 * lengths of strings entries, so the initializer order cannot change. Comparisons go through small
 * predicate helpers, so each condition has to be unwrapped to read it.
 */
package net.elriria.prefixos;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.prefixos.commands.PrefixosCommand;
import net.elriria.prefixos.hook.ClanHook;
import net.elriria.prefixos.language.Language;
import net.elriria.prefixos.tags.TagManager;
import net.elriria.prefixos.tags.data.TagData;
import net.elriria.prefixos.tags.events.TagListener;
import net.elriria.prefixos.tags.tag.Tag;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
  /**
   * Nine slots (constants[9] = 9), filled by initIntTable; most lookups read
   * strings[derivedInts[constants[k]]].
   */
  private static int[] derivedInts;
  /**
   * Sized 30 by initStrings (constants[61] = 0x34 ^ 0x2A = 30), then swapped for a smaller table
   * by decryptStrings.
   */
  private static String[] strings;
  /**
   * Sixty-two numbers used both as plain values and as indices into the other two tables, for
   * example constants[4] = 0, constants[5] = 1 and constants[7] = 2.
   */
  private static int[] constants;

  // Builds the constant tables, then the encrypted strings, then decrypts them.
  static {
    initConstants();
    initStrings();
    // initIntTable takes lengths of entries already stored in strings, so it runs after
    // initStrings and before decryptStrings replaces that table.
    initIntTable();
    decryptStrings();
  }

  // Base64-decodes the input and XORs it with the repeating key.
  private static String decryptXorBase64(String encoded, String key) {
    // The decoded bytes are first read as UTF-8 text, so the XOR works on chars rather than raw
    // bytes; invalid UTF-8 sequences become replacement chars before the XOR.
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder result = new StringBuilder();
    char[] keyChars = key.toCharArray();
    // Both counters start at constants[4], which is 0. The key index wraps with %, so a shorter
    // key repeats: with a 3-char key, the text char at index 4 uses key char 1.
    int keyIndex = constants[4];
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int i = constants[4];

    while (isLessThan(i, length)) {
      char c = chars[i];
      // XOR is its own inverse, so the same loop would also encode.
      result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
      "".length();
      keyIndex++;
      i++;
      "".length();
      if (null != null) return null;
    }

    return String.valueOf(result);
  }

  /**
   * Hashes the key with the digest named in strings[constants[9]] and uses the whole digest as key
   * bytes for the algorithm in strings[constants[40]]. It then decrypts the Base64 input with the
   * transformation in strings[constants[41]]. Any failure, such as an unknown name or bad padding,
   * prints a stack trace and returns null.
   */
  private static String decryptAes(String encoded, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(
          MessageDigest.getInstance(strings[constants[9]]).digest(key.getBytes(StandardCharsets.UTF_8)),
          strings[constants[40]]);
      Cipher cipher = Cipher.getInstance(strings[constants[41]]);
      // The cipher mode is read from derivedInts[2], which initIntTable sets to the length of
      // strings[7].
      cipher.init(derivedInts[constants[7]], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Loads every tag into TagManager, then looks up the tag named by the language entry whose key
   * is strings[derivedInts[5]], and makes it the default tag.
   */
  private void loadTags() {
    TagManager.tags = TagData.load();

    String key = Language.get(strings[derivedInts[constants[2]]]);
    Tag tag = TagManager.getTag(key);

    // Unwrapped, this is !TagManager.containsTag(tag). When the default tag is missing, the plugin
    // reports it to the console and disables itself.
    if (isNonZero(isZeroFlag(TagManager.containsTag(tag) ? 1 : 0) ? 1 : 0)) {
      getServer().getConsoleSender().sendMessage(strings[derivedInts[constants[3]]]);
      Bukkit.getPluginManager().disablePlugin(this);
      strings[constants[4]].length();
      "".length();
      if (isPositive(-strings[constants[5]].length())) return;
    } else {
      TagManager.defaultTag = tag;
    }
  }

  private static boolean isNonNegative(int value) {
    return value >= 0;
  }

  // Like decryptAes, but the digest is cut down to the key length first.
  private static String decryptAesTruncated(String encoded, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(
          Arrays.copyOf(MessageDigest.getInstance(strings[constants[7]]).digest(key.getBytes(StandardCharsets.UTF_8)), derivedInts[constants[8]]),
          strings[constants[0]]);
      Cipher cipher = Cipher.getInstance(strings[constants[1]]);
      cipher.init(derivedInts[constants[7]], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  // Replaces the string table with the decrypted strings.
  private static void decryptStrings() {
    // derivedInts[8] is 8, so the new table has exactly one slot for each of the eight assignments
    // below.
    strings = new String[derivedInts[constants[8]]];
    strings[derivedInts[constants[4]]] = decryptAesTruncated(strings[constants[46]], strings[constants[47]]);
    strings[derivedInts[constants[5]]] = decryptAesTruncated(strings[constants[48]], strings[constants[49]]);
    strings[derivedInts[constants[7]]] = decryptAesTruncated(strings[constants[24]], strings[constants[50]]);
    strings[derivedInts[constants[0]]] = decryptAesTruncated(strings[constants[51]], strings[constants[52]]);
    // Only this entry goes through decryptXorChecked and only the last through decryptAes; the
    // other six use decryptAesTruncated.
    strings[derivedInts[constants[1]]] = decryptXorChecked(strings[constants[53]], strings[constants[54]]);
    strings[derivedInts[constants[2]]] = decryptAesTruncated(strings[constants[55]], strings[constants[56]]);
    strings[derivedInts[constants[3]]] = decryptAesTruncated(strings[constants[57]], strings[constants[58]]);
    strings[derivedInts[constants[6]]] = decryptAes(strings[constants[59]], strings[constants[60]]);
  }

  @Override
  public void onEnable() {
    // Unwrapped, this disables the plugin when its described name does not equal
    // strings[derivedInts[0]], ignoring case. The method keeps running afterwards.
    if (isNonZero(isZeroFlag(getDescription().getName().equalsIgnoreCase(strings[derivedInts[constants[4]]]) ? 1 : 0) ? 1
        : 0)) Bukkit.getPluginManager().disablePlugin(this);
    saveDefaultConfig();
    // Language must be loaded before loadTags, because loadTags looks up the default tag's name
    // through Language.get.
    Language.load();
    ClanHook.hookClans();
    loadTags();
    // Either the name check or loadTags may have disabled the plugin; returning here keeps the
    // command, listener and tag task from starting.
    if (!Bukkit.getPluginManager().isPluginEnabled(this)) return;
    loadCommands();
    loadListeners();
    TagManager.initTask();

    // The startup line puts the version between the strings entries at derivedInts[1] and
    // derivedInts[2].
    getLogger().info(
        strings[derivedInts[constants[5]]] + getDescription().getVersion() + strings[derivedInts[constants[7]]]);
  }

  private static boolean isZero(int value) {
    return value == 0;
  }

  private static boolean isPositive(int value) {
    return value > 0;
  }

  /**
   * Looks up, through JavaPlugin.getPlugin, the single instance Bukkit created for this class.
   */
  public static Main getPlugin() {
    return getPlugin(Main.class);
  }

  private static void initStrings() {
    // The 30 assignments below set every slot from 0 to 29 exactly once. For example,
    // constants[41] = 0x51 ^ 0x5A = 11 and constants[60] = 0x0F ^ 0x12 = 29.
    strings = new String[constants[61]];
    strings[constants[4]] = decryptXorBase64("", "");
    strings[constants[5]] = decryptDes("", "");
    strings[constants[7]] = decryptDefault("", "");
    strings[constants[0]] = decryptXorBase64("", "");
    strings[constants[1]] = decryptXorBase64("", "");
    strings[constants[2]] = decryptDes("", "");
    strings[constants[3]] = decryptDefault("", "");
    strings[constants[6]] = decryptDefault("", "");
    strings[constants[8]] = decryptXorBase64("", "");
    strings[constants[9]] = decryptXorBase64("", "");
    strings[constants[40]] = decryptDefault("", "");
    strings[constants[41]] = decryptDefault("", "");
    strings[constants[42]] = decryptDes("", "");
    strings[constants[43]] = decryptDefault("", "");
    strings[constants[46]] = decryptXorBase64("", "");
    strings[constants[47]] = decryptDefault("", "");
    strings[constants[48]] = decryptXorBase64("", "");
    strings[constants[49]] = decryptDefault("", "");
    strings[constants[24]] = decryptDefault("", "");
    strings[constants[50]] = decryptDefault("", "");
    strings[constants[51]] = decryptDefault("", "");
    strings[constants[52]] = decryptDes("", "");
    strings[constants[53]] = decryptXorBase64("", "");
    strings[constants[54]] = decryptDes("", "");
    strings[constants[55]] = decryptDefault("", "");
    strings[constants[56]] = decryptDes("", "");
    strings[constants[57]] = decryptDefault("", "");
    strings[constants[58]] = decryptXorBase64("", "");
    strings[constants[59]] = decryptDefault("", "");
    strings[constants[60]] = decryptXorBase64("", "");
  }

  /**
   * Same flow as decryptAesTruncated, but the names are written inline and constants is read
   * directly. The digest is cut to constants[8] = 8 bytes, and the mode is constants[7] = 2, the
   * value of Cipher.DECRYPT_MODE. Failures print a stack trace and return null.
   */
  private static String decryptDes(String encoded, String key) {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
          constants[8]), "DES");
      Cipher cipher = Cipher.getInstance("DES");
      cipher.init(constants[7], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Same repeating-key XOR as decryptXorBase64, but both counters start at derivedInts[0] and the
   * loop test goes through isBelow. Because it reads the derived tables, it must run only after
   * initIntTable.
   */
  private static String decryptXorChecked(String encoded, String key) {
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder result = new StringBuilder();
    char[] keyChars = key.toCharArray();
    int keyIndex = derivedInts[constants[4]];
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int i = derivedInts[constants[4]];

    while (isNonZero(isBelow(i, length) ? 1 : 0)) {
      char c = chars[i];
      result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
      strings[constants[42]].length();
      keyIndex++;
      i++;
      strings[constants[43]].length();
      "".length();
      if (isNonNegative(-(constants[44] ^ constants[45]))) return null;
    }

    return String.valueOf(result);
  }

  private static boolean isLessThan(int value, int bound) {
    return value < bound;
  }

  @Override
  public void onDisable() {
    // Tag tasks are closed first; then a shutdown line is logged with the version between the
    // strings entries at derivedInts[3] and derivedInts[4].
    TagManager.closeAllTasks();
    getLogger().info(
        strings[derivedInts[constants[0]]] + getDescription().getVersion() + strings[derivedInts[constants[1]]]);
  }

  private static void initIntTable() {
    // Entries 1, 2 and 3 are lengths of strings[6], strings[7] and strings[8], and entry 0 also
    // uses the length of strings[5]. The rest are built only from constants.
    derivedInts = new int[constants[9]];
    // Java applies + and - before ^, and ^ before &, so this reads ((a+b-c+d) ^ (a+e-f+g)) & (h ^
    // i ^ (j ^ k) ^ -len).
    derivedInts[constants[4]] = (constants[10] + constants[11] - constants[12] + constants[13]
        ^ constants[10] + constants[14] - constants[15] + constants[16]) & (constants[17] ^ constants[18]
        ^ (constants[19] ^ constants[20]) ^ -strings[constants[2]].length());
    derivedInts[constants[5]] = strings[constants[3]].length();
    derivedInts[constants[7]] = strings[constants[6]].length();
    derivedInts[constants[0]] = strings[constants[8]].length();
    derivedInts[constants[1]] = constants[21] + constants[22] - constants[23] + constants[24]
        ^ constants[25] + constants[26] - constants[27] + constants[28];
    derivedInts[constants[2]] = constants[29] ^ constants[30] ^ (constants[31] ^ constants[32]);
    derivedInts[constants[3]] = constants[33] ^ constants[34];
    derivedInts[constants[6]] = constants[26] ^ constants[35] ^ (constants[36] ^ constants[37]);
    // Works out to 116 ^ 6 ^ (203 ^ 177) = 114 ^ 122 = 8. That value sizes the table in
    // decryptStrings and sets the key length in decryptAesTruncated.
    derivedInts[constants[8]] = constants[12] ^ constants[3] ^ (constants[38] ^ constants[39]);
  }

  private void loadCommands() {
    // The command name in strings[derivedInts[7]] must be declared in the plugin description;
    // otherwise getCommand returns null and setExecutor throws a NullPointerException.
    getCommand(strings[derivedInts[constants[6]]]).setExecutor(new PrefixosCommand());
  }

  // True when the given value is zero.
  private static boolean isZeroFlag(int value) {
    int bit;

    if (isZero(value)) {
      // bit is constants[5] = 1 for zero and constants[4] = 0 otherwise, and its low bit is the
      // result. So isZeroFlag(0) is true and isZeroFlag(3) is false.
      bit = constants[5];
      "".length();
      if ("   ".length() <= 0) return ((0xD4 ^ 0x80) & ~(0x1B ^ 0x4F) & 1) != 0;
    } else {
      bit = constants[4];
    }

    return (bit & 1) != 0;
  }

  /**
   * Uses the same bit scheme as isZeroFlag, so isBelow(2, 5) is true and isBelow(5, 5) is false.
   */
  private static boolean isBelow(int value, int bound) {
    int bit;

    if (isLessThan(value, bound)) {
      bit = constants[5];
      "".length();
      if (null != null) return ((46 + 161 - 206 + 187 ^ 177 + 46 - 134 + 98) & (0x2A ^ 0x7F ^ (0x37 ^ 0x65) ^ -" ".length()) & 1) != 0;
    } else {
      bit = constants[4];
    }

    return (bit & 1) != 0;
  }

  private void loadListeners() {
    PluginManager pluginManager = Bukkit.getPluginManager();
    // Registers a single TagListener under this plugin, so Bukkit drops it when the plugin is
    // disabled.
    pluginManager.registerEvents(new TagListener(), this);
  }

  /**
   * Paired with isZeroFlag, the wrapper isNonZero(isZeroFlag(x ? 1 : 0) ? 1 : 0) is simply !x.
   */
  private static boolean isNonZero(int value) {
    return value != 0;
  }

  private static void initConstants() {
    // Every value is fixed arithmetic on literals, so the table is the same on each run. For
    // example, constants[4] = 0x14 & ~0x14 = 0 and constants[9] = 191 ^ 182 = 9.
    constants = new int[62];
    constants[0] = "   ".length();
    constants[1] = 0x47 ^ 0x43;
    constants[2] = 0x93 ^ 0x96;
    constants[3] = 0x83 ^ 0xC5 ^ (0xE5 ^ 0xA5);
    constants[4] = (0xB2 ^ 0xA6) & ~(0xD0 ^ 0xC4);
    constants[5] = " ".length();
    constants[6] = 0x29 ^ 0x2E;
    constants[7] = "  ".length();
    constants[8] = 0x18 ^ 0x10;
    constants[9] = 75 + 110 - 52 + 58 ^ 28 + 7 - -46 + 101;
    constants[10] = 0x61 ^ 0xE ^ (0x8E ^ 0x98);
    constants[11] = 0x60 ^ 0x56;
    constants[12] = 0x85 ^ 0xB2 ^ (0x10 ^ 0x53);
    constants[13] = 0x3D ^ 0x78;
    constants[14] = 138 + 143 - 223 + 96 + (0x5E ^ 0x22) - (95 + 156 - 194 + 118) + (0x33 ^ 0xD);
    constants[15] = 72 + 116 - 143 + 111 + (1 ^ 0x34) - (0x65 ^ 0x2D) + (0x99 ^ 0xB9);
    constants[16] = 0x85 ^ 0xBF;
    constants[17] = (0x40 ^ 0x1E) + (0x86 ^ 0x93) - (0 ^ 0x16) + (0xB9 ^ 0x82);
    constants[18] = 12 + 94 - 73 + 115;
    constants[19] = 156 + 123 - 152 + 52;
    constants[20] = 51 + 14 - -6 + 73;
    constants[21] = 128 + 118 - 235 + 145;
    constants[22] = 11 + 16 - -11 + 113;
    constants[23] = (0x3E ^ 0x79) + (0x22 ^ 0x75) - (0x18 ^ 0x3A) + (0x25 ^ 0x2B);
    constants[24] = 0x41 ^ 0x53;
    constants[25] = 0xD9 ^ 0xAB;
    constants[26] = 0xCC ^ 0xB1;
    constants[27] = 127 + 39 - 134 + 121 + (0xC ^ 0x3E) - (0x90 ^ 0xAE) + (0x4E ^ 0x69);
    constants[28] = 44 + 124 - 151 + 115;
    constants[29] = (0x88 ^ 0x85) + (0x8A ^ 0xB3) - -(2 ^ 0x47) + ((0xEE ^ 0x8F) & ~(0x66 ^ 7));
    constants[30] = 48 + 164 - 91 + 73;
    constants[31] = 0xB ^ 0x34;
    constants[32] = 0x41 ^ 0x32;
    constants[33] = 0xAE ^ 0x8D;
    constants[34] = 110 + 99 - 178 + 96 ^ (0xF9 ^ 0xA3);
    constants[35] = 0x13 ^ 0x27;
    constants[36] = (0x11 ^ 0x57) + (0x6F ^ 0x5B) - (0x71 ^ 0x7A) + (0xFD ^ 0x8C);
    constants[37] = 90 + 131 - 119 + 72;
    constants[38] = 72 + 2 - 72 + 125 + (27 + 119 - 72 + 64) - (0x46 ^ 7) + "   ".length();
    constants[39] = 78 + 0 - 8 + 107;
    constants[40] = 0xBB ^ 0xB1;
    constants[41] = 0x6B ^ 0x3A ^ (0x42 ^ 0x18);
    constants[42] = 145 + 57 - 30 + 12 ^ 106 + 145 - 83 + 12;
    constants[43] = 0xB9 ^ 0xB4;
    constants[44] = 0x53 ^ 0x71 ^ (0x1F ^ 0x75);
    constants[45] = 16 + 101 - -73 + 27 ^ 67 + 14 - 23 + 91;
    constants[46] = 0x52 ^ 0x66 ^ (0xB6 ^ 0x8C);
    constants[47] = 0x9F ^ 0x90;
    constants[48] = 0x2B ^ 0x3B;
    constants[49] = 0x90 ^ 0x81;
    constants[50] = 0xB6 ^ 0xA5;
    constants[51] = 0x9E ^ 0x8A;
    constants[52] = 0x7C ^ 0x69;
    constants[53] = 0x41 ^ 0x57;
    constants[54] = 0x2D ^ 0x14 ^ (0x5F ^ 0x71);
    constants[55] = 76 + 108 - 152 + 154 ^ 64 + 85 - 145 + 158;
    constants[56] = 160 + 1 - 37 + 62 ^ 98 + 59 - 41 + 47;
    constants[57] = 0x57 ^ 0x4D;
    constants[58] = 0x6E ^ 0x75;
    constants[59] = 0x7D ^ 0x61;
    constants[60] = 0x9C ^ 0x93 ^ (0x96 ^ 0x84);
    constants[61] = 0x34 ^ 0x2A;
  }

  private static String decryptDefault(String encoded, String key) {
    try {
      // Same shape as decryptAes, with the digest, key algorithm and transformation named inline
      // and the full digest used as the key. The mode is constants[7] = 2, and any exception is
      // printed and turned into null.
      SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
      Cipher cipher = Cipher.getInstance("");
      cipher.init(constants[7], keySpec);
      return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
