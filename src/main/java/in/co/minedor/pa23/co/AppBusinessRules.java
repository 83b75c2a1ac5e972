/*
 * Plain holder for app feature switches, rules for each organisation type keyed by string, display
 * choices, and the user's gender and birth date.
 */
package in.co.minedor.pa23.co;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AppBusinessRules {
	public boolean shopping;
	public boolean organization;
	public boolean offers;
	public boolean singleOrgApp;

	/**
	 * Starts as an empty map, so lookups work without a null check until something replaces it.
	 */
	public Map<String, OrgTypeRules> orgTypeRuleMap = new HashMap<String, OrgTypeRules>();

	public boolean showDefaultPageBG;
	public boolean showDefaultLogo;

	public int gender;

	public Date userDOB;

}
