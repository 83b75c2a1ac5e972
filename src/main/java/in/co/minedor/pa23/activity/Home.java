/*
 * Hosts the app's main screen: a navigation drawer whose header shows the stored profile picture,
 * first name and email, plus a content area filled with fragments through loadClickedFragment.
 * onCreate sets the layout, builds the drawer, then picks the first fragment. A notification
 * intent flagged IS_NOTIF_CLICK forwards to a specific screen chosen by its FORWARD_TO code;
 * otherwise the default fragment loads. Drawer clicks swap fragments, open an organization
 * dashboard or a picker dialog for an organization type, or show a message. drawerLayout and
 * actionBarDrawerToggle are set in initNavigationView and used by back, option, configuration and
 * drawer callbacks, so the drawer must be built before any of those run.
 */
package in.co.minedor.pa23.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import in.co.minedor.pa23.R;
import in.co.minedor.pa23.co.DailyActivityItem;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrgTypeRules;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.co.SurveyCO;
import in.co.minedor.pa23.co.UserOrganization;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.fragment.AbstractFragment;
import in.co.minedor.pa23.fragment.AppListDialog;
import in.co.minedor.pa23.fragment.ContactUs;
import in.co.minedor.pa23.fragment.DailyActivityTab;
import in.co.minedor.pa23.fragment.ManageOrgList;
import in.co.minedor.pa23.fragment.Notifications;
import in.co.minedor.pa23.fragment.OrgCsvInfoList;
import in.co.minedor.pa23.fragment.OrgDashboard;
import in.co.minedor.pa23.fragment.OrgFileList;
import in.co.minedor.pa23.fragment.ProductList;
import in.co.minedor.pa23.fragment.ProfileTab;
import in.co.minedor.pa23.fragment.SurveyVote;
import in.co.minedor.pa23.fragment.ViewFamily;
import in.co.minedor.pa23.fragment.ViewFamilyMember;
import in.co.minedor.pa23.fragment.ViewOrderDetail;
import in.co.minedor.pa23.fragment.ViewScheduleOrder;
import in.co.minedor.pa23.fragment.ViewSurvey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * manageNavigationItems and loadFirstFragment are protected so subclasses can change them, and
 * loadDefaultFirstFragment checks whether this instance is a ShopHome to choose its start screen.
 */
public class Home extends AbstractActivity implements NavigationView.OnNavigationItemSelectedListener{

	private static final String TAG = Home.class.getSimpleName();

	/**
	 * Links the drawer to the toolbar's home button; it is created in initNavigationView and then
	 * fed option clicks and configuration changes.
	 */
	private ActionBarDrawerToggle actionBarDrawerToggle;
	protected DrawerLayout drawerLayout;
    /**
     * Last checked drawer item, kept so it can be unchecked when another is picked and only one
     * item stays highlighted.
     */
    protected MenuItem previousMenuItem;
	/**
	 * Back handling checks and closes the drawer at this edge, so it has to be the edge the drawer
	 * sits on; otherwise back skips closing it and goes straight to the default behaviour.
	 */
	private int implementedDrawerGravity=Gravity.LEFT;
    
	
	@Override
	protected boolean isRefresheable() {return false;}
	
	@Override
	protected void initializeUIValues() {}
	
