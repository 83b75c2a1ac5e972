/*
 * Shows a local CSV file as a table, reading one range of data rows at a time (rows 1 to 200 by
 * default), with search, column choice and order, range selection and text zoom. readCsvFile
 * streams the file and, depending on isViewing, either caches and draws the rows of the current
 * range in currentRecordMap or collects matching lines into searchResultRecordMap. Rows are drawn
 * by showRow and addData, which use targetActualMapping (built from the header by
 * populateColumnMetaData) to pick which CSV fields go in which displayed column. Zoom and column
 * changes redraw from the cached maps without rereading the file. The header must be parsed before
 * any data row is drawn, because the column mapping and column count come from it.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.OrgCsvInfoCO;
import in.co.minedor.pa23.co.RecordRangeCO;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ViewCsvInformation extends AbstractFragment {

    private String TAG = ViewCsvInformation.class.getSimpleName();
    private TableLayout infoTL;
    private OrgCsvInfoCO orgCsvInfoCO;
    /**
     * startIndex and endIndex are inclusive data-row numbers; the header line is row 0 and the
     * first data line is row 1.
     */
    private long startIndex = 1;
    private long endIndex = 200;
    /**
     * True while a record range is shown; false in search mode, where readCsvFile collects matches
     * instead of drawing rows.
     */
    private boolean isViewing = true;
    private long totalRecords;
    private float textSize;
    private int currentRowColor;
    /**
     * Maps a displayed column position to the index of that field in the header and in each split
     * CSV line.
     */
    private Map<Integer, Integer> targetActualMapping;
    private String[] headerRow;
    private Map<Long, String> currentRecordMap;
    /**
     * Stays true only while currentRecordMap holds every data row of the file, so a search can
     * scan memory instead of rereading the file.
     */
    private boolean areAllRecordsOnScreen = true;
    private Map<Long, String> searchResultRecordMap;
    private int searchResultCount = 0;
    private String searchText;
    /**
     * Keeps the column mapping across range reads so a user-chosen column order survives; only the
     * column dialog clears it.
     */
    private boolean isTargetActualMappingDone = false;
    private int noOfColumnsToShow = 0;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_csv_info;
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
        orgCsvInfoCO = OrgCsvInfoCO.getOrgCsvInfoCO(getArguments().getString("CODE"));
        totalRecords = orgCsvInfoCO.totalRows;
        textSize = getResources().getDimension(R.dimen.smaller_text_column);
        infoTL = (TableLayout) view.findViewById(R.id.vci_tl_information);
        view.findViewById(R.id.vci_button_search).setOnClickListener(this);
        view.findViewById(R.id.vci_button_columns).setOnClickListener(this);
        view.findViewById(R.id.vci_button_view).setOnClickListener(this);
        view.findViewById(R.id.vci_button_zoom_in).setOnClickListener(this);
        view.findViewById(R.id.vci_button_zoom_out).setOnClickListener(this);
        readCsvFile();
    }

    /**
     * counter starts at -1 so the first line read becomes row 0, the header.
     */
    private void readCsvFile() {
        File orgCsvFile = new File(orgCsvInfoCO.localPath);
        BufferedReader br = null;
        String line;
        long counter = -1;
        String[] actualHeaderRow;
        // In viewing mode a fresh map replaces the previous range; a start past row 1 means
        // earlier rows are not in memory.
        if (isViewing) {
            currentRecordMap = new LinkedHashMap<>();
            if (startIndex > 1) {
                areAllRecordsOnScreen = false;
            }
        }
        // The table is cleared in search mode too; the search path redraws it afterwards through
        // showDataUsingMap.
        resetForTableRedraw();
        try {
            br = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(orgCsvFile), "UTF-8"));
            while ((line = br.readLine()) != null) {
                // use comma as separator
                counter++;
                if (isViewing) {
                    if (counter == 0) {
                        // Header row without its last column
                        actualHeaderRow = line.split(",");
                        // The header's last field is dropped, so "id,name,x" gives headerRow [id,
                        // name]; data lines are still split in full, but only mapped indexes are
                        // shown.
                        headerRow = new String[actualHeaderRow.length - 1];
                        for (int i = 0; i < actualHeaderRow.length - 1; i++) {
                            headerRow[i] = actualHeaderRow[i];
                        }
                        // On the first read this maps each header column to its own index; on
                        // later reads the mapping is already done and is kept.
                        populateColumnMetaData(headerRow);
                        showRow(counter, headerRow);
                    }
                    // With startIndex at 1 or more the header also stops here after being drawn.
                    // For a range of 201 to 400, rows 1 to 200 are skipped, rows 201 to 400 are
                    // stored, and row 401 clears the all-records flag and ends the read.
                    if (counter < startIndex) {
                        continue;
                    }

                    if (counter > endIndex) {
                        areAllRecordsOnScreen = false;
                        break;
                    }
                }

                if (isViewing) {
                    if (counter > 0) {
                        currentRecordMap.put(counter, line);
                        showRow(counter, line.split(","));
                    }
                } else {
                    // searchText is already lowercased and has its whitespace collapsed by
                    // processContentSearch; the header (row 0) is never matched. The search covers
                    // the whole file, not just the current range.
                    String lineInLowerCase = line.toLowerCase();
                    if (counter > 0 && lineInLowerCase.contains(searchText)) {
                        searchResultRecordMap.put(counter, line);
                        searchResultCount++;
                        // The loop ends once the count passes 200, so the 201st match is stored
                        // before the message is shown.
                        if (searchResultCount > 200) {
                            showUserMessage(R.string.maximum_records_on_list_has_reached);
                            break;
                        }
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            showUserMessage(R.string.unexpected_error);
        } catch (FileNotFoundException e) {
            showUserMessage(R.string.unexpected_error);
        } catch (IOException e) {
            showUserMessage(R.string.unexpected_error);
        } catch (Exception e) {
            showUserMessage(R.string.unexpected_error);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    //Do Nothing
                }
            }
        }
    }

    /**
     * Row 0 is drawn as the header with "Sr.No." in its first cell; other rows get their row
     * number there and alternating background colours.
     */
    private void showRow(Long counter, String[] data) {
        if (counter == 0) {
            //Show Header
            TableRow headerRow = new TableRow(getActivity());
            headerRow.setBackgroundColor(getResources().getColor(R.color.app_alpha_light_accent_color));
            addData("Sr.No.", data, headerRow, true);
        } else {
            TableRow dataRow = new TableRow(getActivity());
            dataRow.setBackgroundColor(getResources().getColor(currentRowColor));
            addData(Long.toString(counter), data, dataRow, false);
            //Set the next row color - One white selected and one ultra light alpha gray selected.
            if (currentRowColor == R.color.alpha_white_color) {
                currentRowColor = R.color.ultra_light_alpha_gray_color;
            } else {
                currentRowColor = R.color.alpha_white_color;
            }
        }
    }

    /**
     * Resetting the colour makes every redraw start with a white row.
     */
    private void resetForTableRedraw() {
        currentRowColor = R.color.alpha_white_color;
        infoTL.removeAllViews();
    }

    /**
     * Redraws from a cached map, header first, splitting each stored line again; the map's
     * insertion order gives the row order.
     */
    private void showDataUsingMap(Map<Long, String> dataMapToUse) {
        resetForTableRedraw();
        showRow(0L, headerRow);
        for (Map.Entry<Long, String> entry : dataMapToUse.entrySet()) {
            showRow(entry.getKey(), entry.getValue().split(","));
        }
    }

    /**
     * Null values are shown through Utilities.getNotNullValue; padding and the current zoom size
     * apply to every cell.
     */
    private void setAndAddData(TableRow dataRow, String value, boolean setBoldFont) {
        TextView columnData = new TextView(getActivity());
        columnData.setText(Utilities.getNotNullValue(value));
        columnData.setPadding(4, 2, 4, 2);
        if (setBoldFont) {
            columnData.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            columnData.setTypeface(Typeface.DEFAULT);
        }
        columnData.setTextSize(textSize);
        dataRow.addView(columnData);
    }

    /**
     * The first cell (row number or "Sr.No.") is always bold; the rest follow setBoldFont. The
     * length check covers short lines: String.split drops trailing empty fields, so "a,b,," gives
     * [a, b] and columns 2 and 3 show empty.
     */
    private void addData(String firstValue, String[] data, TableRow dataRow, boolean setBoldFont) {
        setAndAddData(dataRow, firstValue, true);
        for(int i=0; i<noOfColumnsToShow; i++) {
            int index = targetActualMapping.get(i);
            setAndAddData(dataRow, index < data.length ? data[index] : "", setBoldFont);
        }
        infoTL.addView(dataRow);
    }


    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {
    }

    /**
     * Empty search text returns to the cached range view. Otherwise, if the whole file is in
     * memory the cached rows are filtered with no result limit; if not, the file is reread in
     * search mode. The results are then drawn.
     */
    private void processContentSearch() {
        if (AppValidate.isEmpty(searchText)) {
            showUserMessage(R.string.nothing_to_process);
            if (!isViewing) {
                isViewing = true;
                showDataUsingMap(currentRecordMap);
            }
        } else {
            isViewing = false;
            searchResultRecordMap = new LinkedHashMap<>();
            searchResultCount = 0;
            // For example "  Foo   Bar" becomes " foo bar" before matching.
            searchText = searchText.replaceAll("\\s+", " ");
            searchText = searchText.toLowerCase();
            if (areAllRecordsOnScreen) {
                for (Map.Entry<Long, String> entry : currentRecordMap.entrySet()) {
                    if (entry.getValue().toLowerCase().contains(searchText)) {
                        searchResultRecordMap.put(entry.getKey(), entry.getValue());
                        searchResultCount++;
                    }
                }
            } else {
                readCsvFile();
            }
            showDataUsingMap(searchResultRecordMap);
        }
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vci_button_search:
                // The dialog is prefilled with the previous search text; the entered value is then
                // searched at once.
                showSelectTextDialog(searchText, new InteractionListener() {
                    @Override
                    public void onInteraction(Object data, int clickedFor) {
                        searchText = data.toString();
                        processContentSearch();
                    }
                });
                break;
            case R.id.vci_button_view:
                showRecordViewDialog();
                break;
            case R.id.vci_button_columns:
                showColumnReArrangeDialog();
                break;
            case R.id.vci_button_zoom_in:
                processZoom(true);
                break;
            case R.id.vci_button_zoom_out:
                processZoom(false);
                break;
            default:
                break;
        }
    }

    /**
     * For each chosen column name this finds the first header column with the same name, so
     * duplicate header names map to the first one. For header [id, name, city] and a choice of
     * [city, id], the mapping is {0→2, 1→0} and two columns are shown, hiding name.
     */
    private void populateColumnMetaData(String[] columnBeingUsed) {
        if (!isTargetActualMappingDone) {
            targetActualMapping = new HashMap<>();
            for (int i = 0; i < columnBeingUsed.length; i++) {
                for (int j = 0; j < headerRow.length; j++) {
                    if (headerRow[j].equals(columnBeingUsed[i])) {
                        targetActualMapping.put(i, j);
                        break;
                    }
                }
            }
            noOfColumnsToShow = columnBeingUsed.length;
            isTargetActualMappingDone = true;
        }
    }

    /**
     * Show Dialog Fragment
     */
    protected void showColumnReArrangeDialog() {
        Bundle dialogBundle = new Bundle();
        dialogBundle.putInt("CLICKED_FOR", 0);
        // The dialog gets the header in file order, not the current display order.
        ArrayList<String> columnsList = new ArrayList<>(Arrays.asList(headerRow));
        dialogBundle.putStringArrayList("LIST", columnsList);
        // Create an instance of the dialog fragment and show it
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ReArrangeListItemsDialog reArrangeListItemsDialog = new ReArrangeListItemsDialog();
        reArrangeListItemsDialog.setArguments(dialogBundle);
        reArrangeListItemsDialog.setOnDialogClickListener(new ReArrangeListItemsDialog.OnDialogFragmentListener() {
            @Override
            public void onInteraction(ArrayList<String> dataObject, int dialogClickedFor) {
                String[] columnBeingUsed = new String[dataObject.size()];
                columnBeingUsed = dataObject.toArray(columnBeingUsed);
                // Clearing the flag forces populateColumnMetaData to rebuild the mapping from the
                // new choice.
                isTargetActualMappingDone = false;
                populateColumnMetaData(columnBeingUsed);
                // Redraws from whichever map matches the current mode, without rereading the file.
                showUsingMap();
            }
        });
        reArrangeListItemsDialog.show(fragmentManager, "LOCAL_DIALOG");
    }

    /**
     * Show Dialog Fragment
     */
    protected void showRecordViewDialog() {
        // The chunk size of 200 matches the default range of rows 1 to 200.
        RecordRangeCO recordRangeCO = new RecordRangeCO();
        recordRangeCO.recordChunkSize = 200;
        recordRangeCO.currStartRange = startIndex;
        recordRangeCO.currEndRange = endIndex;
        recordRangeCO.totalRecords = totalRecords;
        Bundle dialogBundle = new Bundle();
        dialogBundle.putInt("CLICKED_FOR", 0);
        dialogBundle.putParcelable("OBJECT", recordRangeCO);
        // Create an instance of the dialog fragment and show it
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        SelectRecordRangeDialog recordRangeDialog = new SelectRecordRangeDialog();
        recordRangeDialog.setArguments(dialogBundle);
        recordRangeDialog.setOnDialogClickListener(new SelectRecordRangeDialog.OnDialogFragmentListener() {
            @Override
            public void onInteraction(RecordRangeCO recordRangeCO, int dialogClickedFor) {
                // A new range always returns to viewing mode and rereads the file, replacing any
                // search results on screen.
                startIndex = recordRangeCO.nextStartRange;
                endIndex = recordRangeCO.nextEndRange;
                isViewing = true;
                readCsvFile();
            }
        });
        recordRangeDialog.show(fragmentManager, "LOCAL_DIALOG");
    }

    /**
     * A result of 0 means no step was made, either at a size limit or because textSize is not one
     * of the listed sizes.
     */
    private void processZoom(boolean isZoomIn) {
        float newTextSize = getNextDimenSize(isZoomIn);
        if (0F != newTextSize) {
            textSize = newTextSize;
            showUsingMap();
        }
    }

    /**
     * Picks the cache matching the current mode, so zoom and column changes keep showing search
     * results while searching.
     */
    private void showUsingMap() {
        if (isViewing) {
            showDataUsingMap(currentRecordMap);
        } else {
            showDataUsingMap(searchResultRecordMap);
        }

    }

    /**
     * Steps through ten size resources from super_ultra_smallest to ultra_big and returns the next
     * size up or down, starting from smaller (set at load). At either end it shows a message and
     * returns 0. Exact float comparison works because textSize only takes values from these same
     * getDimension calls.
     */
    private float getNextDimenSize(boolean isZoomIn) {
        float sizeToReturn = 0F;

        if (textSize == getResources().getDimension(R.dimen.super_ultra_smallest_text_column)) {
            if (isZoomIn) {
                sizeToReturn = getResources().getDimension(R.dimen.ultra_smallest_text_column);
            } else {
                showUserMessage(R.string.minimum_text_size_has_reached);
            }
        } else if (textSize == getResources().getDimension(R.dimen.ultra_smallest_text_column)) {
            sizeToReturn = isZoomIn ? getResources().getDimension(R.dimen.smallest_text_column) : getResources().getDimension(R.dimen.super_ultra_smallest_text_column);
        } else if (textSize == getResources().getDimension(R.dimen.smallest_text_column)) {
            sizeToReturn = isZoomIn ? getResources().getDimension(R.dimen.smaller_text_column) : getResources().getDimension(R.dimen.ultra_smallest_text_column);
        } else if (textSize == getResources().getDimension(R.dimen.smaller_text_column)) {
            sizeToReturn = isZoomIn ? getResources().getDimension(R.dimen.small_text_column) : getResources().getDimension(R.dimen.smallest_text_column);
        } else if (textSize == getResources().getDimension(R.dimen.small_text_column)) {
            sizeToReturn = isZoomIn ? getResources().getDimension(R.dimen.medium_text_column) : getResources().getDimension(R.dimen.smaller_text_column);
        } else if (textSize == getResources().getDimension(R.dimen.medium_text_column)) {
            sizeToReturn = isZoomIn ? getResources().getDimension(R.dimen.big_text_column) : getResources().getDimension(R.dimen.small_text_column);
        } else if (textSize == getResources().getDimension(R.dimen.big_text_column)) {
            sizeToReturn = isZoomIn ? getResources().getDimension(R.dimen.bigger_text_column) : getResources().getDimension(R.dimen.medium_text_column);
        } else if (textSize == getResources().getDimension(R.dimen.bigger_text_column)) {
            sizeToReturn = isZoomIn ? getResources().getDimension(R.dimen.biggest_text_column) : getResources().getDimension(R.dimen.big_text_column);
        } else if (textSize == getResources().getDimension(R.dimen.biggest_text_column)) {
            sizeToReturn = isZoomIn ? getResources().getDimension(R.dimen.ultra_big_text_column) : getResources().getDimension(R.dimen.bigger_text_column);
        } else if (textSize == getResources().getDimension(R.dimen.ultra_big_text_column)) {
            if (!isZoomIn) {
                sizeToReturn = getResources().getDimension(R.dimen.biggest_text_column);
            } else {
                showUserMessage(R.string.maximum_text_size_has_reached);
            }
        }
        return sizeToReturn;
    }

}
