package ca.syberia.msg;

import ca.syberia.packet.ChannelKey;

/** a channel key paired with the channel's name.
  */
public class KeyedChannel {
	
	/** defines the max length of the channel name.
	  */
	static final int MAX_LENGTH = 11;
	
	private int key;
	private String name;
	
	public KeyedChannel(int aKey, String aName) {
		key = aKey;
		name = aName;
		// Longer names are cut to MAX_LENGTH characters; a 14-character name keeps its first 11. A
		// null name throws NullPointerException.
		if (name.length() > MAX_LENGTH)
			name = name.substring(0, MAX_LENGTH);
	}
	
	public int getKey() {
		return key;
	}
	
	public String getName() {
		return name;
	}
	
	public String getKeyName() {
		return ChannelKey.getKeyStringOf(key);
	}
	
}
