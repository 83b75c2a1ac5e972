/*
 * A named group with an icon and a list of GroupChild entries that starts empty.
 */
package in.co.minedor.pa23.co;

import java.util.ArrayList;
import java.util.List;

public class Group {

    public final String name;
    public final String icon;
    public final List<GroupChild> children = new ArrayList<GroupChild>();

    public Group(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }
}
