/*
 * Handles push messages delivered by a wakeful broadcast receiver. It checks the GCM message type
 * and that the USER_ID extra matches the stored user, then routes "NOTIF" messages to a stored
 * user notification and "UPDATE" messages to a dispatcher keyed on a numeric update type. Most
 * update kinds parse the UPDATE_DATA JSON with Gson into a model object, persist it, and raise a
 * system notification whose click intent opens the home activity with forwarding extras. The
 * organization field is shared state: isRegisteredWithOrganization must run before any update
 * case, because the cases and the intent and name helpers read it. Exceptions go to
 * AppUtilities.processException with context, and the wake lock is released in finally whatever
 * path is taken.
 */
package in.co.minedor.pa23.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.AppAdCO;
import in.co.minedor.pa23.co.DailyActivityItem;
import in.co.minedor.pa23.co.FamilyCO;
import in.co.minedor.pa23.co.FamilyMemberCO;
import in.co.minedor.pa23.co.NotificationCO;
import in.co.minedor.pa23.co.Order;
import in.co.minedor.pa23.co.OrgCsvInfoCO;
import in.co.minedor.pa23.co.OrgFileCO;
import in.co.minedor.pa23.co.OrgNewsCO;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.QueryCO;
import in.co.minedor.pa23.co.ScheduledOrderCO;
import in.co.minedor.pa23.co.ScheduledOrderSkipOnCO;
import in.co.minedor.pa23.co.SurveyCO;
import in.co.minedor.pa23.co.UserOrganization;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppException;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.IErrorCodes;
import in.co.minedor.pa23.receivers.GcmBroadcastReceiver;

/**
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so the
 * organization field is never touched by two messages at once.
 */
public class GcmIntentService extends IntentService {
	public static final String TAG = GcmIntentService.class.getSimpleName();
	public static final Gson gson = new Gson();
	/**
	 * Set by isRegisteredWithOrganization before any update is dispatched. It is read later by the
	 * update cases, getOrgName and getResultIntentForOrgDashboard. For an empty ORG_ID or "1" it
	 * is null.
	 */
	private Organization organization;

