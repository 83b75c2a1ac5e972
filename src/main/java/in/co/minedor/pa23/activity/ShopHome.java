/*
 * Runs the shop's home screen for organization "23". onCreate fixes the org id, then initializeApp
 * may clear the database and reseeds products when none exist. After that it builds the navigation
 * drawer, hides the user header for logged-out users and loads the first fragment. Selecting a
 * drawer item checks that item alone, closes the drawer and loads a fragment, usually with an
 * ORG_ID bundle. Several items open only when IS_USER_LOGGED_IN is true and otherwise show a
 * message.
 */
package in.co.minedor.pa23.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;

import in.co.minedor.pa23.co.ProductItem;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ShopAppCustomizations;
import in.co.minedor.pa23.fragment.ContactUs;
import in.co.minedor.pa23.fragment.Feedback;
import in.co.minedor.pa23.fragment.ManageAddressList;
import in.co.minedor.pa23.fragment.MyCart;
import in.co.minedor.pa23.fragment.Notifications;
import in.co.minedor.pa23.fragment.OrderList;
import in.co.minedor.pa23.fragment.OrgCsvInfoList;
import in.co.minedor.pa23.fragment.OrgFileList;
import in.co.minedor.pa23.fragment.OrgNewsList;
import in.co.minedor.pa23.fragment.ProductList;
import in.co.minedor.pa23.fragment.ProfileTab;
import in.co.minedor.pa23.fragment.QueryMenu;
import in.co.minedor.pa23.fragment.ScheduledOrderList;
import in.co.minedor.pa23.fragment.SurveyList;

import java.util.ArrayList;

public class ShopHome extends Home {

	private static final String TAG = ShopHome.class.getSimpleName();
	
	private String orgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The org id must be set before initializeApp, because the product lookup there uses it.
		this.orgId = "23";
		onCreateExtra(R.layout.a_shop_home, TAG);

		this.initializeApp();
		
		initNavigationView();
		checkAndRegisterForGCM();

		// A logged-out user has no profile data, so the header's user info block is removed from
		// the layout.
		if (!AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
			NavigationView navigationView = (NavigationView) this.findViewById(R.id.home_navigation_view);
			navigationView.getHeaderView(0).findViewById(R.id.drawer_rl_user_info_container).setVisibility(View.GONE);
		}

		loadFirstFragment();
	}

	@Override
	protected void manageNavigationItems(NavigationView navigationView) {
		// Once logged in, the drawer no longer offers the login entry.
		if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
			navigationView.getMenu().findItem(R.id.nd_item_login).setVisible(false);
		}
	}
	
	private void initializeApp() {
		// This condition always holds. The database is cleared on a start without a logged-in
		// user unless CLEAR_DATABASE was stored as false.
		if( !"PRODUCTION".equals("DEVELOPMENT") ) {
			/* Here the application automatically resets to production state on every start */
			if( AppUtilities.readBooleanFromPref("CLEAR_DATABASE", Boolean.TRUE) && !AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false) ) {
				AppUtilities.clearDatabase();
			}
		}
		
		// An empty product list, such as just after clearDatabase above, triggers
		// createProductDatabase. This refills the products on the same start.
		ArrayList<ProductItem> productItemList = AppDbUtilities.getProductItemList(this.orgId);

		if( AppValidate.isEmpty(productItemList) ) {
			ShopAppCustomizations.createProductDatabase();
		}
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Unchecks the earlier item so only the latest selection stays highlighted.
		if (this.previousMenuItem != null) {
			this.previousMenuItem.setChecked(false);
		}

		menuItem.setChecked(true);
		this.previousMenuItem = menuItem;

		this.drawerLayout.closeDrawers();

		switch (menuItem.getItemId()) {
		case R.id.nd_item_home:
			loadClickedFragment(new ProductList(), this.getOrgIdBundle());
			break;

		case R.id.nd_item_profile:
			loadClickedFragment(new ProfileTab());
			break;

		case R.id.nd_item_notifications:
			loadClickedFragment(new Notifications());
			break;

		case R.id.nd_item_contact_us:
			loadClickedFragment(new ContactUs());
			break;

		case R.id.nd_item_tell_a_friend:
			tellAFriend();
			break;

		case R.id.nd_item_login:
			Intent loginIntent = new Intent(this, Login.class);
			loginIntent.putExtra("PERFORM_LOGIN", true);
			startActivity(loginIntent);
			break;

		case R.id.nd_item_my_cart:
			loadClickedFragment(new MyCart(), this.getOrgIdBundle());
			break;
			
		case R.id.nd_item_orders:
			loadClickedFragment(new OrderList(), this.getOrgIdBundle());
			break;

		case R.id.nd_item_offers:
			showQuickUserMessage(R.string.feature_not_available);
			break;

		case R.id.nd_item_addresses:
			loadClickedFragment(new ManageAddressList());
			break;

		case R.id.nd_item_schedule_order:
			// The same pattern repeats for the items below: when the user is logged out, they get
			// feature_available_after_login and no fragment is loaded.
			if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
				loadClickedFragment(new ScheduledOrderList(), this.getOrgIdBundle());
			} else {
				showQuickUserMessage(R.string.feature_available_after_login);
			}			
			break;
			
		case R.id.nd_item_queries:
			if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
				loadClickedFragment(new QueryMenu(), this.getOrgIdBundle());
			} else {
				showQuickUserMessage(R.string.feature_available_after_login);
			}
			break;
			
		case R.id.nd_item_survey:
			if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
				loadClickedFragment(new SurveyList(), this.getOrgIdBundle());
			} else {
				showQuickUserMessage(R.string.feature_available_after_login);
			}
			break;
			
		case R.id.nd_item_information:
			if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
				loadClickedFragment(new OrgCsvInfoList(), this.getOrgIdBundle());
			} else {
				showQuickUserMessage(R.string.feature_available_after_login);
			}
			break;
			
		case R.id.nd_item_documents:
			if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
				loadClickedFragment(new OrgFileList(), this.getOrgIdBundle());
			} else {
				showQuickUserMessage(R.string.feature_available_after_login);
			}
			break;
			
		case R.id.nd_item_news:
			if (AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN", false)) {
				loadClickedFragment(new OrgNewsList(), this.getOrgIdBundle());
			} else {
				showQuickUserMessage(R.string.feature_available_after_login);
			}
			break;
			
		case R.id.nd_item_feedback:
			// The feedback bundle is built for the "ORDER" type, and ORG_ID is then added from the
			// orgId field.
			Bundle bundle = AppUtilities.getFeedbackBundle("ORDER", null, null, ShopAppCustomizations.orderFeedbackArray);
			bundle.putString("ORG_ID", orgId);

			loadClickedFragment(new Feedback(), bundle);
			break;

		default:
			showQuickUserMessage(R.string.feature_not_available);
			break;
		}

		// Returns true for every item, including unavailable ones, so the tapped item always shows
		// as selected.
		return true;
	}

	/**
	 * Passes the same fixed "23" that onCreate stores in orgId.
	 */
	private Bundle getOrgIdBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("ORG_ID", "23");
		
		return bundle;
	}
}
