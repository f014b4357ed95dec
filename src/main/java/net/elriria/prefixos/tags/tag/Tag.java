/*
 * Holds a tag's name, prefix and clan-tag flag, set once in the constructor and read only through
 * getters.
 */
package net.elriria.prefixos.tags.tag;

public class Tag {
	private String name;
	private String prefix;
	private Boolean clanTag;
	
	public Boolean getClanTag() {
		return clanTag;
	}

	public Tag(String name, String prefix, Boolean clanTag) {
		this.name = name;
		this.prefix = prefix;
		this.clanTag = clanTag;
	}

	public String getName() {
		return name;
	}

	public String getPrefix() {
		return prefix;
	}
}
