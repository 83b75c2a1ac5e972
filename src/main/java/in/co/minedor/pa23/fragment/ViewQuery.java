/*
 * Shows one query passed in the arguments: its text fields, an optional question image, and an
 * answer image shown only once the query is resolved. It also shows a history of detail entries
 * loaded from the local database. A reopen button appears for rejected or resolved queries, and it
 * asks for a comment. A non-empty comment is sent as a "COMMENT_REOPEN" detail through the
 * reopenQuery interaction. The server's reply is converted to a QueryCO and saved to the database
 * along with its details. Its status and detail list are then copied onto the shown query, and the
 * status and history views are redrawn through manipulateUI.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.QueryCO;
import in.co.minedor.pa23.co.QueryDetailCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class ViewQuery extends AbstractFragment {
	private String TAG = ViewQuery.class.getSimpleName();

	@Override
	protected int getViewResource() {
		return R.layout.f_view_query;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	/**
	 * Set once in initializeUIValues and later updated in place by updateLocalQueryCO, so the
	 * redraw always reads from this one object.
	 */
	private QueryCO queryCO;
	private Button reopenButton;
	private TextView titleTV;
	private LinearLayout queryDetailLL;

	@Override
	protected void initializeUIValues(View view) {
		// Requires an argument bundle holding a parcelable QueryCO under "OBJECT". Without it, the
		// field reads below fail.
		queryCO = getArguments().getParcelable("OBJECT");

		titleTV = (TextView) view.findViewById(R.id.vq_tv_title);
		queryDetailLL = (LinearLayout) view.findViewById(R.id.vq_ll_query_details);

		reopenButton = (Button) view.findViewById(R.id.vq_button_reopen);
		// The fragment itself is the click listener, and onViewClick picks out this button by id.
		reopenButton.setOnClickListener(this);

		TextView intendedFor = (TextView) view.findViewById(R.id.vq_tv_intended_for);
		intendedFor.setText(queryCO.intendedFor);

		TextView priority = (TextView) view.findViewById(R.id.vq_tv_priority);
		priority.setText(queryCO.priority);

		TextView query = (TextView) view.findViewById(R.id.vq_tv_query);
		query.setText(queryCO.description);

		TextView raisedBy = (TextView) view.findViewById(R.id.vq_tv_raised_by);
		raisedBy.setText(queryCO.raisedByDesc);

		TextView type = (TextView) view.findViewById(R.id.vq_tv_type);
		type.setText(queryCO.type);

		TextView answer = (TextView) view.findViewById(R.id.vq_tv_answer);
		answer.setText(queryCO.answer);

		ImageView questionIV = (ImageView) view.findViewById(R.id.vq_iv_question_image);
		// The question image is shown only when the query has an image of type "MAIN"; otherwise
		// the view is removed from the layout.
		if (queryCO.getQueryImageCOByForType("MAIN") == null) {
			questionIV.setVisibility(View.GONE);
		} else {
			questionIV.setVisibility(View.VISIBLE);

			// The local file name is derived from the query code plus the image type. For example,
			// code "Q7" gives the temp image name of "Q7_MAIN" inside the public "Queries"
			// directory.
			String imageName = AppUtilities.getPublicStorageDirectory(true, "Queries", Utilities.getTempImageName(queryCO.code + "_" + "MAIN"));
			AppUtilities.loadImageUsingVolley(questionIV, queryCO.getQueryImageCOByForType("MAIN").getFileInfoCO(), imageName);
		}

		ImageView answerIV = (ImageView) view.findViewById(R.id.vq_iv_answer_image);
		// The answer image is hidden by default and shown only when both conditions hold. A
		// rejected query that has an "ANSWER" image therefore still shows no answer image.
		answerIV.setVisibility(View.GONE);
		if ("RESOLVED".equals(queryCO.currentStatus) && queryCO.getQueryImageCOByForType("ANSWER") != null) {
			answerIV.setVisibility(View.VISIBLE);

			String imageName = AppUtilities.getPublicStorageDirectory(true, "Queries", Utilities.getTempImageName(queryCO.code + "_" + "ANSWER"));
			AppUtilities.loadImageUsingVolley(answerIV, queryCO.getQueryImageCOByForType("ANSWER").getFileInfoCO(), imageName);
		}

		// Runs after the static fields are filled. It is called again after each server update so
		// that status and history stay current.
		manipulateUI();
	}

	/**
	 * Rebuilds the history first and then applies the title and reopen-button state for the
	 * current status.
	 */
	private void manipulateUI() {
		showCompleteQueryDetailsUI();
		manipulateByStatus();
	}

	private void manipulateByStatus() {
		// Appends the status in brackets. For example, title "Leak" with status "RESOLVED" shows
		// "Leak[ RESOLVED]".
		titleTV.setText(queryCO.title + "[ " + queryCO.currentStatus + ']');
		// If the query is rejected or resolved, show the reopen button
		if ("REJECTED".equals(queryCO.currentStatus)) {
			reopenButton.setVisibility(View.VISIBLE);
		} else if ("RESOLVED".equals(queryCO.currentStatus)) {
			reopenButton.setVisibility(View.VISIBLE);
		}
		// if the query is in any other state, hide the reopen button
		else {
			reopenButton.setVisibility(View.GONE);
		}
	}

	private void showCompleteQueryDetailsUI() {
		// Reloads the detail list from the database. removeAllViews then clears rows from any
		// earlier call, so redrawing does not stack duplicate entries.
		AppDbUtilities.populateAllQueryDetailList(queryCO);
		queryDetailLL.removeAllViews();
		if (AppValidate.isEmpty(queryCO.queryDetailList)) {
			queryDetailLL.setVisibility(View.GONE);
		} else {
			queryDetailLL.setVisibility(View.VISIBLE);

			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			for (final QueryDetailCO queryDetailCO : queryCO.queryDetailList) {
				// Each history entry gets its own inflated row, filled in and then appended in
				// list order.
				View inflatedLayout = mInflater.inflate(R.layout.c_query_detail, null, false);
				addQueryDetailUI(inflatedLayout, queryDetailCO);
				queryDetailLL.addView(inflatedLayout);
			}
		}
	}

	private void addQueryDetailUI(View inflatedLayout, QueryDetailCO queryDetailCO) {
		TextView performerLabelTV = (TextView) inflatedLayout.findViewById(R.id.qd_tv_performer_label);
		performerLabelTV.setText(getPerformerLabel(queryDetailCO.paramName));

		TextView performerNameTV = (TextView) inflatedLayout.findViewById(R.id.qd_tv_performer_name);
		performerNameTV.setText(queryDetailCO.userName);

		TextView performedOnLabel = (TextView) inflatedLayout.findViewById(R.id.qd_tv_performed_on);
		// createdOn must be a numeric string, because Long.valueOf throws NumberFormatException on
		// anything else.
		performedOnLabel.setText(Utilities.getTimeString(Long.valueOf(queryDetailCO.createdOn)));

		TextView paramNameTV = (TextView) inflatedLayout.findViewById(R.id.qd_tv_param_name);
		paramNameTV.setText(getParamName(queryDetailCO.paramName));

		TextView paramValueTV = (TextView) inflatedLayout.findViewById(R.id.qd_tv_param_value);
		paramValueTV.setText(queryDetailCO.paramValue);
	}

	/**
	 * Maps a detail code to its value caption. Unknown codes, and a null code, fall through to
	 * "Additional Information : " because the constant is always the receiver of equals.
	 */
	private String getParamName(String paramName) {
		if ("COMMENT_REJECT".equals(paramName)) {
			return "Rejection comment : ";
		} else if ("COMMENT_REOPEN".equals(paramName)) {
			return "Reopen comment : ";
		} else if ("COMMENT_FORWARD".equals(paramName)) {
			return "Forwarded to : ";
		} else if ("ESC_FRWD_TO".equals(paramName)) {
			return "Escalated and Forwarded to : ";
		} else {
			return "Additional Information : ";
		}
	}

	/**
	 * Recognises the same four codes as getParamName, so a new code needs a branch in both methods
	 * to get matching captions.
	 */
	private String getPerformerLabel(String paramName) {
		if ("COMMENT_REJECT".equals(paramName)) {
			return "Query is rejected by : ";
		} else if ("COMMENT_REOPEN".equals(paramName)) {
			return "Query is reopened by : ";
		} else if ("COMMENT_FORWARD".equals(paramName)) {
			return "Query is forwarded by : ";
		} else if ("ESC_FRWD_TO".equals(paramName)) {
			return "Query is Escalated and Forwarded by : ";
		} else {
			return "Action is performed by : ";
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult result) {
		// Expects the response data to be a map holding the query map under "OBJECT". Any other
		// shape fails these casts with a ClassCastException.
		LinkedTreeMap body = (LinkedTreeMap) result.getResponseData();
		LinkedTreeMap queryMap = (LinkedTreeMap) body.get("OBJECT");
		updateQueryCOFromServer(queryMap);
	}

	private void updateQueryCOFromServer(LinkedTreeMap queryMap) {
		// Serialising the generic map and parsing it again turns it into a typed QueryCO,
		// including its nested detail list.
		String jsonString = AppController.gson.toJson(queryMap);
		QueryCO queryCOFromServer = AppController.gson.fromJson(jsonString, QueryCO.class);
		// The query and its details are saved before updateLocalQueryCO triggers the history
		// rebuild, which reloads details from the database.
		queryCOFromServer.saveInDB();
		// If there are state details, save it in DB
		if (AppValidate.isNotEmpty(queryCOFromServer.queryDetailList)) {
			for (QueryDetailCO queryDetailCO : queryCOFromServer.queryDetailList) {
				queryDetailCO.saveInDB();
			}
		}
		// Reflect the server state in the local query
		updateLocalQueryCO(queryCOFromServer);
	}

	private void updateLocalQueryCO(QueryCO queryCOFromServer) {
		queryCO.currentStatus = queryCOFromServer.currentStatus;
		// Only the status and the detail list are copied over. The other fields keep the values
		// that arrived in the arguments.
		queryCO.queryDetailList = queryCOFromServer.queryDetailList;
		manipulateUI();
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.vq_button_reopen:
			processReopen();
			break;

		default:
			break;
		}
	}

	private void processReopen() {
		showSelectCommentDialog(new InteractionListener() {
			@Override
			public void onInteraction(Object data, int clickedFor) {
				// A null or empty comment shows the "comment mandatory" message and sends nothing.
				// The user must press reopen again to retry.
				if (data == null || AppValidate.isEmpty(data.toString())) {
					showUserMessage(R.string.comment_mandatory);
				} else {
					QueryDetailCO queryDetailCO = new QueryDetailCO();
					queryDetailCO.paramName = "COMMENT_REOPEN";
					queryDetailCO.queryCode = queryCO.code;
					// The acting user is identified by the "USER_ID" preference.
					queryDetailCO.userCode = AppUtilities.readFromPref("USER_ID");
					queryDetailCO.paramValue = data.toString();

					ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.reopenQuery);
					connectPrivateCloudBasic.addReqParams("ORG_ID", queryCO.orgId);
					// Sends the status as it was before the reopen, taken from the local query.
					connectPrivateCloudBasic.addReqParams("STATUS", queryCO.currentStatus);
					connectPrivateCloudBasic.addReqParams("OBJECT", AppController.gson.toJson(queryDetailCO));
					processCloudInteraction(connectPrivateCloudBasic);
				}
			}
		});
	}

	/**
	 * The dialog cannot be dismissed by back or an outside touch. "Cancel" closes it without
	 * calling the listener. "OK" passes the text, never null, together with BUTTON_POSITIVE, and
	 * closes the dialog even when the text is empty.
	 */
	protected void showSelectCommentDialog(final InteractionListener interactionListener) {
		LayoutInflater li = LayoutInflater.from(getContext());
		View promptView = li.inflate(R.layout.c_select_comment_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setView(promptView);

		final EditText editText = (EditText) promptView.findViewById(R.id.std_et_text);

		alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				interactionListener.onInteraction(Utilities.getNotNullValue(editText.getText()), DialogInterface.BUTTON_POSITIVE);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}
}
