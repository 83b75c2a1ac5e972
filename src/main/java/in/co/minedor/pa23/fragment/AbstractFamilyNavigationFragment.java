/*
 * Drives a five-button family navigation widget around one member: top opens the parent family,
 * left a sister's family, right a brother's family, middle the member's own family and bottom a
 * child's family. processFamilyNavigation stores the view and member, wires the buttons and starts
 * a background pass over the local store. That pass tints each button whose target family is
 * stored locally and works out whether the logged-in user is a close or distant relative, which it
 * hands to the subclass through refreshUIByCloseness. A click first looks up the target family
 * locally; when it is missing, a cloud request is sent, tagged with a LOADING_* extra param, and
 * onNetworkSuccessResponse saves the returned family and resumes the matching branch. Opening a
 * family always goes through LoadNewFamily, which shows a short progress dialog and then loads
 * ViewFamily.
 */
package in.co.minedor.pa23.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.FamilyCO;
import in.co.minedor.pa23.co.FamilyChildCO;
import in.co.minedor.pa23.co.FamilyMemberCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractFamilyNavigationFragment extends AbstractFragment {

	private String TAG = AbstractFamilyNavigationFragment.class.getSimpleName();

	/**
	 * The member whose relatives are navigated. Its code anchors every lookup and its orgCode goes
	 * into every request, so processFamilyNavigation must set it before any click or background
	 * pass.
	 */
	private FamilyMemberCO navigationFamilyMemberCO;
	private View familyNavigationView;

	/**
	 * Holds the most recent cloud request. onNetworkSuccessResponse reads its extra param to
	 * decide which load to finish, then sets it back to null.
	 */
	private ConnectPrivateCloudBasic connectPrivateCloudBasic;
	/**
	 * Candidates for the member chooser dialog. The dialog's click index is looked up in this
	 * list, so its order must match the names shown.
	 */
	private List<FamilyMemberCO> familyMemberCOList;
	private AlertDialog memberOptionDialog;

	/**
	 * Written by the background pass and read in its onPostExecute. Each true flag means the
	 * family behind that button is already in the local store.
	 */
	private boolean isTopNavigationDataAvailableOffline;
	private boolean isBottomNavigationDataAvailableOffline;
	private boolean isLeftNavigationDataAvailableOffline;
	private boolean isRightNavigationDataAvailableOffline;
	private boolean isMiddleNavigationDataAvailableOffline;

	/**
	 * Result of the closeness check. isCloseFamilyMember is also passed to ViewFamily by
	 * LoadNewFamily.
	 */
	private boolean isCloseFamilyMember;
	private boolean isDistantFamilyMember;

	/**
	 * Tags set as the request's extra param, so a shared response action can be routed to the
	 * right follow-up step.
	 */
	private static final String LOADING_PARENT_FAMILY = "LOADING_PARENT_FAMILY";
	private static final String LOADING_CHILD_FAMILY = "LOADING_CHILD_FAMILY";
	private static final String LOADING_SISTER_FAMILY = "LOADING_SISTER_FAMILY";
	private static final String LOADING_BROTHER_FAMILY = "LOADING_BROTHER_FAMILY";
	private static final String LOADING_SELF_FAMILY = "LOADING_SELF_FAMILY";

	/**
	 * Stores the view and member before anything else because the click handlers and the
	 * background task both read these fields. The view must contain all five fn_iv_* buttons and
	 * fn_ll_middle_text.
	 */
	protected void processFamilyNavigation(View view,
			FamilyMemberCO navigationFamilyMemberCO, int navigationFor) {
		this.familyNavigationView = view;
		this.navigationFamilyMemberCO = navigationFamilyMemberCO;

		familyNavigationView.findViewById(R.id.fn_iv_top_family_navigation)
				.setOnClickListener(this);

		familyNavigationView.findViewById(R.id.fn_iv_bottom_family_navigation)
				.setOnClickListener(this);
		familyNavigationView.findViewById(R.id.fn_iv_left_family_navigation)
				.setOnClickListener(this);
		familyNavigationView.findViewById(R.id.fn_iv_right_family_navigation)
				.setOnClickListener(this);

		familyNavigationView.findViewById(R.id.fn_iv_middle_family_navigation)
				.setOnClickListener(this);

		// A navigationFor of NAVIGATION_FOR_FAMILY replaces the middle button with a text block, so
		// the member's own family cannot be opened from here.
		if (navigationFor == ISysCodes.NAVIGATION_FOR_FAMILY) {
			familyNavigationView.findViewById(R.id.fn_iv_middle_family_navigation)
					.setVisibility(View.GONE);
			familyNavigationView.findViewById(R.id.fn_ll_middle_text)
					.setVisibility(View.VISIBLE);
		} else {
			familyNavigationView.findViewById(R.id.fn_iv_middle_family_navigation)
					.setVisibility(View.VISIBLE);
			familyNavigationView.findViewById(R.id.fn_ll_middle_text)
					.setVisibility(View.GONE);
		}

		// Runs last, after the listeners are set; the buttons are tinted later, when the task
		// finishes on the UI thread.
		processInBackground();
	}

	/**
	 * The member's child record names the family they were born into. When it is found locally,
	 * that family code is opened directly; otherwise the parent family is fetched with
	 * fetchParentFamily and opened when the response arrives.
	 */
	protected void loadParentFamily(FamilyMemberCO familyMemberCO) {
		FamilyChildCO familyChildCO = FamilyChildCO
				.getFamilyChildCOByMemberCode(familyMemberCO.code);

		if (familyChildCO == null) {
			connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
					NetworkInteractionActivities.fetchParentFamily);
			connectPrivateCloudBasic.addReqParams("OBJECT",
					AppController.gson.toJson(familyMemberCO));
			
			connectPrivateCloudBasic.addReqParams("ORG_ID",
					navigationFamilyMemberCO.orgCode);

			connectPrivateCloudBasic.setExtraParam(LOADING_PARENT_FAMILY);
			processCloudInteraction(connectPrivateCloudBasic);
		} else {
			new LoadNewFamily(familyChildCO.familyCode).execute();
		}
	}

	/**
	 * Siblings are the other children of the parent family, so this first needs the member's child
	 * record. Without it, the same fetchParentFamily request is sent, tagged as a brother load for
	 * gender "M" and as a sister load for any other value.
	 */
	protected void loadSiblingFamily(FamilyMemberCO familyMemberCO,
			String intendedGender) {
		FamilyChildCO currentFamilyChildCO = FamilyChildCO
				.getFamilyChildCOByMemberCode(familyMemberCO.code);

		if (currentFamilyChildCO == null) {
			connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
					NetworkInteractionActivities.fetchParentFamily);
			connectPrivateCloudBasic.addReqParams("OBJECT",
					AppController.gson.toJson(familyMemberCO));
			
			connectPrivateCloudBasic.addReqParams("ORG_ID",
					navigationFamilyMemberCO.orgCode);

			if (intendedGender.equals("M")) {
				connectPrivateCloudBasic.setExtraParam(LOADING_BROTHER_FAMILY);
			} else {
				connectPrivateCloudBasic.setExtraParam(LOADING_SISTER_FAMILY);
			}

			processCloudInteraction(connectPrivateCloudBasic);
		} else {
			FamilyCO familyCO = FamilyCO
					.getFamilyCOByCode(currentFamilyChildCO.familyCode);

			loadSiblingFamily(familyCO, currentFamilyChildCO, intendedGender);
		}
	}

	/**
	 * Keeps the children of the parent family that have the intended gender and marital status
	 * "M", leaving out the current member by child code. None shows a message, one opens that
	 * sibling's family and more open a chooser. For example, a parent family with the member, one
	 * married sister and one unmarried sister gives one candidate for "F", so her family opens
	 * with no dialog.
	 */
	protected void loadSiblingFamily(FamilyCO familyCO,
			FamilyChildCO currentFamilyChildCO, String intendedGender) {
		familyMemberCOList = new ArrayList<FamilyMemberCO>();

		for (FamilyChildCO familyChildCO : familyCO.getFamilyChildCOList()) {
			if (familyChildCO.getFamilyMemberCO().gender.equals(intendedGender)
					&& familyChildCO.getFamilyMemberCO().maritalStatus
							.equals("M")
					&& !familyChildCO.code.equals(currentFamilyChildCO.code)) {
				familyMemberCOList.add(familyChildCO.getFamilyMemberCO());
			}
		}

		if (AppValidate.isEmpty(familyMemberCOList)) {
			if (intendedGender.equals("M")) {
				showUserMessage(R.string.no_brother_family_found);
			} else {
				showUserMessage(R.string.no_sister_family_found);
			}
		} else if (familyMemberCOList.size() < 2) {
			loadSelfFamily(familyMemberCOList.get(0));
		} else {
			showFamilyMemberListDialog();
		}
	}

	/**
	 * Looks up the family this member heads. When it is absent, it is fetched with fetchSelfFamily
	 * and opened from the response; otherwise its code is opened straight away.
	 */
	protected void loadSelfFamily(FamilyMemberCO familyMemberCO) {
		FamilyCO familyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(
				familyMemberCO);

		if (familyCO == null) {
			connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
					NetworkInteractionActivities.fetchSelfFamily);
			connectPrivateCloudBasic.addReqParams("OBJECT",
					AppController.gson.toJson(familyMemberCO));
			
			connectPrivateCloudBasic.addReqParams("ORG_ID",
					navigationFamilyMemberCO.orgCode);

			connectPrivateCloudBasic.setExtraParam(LOADING_SELF_FAMILY);
			processCloudInteraction(connectPrivateCloudBasic);
		} else {
			new LoadNewFamily(familyCO.code).execute();
		}
	}

	/**
	 * Needs the member's own family, because its children are the candidates. A family stored with
	 * no children is fetched again only when Utilities.isRefreshRequired accepts its modifiedOnApp
	 * stamp with the argument 5; otherwise the user is told no children were added.
	 */
	protected void loadChildFamily(FamilyMemberCO familyMemberCO) {
		FamilyCO familyCO = FamilyCO.getSelfFamilyByFamilyMemberCO(
				familyMemberCO);

		if (familyCO == null) {
			connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
					NetworkInteractionActivities.fetchSelfFamily);

			connectPrivateCloudBasic.addReqParams("OBJECT",
					AppController.gson.toJson(familyMemberCO));
			
			connectPrivateCloudBasic.addReqParams("ORG_ID",
					navigationFamilyMemberCO.orgCode);

			connectPrivateCloudBasic.setExtraParam(LOADING_CHILD_FAMILY);
			processCloudInteraction(connectPrivateCloudBasic);

		} else {
			if (AppValidate.isEmpty(familyCO.getFamilyChildCOList())) {
				if (Utilities
						.isRefreshRequired(familyCO.modifiedOnApp, 5)) {
					connectPrivateCloudBasic = new ConnectPrivateCloudBasic(
							NetworkInteractionActivities.fetchSelfFamily);

					connectPrivateCloudBasic.addReqParams("OBJECT",
							AppController.gson.toJson(familyMemberCO));
					
					connectPrivateCloudBasic.addReqParams("ORG_ID",
							navigationFamilyMemberCO.orgCode);

					connectPrivateCloudBasic
							.setExtraParam(LOADING_CHILD_FAMILY);
					processCloudInteraction(connectPrivateCloudBasic);
				} else {
					showUserMessage(R.string.no_children_added);
				}
			} else {
				// The local family has children, so the shared 0/1/many choice below is used with
				// no request.
				loadChildFamily(familyCO);
			}
		}
	}

	/**
	 * Same zero, one and many choice as for siblings, but every child counts regardless of gender
	 * or marital status. With one child, loadSelfFamily may itself send another fetch when that
	 * child's family is not stored.
	 */
	private void loadChildFamily(FamilyCO familyCO) {
		if (AppValidate.isEmpty(familyCO.getFamilyChildCOList())) {
			showUserMessage(R.string.no_children_added);
		} else if (familyCO.getFamilyChildCOList().size() < 2) {
			loadSelfFamily(familyCO.getFamilyChildCOList().get(0)
					.getFamilyMemberCO());
		} else {
			familyMemberCOList = new ArrayList<FamilyMemberCO>();
			for (FamilyChildCO familyChildCO : familyCO.getFamilyChildCOList()) {
				familyMemberCOList.add(familyChildCO.getFamilyMemberCO());
			}

			showFamilyMemberListDialog();
		}
	}

	/**
	 * Builds a name array in the same order as familyMemberCOList, so the index passed to onClick
	 * picks the matching member.
	 */
	private void showFamilyMemberListDialog() {
		String[] memberArray;
		memberArray = new String[familyMemberCOList.size()];
		for (int i = 0; i < familyMemberCOList.size(); i++) {
			memberArray[i] = familyMemberCOList.get(i).name;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.select_action);
		builder.setItems(memberArray,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadSelfFamily(familyMemberCOList.get(which));
						// Dismissed after starting the load; memberOptionDialog is the field
						// assigned below, before the dialog can be shown.
						memberOptionDialog.dismiss();
					}
				});

		memberOptionDialog = builder.create();
		memberOptionDialog.show();
	}

	/**
	 * Dispatches first on the response action, compared with each activity's mobRole, and then on
	 * the extra param of the request that is still held. Both fetch actions save the returned
	 * family first, so the follow-up step finds it in the local store.
	 */
	@Override
	protected void onNetworkSuccessResponse(NetworkResult response) {
		if (NetworkInteractionActivities.fetchParentFamily.mobRole
				.equals(response.getAction())) {
			FamilyCO familyCO = saveFamilyObject(response);
			if (LOADING_PARENT_FAMILY.equals(connectPrivateCloudBasic
					.getExtraParam())) {
				new LoadNewFamily(familyCO.code).execute();
			} else if (LOADING_SISTER_FAMILY.equals(connectPrivateCloudBasic
					.getExtraParam())) {
				// Re-reads the current member's child record, which loadSiblingFamily(FamilyCO,
				// ...) needs in order to leave the member out of the candidate list.
				FamilyChildCO currentFamilyChildCO = FamilyChildCO
						.getFamilyChildCOByMemberCode(navigationFamilyMemberCO.code);
				loadSiblingFamily(familyCO, currentFamilyChildCO, "F");
			} else if (LOADING_BROTHER_FAMILY.equals(connectPrivateCloudBasic
					.getExtraParam())) {
				FamilyChildCO currentFamilyChildCO = FamilyChildCO
						.getFamilyChildCOByMemberCode(navigationFamilyMemberCO.code);
				loadSiblingFamily(familyCO, currentFamilyChildCO, "M");
			}
		} else if (NetworkInteractionActivities.fetchSelfFamily.mobRole
				.equals(response.getAction())) {
			FamilyCO familyCO = saveFamilyObject(response);
			if (LOADING_SELF_FAMILY.equals(connectPrivateCloudBasic
					.getExtraParam())) {
				new LoadNewFamily(familyCO.code).execute();
			} else if (LOADING_CHILD_FAMILY.equals(connectPrivateCloudBasic
					.getExtraParam())) {
				loadChildFamily(familyCO);
			}
		}

		// Cleared after handling, so each response completes at most one load.
		connectPrivateCloudBasic = null;
	}

	/**
	 * The response data is read as a Gson LinkedTreeMap whose "OBJECT" entry is another map. That
	 * entry is turned back into JSON and parsed as a typed FamilyCO, merged with local data,
	 * stamped and saved. Response data of any other shape fails the casts with a
	 * ClassCastException.
	 */
	private FamilyCO saveFamilyObject(NetworkResult response) {
		LinkedTreeMap<String, ?> familyCOMap = ((LinkedTreeMap<String, ?>) ((LinkedTreeMap<String, ?>) response
				.getResponseData()).get("OBJECT"));
		String jsonString = AppController.gson.toJson(familyCOMap);

		FamilyCO familyCO = AppController.gson.fromJson(jsonString,
				FamilyCO.class);

		familyCO.mergeRemoteWithLocal();
		// Epoch milliseconds of this save; loadChildFamily passes it to isRefreshRequired to
		// decide whether a childless family is fetched again.
		familyCO.modifiedOnApp = Long.toString(new Date().getTime());

		familyCO.saveInDB();

		return familyCO;
	}

	/**
	 * Left is mapped to sisters ("F") and right to brothers ("M"); every branch acts on
	 * navigationFamilyMemberCO.
	 */
	@Override
	protected void onViewClick(View view) {
		Bundle bundle = new Bundle();

		switch (view.getId()) {
		case R.id.fn_iv_top_family_navigation:
			loadParentFamily(navigationFamilyMemberCO);
			break;

		case R.id.fn_iv_left_family_navigation:
			loadSiblingFamily(navigationFamilyMemberCO, "F");
			break;
		case R.id.fn_iv_middle_family_navigation:
			loadSelfFamily(navigationFamilyMemberCO);
			break;
		case R.id.fn_iv_right_family_navigation:
			loadSiblingFamily(navigationFamilyMemberCO, "M");
			break;
		case R.id.fn_iv_bottom_family_navigation:
			loadChildFamily(navigationFamilyMemberCO);
			break;
		}
	}

	/**
	 * All flags are reset before the task starts because onPostExecute only ever tints buttons
	 * whose flags are true and never clears a tint.
	 */
	private void processInBackground() {
		isTopNavigationDataAvailableOffline = false;
		isBottomNavigationDataAvailableOffline = false;
		isLeftNavigationDataAvailableOffline = false;
		isRightNavigationDataAvailableOffline = false;
		isMiddleNavigationDataAvailableOffline = false;

		isCloseFamilyMember = false;
		isDistantFamilyMember = false;

		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {

				// Collects member codes counted as close: parents, siblings, the heads of the
				// member's own family and their children. The user's member code is then looked up
				// in this list.
				List<String> closeFamilyMemberCodeList = new ArrayList<String>();

				try {

					// work for top navigation - parent
					FamilyChildCO currentFamilyChildCO = FamilyChildCO
							.getFamilyChildCOByMemberCode(navigationFamilyMemberCO.code);

					if (currentFamilyChildCO != null) {
						FamilyCO parentFamilyCO = FamilyCO
								.getFamilyCOByCode(currentFamilyChildCO.familyCode);

						if (parentFamilyCO != null) {
							isTopNavigationDataAvailableOffline = true;

							// Becomes true when any sibling of that gender heads a family in the
							// local store. Any gender other than "F" counts as a brother.
							boolean sisterFamilyFound = false;
							boolean brotherFamilyFound = false;

							closeFamilyMemberCodeList.add(parentFamilyCO
									.getMaleMemberCO().code);
							closeFamilyMemberCodeList.add(parentFamilyCO
									.getFemaleMemberCO().code);

							if (AppValidate.isNotEmpty(parentFamilyCO
									.getFamilyChildCOList())) {
								for (FamilyChildCO familyChildCO : parentFamilyCO
										.getFamilyChildCOList()) {
									// The navigation member is a child of this family too and is
									// skipped, so only true siblings are added and checked.
									if (!navigationFamilyMemberCO.code
											.equals(familyChildCO
													.getFamilyMemberCO().code)) {

										closeFamilyMemberCodeList
												.add(familyChildCO
														.getFamilyMemberCO().code);

										if (familyChildCO.getFamilyMemberCO().gender
												.equals("F")) {
											FamilyCO sisterFamilyCO = FamilyCO
													.getSelfFamilyByFamilyMemberCO(familyChildCO
															.getFamilyMemberCO());

											if (sisterFamilyCO != null) {
												sisterFamilyFound = true;
											}
										} else {
											FamilyCO brotherFamilyCO = FamilyCO
													.getSelfFamilyByFamilyMemberCO(familyChildCO
															.getFamilyMemberCO());

											if (brotherFamilyCO != null) {
												brotherFamilyFound = true;
											}
										}
									}
								}

								if (sisterFamilyFound) {
									isLeftNavigationDataAvailableOffline = true;
								}

								if (brotherFamilyFound) {
									isRightNavigationDataAvailableOffline = true;
								}
							}

						}
					}

					// work for middle family
					FamilyCO selfFamilyCO = FamilyCO
							.getSelfFamilyByFamilyMemberCO(navigationFamilyMemberCO);

					if (selfFamilyCO != null) {
						closeFamilyMemberCodeList
								.add(selfFamilyCO.getMaleMemberCO().code);
						closeFamilyMemberCodeList
								.add(selfFamilyCO.getFemaleMemberCO().code);

						isMiddleNavigationDataAvailableOffline = true;

						if (AppValidate.isNotEmpty(selfFamilyCO
								.getFamilyChildCOList())) {
							// Both branches below do the same thing: any child, son or daughter,
							// with a locally stored family enables the bottom button.
							boolean childFamilyFound = false;
							for (FamilyChildCO familyChildCO : selfFamilyCO
									.getFamilyChildCOList()) {
								closeFamilyMemberCodeList.add(familyChildCO
										.getFamilyMemberCO().code);

								if (familyChildCO.getFamilyMemberCO().gender
										.equals("F")) {
									FamilyCO daughterFamilyCO = FamilyCO
											.getSelfFamilyByFamilyMemberCO(familyChildCO
													.getFamilyMemberCO());

									if (daughterFamilyCO != null) {
										childFamilyFound = true;
									}
								} else {
									FamilyCO sonFamilyCO = FamilyCO
											.getSelfFamilyByFamilyMemberCO(familyChildCO
													.getFamilyMemberCO());

									if (sonFamilyCO != null) {
										childFamilyFound = true;
									}
								}
							}

							if (childFamilyFound) {
								isBottomNavigationDataAvailableOffline = true;
							}
						}
					}

					// my close family members
					String userCode = AppUtilities.readFromPref("USER_ID");
					// The logged-in user's member code within the navigation member's
					// organization, found from the USER_ID preference. When it is empty, both
					// closeness flags stay false.
					String myMemberCodeForOrg = AppDbUtilities
							.getMyFamilyMemberCodeByOrg(navigationFamilyMemberCO.orgCode, userCode);

					if (AppValidate.isNotEmpty(myMemberCodeForOrg)) {
						if (closeFamilyMemberCodeList
								.contains(myMemberCodeForOrg)) {
							isCloseFamilyMember = true;
						} else {
							// Not found yet, so the list is widened with the parents and children
							// of the family the female head was born into, that is, the in-law
							// family.
							if (selfFamilyCO != null) {
								// check for my parents in law via female
								FamilyChildCO currentFamilyFemaleHeadChildCO = FamilyChildCO
										.getFamilyChildCOByMemberCode(selfFamilyCO
												.getFemaleMemberCO().code);

								if (currentFamilyFemaleHeadChildCO != null) {
									FamilyCO femaleHeadParentFamilyCO = FamilyCO
											.getFamilyCOByCode(currentFamilyFemaleHeadChildCO.familyCode);

									if (femaleHeadParentFamilyCO != null) {
										closeFamilyMemberCodeList
												.add(femaleHeadParentFamilyCO
														.getMaleMemberCO().code);
										closeFamilyMemberCodeList
												.add(femaleHeadParentFamilyCO
														.getFemaleMemberCO().code);

										if (AppValidate
												.isNotEmpty(femaleHeadParentFamilyCO
														.getFamilyChildCOList())) {
											for (FamilyChildCO familyChildCO : femaleHeadParentFamilyCO
													.getFamilyChildCOList()) {
												if (!navigationFamilyMemberCO.code
														.equals(familyChildCO
																.getFamilyMemberCO().code)) {

													closeFamilyMemberCodeList
															.add(familyChildCO
																	.getFamilyMemberCO().code);

												}
											}
										}
									}
								}
							}

							// check my member code against the extended list
							if (closeFamilyMemberCodeList.contains(myMemberCodeForOrg)) {
								isCloseFamilyMember = true;
							} else {
								// Still not close. Distant means one of the two appears as a head
								// of a family on the other's ancestor line: the user above the
								// navigation member, or the navigation member above the user.
								FamilyMemberCO myFamilyMemberCO = FamilyMemberCO
										.getFamilyMemberCOByCode(myMemberCodeForOrg);

								boolean ifMyChildrenFamily = checkIfPresentInParentFamily(
										navigationFamilyMemberCO,
										myFamilyMemberCO, 0);
								if (ifMyChildrenFamily) {
									isDistantFamilyMember = true;
								} else {
									boolean ifMyParentFamily = checkIfPresentInParentFamily(
											myFamilyMemberCO,
											navigationFamilyMemberCO, 0);

									if (ifMyParentFamily) {
										isDistantFamilyMember = true;
									}
								}
							}
						}
					}

				} catch (Exception ex) {
					// Any failure ends the scan early. The flags keep whatever was set before it,
					// and onPostExecute still runs with them because the method returns normally.
					showUserMessage(R.string.unexpected_error_send_error_report);
					AppUtilities.processException(ex,
							"AbstractFamilyNavigationFragment processInBackground",
							null, TAG + " : "
									+ AppUtilities.dumpBundle(getArguments()));
				}

				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				// Each button whose data is local is tinted light orange with SRC_ATOP. Buttons
				// whose flags are false keep their current look.
				if (isTopNavigationDataAvailableOffline) {
					ImageView topImageView = (ImageView) familyNavigationView
							.findViewById(R.id.fn_iv_top_family_navigation);
					topImageView.setColorFilter(
							AppController.getInstance().getResources()
									.getColor(R.color.light_orange_color),
							PorterDuff.Mode.SRC_ATOP);
				}

				if (isBottomNavigationDataAvailableOffline) {
					ImageView bottomImageView = (ImageView) familyNavigationView
							.findViewById(R.id.fn_iv_bottom_family_navigation);
					bottomImageView.setColorFilter(
							AppController.getInstance().getResources()
									.getColor(R.color.light_orange_color),
							PorterDuff.Mode.SRC_ATOP);
				}

				if (isLeftNavigationDataAvailableOffline) {
					ImageView leftImageView = (ImageView) familyNavigationView
							.findViewById(R.id.fn_iv_left_family_navigation);
					leftImageView.setColorFilter(
							AppController.getInstance().getResources()
									.getColor(R.color.light_orange_color),
							PorterDuff.Mode.SRC_ATOP);
				}

				if (isRightNavigationDataAvailableOffline) {
					ImageView rightImageView = (ImageView) familyNavigationView
							.findViewById(R.id.fn_iv_right_family_navigation);
					rightImageView.setColorFilter(
							AppController.getInstance().getResources()
									.getColor(R.color.light_orange_color),
							PorterDuff.Mode.SRC_ATOP);
				}

				if (isMiddleNavigationDataAvailableOffline) {
					ImageView middleImageView = (ImageView) familyNavigationView
							.findViewById(R.id.fn_iv_middle_family_navigation);
					middleImageView.setColorFilter(
							AppController.getInstance().getResources()
									.getColor(R.color.light_orange_color),
							PorterDuff.Mode.SRC_ATOP);
				}
				
				// Runs after the tints, once the closeness result is final for this pass.
				refreshUIByCloseness(isCloseFamilyMember, isDistantFamilyMember);
			}
		};

		asyncTask.execute();
	}

	/**
	 * Subclasses must implement this to adjust their own UI; it is called on the UI thread from
	 * the background task's onPostExecute.
	 */
	public abstract void refreshUIByCloseness(boolean isCloseFamilyMember,
			boolean isDistantFamilyMember);

	/**
	 * Walks up the ancestor line and returns true when the target is the father or mother of any
	 * family on it. After the first step it climbs only through the male head. Levels 0 to 10 are
	 * checked, and level 11 returns false, which bounds the recursion even when the stored links
	 * form a loop. For example, at level 0 the member's parents are compared; if neither matches,
	 * the call repeats at level 1 for the father's parents.
	 */
	private Boolean checkIfPresentInParentFamily(
			FamilyMemberCO familyMemberCO,
			FamilyMemberCO familyMemberCOToBeChecked, int currentLevel) {
		Boolean result;

		if (currentLevel > 10) {
			result = false;
		} else {
			FamilyChildCO currentFamilyChildCO = FamilyChildCO
					.getFamilyChildCOByMemberCode(familyMemberCO.code);

			if (currentFamilyChildCO != null) {
				FamilyCO parentFamilyCO = FamilyCO
						.getFamilyCOByCode(currentFamilyChildCO.familyCode);

				if (parentFamilyCO != null) {
					if (familyMemberCOToBeChecked.code
							.equals(parentFamilyCO.getMaleMemberCO().code)
							|| familyMemberCOToBeChecked.code
									.equals(parentFamilyCO.getFemaleMemberCO().code)) {
						result = true;
					} else {
						boolean isPresentInParentFamily = checkIfPresentInParentFamily(
								parentFamilyCO.getMaleMemberCO(),
								familyMemberCOToBeChecked, (currentLevel + 1));

						if (isPresentInParentFamily) {
							result = true;
						} else {
							result = false;
						}
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Shows a non-cancelable progress dialog for a short fixed delay, then opens ViewFamily for
	 * familyCode. It runs after a local hit or after a fetch has saved the family.
	 */
	private class LoadNewFamily extends AsyncTask<Void, Integer, String> {

		ProgressDialog progressDialog;
		String familyCode;

		private LoadNewFamily(String familyCode) {
			this.familyCode = familyCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getResources().getString(
					R.string.default_progress_dialog_message));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setIcon(R.drawable.ic_light_action_settings);
			progressDialog.setIndeterminate(false);

			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... urls) {
			for (int i = 0; i < 50; i++) {
				try {
					// Each step publishes i * 100 / 50, which is i * 2; for example, i = 3
					// gives 6. With 50 steps of 10 ms, the dialog stays up for about half a
					// second before the family view opens.
					publishProgress((i * 100) / 50);

					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();

			Bundle bundle = new Bundle();
			bundle.putString("CODE", familyCode);
			// "CODE" carries the family to show and "BOOLEAN" carries the closeness flag from the
			// latest background pass, which may still be false if that pass has not finished.
			bundle.putBoolean("BOOLEAN", isCloseFamilyMember);

			loadFragment(new ViewFamily(), ViewFamily.class.getName(), bundle);
		}
	}
}
