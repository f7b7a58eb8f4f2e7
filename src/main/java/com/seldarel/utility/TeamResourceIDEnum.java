/*
 * Looks up integer resource ids by team name in a map held by one lazily created shared instance.
 * The static getResourceId reaches that instance through getInstance, so callers never need to
 * hold the instance themselves.
 */
package com.seldarel.utility;

import java.util.HashMap;

public class TeamResourceIDEnum {

	private HashMap<String,Integer> resourceTable = null;
	private static TeamResourceIDEnum thisInstance = null;
	
	private TeamResourceIDEnum()
	{
		resourceTable = new HashMap<String,Integer>();
	}
	
	public static TeamResourceIDEnum getInstance()
	{
		if (thisInstance == null)
		{
			thisInstance = new TeamResourceIDEnum();
		}
		
		return thisInstance;
	}
	
	public static int getResourceId(String teamname)
	{
		return getInstance().getResourceIdForTeam(teamname);
	}
	
	/**
	 * 0, the id of no resource, for a team that the table does not hold.
	 */
	public int getResourceIdForTeam(String teamname)
	{
		Integer retVal = resourceTable.get(teamname);
		// The null check keeps a missing name from unboxing null.
		return retVal == null ? 0 : retVal;
	}
	
}
