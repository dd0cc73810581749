package com.hp.hpl.sparta;

/**
 * Provides a consistent interface to a stream of characters, which
 * includes lookahead.
 *
 */
public interface ParseSource {
	public String
		getSystemId();
	public int
		getLineNumber();
    
    /**
     * Interface fields are static, so every source shares this one log.
     */
    public final ParseLog DEFAULT_LOG = new DefaultParseLog();
	/**
	 * Set through initMaxLookahead, giving 71.
	 */
	public final int	MAXLOOKAHEAD = initMaxLookahead();
	static int initMaxLookahead() { return 71; }
    public String
        toString();
}
