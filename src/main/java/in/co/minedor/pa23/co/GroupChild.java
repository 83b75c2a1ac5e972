package in.co.minedor.pa23.co;

/**
 * Class to hold the value of child node in ExpandableView
 */

public class GroupChild {
    public final String name;
    public final String icon;
    public final String value;
    public final String description;

    /**
     * icon is the last argument, although it is the second field. Callers pass name, value,
     * description, icon.
     */
    public GroupChild(String name, String value, String description, String icon) {
        this.name = name;
        this.icon = icon;
        this.value = value;
        this.description = description;
    }
}
