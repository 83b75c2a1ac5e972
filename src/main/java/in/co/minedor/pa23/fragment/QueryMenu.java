/*
 * Shows a menu for one organization's queries, with two pie charts that count those queries by
 * priority and by type. During view setup it loads the organization named by the ORG_ID argument
 * and reads its queries from the local database. It asks the cloud for the sent-query list only
 * when nothing is stored and the organization's sent-queries refresh flag is unset. The response
 * is parsed, saved, sorted and charted, and then the flag is set, so a later visit with an empty
 * list shows a message instead of fetching again. The menu rows open the ask screen, open the sent
 * list with the current queries, or report that drafts are unavailable.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrgDataRefreshCO;
import in.co.minedor.pa23.co.Organization;
import in.co.minedor.pa23.co.QueryCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class QueryMenu extends AbstractFragment {

    private String TAG = QueryMenu.class.getSimpleName();

    private PieChart pieChartImportance;
    private PieChart pieChartType;

    /**
     * Loaded in initializeUIValues; getQueryCOList, onNetworkSuccessResponse and onViewClick all
     * read organization.orgId, so the database lookup must find the organization for the ORG_ID
     * argument.
     */
    private Organization organization;
    /**
     * Filled from the database, or replaced by the parsed network response; this is the list
     * handed to SentQueryList, so it can still be empty if that row is tapped before a fetch
     * returns.
     */
    private ArrayList<QueryCO> queryCOList;

    @Override
    protected int getViewResource() {
        return R.layout.f_query_menu;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View view) {
        String orgId = getArguments().getString("ORG_ID");

        organization = AppDbUtilities.getOrganizationById(orgId);

        view.findViewById(R.id.query_ll_ask).setOnClickListener(this);
        view.findViewById(R.id.query_ll_sent).setOnClickListener(this);
        view.findViewById(R.id.query_ll_drafts).setOnClickListener(this);

        pieChartImportance = (PieChart) view.findViewById(R.id.query_piechart_query_importance);
        pieChartType = (PieChart) view.findViewById(R.id.query_piechart_query_type);

        // The list is read before the charts are drawn, so the charts reflect stored data; if a
        // fetch was started, the charts stay hidden now and are redrawn when the response arrives.
        getQueryCOList();
        setQueryAnalysisPieChartData();
    }

    private void getQueryCOList() {

        // The local cache is checked first; the network is only used when it holds nothing for
        // this organization.
        queryCOList = AppDbUtilities.getAllQueryListByOrg(organization.orgId);
        if (AppValidate.isEmpty(queryCOList)) {

            OrgDataRefreshCO orgDataRefreshCO =
                    OrgDataRefreshCO.findByOrgId(organization.orgId);

            // A set flag means the server was already asked once for this organization, so an
            // empty local list is taken as truly empty rather than fetched again.
            if (orgDataRefreshCO.refreshedSentQueries) {
                showUserMessage(R.string.nothing_to_show);
            } else {

                ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchSentQueryList);
                connectPrivateCloudBasic.addReqParams("ORG_ID", organization.orgId);

                processCloudInteraction(connectPrivateCloudBasic);
            }
        }
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {

        // The response data is expected to be a map whose LIST key holds the records as Gson tree
        // maps; each is turned back into JSON and parsed as QueryCO, because the tree maps carry
        // no type.
        ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) ((LinkedTreeMap) response.getResponseData()).get("LIST");

        queryCOList = new ArrayList<>();

        for (LinkedTreeMap linkedTreeMap : arrayList) {
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            QueryCO queryCO = AppController.gson.fromJson(jsonString, QueryCO.class);
            queryCOList.add(queryCO);
            queryCO.saveInDB();
        }

        // Sorted with QueryCO.timeComparator so the list later passed to SentQueryList is in time
        // order; the chart counts themselves do not depend on order.
        Collections.sort(queryCOList, QueryCO.timeComparator);
        setQueryAnalysisPieChartData();

        // An empty server list still falls through to setting the refresh flag below, so the next
        // visit shows the message without another request.
        if (AppValidate.isEmpty(queryCOList)) {
            showUserMessage(R.string.nothing_to_show);
        }

        // The flag is set only after every query has been saved, so the next getQueryCOList finds
        // them in the database.
        OrgDataRefreshCO orgDataRefreshCO = OrgDataRefreshCO.findByOrgId(organization.orgId);
        orgDataRefreshCO.refreshedSentQueries = Boolean.TRUE;
        orgDataRefreshCO.saveInDB();
    }

    @Override
    protected void onViewClick(View view) {
        Bundle queryBundle;
        switch (view.getId()) {
            case R.id.query_ll_ask:
                queryBundle = new Bundle();
                queryBundle.putString("ORG_ID", organization.orgId);
                loadFragment(new AskQuery(), AskQuery.class.getName(), queryBundle);
                break;

            case R.id.query_ll_sent:
                queryBundle = new Bundle();
                // Passes the in-memory list as-is, whether it came from the database or from the
                // last response.
                queryBundle.putParcelableArrayList("LIST", queryCOList);
                loadFragment(new SentQueryList(), SentQueryList.class.getName(), queryBundle);
                break;

            case R.id.query_ll_drafts:
                showUserMessage(R.string.feature_not_available);
                break;
        }
    }

    /**
     * Counts queries per priority and per type; for example, priorities High, High, Low give
     * importanceMap {High=2, Low=1}, and each distinct value becomes one pie slice.
     */
    private void setQueryAnalysisPieChartData() {

        if (AppValidate.isEmpty(queryCOList)) {
            // Hide the pie chart
            pieChartImportance.setVisibility(View.GONE);
            pieChartType.setVisibility(View.GONE);
        } else {
            // show the pie chart
            pieChartImportance.setVisibility(View.VISIBLE);
            pieChartType.setVisibility(View.VISIBLE);

            Map<String, Integer> importanceMap = new HashMap<>();
            Map<String, Integer> typeMap = new HashMap<>();


            for (QueryCO queryCO : queryCOList) {

                // First section is for generating info for Importance Chart
                if (importanceMap.get(queryCO.priority) == null) {
                    importanceMap.put(queryCO.priority, 1);
                } else {
                    importanceMap.put(queryCO.priority, importanceMap.get(queryCO.priority) + 1);
                }

                // Second section is for generating info for Query Type Chart
                if (typeMap.get(queryCO.type) == null) {
                    typeMap.put(queryCO.type, 1);
                } else {
                    typeMap.put(queryCO.type, typeMap.get(queryCO.type) + 1);
                }

            }

            setQueryTypeChart(typeMap);
            setQueryImportanceChart(importanceMap);
        }
    }


    /**
     * Each map entry becomes a slice whose value is the count and whose x-index is xLabels.size()
     * taken before the label is appended, so slice i always pairs with label i. For example,
     * {Bug=3, Info=1} yields Entry(3f,0) labelled Bug and Entry(1f,1) labelled Info, in HashMap
     * iteration order rather than key order.
     */
    private void setQueryTypeChart(Map<String, Integer> typeMap) {
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xLabels = new ArrayList<>();

        for (Map.Entry<String, Integer> entry : typeMap.entrySet()) {
            yVals.add(new Entry(new Float(entry.getValue()), xLabels.size()));
            xLabels.add(entry.getKey());
        }

        PieDataSet pieDataSet = new PieDataSet(yVals, "");
        pieDataSet.setColors(getColorListForCharts());
        PieData pieData = new PieData(xLabels, pieDataSet);

        pieChartType.setData(pieData);
        pieChartType.setDescription("Queries Type Summary.");
        pieChartType.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChartType.setNoDataTextDescription("Nothing to show.");
        pieChartType.setDescriptionTextSize(50);
        pieChartType.invalidate();
    }

    /**
     * Builds the priority chart the same way as setQueryTypeChart, with one slice per priority
     * sized by its count.
     */
    private void setQueryImportanceChart(Map<String, Integer> importanceMap) {

        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xLabels = new ArrayList<>();

        for (Map.Entry<String, Integer> entry : importanceMap.entrySet()) {
            yVals.add(new Entry(new Float(entry.getValue()), xLabels.size()));
            xLabels.add(entry.getKey());
        }

        PieDataSet pieDataSet = new PieDataSet(yVals, "");
        pieDataSet.setColors(getColorListForCharts());
        PieData pieData = new PieData(xLabels, pieDataSet);

        pieChartImportance.setData(pieData);
        pieChartImportance.setDescription("Queries Importance Summary.");
        pieChartImportance.setDescriptionTypeface(Typeface.DEFAULT_BOLD);
        pieChartImportance.setNoDataTextDescription("Nothing to show.");
        pieChartImportance.setDescriptionTextSize(50);
        pieChartImportance.invalidate();
    }
}
