package com.hp.hpl.sparta;

import java.util.Hashtable;

/**
 * The Sparta class is charged with handling Sparta implementation
 * dependencies, such as a name cache.
 *
 */
public class Sparta {
	/**
	 * internment takes a string and returns a
	 * canonical instance of that string.
	 */
	private static Internment internment = new Internment() {
		private final Hashtable map = new Hashtable();
		public String intern(String str) {
			// The first string seen for a value becomes canonical; later equal strings get that
			// first instance back, so interned results compare equal with ==.
			String was = (String)map.get(str);
			if ( was == null) {
				map.put(str, str);
				return str;
			} else {
				return was;
			}
		}
	};

	/**
	 * cacheFactory is a storage for an instanct of
	 * CacheFactory, a means to create caches.
	 */
	private static CacheFactory cacheFactory = new CacheFactory() {
		// Each call returns a new cache, so no two documents share one.
		public Cache create() { return new HashtableCache(); }
	};

	/**
	 * Entries are never removed, so the map holds every distinct string ever interned.
	 */
	public static String intern(String str) { return internment.intern(str); }
	/**
	 * Not public.
	 */
	static Cache createCache() { return cacheFactory.create(); }

	public
    static
    interface Internment {
		String  intern(String s);
	}

	private static class HashtableCache extends Hashtable implements Cache {
	}

	public
    static
    interface Cache {
		Object  put(Object o, Object o2);
		Object  get(Object o);
		int     size();
	}

	public
	static
	interface CacheFactory {
		Cache create();
	}
}
