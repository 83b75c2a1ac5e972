/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package in.co.minedor.pa23.activity;

public final class Manifest {
	public static final class permission {

		public static final String C2D_MESSAGE = "in.co.minedor.pa23.activity.permission.C2D_MESSAGE";
	}
}
