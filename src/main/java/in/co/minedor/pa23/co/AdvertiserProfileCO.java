/*
 * Plain holder for an advertiser's contact and profile details, with no behaviour of its own.
 */
package in.co.minedor.pa23.co;

public class AdvertiserProfileCO {
	public String code;
	public String name;
	public String mobile;
	public String landLine;
	public String watsAppNo;
	public String email;
	public String address;
	public String website;
	public String description;
	public String imagePath;
}
