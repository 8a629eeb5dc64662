// Stand-in for the chart library's (old API) com.github.mikephil.charting.data.PieData: the slice
// labels and the one PieDataSet.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {
    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet == null ? Collections.<PieDataSet>emptyList() : Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSets().isEmpty() ? null : getDataSets().get(0);
    }
}
