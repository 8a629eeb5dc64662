/*
 * Wraps one bill-detail JSON object so it can travel as a single event value.
 */
package com.obbedor.wise.seller.activity.print;

import org.json.JSONObject;

public class PrintEvent {
    private JSONObject billDetail = null;

    public PrintEvent(JSONObject billDetail) {
        this.billDetail = billDetail;
    }

    public JSONObject getBillDetail() {
        return billDetail;
    }
}
