/*
 * Chooses the list and bind branch that ShareListAdapter uses.
 */
package app.social.sharing;

public enum ShareListType 
{
	SCHEDULED,
	SHARED,
	APPROVED,
}
