/*
 * Pairs a Bukkit player with a display tag and writes that tag, plus an optional clan tag, into
 * the player's tab-list name. loadTag picks the first tag in TagManager.tags that the player has
 * permission for, falls back to TagManager.defaultTag, and then calls updateTag. updateTag fills a
 * Language template and calls setPlayerListName, taking the clan part from getClanTag, which asks
 * whichever clan hook is active. Every key, placeholder and hook name these methods use is read
 * from static tables filled once at class load, in this order: constants, encrypted, derived, then
 * strings. Instance state is just the player and the tag, and the setters replace them without
 * refreshing the list name.
 */
package net.elriria.prefixos.tags.player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.prefixos.hook.ClanHook;
import net.elriria.prefixos.language.Language;
import net.elriria.prefixos.tags.TagManager;
import net.elriria.prefixos.tags.tag.Tag;
import net.sacredlabyrinth.phaed.simpleclans.SimpleClans;

import org.bukkit.entity.Player;

import yclans.api.yClansAPI;
import yclans.models.ClanPlayer;

/**
 * Each instance binds one Player to at most one Tag. A null tag means none has been resolved yet,
 * and hasTag, updateTag and loadTag's fallback all branch on that.
 */
public class TagPlayer {

    private Player player;
    private Tag tag;

    /**
     * Final string table, sized by derived[constants[78]] and always indexed as
     * strings[derived[constants[k]]]. Its entries are the Language keys, replacement targets and
     * hook names used by the instance methods.
     */
    private static String[] strings;
    /**
     * Bootstrap table, sized constants[23] and indexed directly by constants entries. Some entries
     * serve as algorithm names for decryptDigestKey and decryptTruncatedKey, some as ciphertext or
     * keys for initDecryptedStrings, and the lengths of others seed the derived table.
     */
    private static String[] encrypted;
    /**
     * Index and value table built purely from literal arithmetic. Every other table is sized or
     * indexed through it, so it has to exist before anything else in the class runs.
     */
    private static int[] constants;
    /**
     * Second index table, sized constants[16]. It maps constants entries to slots in strings and
     * also supplies the cipher mode and key length used by the later decoders.
     */
    private static int[] derived;

    // Builds the constant table first, then the strings that depend on it.
    static {
        initConstantTable();
        initEncryptedStrings();
        // Must follow initEncryptedStrings, because some derived entries are lengths of encrypted
        // entries.
        initDerivedConstants();
        // Runs last because it sizes and indexes strings through derived, and its decoders read
        // algorithm names from encrypted.
        initDecryptedStrings();
    }

    /**
     * Stores both references as given and does not touch the list name. The tag may be null, and
     * loadTag overwrites it regardless.
     */
    public TagPlayer(final Player player, final Tag tag) {
        this.player = player;
        this.tag = tag;
    }

    public Player getPlayer() {
        return player;
    }

    public Tag getTag() {
        return tag;
    }

    public void setPlayer(final Player player) {
        this.player = player;
    }

