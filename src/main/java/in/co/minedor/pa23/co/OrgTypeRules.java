/*
 * Immutable holder of an organization type id, two flags and a map of data, all set once in the
 * constructor; the map reference is stored as passed, not copied.
 */
package in.co.minedor.pa23.co;

import java.util.Map;

public class OrgTypeRules {
    public final String typeId;
    public final boolean anyOrgAdded;
    public final boolean singleOrg;
    public final Map<String,Object> singleOrganizationData;

    public OrgTypeRules(String typeId, boolean anyOrgAdded, boolean singleOrg, Map<String,Object> singleOrganizationData) {
        this.typeId = typeId;
        this.anyOrgAdded = anyOrgAdded;
        this.singleOrg = singleOrg;
        this.singleOrganizationData = singleOrganizationData;
    }
}
