/*
 * Key-value store behind AccountPersister, with raw types; edits are chained on a PrefEditor and
 * finished by a commit that returns a boolean.
 */
package app.dsapi;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface PrefStore {

	public abstract Map getAll();

	public abstract String getString(String key, String def);

	public abstract int getInt(String key, int def);

	public abstract long getLong(String key, long def);

    public abstract boolean getBoolean(String key, boolean def);

	public abstract PrefEditor edit();

	/**
	 * AccountPersister treats the returned list as account maps of string keys and values.
	 */
	public abstract List getAccountList();
	
	interface PrefEditor {
		public PrefEditor putString(String key, String value);
		public PrefEditor putInt(String key, int value);
		public PrefEditor putBoolean(String key, boolean value);
		public PrefEditor putList(String key, List value);
		public PrefEditor remove(String key);
		public PrefEditor clear();
		public PrefEditor removeAll(Collection keys);
		public boolean commit();
	}

	public abstract Set getKeys();

}