    /**
     * Only replaces the field; the tab-list name keeps its old text until updateTag is called.
     */
    public void setTag(final Tag tag) {
        this.tag = tag;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    /**
     * Resolves the tag from permissions and then refreshes the list name. A player holding several
     * tag permissions gets whichever tag comes first in TagManager.tags, so that collection's
     * order sets the priority.
     */
    public void loadTag() {
        // Cleared first so the null check after the loop can tell that no candidate matched,
        // rather than keeping a tag from an earlier call.
        this.tag = null;
        Iterator<Tag> iterator = TagManager.tags.iterator();
        while (isNonZero(checkTrue(iterator.hasNext() ? 1 : 0) ? 1 : 0)) {
            Tag candidate = iterator.next();
            // The permission node is a Language entry in which one placeholder is replaced by the
            // candidate's lowercased name. For a tag named VIP the node gets vip, so tags whose
            // names differ only in case share one node.
            if (!isNonZero(checkTrue(this.player.hasPermission(Language.get(strings[derived[constants[1]]])
                    .replace(strings[derived[constants[0]]], candidate.getName().toLowerCase())) ? 1 : 0) ? 1 : 0)) {
                encrypted[constants[70]].length();
                "".length();
                if (isGreater((constants[102] ^ constants[13] ^ (constants[103] ^ constants[91])) & (constants[104] + constants[105] - constants[106]
                        + constants[51] ^ constants[107] + constants[57] - constants[108] + constants[33] ^ -encrypted[constants[73]].length()),
                        encrypted[constants[77]].length())) {
                    return;
                }
                // The player lacks this candidate's permission, so the next tag is tried.
                continue;
            }
            // The first candidate whose permission check passes is kept, and the break below stops
            // the search.
            this.tag = candidate;
            encrypted[constants[58]].length();
            "".length();
            if (isZero(encrypted[constants[63]].length() ^ (constants[59] ^ constants[101]))) {
                return;
            }
            break;
        }
        // No candidate matched, so the default tag is used and the player still ends up with a
        // prefix.
        if (isNonZero(checkNull(this.tag) ? 1 : 0)) {
            this.tag = TagManager.defaultTag;
        }
        // Refreshes the list name for whichever tag was chosen, including the default.
        this.updateTag();
    }

    /**
     * The tag's null state decides which derived entry supplies the answer. The result is the low
     * bit of derived[constants[0]] when a tag is set, or of derived[constants[1]] when it is not.
     */
    public boolean hasTag() {
        int result;
        if (isNonZero(checkNotNull(this.tag) ? 1 : 0)) {
            result = derived[constants[0]];
            encrypted[constants[78]].length();
            "".length();
            if (isZero(encrypted[constants[16]].length())) {
                return ((constants[113] ^ constants[114] ^ (constants[4] ^ constants[2]))
                        & (constants[115] ^ constants[22] ^ (constants[22] ^ constants[32]) ^ -encrypted[constants[96]].length()) & 1) != 0;
            }
        } else {
            result = derived[constants[1]];
        }
        return (result & 1) != 0;
    }

    /**
     * Rebuilds the tab-list name from the current tag and the player's name. Call it after setTag
     * or setPlayer, since neither refreshes anything.
     */
    public void updateTag() {
        // With no tag, the method returns and the existing list name is left unchanged.
        if (isNonZero(checkNull(this.tag) ? 1 : 0)) {
            return;
        }
        // A Language template in which two placeholders are swapped for the tag prefix and the
        // player name, in that order.
        String listName = Language.get(strings[derived[constants[2]]]).replace(strings[derived[constants[3]]], this.tag.getPrefix())
                .replace(strings[derived[constants[4]]], this.player.getName());
        // Per-tag switch. The Language key is a fixed prefix, then the tag name, then a fixed
        // suffix. Boolean.parseBoolean accepts only "true" in any letter case, so any other value,
        // or a missing one read as null, turns the clan part off.
        if (isNonZero(checkTrue(Boolean.parseBoolean(Language.get(
                strings[derived[constants[5]]] + this.getTag().getName() + strings[derived[constants[6]]])) ? 1 : 0)
                ? 1 : 0)) {
            // Puts the hook-dependent clan text in place of its placeholder; getClanTag's result
            // is inserted exactly as returned.
            listName = listName.replace(strings[derived[constants[7]]], this.getClanTag());
            encrypted[constants[1]].length();
            "".length();
            if (isGreaterOrEqual((constants[8] ^ constants[9]) & (constants[10] ^ constants[11] ^ constants[12]), constants[13] ^ constants[14])) {
                return;
            }
        }
        else {
            // With the clan switch off, a different table entry is replaced by a fixed string from
            // the table.
            listName = listName.replace(strings[derived[constants[13]]], strings[derived[constants[15]]]);
        }
        // Only this call makes the built name visible to clients; the earlier steps just build the
        // string.
        this.player.setPlayerListName(listName);
    }

    /**
     * Checks up to three clan hooks in a fixed order, and the first active one decides the result.
     * When none is active, a fixed table string is returned.
     */
    public String getClanTag() {
        if (isNonZero(checkTrue(ClanHook.isHook(strings[derived[constants[39]]]) ? 1 : 0) ? 1 : 0)) {
            // Looks the player up through the static yClans API instance. The returned ClanPlayer
            // is used immediately, with no null check.
            final ClanPlayer clanPlayer = yClansAPI.yclansapi.getPlayer(this.player);
            String clanTag;
            if (isNonZero(checkTrue(clanPlayer.hasClan() ? 1 : 0) ? 1 : 0)) {
                // The clan tag is wrapped between two Language entries. If those were "[" and "]",
                // a clan tag ABC would appear as [ABC].
                clanTag = Language.get(strings[derived[constants[42]]])
                        + clanPlayer.getClanTag() + Language.get(strings[derived[constants[14]]]);
                encrypted[constants[13]].length();
                "".length();
                if (isNonZero((constants[80] ^ constants[16]) & (constants[39] ^ constants[93] ^ constants[12]))) {
                    return null;
                }
            } else {
                // The hook is active but the player has no clan, so a fixed string is used in
                // place of the wrapped tag.
                clanTag = strings[derived[constants[49]]];
            }
            return clanTag;
        }
        if (isNonZero(checkTrue(ClanHook.isHook(strings[derived[constants[52]]]) ? 1 : 0) ? 1 : 0)) {
            // Gets the SimpleClans plugin instance through ClanHook and casts it, then asks its
            // clan manager for the player's record.
            final SimpleClans simpleClans = (SimpleClans)ClanHook.getPlugin(strings[derived[constants[58]]]);
            final net.sacredlabyrinth.phaed.simpleclans.ClanPlayer simpleClansPlayer = simpleClans.getClanManager().getClanPlayer(this.player);
            String clanTag;
            // In SimpleClans, a null clan on the player record means the player has no clan, which
            // leads to the fixed string below.
            if (isNonZero(checkNotNull(simpleClansPlayer.getClan()) ? 1 : 0)) {
                clanTag = Language.get(strings[derived[constants[63]]])
                        + simpleClansPlayer.getClan().getTag() + Language.get(strings[derived[constants[70]]]);
                encrypted[constants[15]].length();
                "".length();
                if (isGreaterOrEqual((constants[94] ^ constants[95] ^ encrypted[constants[39]].length()) & (constants[8] + constants[58] - constants[4]
                        + constants[96] ^ constants[97] + constants[50] - constants[24] + constants[0] ^ -encrypted[constants[42]].length()),
                        constants[98] ^ constants[64] ^ (constants[99] ^ constants[100]))) {
                    return null;
                }
            } else {
                clanTag = strings[derived[constants[73]]];
            }
            return clanTag;
        }
        // A third hook is recognised, but no lookup is made for it; it yields only a fixed string.
        if (isNonZero(checkTrue(ClanHook.isHook(strings[derived[constants[77]]]) ? 1 : 0) ? 1 : 0)) {
            return strings[derived[constants[83]]];
        }
        // Fallback when none of the three hooks is active.
        return strings[derived[constants[64]]];
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    /**
     * Reduces a null test to the low bit of a table entry. Null picks constants[0], the length of
     * a one-space string, which is 1, so null gives true; anything else gives the low bit of
     * constants[1].
     */
    private static boolean checkNull(final Object o) {
        int result;
        if (isNull(o)) {
            result = constants[0];
            "".length();
            if (null != null) {
                return ((0x9c ^ 0x9a) & ~(0x42 ^ 0x44) & 1) != 0;
            }
        } else {
            result = constants[1];
        }
        return (result & 1) != 0;
    }

    /**
     * Mirror of checkNull. A non-null argument picks constants[0], whose low bit is 1, so it gives
     * true; null gives the low bit of constants[1].
     */
    private static boolean checkNotNull(final Object o) {
        int result;
        if (isNotNull(o)) {
            result = constants[0];
            "".length();
            if (((145 + 73 - 37 + 47 ^ 138 + 32 - -24 + 0) & (1 ^ 0x2c ^ (0xcb ^ 0xc0) ^ -" ".length())) < 0) {
                return ((57 + 108 - 45 + 33 ^ 44 + 147 - 115 + 106) & (0x48 ^ 0x11 ^ (0x61 ^ 0x17) ^ -" ".length())
                        & ((39 + 71 - -9 + 38 ^ 127 + 39 - 76 + 59) & (0x8c ^ 0xc1 ^ (0x57 ^ 0x12) ^ -" ".length())
                        ^ -" ".length()) & 1) != 0;
            }
        } else {
            result = constants[1];
        }
        return (result & 1) != 0;
    }

    /**
     * Turns a 0/1 int back into a boolean. Callers first turn each boolean into 1 or 0, so a
     * nonzero input picks constants[0] and gives true.
     */
    private static boolean checkTrue(final int n) {
        int result;
        if (isNonZero(n)) {
            result = constants[0];
            "".length();
            if ("   ".length() <= 0) {
                return ((0x74 ^ 0x2c ^ (0xb ^ 0x12)) & (199 + 41 - 79 + 42 ^ 14 + 41 - -38 + 45 ^ -" ".length()) & 1)
                        != 0;
            }
        } else {
            result = constants[1];
        }
        return (result & 1) != 0;
    }

    /**
     * Comparison in the same table-driven form, used as the loop bound in xorDecrypt. i < n picks
     * constants[0] and so gives true.
     */
    private static boolean checkLess(final int n, final int n2) {
        int result;
        if (isLess(n, n2)) {
            result = constants[0];
            "".length();
            if (" ".length() < " ".length()) {
                return ((0x12 ^ 0x36) & ~(9 ^ 0x2d) & 1) != 0;
            }
        } else {
            result = constants[1];
        }
        return (result & 1) != 0;
    }

    /**
     * Fills 141 entries, each computed from integer literals and string lengths alone. Because it
     * reads no other table, it is the only initializer that can run first.
     */
    private static void initConstantTable() {
        constants = new int[141];
        // The check helpers rely on this entry being odd: it is the length of a single space, 1.
        constants[0] = " ".length();
        constants[1] = (117 + 128 - 123 + 71 ^ 84 + 108 - 128 + 89) & (0xab ^ 0xa5 ^ (0x7f ^ 0x29) ^ -" ".length());
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0x4d ^ 0x49;
        constants[5] = 0xd ^ 0x25 ^ (0x5a ^ 0x77);
        constants[6] = 0xf5 ^ 0xc7 ^ (0x60 ^ 0x54);
        constants[7] = 0x78 ^ 0x7f;
        constants[8] = 158 + 189 - 277 + 150 ^ 34 + 134 - 146 + 147;
        constants[9] = 0xf1 ^ 0x80;
        constants[10] = 0x1c ^ 0x66 ^ (0x1d ^ 0);
        constants[11] = 0xe3 ^ 0x80;
        constants[12] = -" ".length();
        constants[13] = 0x9c ^ 0x94;
        constants[14] = 0xf4 ^ 0x89 ^ (0xb ^ 0x7a);
        constants[15] = 0xd3 ^ 0xc1 ^ (0x76 ^ 0x6d);
        constants[16] = 0x39 ^ 0 ^ (0x94 ^ 0xba);
        constants[17] = 8 ^ 0x4f;
        constants[18] = (0x4b ^ 0x55) + (0xe9 ^ 0xa8) - (0x99 ^ 0x97) + (0xe2 ^ 0xa3);
        constants[19] = (0x16 ^ 0x43) + (0x4d ^ 0x42) - (0x5c ^ 0x10) + (0x45 ^ 0x28);
        constants[20] = 0x84 ^ 0xbd;
        constants[21] = 0x5d ^ 0x1f;
        constants[22] = 0xbb ^ 0x90;
        constants[23] = 0x80 ^ 0xc5;
        constants[24] = 44 + 38 - -35 + 35 ^ 85 + 159 - 205 + 151;
        constants[25] = 0x8a ^ 0x97 ^ (0x32 ^ 0x73);
        constants[26] = 0xa2 ^ 0x8f;
        constants[27] = 178 + 67 - 208 + 198 ^ 53 + 117 - 75 + 38;
        constants[28] = 0x4b ^ 0x54;
        constants[29] = 1 + 60 - -99 + 14;
        constants[30] = (0xa7 ^ 0x99) + (4 ^ 0x29) - -(0x77 ^ 0x51) + (0x95 ^ 0xbd);
        constants[31] = 0xd5 ^ 0xb7;
        constants[32] = 0xfd ^ 0xb3;
        constants[33] = 16 + 205 - 60 + 80 ^ 157 + 9 - 165 + 184;
        constants[34] = 0x6e ^ 0x72;
        constants[35] = 163 + 145 - 185 + 89 ^ 138 + 40 - 63 + 57;
        constants[36] = 0x39 ^ 0x53 ^ (0x27 ^ 0x3d);
        constants[37] = 158 + 48 - 116 + 73;
        constants[38] = (0x3d ^ 0x6c) + (0x73 ^ 0x6f) - (0x59 ^ 2) + (51 + 24 - 11 + 88);
        constants[39] = 0x32 ^ 0x64 ^ (0xe7 ^ 0xbb);
        constants[40] = 79 + 135 - 69 + 13;
        constants[41] = 1 + 22 - -55 + 70;
        constants[42] = 0x46 ^ 0x41 ^ (0x9b ^ 0x97);
        constants[43] = 0x9e ^ 0x84;
        constants[44] = 0x1d ^ 0x57;
        constants[45] = 9 + 252 - 258 + 250;
        constants[46] = 38 + 104 - 82 + 106;
        constants[47] = 14 + 26 - -39 + 63 + (55 + 58 - 13 + 36) - (96 + 238 - 319 + 230) + (128 + 2 - -10 + 32);
        constants[48] = 1 + 54 - 30 + 103 + (30 + 25 - -67 + 13) - (75 + 68 - 66 + 63) + (0x19 ^ 0x5f);
        constants[49] = 0xa5 ^ 0x89 ^ (0xa6 ^ 0x87);
        constants[50] = 0x48 ^ 0x1d ^ (0x7f ^ 0x5e);
        constants[51] = 39 + 50 - -46 + 17 ^ 89 + 89 - 64 + 85;
        constants[52] = 0x37 ^ 0x39;
        constants[53] = 0x30 ^ 0x18;
        constants[54] = 92 + 37 - 124 + 163 + (125 + 82 - 189 + 146) - (41 + 40 - 69 + 130) + (0xa6 ^ 0xb7);
        constants[55] = 160 + 129 - 284 + 156;
        constants[56] = 20 + 230 - 195 + 178;
        constants[57] = (0x22 ^ 0x27) + (0x30 ^ 0x68) - -(0x30 ^ 0x23) + (0x1c ^ 5);
        constants[58] = 0x77 ^ 0x69 ^ (0xaa ^ 0xbb);
        constants[59] = 0x60 ^ 4;
        constants[60] = 9 ^ 0x3f;
        constants[61] = (0x49 ^ 0x54) + (0x5f ^ 2) - (0x68 ^ 0x3b) + (13 + 56 - -37 + 78);
        constants[62] = 79 + 72 - 31 + 10;
        constants[63] = 0x51 ^ 0x69 ^ (0xb5 ^ 0x9d);
        constants[64] = 0xa6 ^ 0xb3;
        constants[65] = 0x89 ^ 0xa9;
        constants[66] = 71 + 17 - 38 + 82;
        constants[67] = 88 + 117 - 157 + 92;
        constants[68] = ~0x509a & 0x519e;
        constants[69] = (0x44 ^ 0x7e) + (0x63 ^ 0x6b) - -(0xb6 ^ 0x93) + (0x42 ^ 0x70);
        constants[70] = 0x71 ^ 0x79 ^ (0x4b ^ 0x52);
        constants[71] = (0x83 ^ 0xa6) + (0x12 ^ 0x6b) - (0xe3 ^ 0xc4) + (0xa7 ^ 0xb8);
        constants[72] = (0x6d ^ 9) + (0x29 ^ 0x1c) - (0xb4 ^ 0xc3) + (0x4c ^ 0x29);
        constants[73] = 0x12 ^ 0x6f ^ (0x62 ^ 0xd);
        constants[74] = 132 + 83 - 200 + 139 ^ 93 + 128 - 200 + 143;
        constants[75] = 0xd1 ^ 0xaf ^ (0x12 ^ 0x15);
        constants[76] = 0x43 ^ 4 ^ (0x68 ^ 0x7f);
        constants[77] = 0xb4 ^ 0xa7;
        constants[78] = 0x8e ^ 0x98;
        constants[79] = -(50 + 132 - 138 + 145 ^ 107 + 156 - 133 + 32);
        constants[80] = 0x43 ^ 0x3a ^ (0x8f ^ 0xc2);
        constants[81] = (0x6f ^ 0x1d) + (0x2c ^ 0x23) - (0x35 ^ 0x5a) + (0x4c ^ 0x22);
        constants[82] = 0x37 ^ 0x14;
        constants[83] = 27 + 19 - -20 + 125 ^ 114 + 86 - 84 + 55;
        constants[84] = 104 + 175 - 58 + 28 ^ 115 + 71 - 149 + 131;
        constants[85] = 127 + 15 - 122 + 166;
        constants[86] = (0xcf ^ 0xa5) + (0xef ^ 0x8c) - (14 + 146 - 21 + 33) + (124 + 59 - 88 + 47);
        constants[87] = 40 + 108 - 121 + 102;
        constants[88] = 148 + 57 - 189 + 191 + (0x1b ^ 0x2b) - (18 + 237 - 111 + 99) + (197 + 95 - 110 + 25);
        constants[89] = 0xf5 ^ 0x9f;
        constants[90] = 0x1b ^ 0x33 ^ (0x60 ^ 0x21);
        constants[91] = 154 + 171 - 299 + 152;
        constants[92] = 0xcc ^ 0xc6 ^ (0x1f ^ 0x41);
        constants[93] = 1 ^ 0x41 ^ (0xff ^ 0x96);
        constants[94] = 202 + 132 - 179 + 81 ^ 84 + 67 - 144 + 163;
        constants[95] = 0xd2 ^ 0x88;
        constants[96] = 0x5c ^ 0x44;
        constants[97] = 15 + 58 - 46 + 117 ^ 155 + 119 - 160 + 54;
        constants[98] = 2 ^ 0x71;
        constants[99] = 39 + 91 - 82 + 169;
        constants[100] = (0x8a ^ 0xc3) + (115 + 11 - 70 + 101) - (75 + 177 - 167 + 97) + (47 + 45 - 38 + 85);
        constants[101] = 0x60 ^ 0;
        constants[102] = 0xae ^ 0x81;
        constants[103] = (0x3c ^ 0x71) + (2 ^ 0x15) - -(0xf0 ^ 0xaa) + (0x12 ^ 0x15);
        constants[104] = 23 + 105 - 125 + 173;
        constants[105] = (0x41 ^ 0x22) + (0xaf ^ 0xb2) - -(0x76 ^ 0x61) + " ".length();
        constants[106] = 112 + 20 - 42 + 93;
        constants[107] = 0x65 ^ 0x20 ^ (0x9a ^ 0x86);
        constants[108] = 65 + 99 - 104 + 78;
        constants[109] = 0x55 ^ 0x70;
        constants[110] = 135 + 38 - 53 + 82 ^ 98 + 32 - 47 + 50;
        constants[111] = 0x70 ^ 0x7c ^ (0xc ^ 0x19);
        constants[112] = 0x36 ^ 3 ^ (0x6f ^ 0x2d);
        constants[113] = 0xd8 ^ 0xbb ^ (0xad ^ 0x85);
        constants[114] = 0x99 ^ 0xc4;
        constants[115] = 0x98 ^ 0xc6;
        constants[116] = 0x1b ^ 0;
        constants[117] = 3 + 30 - 25 + 175 ^ 6 + 145 - 115 + 134;
        constants[118] = 0x1a ^ 4;
        constants[119] = 0xae ^ 0x8f;
        constants[120] = 60 + 127 - 117 + 85 ^ 170 + 58 - 160 + 117;
        constants[121] = 78 + 216 - 112 + 44 ^ 102 + 68 - 23 + 51;
        constants[122] = 0x91 ^ 0xb6;
        constants[123] = 0x1d ^ 0x37;
        constants[124] = 109 + 96 - 143 + 128 ^ 75 + 129 - 183 + 125;
        constants[125] = 0x2a ^ 4;
        constants[126] = 91 + 50 - 127 + 170 ^ 21 + 10 - -39 + 66;
        constants[127] = 0x49 ^ 0x7f ^ (0x1e ^ 0x19);
        constants[128] = 117 + 63 - 37 + 27 ^ 47 + 146 - 138 + 97;
        constants[129] = 0x51 ^ 0x3b ^ (0xcf ^ 0x96);
        constants[130] = 0x8d ^ 0xb6 ^ (0x8a ^ 0x84);
        constants[131] = 0x4b ^ 0x7c;
        constants[132] = 0x5a ^ 0x60;
        constants[133] = 0x2a ^ 0x11;
        constants[134] = 0x7c ^ 0x1f ^ (0x16 ^ 0x49);
        constants[135] = 0x47 ^ 0x1b ^ (0xf9 ^ 0x98);
        constants[136] = 0xa0 ^ 0x96 ^ (0x80 ^ 0x89);
        constants[137] = 0x6f ^ 0x76 ^ (0x14 ^ 0x4d);
        constants[138] = 0x23 ^ 0x62;
        constants[139] = 0x5f ^ 0x1c ^ (0xdd ^ 0x99) & ~(9 ^ 0x4d);
        constants[140] = 0x68 ^ 0x2c;
    }

    /**
     * Uses only the bootstrap decoders, which read the constants table but never encrypted or
     * derived, so this step can run before either of those exists. The array size and every slot
     * come from constants entries.
     */
    private static void initEncryptedStrings() {
        encrypted = new String[constants[23]];
        encrypted[constants[1]] = xorDecryptBootstrap("", "");
        encrypted[constants[0]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[2]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[3]] = xorDecryptBootstrap("", "");
        encrypted[constants[4]] = decryptDes("", "");
        encrypted[constants[5]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[6]] = xorDecryptBootstrap("", "");
        encrypted[constants[7]] = decryptDes("", "");
        encrypted[constants[13]] = decryptDes("", "");
        encrypted[constants[15]] = xorDecryptBootstrap("", "");
        encrypted[constants[39]] = decryptDes("", "");
        encrypted[constants[42]] = decryptDes("", "");
        encrypted[constants[14]] = xorDecryptBootstrap("", "");
        encrypted[constants[49]] = xorDecryptBootstrap("", "");
        encrypted[constants[52]] = xorDecryptBootstrap("", "");
        encrypted[constants[58]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[63]] = xorDecryptBootstrap("", "");
        encrypted[constants[70]] = decryptDes("", "");
        encrypted[constants[73]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[77]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[83]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[64]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[78]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[16]] = decryptDes("", "");
        encrypted[constants[96]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[111]] = decryptDes("", "");
        encrypted[constants[43]] = decryptDes("", "");
        encrypted[constants[116]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[34]] = xorDecryptBootstrap("", "");
        encrypted[constants[117]] = decryptDes("", "");
        encrypted[constants[118]] = decryptDes("", "");
        encrypted[constants[28]] = decryptDes("", "");
        encrypted[constants[65]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[119]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[120]] = xorDecryptBootstrap("", "");
        encrypted[constants[82]] = decryptDes("", "");
        encrypted[constants[121]] = xorDecryptBootstrap("", "");
        encrypted[constants[109]] = xorDecryptBootstrap("", "");
        encrypted[constants[24]] = decryptDes("", "");
        encrypted[constants[122]] = xorDecryptBootstrap("", "");
        encrypted[constants[53]] = xorDecryptBootstrap("", "");
        encrypted[constants[93]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[123]] = decryptDes("", "");
        encrypted[constants[22]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[124]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[26]] = decryptDes("", "");
        encrypted[constants[125]] = xorDecryptBootstrap("", "");
        encrypted[constants[102]] = xorDecryptBootstrap("", "");
        encrypted[constants[126]] = decryptDes("", "");
        encrypted[constants[127]] = xorDecryptBootstrap("", "");
        encrypted[constants[128]] = xorDecryptBootstrap("", "");
        encrypted[constants[129]] = decryptDes("", "");
        encrypted[constants[80]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[130]] = decryptDes("", "");
        encrypted[constants[60]] = decryptDes("", "");
        encrypted[constants[131]] = decryptDes("", "");
        encrypted[constants[97]] = decryptDes("", "");
        encrypted[constants[20]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[132]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[133]] = xorDecryptBootstrap("", "");
        encrypted[constants[134]] = xorDecryptBootstrap("", "");
        encrypted[constants[135]] = decryptDigestKeyBootstrap("", "");
        encrypted[constants[74]] = decryptDes("", "");
        encrypted[constants[136]] = xorDecryptBootstrap("", "");
        encrypted[constants[137]] = decryptDes("", "");
        encrypted[constants[138]] = decryptDes("", "");
        encrypted[constants[21]] = decryptDes("", "");
        encrypted[constants[139]] = xorDecryptBootstrap("", "");
        encrypted[constants[140]] = decryptDigestKeyBootstrap("", "");
    }

    // Builds a smaller table derived from the constant table and the bootstrap strings; the constant table stays.
    private static void initDerivedConstants() {
        derived = new int[constants[16]];
        // This entry and the next three depend on lengths of encrypted strings, which is why this
        // step must come after initEncryptedStrings.
        derived[constants[1]] = (constants[6] ^ constants[17] ^ (constants[18] ^ constants[19])) & (constants[20] + constants[21] - constants[22]
                + constants[23] ^ constants[24] + constants[25] - constants[26] + constants[27] ^ -encrypted[constants[4]].length());
        derived[constants[0]] = encrypted[constants[5]].length();
        derived[constants[2]] = encrypted[constants[6]].length();
        derived[constants[3]] = encrypted[constants[7]].length();
        // From here on, each entry is pure arithmetic over constants entries.
        derived[constants[4]] = constants[28] ^ constants[14] ^ (constants[29] ^ constants[30]);
        derived[constants[5]] = constants[31] ^ constants[10];
        derived[constants[6]] = constants[32] ^ constants[33];
        derived[constants[7]] = constants[14] ^ constants[31] ^ (constants[8] ^ constants[34]);
        derived[constants[13]] = constants[35] ^ constants[36];
        derived[constants[15]] = constants[37] ^ constants[38];
        derived[constants[39]] = constants[40] ^ constants[41];
        derived[constants[42]] = constants[43] ^ constants[44] ^ (constants[45] ^ constants[46]);
        derived[constants[14]] = constants[47] ^ constants[48];
        derived[constants[49]] = constants[50] ^ constants[51] ^ (constants[52] ^ constants[53]);
        derived[constants[52]] = constants[54] ^ constants[55] ^ (constants[56] ^ constants[57]);
        derived[constants[58]] = constants[59] ^ constants[60] ^ (constants[61] ^ constants[62]);
        derived[constants[63]] = constants[46] + constants[64] - constants[24] + constants[65] ^ constants[66] + constants[67] - constants[68] + constants[69];
        derived[constants[70]] = constants[71] ^ constants[72];
        derived[constants[73]] = constants[74] ^ constants[5] ^ (constants[75] ^ constants[76]);
        derived[constants[77]] = constants[33] + constants[78] - constants[79] + constants[80] ^ constants[22] + constants[81] - constants[82] + constants[43];
        derived[constants[83]] = constants[84] ^ constants[23];
        derived[constants[64]] = constants[85] ^ constants[86];
        derived[constants[78]] = constants[87] + constants[75] - constants[88] + constants[89] ^ constants[90] + constants[41] - constants[91] + constants[92];
    }

    /**
     * Each slot is decoded from one encrypted entry, using another encrypted entry as the key,
     * through one of three decoders. Those decoders read their algorithm names from encrypted and
     * their mode and key length from derived. A decode that throws leaves null in its slot.
     */
    private static void initDecryptedStrings() {
        strings = new String[derived[constants[78]]];
        strings[derived[constants[1]]] = xorDecrypt(encrypted[constants[111]], encrypted[constants[43]]);
        strings[derived[constants[0]]] = decryptDigestKey(encrypted[constants[116]], encrypted[constants[34]]);
        strings[derived[constants[2]]] = xorDecrypt(encrypted[constants[117]], encrypted[constants[118]]);
        strings[derived[constants[3]]] = xorDecrypt(encrypted[constants[28]], encrypted[constants[65]]);
        strings[derived[constants[4]]] = decryptTruncatedKey(encrypted[constants[119]], encrypted[constants[120]]);
        strings[derived[constants[5]]] = xorDecrypt(encrypted[constants[82]], encrypted[constants[121]]);
        strings[derived[constants[6]]] = decryptDigestKey(encrypted[constants[109]], encrypted[constants[24]]);
        strings[derived[constants[7]]] = decryptDigestKey(encrypted[constants[122]], encrypted[constants[53]]);
        strings[derived[constants[13]]] = decryptTruncatedKey(encrypted[constants[93]], encrypted[constants[123]]);
        strings[derived[constants[15]]] = xorDecrypt(encrypted[constants[22]], encrypted[constants[124]]);
        strings[derived[constants[39]]] = decryptDigestKey(encrypted[constants[26]], encrypted[constants[125]]);
        strings[derived[constants[42]]] = decryptDigestKey(encrypted[constants[102]], encrypted[constants[126]]);
        strings[derived[constants[14]]] = decryptDigestKey(encrypted[constants[127]], encrypted[constants[128]]);
        strings[derived[constants[49]]] = decryptDigestKey(encrypted[constants[129]], encrypted[constants[80]]);
        strings[derived[constants[52]]] = xorDecrypt(encrypted[constants[130]], encrypted[constants[60]]);
        strings[derived[constants[58]]] = decryptTruncatedKey(encrypted[constants[131]], encrypted[constants[97]]);
        strings[derived[constants[63]]] = xorDecrypt(encrypted[constants[20]], encrypted[constants[132]]);
        strings[derived[constants[70]]] = decryptDigestKey(encrypted[constants[133]], encrypted[constants[134]]);
        strings[derived[constants[73]]] = decryptDigestKey(encrypted[constants[135]], encrypted[constants[74]]);
        strings[derived[constants[77]]] = xorDecrypt(encrypted[constants[136]], encrypted[constants[137]]);
        strings[derived[constants[83]]] = decryptDigestKey(encrypted[constants[138]], encrypted[constants[21]]);
        strings[derived[constants[64]]] = decryptDigestKey(encrypted[constants[139]], encrypted[constants[140]]);
    }

    /**
     * Hashes s2 with the digest named by encrypted[constants[14]]. Arrays.copyOf then cuts the
     * digest to derived[constants[13]] bytes, or pads it with zero bytes if the digest is shorter.
     * The result is the key for the cipher named by encrypted[constants[49]]. s is Base64-decoded,
     * decrypted and read as UTF-8. Any exception is printed and turns into null.
     */
    private static String decryptTruncatedKey(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(encrypted[constants[14]])
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), derived[constants[13]]), encrypted[constants[49]]);
            final Cipher instance = Cipher.getInstance(encrypted[constants[52]]);
            instance.init(derived[constants[2]], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * s is first Base64-decoded and read as UTF-8 text, so the XOR works on UTF-16 chars rather
     * than raw bytes. Each char is XORed with key char n % key length, and n and i start from the
     * same derived entry and advance together. With a three-char key, position 4 uses key char 1.
     * An empty key with non-empty input throws ArithmeticException from the modulo.
     */
    private static String xorDecrypt(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = derived[constants[1]];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = derived[constants[1]];
        while (isNonZero(checkLess(i, length) ? 1 : 0)) {
            final char c = charArray2[i];
            sb.append((char)(c ^ charArray[n % charArray.length]));
            encrypted[constants[83]].length();
            ++n;
            ++i;
            encrypted[constants[64]].length();
            "".length();
            if (isNotPositive(constants[109] ^ constants[110] ^ (constants[111] ^ constants[112]))) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * The same char-wise XOR as xorDecrypt. Its counters start at constants[1] and the loop uses
     * isLess directly, so it needs only the constants table and can run during
     * initEncryptedStrings.
     */
    private static String xorDecryptBootstrap(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = constants[1];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = constants[1];
        while (isLess(i, length)) {
            final char c = charArray2[i];
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            ++i;
            "".length();
            if ((125 + 62 - 114 + 116 ^ 23 + 152 - 24 + 34) == " ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    /**
     * The key is the digest of s2, cut or zero-padded to constants[13] bytes, and the key spec and
     * Cipher both use the DES algorithm name. The mode is the length of a two-space string, which
     * is 2 and matches Cipher.DECRYPT_MODE. Failures are printed and give null.
     */
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike decryptTruncatedKey, this uses the full digest as the key. The digest, key and cipher
     * names come from encrypted[constants[0]], [2] and [3], all filled in the bootstrap step, and
     * the mode comes from derived. If the digest length does not suit the cipher, init throws and
     * the result is null.
     */
    private static String decryptDigestKey(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance(encrypted[constants[0]])
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), encrypted[constants[2]]);
            final Cipher instance = Cipher.getInstance(encrypted[constants[3]]);
            instance.init(derived[constants[2]], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The algorithm names are literals and the mode is constants[2], so this variant depends only
     * on the constants table and can fill encrypted entries, including the names decryptDigestKey
     * later reads.
     */
    private static String decryptDigestKeyBootstrap(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(constants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

}