	/**
	 * The name passed to super names the IntentService worker thread.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			Bundle extras = intent.getExtras();
			getApplication();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			String messageType = gcm.getMessageType(intent);

			// An empty bundle leads to no action at all; control falls straight through to the
			// finally block.
			if (extras.isEmpty()) { // has effect of unparcelling Bundle
				
			} else {
				// deployment type check, never true in this build
				if("DEVELOPMENT".equals("PRODUCTION")) {
					AppUtilities.sendDefaultNotification("Testing", AppUtilities.dumpBundle(extras), getResultIntentForNotifications());		
				}
				/*
				 * Filter messages based on message type. Message types that
				 * are not recognized are ignored.
				 */
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
					AppUtilities.showUserMessage("Send error");

				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {
					AppUtilities.showUserMessage("Deleted messages on server");

				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {

					// NOTIF_TYPE picks the branch: only "NOTIF" and "UPDATE" are acted on, and an
					// empty value is reported and ends processing here.
					String notifType = (String) extras.get("NOTIF_TYPE");
					if(AppValidate.isEmpty(notifType)) {
						AppUtilities.showUserMessage("Empty Notification type received.");
						return;
					}
					
					// A message whose USER_ID does not match the stored user is dropped without
					// any message; the finally block still releases the wake lock.
					if(!isValidUser((String) extras.get("USER_ID"))) {
						return;
					}
					
					if(notifType.equals("NOTIF")) {
						processGcmUserNotification(extras);
					} else if(notifType.equals("UPDATE")) {
						processGcmUpdateNotification(extras);
					} else {
						AppUtilities.showUserMessage("Invalid Notification.");
					}
				}
			}
		} catch (Exception ex) {
			// Any exception from parsing or dispatch is reported with a dump of the whole intent
			// instead of propagating to the service.
			AppUtilities.processException(ex, "onHandleIntent", null, AppUtilities.dumpIntent(intent));
		} finally {
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	/**
	 * Trace: a missing or empty id gives false; "42" against a stored "42" gives true; if nothing
	 * is stored, equals receives null and gives false.
	 */
	private boolean isValidUser(String userIdInMsg) {
		boolean isValidUser;
		
		if(AppValidate.isEmpty(userIdInMsg)) {
			isValidUser=false;
		} else {
			String storedUserId = AppUtilities.readFromPref("USER_ID");
			isValidUser = userIdInMsg.equals(storedUserId);
		}
		
		return isValidUser;
	}
	
	private void processGcmUserNotification(Bundle extras) {
		try {
			// The NOTIFICATION extra is saved before LAST_NOTIF_ID is written and the system
			// notification is shown, so a parse or save failure skips both later steps and lands
			// in the catch below.
			NotificationCO notificationCO = AppController.gson.fromJson(extras.getString("NOTIFICATION"), NotificationCO.class);
			notificationCO.saveInDB();
			AppUtilities.writeToPref("LAST_NOTIF_ID", (String) extras.get("LAST_NOTIF_ID"));
			
			AppUtilities.sendDefaultNotification(notificationCO.title, notificationCO.description, getResultIntentForNotifications());
		} catch (Exception ex) {
			AppUtilities.processException(ex, "processGcmUserNotification", null, AppUtilities.dumpBundle(extras));
		}
	}
	
	private void processGcmUpdateNotification(Bundle extras) {
		try {
			// A false result (a checked org id not found locally) skips the update entirely; a
			// thrown AppException is reported by the catch at the end of this method.
			if(isRegisteredWithOrganization(extras.getString("ORG_ID"))) {
				
				// Integer.valueOf throws NumberFormatException for a missing or non-numeric
				// UPDATE_TYPE; the outer catch reports it together with the bundle.
				int updateType = Integer.valueOf(extras.getString("UPDATE_TYPE"));
				
				switch(updateType) {
					case 1 :
						// Profile
						LinkedTreeMap userProfileMap = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), LinkedTreeMap.class);
						AppUtilities.saveUserObjectToSharedPreferences(userProfileMap);
						
						AppUtilities.showUserMessage("User profile updated successfully.");
						break;
						
					case 2 :
						// News
						OrgNewsCO orgNewsCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), OrgNewsCO.class);
						orgNewsCO.saveInDB();
						// The user organization is looked up by the news item's own orgId, not by
						// the field; the item is saved whether or not the news flag allows a
						// notification.
						UserOrganization userOrganization = AppDbUtilities.getUserOrganizationById(orgNewsCO.orgId);

						if (userOrganization.news) {
							// The click intent comes from getResultIntentForOrgDashboard when the
							// field is set, and from getResultIntentForNotifications otherwise.
							AppUtilities.sendDefaultNotification(orgNewsCO.title,
									orgNewsCO.description
											+ Utilities.getOrgNameString(getOrgName()),
									organization != null ? getResultIntentForOrgDashboard() : getResultIntentForNotifications());
						}
						break;
						
					case 3 :
						// Daily activity
						DailyActivityItem dailyActivityItem = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), DailyActivityItem.class);
						AppDbUtilities.saveDailyActivity(dailyActivityItem);
						
						// This case reads orgId and orgName from the organization field set by
						// isRegisteredWithOrganization, not from the activity item.
						userOrganization = AppDbUtilities.getUserOrganizationById(organization.orgId);
						if (userOrganization.dailyActivityNotif) {
							Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
							resultIntent.putExtra("IS_NOTIF_CLICK", true);
							resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_DAILY_ACTIVITY);
							resultIntent.putExtra("ORG_ID", organization.orgId);
							// Passing the item as an extra requires DailyActivityItem to be
							// Serializable or Parcelable for this putExtra call to compile.
							resultIntent.putExtra("OBJECT", dailyActivityItem);

							AppUtilities.sendDefaultNotification("Daily Activities Updated", 
									       dailyActivityItem.subjectName+" taught by " + dailyActivityItem.teacherName + ". Please view for complete update." + Utilities.getOrgNameString(organization.orgName),
									       resultIntent);			
						}						
						break;

					case 4 : 
						// Query notify
						QueryCO queryCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), QueryCO.class);
						queryCO.saveInDB();
						break;

					case 7 : 
						// Query delivered
						queryCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), QueryCO.class);
						queryCO.saveInDB();

						break;
						
					case 6 : 
						// Query reply
						queryCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), QueryCO.class);
						queryCO.saveInDB();

						break;

					case 9 : 
						// Survey
						SurveyCO surveyCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), SurveyCO.class);
						surveyCO.saveInDB();
						
						break;
						
					case 10 : 
						// Survey response
						surveyCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), SurveyCO.class);
						// The survey is saved, populateSurveyResponse runs, and it is saved again,
						// so the stored copy reflects the populated response.
						surveyCO.saveInDB();
						
						surveyCO.populateSurveyResponse();
						surveyCO.saveInDB();
						
						String msgForUser;
						// Message choice: status "C" reports completion; otherwise a null
						// surveyResponse asks the user to vote, and a present one thanks them.
						if(surveyCO.status.equals("C")) {
							msgForUser = "Survey is completed. Please view the result";
						} else if(surveyCO.surveyResponse == null) {
							msgForUser = "More users voted to the survey. Please vote in the survey. Your participation will help in decision making.";
						} else {
							msgForUser = "More users voted to the survey. Thanks for your participation. View the current status.";
						}
						
						Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
						resultIntent.putExtra("IS_NOTIF_CLICK", true);
						resultIntent.putExtra("FORWARD_TO", IConstants.VIEW_SURVEY);
						resultIntent.putExtra("ORG_ID", organization.orgId);
						resultIntent.putExtra("CODE", surveyCO.code);

						AppUtilities.sendDefaultNotification(surveyCO.name,
								msgForUser + Utilities.getOrgNameString(organization.orgName),
								resultIntent);
						break;
						
					case 11 :
						// New organization
						LinkedTreeMap orgMap = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), LinkedTreeMap.class);
						LinkedTreeMap organizationMap = (LinkedTreeMap) orgMap.get("ORGANIZATION_DETAILS");
						LinkedTreeMap userOrganizationMap = (LinkedTreeMap) orgMap.get("USER_ORG_PREFERENCES");
						
						String jsonString = AppController.gson.toJson(organizationMap);
				        // This local named organization hides the field for the rest of the case,
				        // so orgId, orgName and type below come from the newly received
				        // organization.
				        Organization organization = AppController.gson.fromJson(jsonString, Organization.class);
				        organization.saveInDB();
				        
				        jsonString = AppController.gson.toJson(userOrganizationMap);
				        UserOrganization newUserOrganization = AppController.gson.fromJson(jsonString, UserOrganization.class);
				        newUserOrganization.saveInDB();
				        
				        // Refresh business rules.
				        AppUtilities.refreshAppBusinessRules();
				        
				        // Business rules are refreshed only after both the organization and its
				        // preferences are saved.
				        resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
						resultIntent.putExtra("IS_NOTIF_CLICK", true);
						// Same extras as getResultIntentForOrgDashboard, but built from the new
						// organization's id rather than the field.
						resultIntent.putExtra("FORWARD_TO", 1);
						resultIntent.putExtra("ORG_ID", organization.orgId);
						
						AppUtilities.sendDefaultNotification("New Organization Added",
								"A new organization [ "+ Utilities.getOrgNameString(organization.orgName) + 
								", Type : "+ AppUtilities.getOrgTypeNameByType(organization.type).toUpperCase() +" ] is added.",
								resultIntent);
						break;
						
					case 13 :
						// App advertisement list
						AppAdCO appAdCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), AppAdCO.class);
						appAdCO.saveInDB();
						break;
						
					case 16 :
						// Order accepted
						Order order = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), Order.class);
						order.saveInDB();
						String description = "Order : "+order.orderId + ", is accepted for processing.";
						processOrderFurther("Order Accepted", description, order, updateType);
						break;
						
					case 19 :
						// Order dispatched
						order = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), Order.class);
						order.saveInDB();
						description = "Order : "+order.orderId + ", is dispatched for delivery.";
						processOrderFurther("Order Dispatched", description, order, updateType);
						break;

					case 20 :
						// Order delivered
						order = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), Order.class);
						order.saveInDB();
						description = "Order : "+order.orderId + ", is delivered. Thanks for choosing us. If you want to share feedback, kindly use our app for the same.";
						processOrderFurther("Order Delivered", description, order, updateType);
						break;

					case 21 :
						// Order communication
						order = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), Order.class);
						order.saveInDB();
						description = "You have a message related to order : "+order.orderId + ".";
						processOrderFurther("New Message for Order", description, order, updateType);
						break;

					case 22 :
						// Order cancelled
						order = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), Order.class);
						order.saveInDB();
						description = "Order : "+order.orderId + ", is cancelled. Check details.";
						processOrderFurther("Order cancelled", description, order, updateType);

						break;
						
					case 27 :
						// Organization CSV information
						OrgCsvInfoCO orgCsvInfoCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), OrgCsvInfoCO.class);
						
						boolean isNewInformation=true; // this is new information for user.
						// Whether a local copy exists with the same code decides between "new" and
						// "updated" wording.
						OrgCsvInfoCO localOrgCsvInfoCO = OrgCsvInfoCO.getOrgCsvInfoCO(orgCsvInfoCO.code);
						
						if(localOrgCsvInfoCO!=null) {
							isNewInformation =  false; // this is not new information but is updated information.
							orgCsvInfoCO.mergeWithLocalObject(); // setting local information field values
							// The read and newAvailable flags are set after the merge, so whatever
							// the merge copies, an updated item always ends unread and marked as
							// having new content.
							orgCsvInfoCO.read = false;
							orgCsvInfoCO.newAvailable = true;
						}
						
						orgCsvInfoCO.saveInDB();

						String title;
						if(isNewInformation) {
							title = "New Information received.";
							description = "Information : [ "+orgCsvInfoCO.name+" ], is received. Check details.";
						} else {
							title = "Information Update Available.";
							description = "Information : [ "+orgCsvInfoCO.name+" ], is updated. Check details.";
						}

						// A quick notification record is stored with the update type, item code,
						// org code and org name, then the system notification uses the model's own
						// result intent.
						NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), orgCsvInfoCO.code, orgCsvInfoCO.orgCode, getOrgName());
						AppUtilities.sendDefaultNotification(title, description, orgCsvInfoCO.getResultIntent());
						
						break;
						
					case 28 :
						// Organization file
						OrgFileCO orgFileCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), OrgFileCO.class);
						
						// Same flow as case 27 for files; isNewInformation, title and description
						// reuse variables declared in earlier cases, which stay in scope across
						// the switch block.
						isNewInformation=true; // this is new information for user.
						OrgFileCO localOrgFileCO = OrgFileCO.getOrgFileCO(orgFileCO.code);
						
						if(localOrgFileCO!=null) {
							isNewInformation =  false; // this is not new information but is updated information.
							orgFileCO.mergeWithLocalObject(); // setting local information field values
							orgFileCO.read = false;
							orgFileCO.newAvailable = true;
						}
						
						orgFileCO.saveInDB();

						if(isNewInformation) {
							title = "New Information received.";
							description = "File : [ "+orgFileCO.name+" ], is received. Check details.";
						} else {
							title = "Information Update Available.";
							description = "File : [ "+orgFileCO.name+" ], is updated. Check details.";
						}

						NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), orgFileCO.code, orgFileCO.orgCode, getOrgName());
						AppUtilities.sendDefaultNotification(title, description, orgFileCO.getResultIntent());
						
						break;
						
					case 29 :
						// Scheduled order information
						ScheduledOrderCO scheduledOrderCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), ScheduledOrderCO.class);
						scheduledOrderCO.saveInDB();
						
						// Reset so that a status other than "S", "R" or "C" leaves both null, and
						// they are passed on as null.
						title = null;
						description = null;

						if("S".equals(scheduledOrderCO.status)) {
							title = "New Scheduled Order Received";
							// startFrom is parsed to a long and formatted as a date; "S" and "R"
							// show the start date, "C" shows only the frequency.
							description = "Frequency : "+scheduledOrderCO.getFrequencyCO().getFrequencyRepresentation()+
									      ", Starting from : "+Utilities.getDateString(Long.valueOf(scheduledOrderCO.getFrequencyCO().startFrom).longValue());

						} else if("R".equals(scheduledOrderCO.status)) {
							title = "Scheduled Order Started";
							description = "Frequency : "+scheduledOrderCO.getFrequencyCO().getFrequencyRepresentation()+
							      ", Starting from : "+Utilities.getDateString(Long.valueOf(scheduledOrderCO.getFrequencyCO().startFrom).longValue());

						} else if("C".equals(scheduledOrderCO.status)) {
							title = "Scheduled Order Completed";
							description = "Frequency : "+scheduledOrderCO.getFrequencyCO().getFrequencyRepresentation();
						}

						NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), scheduledOrderCO.code, scheduledOrderCO.orgCode, getOrgName());
						AppUtilities.sendDefaultNotification(title, description, scheduledOrderCO.getResultIntent());
						
						break;
						
					case 30 :
						// Skip scheduled order on a date
						ScheduledOrderSkipOnCO scheduledOrderSkipOnCO;
						
						boolean isRemoved = false;
						
						// Any exception while parsing or saving, including UPDATE_DATA being a
						// JSON string rather than an object, is taken as a removal: the data is
						// parsed as a String code, looked up, and removed if found.
						try{
							scheduledOrderSkipOnCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), ScheduledOrderSkipOnCO.class);
							scheduledOrderSkipOnCO.saveInDB();
						} catch(Exception e) {
							// removal request received.
							isRemoved = true;
							scheduledOrderSkipOnCO = ScheduledOrderSkipOnCO.getScheduledOrderSkipOnCO(
									                       AppController.gson.fromJson(extras.getString("UPDATE_DATA"), String.class));
							if(scheduledOrderSkipOnCO != null) {
								scheduledOrderSkipOnCO.removeFromDB();
							}
						}
						
						// If no entry is found for a removal, no notification is raised.
						if(scheduledOrderSkipOnCO!=null) {
							title = null;
							description = null;

							if(isRemoved) {
								title = "Skip Schedule Order Removed";
								description = "Skip Schedule Order removed for date : "+Utilities.getDateString(Long.valueOf(scheduledOrderSkipOnCO.skipOn).longValue());
							} else {
								title = "Skip Schedule Order Added";
								description = "Skip Schedule Order added for date : "+Utilities.getDateString(Long.valueOf(scheduledOrderSkipOnCO.skipOn).longValue());
							}
							
							// The notification points to the parent scheduled order, looked up
							// through scheduledOrderCode, not to the skip entry itself.
							ScheduledOrderCO parentScheduledOrderCO = ScheduledOrderCO.getScheduledOrderCO(scheduledOrderSkipOnCO.scheduledOrderCode);

							NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), parentScheduledOrderCO.code, parentScheduledOrderCO.orgCode, getOrgName());
							AppUtilities.sendDefaultNotification(title, description, parentScheduledOrderCO.getResultIntent());
						}
						
						break;
						
					case 31 :
						// Family
						FamilyCO familyCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), FamilyCO.class);
						// merge information received if already available, update local
						familyCO.mergeRemoteWithLocal();
						familyCO.saveInDB();

						title = "New Family Added";
						description = "Family : [ "+familyCO.name+" ], is added. Check details.";
						
						NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), familyCO.code, familyCO.orgCode, getOrgName());
						AppUtilities.sendDefaultNotification(title, description, familyCO.getResultIntent());
						break;
						
					case 32 :
						// Family member association
						FamilyMemberCO familyMemberCO = AppController.gson.fromJson(extras.getString("UPDATE_DATA"), FamilyMemberCO.class);
						familyMemberCO.mergeRemoteWithLocal();
						familyMemberCO.saveInDB();

						// After the merge, an empty userCode means the user was detached from this
						// member; otherwise the user is attached to it.
						if(AppValidate.isEmpty(familyMemberCO.userCode)) {
							// de associated.
							title = "DeAssociated with a Family Member.";
							description = "Now you are not Family Member [ "+familyMemberCO.name+", Member code : "+familyMemberCO.code+" ]. " +
									      "You can not change this family member's family details.";
						} else {
							title = "Associated with a Family Member.";
							description = "You are associated with a Family Member [ "+familyMemberCO.name+", Member code : "+familyMemberCO.code+" ]. " +
									      "Now you can change your family details.";

						}
		

						NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), familyMemberCO.code, familyMemberCO.orgCode, getOrgName());
						AppUtilities.sendDefaultNotification(title, description, familyMemberCO.getResultIntent());
						
						break;
						
					// An unknown update type only shows a message; nothing is saved.
					default : AppUtilities.showUserMessage("Invalid Update type."); 
				}
			}
			
		} catch (Exception ex) {
			// Example: UPDATE_TYPE "2", empty ORG_ID and data "{...}" give "UpdateType : 2,
			// NotifData : {...}, Extra bundle values : ..."; when UPDATE_TYPE is empty the text
			// starts with a comma.
			String updateType = extras.getString("UPDATE_TYPE");
			String notifData  = extras.getString("UPDATE_DATA");
			String orgID      = extras.getString("ORG_ID");
			
			String relevantData="";
			if(AppValidate.isNotEmpty(updateType)) {
				relevantData+=("UpdateType : "+updateType) ;
			}
			if(AppValidate.isNotEmpty(orgID)) {
				relevantData+=", OrgId : "+orgID ;
			}
			if(AppValidate.isNotEmpty(notifData)) {
				relevantData+=", NotifData : "+notifData ;
			}			
			relevantData+=", Extra bundle values : "+AppUtilities.dumpBundle(extras);
			
			AppUtilities.processException(ex, "processGcmUpdateNotification", null, relevantData);
		}
	}
	
	/**
	 * Trace: an empty id or "1" sets the field to null and returns true; "23" loads the
	 * organization and returns whether it was found; any other id is looked up first, so the field
	 * is set, and then AppException is thrown.
	 */
	private boolean isRegisteredWithOrganization(String orgID) throws AppException {

		boolean insertOrUpdate=true;
		organization = null;
		if(AppValidate.isNotEmpty(orgID) && (!"1".equals(orgID))) {
			organization = AppDbUtilities.getOrganizationById(orgID);
			// only updates for this app's own organization are accepted
			if(!orgID.equals("23")) {
				throw new AppException(IErrorCodes.CROSS_ORG_ACTIVITY_SUSPECTED);
			}
			insertOrUpdate = (organization != null);
		}
		return insertOrUpdate;
	}
	
	/**
	 * Reads organization.orgId, so callers use it only while the field is set, as case 2 does.
	 */
	private Intent getResultIntentForOrgDashboard() {
		 Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
		 resultIntent.putExtra("IS_NOTIF_CLICK", true);
		 resultIntent.putExtra("FORWARD_TO", 1);
		 resultIntent.putExtra("ORG_ID", organization.orgId);
		 return resultIntent;
	}
	
	private Intent getResultIntentForNotifications() {
		 Intent resultIntent = new Intent(AppController.getInstance(), Utilities.getHomeClass());
		 resultIntent.putExtra("IS_NOTIF_CLICK", true);
		 resultIntent.putExtra("FORWARD_TO", 0);
		 return resultIntent;
	}
	
	private String getOrgName() {
		// When no organization is set, the application name from resources is used as the org
		// name.
		return organization != null ? organization.orgName : getResources().getString(R.string.app_name);
	}
	
	/**
	 * Stores a quick notification record for the order, keyed by order code and orgId, then shows
	 * the system notification with the order's own result intent.
	 */
	private void processOrderFurther(String title, String description, Order order, int updateType) {
		NotificationCO.createQuickNotification(title, description, Integer.toString(updateType), order.code, order.orgId, getOrgName());
		AppUtilities.sendDefaultNotification(title, description, order.getResultIntent());		
	}
}