	@Override
	protected void onNetworkSuccessResponse(NetworkResult res) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the home layout to the base activity; the views looked up in initNavigationView
        // come from it, so this call must come first.
        onCreateExtra(R.layout.a_home,TAG);
		initNavigationView();
        loadFirstFragment();
    }

    protected void initNavigationView() {
        Toolbar toolBar=(Toolbar) findViewById(R.id.app_toolbar);

        NavigationView navigationView = (NavigationView) findViewById(R.id.home_navigation_view);
		View header = navigationView.getHeaderView(0);

        // Volley's ImageLoader fetches the image at the URL stored under profileImg; the listener
        // uses the same placeholder as both default and error image, so the header shows it while
        // loading or if the fetch fails.
        AppController.getInstance().getImageLoader().get(AppUtilities.readFromPref("profileImg"), ImageLoader.getImageListener( (ImageView)header.findViewById(R.id.profile_image), R.drawable.ic_custom_profile_1, R.drawable.ic_custom_profile_1) );

		((TextView)header.findViewById(R.id.drawer_username)).setText(AppUtilities.readFromPref("firstName"));
		((TextView)header.findViewById(R.id.drawer_user_email)).setText(AppUtilities.readFromPref("email1"));

        // Routes every drawer item click to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
        // Runs before the drawer is first shown, so hidden items never appear even on the
        // automatic first opening.
        manageNavigationItems(navigationView);

        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer);
        // The two string resources give the toggle its accessibility descriptions for the open and
        // closed states.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar, R.string.openDrawer, R.string.closeDrawer) {
			@Override
			public void onDrawerClosed(View drawerView) {super.onDrawerClosed(drawerView);}

			@Override
			public void onDrawerOpened(View drawerView) {super.onDrawerOpened(drawerView);}
		};
		drawerLayout.setDrawerListener(actionBarDrawerToggle);
		// Sets the toolbar indicator to match whether the drawer is currently open.
		actionBarDrawerToggle.syncState();


        // If the user hasn't 'learned' about the drawer, open it to introduce them to the drawer.
		boolean shouldDisplayDrawer = !AppUtilities.readBooleanFromPref("PREF_USER_LEARNED_DRAWER", false);
		// The flag is written before the drawer opens, so the automatic opening happens only on
		// the first launch with these preferences.
		if (shouldDisplayDrawer) {
            // Just show the navigation drawer the first time
			AppUtilities.writeBooleanToPref("PREF_USER_LEARNED_DRAWER", true);
			drawerLayout.openDrawer(Gravity.LEFT);
		}
    }

    protected void manageNavigationItems(NavigationView navigationView){
        // Hides the organizations label and item; nd_item_organizations still has a case in
        // onNavigationItemSelected in case a subclass shows it again.
        navigationView.getMenu().findItem(R.id.nd_item_org_categories_lable).setVisible(false);
        navigationView.getMenu().findItem(R.id.nd_item_organizations).setVisible(false);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // The toggle consumes taps on the toolbar's drawer indicator and opens or closes the
        // drawer; any other item falls through to the base activity.
        return (
                actionBarDrawerToggle.onOptionsItemSelected(item) ||
                super.onOptionsItemSelected(item)
               );
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only when it is already closed does back leave the
        // screen.
        if (drawerLayout.isDrawerOpen(implementedDrawerGravity)) {
            drawerLayout.closeDrawer(implementedDrawerGravity);
        } else { super.onBackPressed(); }
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle must hear about configuration changes so its indicator is redrawn for the new
		// configuration.
		actionBarDrawerToggle.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		}
	}


	/* --------------------------------------------------------------------------------------------
	 *  Drawer Menu Items Clicked
	/* -------------------------------------------------------------------------------------------- */

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
        try{
            // Unchecks the old item and checks the new one, keeping a single highlighted entry.
            if(previousMenuItem!=null){previousMenuItem.setChecked(false);}
            menuItem.setChecked(true);
            
            previousMenuItem=menuItem;

			// Handle navigation view item clicks here.
			drawerLayout.closeDrawers();
			
			// Home reloads the default start fragment, the two organization-type items go through
			// processOrgTypeClick, Tell a friend runs tellAFriend, and any unlisted id only shows
			// a feature-not-available message.
			switch (menuItem.getItemId()) {
                case R.id.nd_item_home:
                    loadDefaultFirstFragment();
                    break;
                case R.id.nd_item_profile:
                    loadClickedFragment(new ProfileTab());
                    break;
                
                case R.id.nd_item_notifications:
                    loadClickedFragment(new Notifications());
                    break;
                case R.id.nd_item_organizations:
                    loadClickedFragment(new ManageOrgList());
                    break;
                
                case R.id.nd_item_general:
                    // GENERAL_ORGANIZATION_TYPE and EDUCATION_ORGANIZATION_TYPE are keys into
                    // orgTypeRuleMap and are also passed to the org list query.
                    processOrgTypeClick(ISysCodes.GENERAL_ORGANIZATION_TYPE);
                    break;
                case R.id.nd_item_education:
                    processOrgTypeClick(ISysCodes.EDUCATION_ORGANIZATION_TYPE);
                    break;
                
                case R.id.nd_item_contact_us:
                    loadClickedFragment(new ContactUs());
                    break;
                case R.id.nd_item_tell_a_friend:
                    tellAFriend();
                    break;
                default:
                    showQuickUserMessage(R.string.feature_not_available);
                    break;
			}
        }catch(Exception e){AppUtilities.processException(e,"onNavigationItemSelected",null,menuItem);}
		// Returns true even after a caught exception, so the clicked item stays shown as selected.
		return true;
	}


    /* --------------------------------------------------------------------------------------------
	 * Process Events
	/* -------------------------------------------------------------------------------------------- */

    private void processOrgTypeClick(String org_type){
        // A type with no rule in orgTypeRuleMap yields null here, and the resulting exception is
        // caught and reported in onNavigationItemSelected.
        OrgTypeRules orgTypeRule = AppController.getInstance().getAppBusinessRules().orgTypeRuleMap.get(org_type);
        // Three outcomes: no organization of this type shows a message, exactly one opens its
        // dashboard straight from the cached data, and several open a picker dialog.
        if(orgTypeRule.anyOrgAdded){
            if(orgTypeRule.singleOrg){
                Organization org=(Organization) orgTypeRule.singleOrganizationData.get("ORGANIZATION");
                UserOrganization userOrg=(UserOrganization) orgTypeRule.singleOrganizationData.get("USER_ORGANIZATION");
                redirectToOrgDashBoard(org,userOrg);
            }else{
                // The picker's entries come from the local database, filtered by the organization
                // type.
                ArrayList<SimpleListItem> fullOrgList = AppDbUtilities.getUserOrgListByType(org_type);

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("DISPLAY_LIST_ITEMS", fullOrgList);
                // CLICKED_FOR tags which list the dialog shows; the listener below ignores the
                // returned flag because this dialog has only one use.
                bundle.putInt("CLICKED_FOR", IConstants.CLICKED_FOR_REGISTERED_ORGANIZATION_LIST);
                bundle.putString("DIALOG_TITLE","Select Organization");

                FragmentManager fmanager=getSupportFragmentManager();
                AppListDialog orgListDialog = new AppListDialog();
                orgListDialog.setOnDialogListClickListener(new AppListDialog.OnListDialogFragmentListener() {
                    @Override
                    public void onListDialogInteraction(SimpleListItem item, int clickedFlag, AppListDialog listDialog) {
                        // The list item holds only an id, so both full records are reloaded by
                        // that id before the dashboard opens; the dialog is then dismissed.
                        Map orgInfo = AppDbUtilities.getCompleteUserOrgById(item.id);
                        Home.this.redirectToOrgDashBoard((Organization)orgInfo.get("ORGANIZATION"),(UserOrganization)orgInfo.get("USER_ORGANIZATION"));
                        listDialog.dismiss();
                    }
                });
                orgListDialog.setArguments(bundle);
                orgListDialog.show(fmanager, "ORG_LIST");
            }
        }else{
            // The readable type name fills the placeholder of the no-organization message.
            Object[] arguments={ AppUtilities.getOrgTypeNameByType(org_type) };
            AppUtilities.showUserMessage(R.string.no_org_of_type_added,arguments);
        }
    }

    /**
     * Puts the two records under ORGANIZATION and USER_ORGANIZATION, the same keys
     * loadDefaultFirstFragment uses for the dashboard.
     */
    private void redirectToOrgDashBoard(Organization org,UserOrganization userOrg){
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORGANIZATION", org);
        bundle.putParcelable("USER_ORGANIZATION", userOrg);
        loadClickedFragment(new OrgDashboard(), bundle);
    }


	/* --------------------------------------------------------------------------------------------
	 * Checks the notification Intent. If NO, then loads the default fragment else Loads Specific Fragment
	/* -------------------------------------------------------------------------------------------- */

	protected void loadFirstFragment(){
		// Becomes true once a specific fragment has been loaded; if it is still false at the end,
		// the default fragment loads.
		boolean isForwarded=false;
		try{
			// finish only marks the activity to close; execution carries on through the
			// notification check and the fragment loading below.
			if(!AppUtilities.readBooleanFromPref("IS_USER_LOGGED_IN",false)){
				Intent intent=new Intent(this, Login.class);
				startActivity(intent);
			    finish();
			}

			// FORWARD_TO defaults to 0, so a notification click without a code opens the
			// Notifications list.
			if(getIntent()!=null && getIntent().getBooleanExtra("IS_NOTIF_CLICK", false)){
				int forwardTo=getIntent().getIntExtra("FORWARD_TO",0);
				switch(forwardTo){
					case 0:
						isForwarded=true;
						loadClickedFragment(new Notifications(),null);
						break;
					case 1:
						isForwarded=true;
						String orgId=getIntent().getStringExtra("ORG_ID");

						Bundle orgDashboardBundle = new Bundle();
						orgDashboardBundle.putString("ORG_ID", orgId);
						// Only ORG_ID is passed here, and the fragment instance comes from
						// Utilities.getDashboardClassInfo(true), cast to AbstractFragment.
						loadClickedFragment((AbstractFragment) Utilities.getDashboardClassInfo(true), orgDashboardBundle);
						break;
					case IConstants.VIEW_SURVEY:
						String surveyCode=getIntent().getStringExtra("CODE");
						// The survey lookup decides isForwarded, so an unknown survey code falls
						// back to the default fragment.
						isForwarded=forwardToViewSurvey(surveyCode);
						break;
					case IConstants.VIEW_DAILY_ACTIVITY:
						DailyActivityItem dailyActivityItem=getIntent().getParcelableExtra("OBJECT");
						// Finds the student-course item from the organization id and the student
						// and batch codes in the parcelled activity; a null result falls back to
						// the default fragment, and a missing OBJECT extra throws into the catch
						// below.
						SimpleListItem selectedSimpleListItem = AppUtilities.getStuCourseListItem(getIntent().getStringExtra("ORG_ID"),dailyActivityItem.stuUserCode,dailyActivityItem.batchCode);
						if(selectedSimpleListItem!=null){
							isForwarded=true;
							Bundle bundle=new Bundle();
							bundle.putString("ORG_ID", getIntent().getStringExtra("ORG_ID") );
							bundle.putParcelable("OBJECT", selectedSimpleListItem);
							loadClickedFragment(new DailyActivityTab(),bundle);
						}else{isForwarded=false;}
						break;
					// The order, scheduled-order, family and family-member screens take CODE,
					// while the CSV-info and file lists take ORG_ID; a FORWARD_TO value with no
					// case leaves isForwarded false.
					case IConstants.VIEW_ORDER:
                        String orderCode = getIntent().getStringExtra("CODE");
						Bundle bundle = new Bundle();
                        bundle.putString("CODE", orderCode);
						loadClickedFragment(new ViewOrderDetail(), bundle);
                        isForwarded=true;
						break;
                    case IConstants.VIEW_ORG_CSV_INFO:
                        String orgIdCsvInfoLst = getIntent().getStringExtra("ORG_ID");
						Bundle bndlCsvInfoLst = new Bundle();
                        bndlCsvInfoLst.putString("ORG_ID", orgIdCsvInfoLst);
						loadClickedFragment(new OrgCsvInfoList(), bndlCsvInfoLst);
                        isForwarded=true;
						break;
                    case IConstants.VIEW_ORG_FILE:
                        String orgIdFileLst = getIntent().getStringExtra("ORG_ID");
						Bundle bndlFileLst = new Bundle();
                        bndlFileLst.putString("ORG_ID", orgIdFileLst);
						loadClickedFragment(new OrgFileList(), bndlFileLst);
                        isForwarded=true;
						break;
                    case IConstants.VIEW_SCHEDULED_ORDER:
						Bundle bndlSchOrder = new Bundle();
                        bndlSchOrder.putString("CODE", getIntent().getStringExtra("CODE"));
						loadClickedFragment(new ViewScheduleOrder(), bndlSchOrder);
                        isForwarded=true;
						break;
                    case IConstants.VIEW_FAMILY:
						Bundle bndlFam = new Bundle();
                        bndlFam.putString("CODE", getIntent().getStringExtra("CODE"));
						loadClickedFragment(new ViewFamily(), bndlFam);
                        isForwarded=true;
                        break;
                        case IConstants.VIEW_FAMILY_MEMBER:
						Bundle bndlFamMem = new Bundle();
                        bndlFamMem.putString("CODE", getIntent().getStringExtra("CODE"));
						loadClickedFragment(new ViewFamilyMember(), bndlFamMem);
                        isForwarded=true;
						break;

				}
			}
		}catch(Exception ex){
            // Logs the failure with a dump of the intent, loads the default fragment, and sets
            // isForwarded so the check after the catch does not load it a second time.
            AppUtilities.processException(ex,"loadFirstFragment",null,AppUtilities.dumpIntent(getIntent()) );
            isForwarded=true;
            loadDefaultFirstFragment();
        }

		if(!isForwarded){ loadDefaultFirstFragment(); }
	}


	/**
	 * Opens the product list in the shop home, else the OrgDashboard for organization id "23",
	 * built from the locally stored organization and user-organization records.
	 */
	private void loadDefaultFirstFragment(){
		// The shop home opens the product list with ORG_ID "23"; every other home loads the full
		// organization records from the database for the dashboard.
		if(this instanceof ShopHome){
			Bundle orgDashboardBundle = new Bundle();
			orgDashboardBundle.putString("ORG_ID", "23");
			loadClickedFragment(new ProductList(), orgDashboardBundle);
		}else{
			Bundle orgDashboardBundle = new Bundle();
			HashMap<String,Object> orgMap = AppDbUtilities.getCompleteUserOrgById("23");
			orgDashboardBundle.putParcelable("ORGANIZATION", (Organization)orgMap.get("ORGANIZATION"));
			orgDashboardBundle.putParcelable("USER_ORGANIZATION", (UserOrganization)orgMap.get("USER_ORGANIZATION"));

			loadClickedFragment(new OrgDashboard(), orgDashboardBundle);
		}
	}

	/**
	 * Returns false only when no survey matches the code; a survey the user can still vote in
	 * opens SurveyVote, and any other opens ViewSurvey, both with the survey under OBJECT.
	 */
	private boolean forwardToViewSurvey(String surveyCode){
        boolean flag=true;
        SurveyCO survey=SurveyCO.getSurveyCO(surveyCode);
		if(survey==null){
            flag=false;
        }else if(survey.canVoteInSurvey()){
			Bundle bundle=new Bundle();
			bundle.putParcelable("OBJECT", survey);
			loadClickedFragment(new SurveyVote(),bundle);
		}else{
			Bundle bundle = new Bundle();
			bundle.putParcelable("OBJECT", survey);
			loadClickedFragment(new ViewSurvey(), bundle);
		}
        return flag;
	}
	
}
