/*
 * Shows an on-screen print preview of one kind of business slip and sends the same content as JSON
 * to a printing activity when the print button is tapped. The "Type" and "WidthType" intent extras
 * pick the layout and labels; apart from the header, footer and device extras, every value shown
 * is a hard-coded literal. onCreate inflates and relabels the layout, bodySet fills the body, and
 * initData loads the rows, applies the "PrintItemNames" FieldN flags, builds the rows and finally
 * the payload. The row builders read hasTax and field12Value/field13Value set by
 * applyPrintItemVisibility, and buildPrintJson reads view visibility it set, so this order must be
 * kept.
 */
package com.obbedor.wise.seller.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.ImageUtil;
import com.obbedor.app.core.common.PrintUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import com.obbedor.wise.seller.business.BluetoothBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The click listener is registered only on the print_model button in onCreate, and onClick ignores
 * any other view id, so no other view can start printing through this class.
 */
public class PrintPreviewModelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the FieldN print-item flags parsed from the "PrintItemNames" extra. It starts as an
     * empty object and stays empty when the extra is missing, blank or not valid JSON. In that
     * case applyPrintItemVisibility skips all its work and every view keeps the visibility it was
     * inflated with.
     */
    JSONObject PrintItemNames = new JSONObject();
    /**
     * Rows shown in the preview: product maps for most types, write-off bill maps for types 7, 8
     * and 11. It is public static, so it is shared by all instances, and onCreate replaces it with
     * a new list before initData appends to it.
     */
    public static List<Map<String, Object>> listData;
    /**
     * Second bill list, filled and shown only by the type 11 write-off layout in its bill_list_two
     * section. It is recreated in onCreate together with listData.
     */
    public static List<Map<String, Object>> listDataTwo;
    private TitleBarView titleBar = null;
    /**
     * Slip type code from the "Type" extra; the default is always overwritten in onCreate. Almost
     * every branch compares it with string literals such as "1", "9", "13" or "666". It selects
     * the layout, the labels, the meaning of each FieldN flag and the payload keys.
     */
    private String type = "1";
    /**
     * Container for product rows. It is looked up for every type except 11, which uses the two
     * bill list containers instead.
     */
    private LinearLayout productListLayout = null;
    /**
     * Bill row container: bill_list_one for type 11 (set in onCreate), or ll_bill_list for types 7
     * and 8 (set in initData).
     */
    private LinearLayout billListOneLayout = null;
    private LinearLayout billListTwoLayout = null;
    /**
     * Becomes true in applyPrintItemVisibility when the sale tax switch is 1 for types 9, 1 and 2,
     * or the purchase tax switch is 1 for types 10, 3 and 4. addProductItemViews shows the per-row
     * tax rate only when this is true and the width type is 80 or 808.
     */
    private boolean hasTax = false;
    /**
     * Width type from the "WidthType" extra. Layouts exist for "58", "80" and "808". Width 808
     * also runs the header labels through PrintUtil.getPrintKey, and startPrint sends the value as
     * the integer PrintSize.
     */
    private String widthType = "58";
    /**
     * Created in initData. startPrint asks it whether Bluetooth is open and, when it is not, asks
     * it to open Bluetooth instead of printing.
     */
    private BluetoothBusiness mBluetoothBusiness = null;
    /**
     * The payload sent as the "PrintData" extra. initData creates it with Header and Footer.
     * loadSampleProducts, applyPrintItemVisibility and buildPrintJson then add to it in that
     * order. A later put with the same key replaces the earlier value.
     */
    private JSONObject printData = null;
    /**
     * Read from the "DeviceIP" extra. When it is non-empty and the type is 1, 9 or 13, printing
     * goes through the PrintImmediatelyActivity action with this IP. Otherwise the Bluetooth path
     * is used.
     */
    private String PrintIP = "";
    private String DeviceName = "";
    /**
     * Only the value "1" has an effect. It sets several header TextViews to size 18 and drops the
     * leading label (customer, contact, phone, address) so that only the value is shown.
     * startPrint forwards it as "FontSizeEnlarge".
     */
    private String fontSizeEnlarge = "0";//字体放大标志

    /**
     * Raw Field12 and Field13 values, kept as fields because code running after
     * applyPrintItemVisibility still needs them: the type 1 tax and red-packet branches, the
     * barcode image in addProductItemViews, and startPrint, which forwards them for type 1. Both
     * stay "" when PrintItemNames is empty.
     */
    String field12Value = "";
    String field13Value = "";

    /**
     * Builds the whole preview in a fixed order. It reads the extras, inflates the layout for the
     * type and width, relabels the headers, runs bodySet, writes type-specific header texts (and,
     * for width 58, overwrites them again with plain strings), resets the static lists and finally
     * runs initData. Each cast findViewById result is used directly, so the chosen layout must
     * contain every id referenced for that type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The type must be read first, because it decides which other extras are used and which
        // layout is inflated.
        type = getIntent().getStringExtra("Type");
        // PrintItemNames is optional. A JSON parse error is only logged and leaves the empty
        // default, which turns flag handling off for the whole preview.
        if (getIntent().hasExtra("PrintItemNames")) {
            String PrintItemNamesStr = getIntent().getStringExtra("PrintItemNames");
            if (StringUtil.isStringNotEmpty(PrintItemNamesStr)) {
                try {
                    PrintItemNames = new JSONObject(PrintItemNamesStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Without the extra, fontSizeEnlarge keeps "0" and no text is enlarged.
        if (getIntent().hasExtra("FontSizeEnlarge")) {
            fontSizeEnlarge = getIntent().getStringExtra("FontSizeEnlarge");
        }
        // Types 5 and 6 share the warehouse IO layouts. Widths 80 and 808 choose the wider variant
        // and any other value the default one. widthType is dereferenced directly here, so these
        // types need the WidthType extra to be present.
        if ("5".equals(type) || "6".equals(type)) {
            widthType = getIntent().getStringExtra("WidthType");
            if (widthType.equals("80") || widthType.equals("808"))
                setContentView(R.layout.print_preview_io_warehouse_80);
            else
                setContentView(R.layout.print_preview_io_warehouse);

            // Only type 6 at width 808 runs its title and column headers through
            // PrintUtil.getPrintKey. Type 5 keeps the layout's own texts until the type-specific
            // header block below sets its title, number and count label.
            if ("6".equals(type) && "808".equals(widthType)) {
                ((TextView)findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("出库单",widthType,type));
                ((TextView)findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位",widthType,type));
                ((TextView)findViewById(R.id.count_label)).setText(PrintUtil.getPrintKey("出库数量",widthType,type));
                ((TextView)findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计",widthType,type));
            }

            // The enlarged font applies to type 6 only. Type 5 keeps the layout's size for its
            // title and contact.
            if ("6".equals(type) && fontSizeEnlarge.equals("1")) {
                ((TextView)findViewById(R.id.busi_name)).setTextSize(18);
                ((TextView)findViewById(R.id.contact)).setTextSize(18);
            }

        } else if ("666".equals(type)) {

            // Type 666 uses the not-IO warehouse layouts, again split into 80/808 and everything
            // else. Unlike 5 and 6, it always relabels its title and headers through getPrintKey,
            // whatever the width.
            widthType = getIntent().getStringExtra("WidthType");

            if (widthType.equals("80") || widthType.equals("808"))
                setContentView(R.layout.print_preview_not_io_warehouse_80);
            else
                setContentView(R.layout.print_preview_not_io_warehouse);

            ((TextView)findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("待出库单",widthType,type));
            ((TextView)findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位",widthType,type));
            ((TextView)findViewById(R.id.count_label)).setText(PrintUtil.getPrintKey("数量",widthType,type));
            ((TextView)findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计",widthType,type));

            if ("6".equals(type) && fontSizeEnlarge.equals("1")) {
                ((TextView)findViewById(R.id.busi_name)).setTextSize(18);
                ((TextView)findViewById(R.id.contact)).setTextSize(18);
            }

            // Product type 2 hides the four delivery fields (date, phone, contact, address). For
            // type 666, applyPrintItemVisibility can show them again only when the product type is
            // not 2, so they stay hidden in that case.
            if (BusiUtil.getProductType() == 2) {
                findViewById(R.id.send_date).setVisibility(View.GONE);
                findViewById(R.id.send_tel).setVisibility(View.GONE);
                findViewById(R.id.send_link).setVisibility(View.GONE);
                findViewById(R.id.send_address).setVisibility(View.GONE);
            }

            // With the enlarged font, type 666 also enlarges the three delivery fields, not just
            // the title and contact.
            if (fontSizeEnlarge.equals("1")) {
                ((TextView)findViewById(R.id.busi_name)).setTextSize(18);
                ((TextView)findViewById(R.id.contact)).setTextSize(18);
                ((TextView)findViewById(R.id.send_address)).setTextSize(18);
                ((TextView)findViewById(R.id.send_tel)).setTextSize(18);
                ((TextView)findViewById(R.id.send_link)).setTextSize(18);
            }
        } else {
            // Every other type, including an unknown code, reaches this branch. The layout is
            // chosen first by width (80/808 versus 58) and then by type. A width type outside
            // these three values inflates nothing here.
            widthType = getIntent().getStringExtra("WidthType");
            if ("80".equals(widthType) || "808".equals(widthType)) {
                // Type 9 uses the sale-order layout. Its title is 门店订单 when the product type is 51
                // and 销售订单 otherwise. Only width 808 routes the title and column headers through
                // getPrintKey; width 80 sets the plain title.
                if ("9".equals(type)) {
                    setContentView(R.layout.print_preview_sale_order);
                    if ("808".equals(widthType)) {
                        String busiNamestr = BusiUtil.getProductType() == 51 ? "门店订单" : "销售订单";
                        ((TextView)findViewById(R.id.busi_name)).setText( PrintUtil.getPrintKey(busiNamestr,widthType,type) );
                        ((TextView)findViewById(R.id.tax_amt_str)).setText(PrintUtil.getPrintKey("税率",widthType,type));
                        ((TextView)findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位",widthType,type));
                        ((TextView)findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价",widthType,type));
                        ((TextView)findViewById(R.id.tv_count)).setText(PrintUtil.getPrintKey("数量",widthType,type));
                        ((TextView)findViewById(R.id.tv_amt)).setText(PrintUtil.getPrintKey("金额",widthType,type));
                        ((TextView)findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计",widthType,type));
                    }
                    else {
                        String busiNamestr = BusiUtil.getProductType() == 51 ? "门店订单" : "销售订单";
                        ((TextView)findViewById(R.id.busi_name)).setText(busiNamestr);
                    }

                    // For type 9 and product type 2 the delivery fields are hidden here.
                    // applyPrintItemVisibility's Field9 check also requires product type not 2, so
                    // they cannot reappear.
                    if (BusiUtil.getProductType() == 2) {
                        findViewById(R.id.send_date).setVisibility(View.GONE);
                        findViewById(R.id.send_tel).setVisibility(View.GONE);
                        findViewById(R.id.send_link).setVisibility(View.GONE);
                        findViewById(R.id.send_address).setVisibility(View.GONE);

                    }

                    // With the enlarged font, the delivery fields of the sale order are enlarged
                    // along with the title and contact.
                    if (fontSizeEnlarge.equals("1")) {
                        ((TextView)findViewById(R.id.busi_name)).setTextSize(18);
                        ((TextView)findViewById(R.id.contact)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_address)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_tel)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_link)).setTextSize(18);
                    }

                    // Hides the tax header column when the sale tax switch is 0; see
                    // hideTaxAmtIfNotOpen for the rule.
                    hideTaxAmtIfNotOpen();

                    // The price header becomes 折后单价 (discounted unit price) when sale detail
                    // discount is on, and 单价 otherwise. This runs after the 808 relabel, so it
                    // replaces the tv_price text set a few lines above.
                    if(UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount())
                        ((TextView)findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价",""+widthType,type));
                    else
                        ((TextView)findViewById(R.id.tv_price)).setText( PrintUtil.getPrintKey("单价",""+widthType,type));

                    // Shows branch_name only for product type 1 together with the system-branch
                    // flag. applyPrintItemVisibility later decides again for type 9 using Field7.
                    updateBranchNameVisibility();
                }else if("13".equals(type)){
                    // Type 13 uses the online-order layout with a fixed 待发货 title. Its branch line
                    // and tax header are always hidden, whatever the tax switches say.
                    setContentView(R.layout.print_preview_onlinesale_order);

                    ((TextView)findViewById(R.id.busi_name)).setText("网店订单(待发货)");

                    if (fontSizeEnlarge.equals("1")) {
                        ((TextView)findViewById(R.id.busi_name)).setTextSize(18);
                        ((TextView)findViewById(R.id.contact)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_address)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_tel)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_link)).setTextSize(18);
                    }

                    // Unlike types 1, 2 and 9, type 13 hides the tax header unconditionally
                    // instead of going through hideTaxAmtIfNotOpen.
                    findViewById(R.id.branch_name).setVisibility(View.GONE);
                    findViewById(R.id.tax_amt_str).setVisibility(View.GONE);

                    if(UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount())
                        ((TextView)findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价",""+widthType,type));
                    else
                        ((TextView)findViewById(R.id.tv_price)).setText( PrintUtil.getPrintKey("单价",""+widthType,type));
                }
                else if ("1".equals(type)) {
                    // Type 1 uses the sale layout. Width 808 relabels the title and all column
                    // headers through getPrintKey; width 80 keeps the layout's labels apart from
                    // the price header set below.
                    setContentView(R.layout.print_preview_sale);

                    if ("808".equals(widthType)) {
                        ((TextView)findViewById(R.id.busi_name)).setText( PrintUtil.getPrintKey("销售单",widthType,type));
                        ((TextView)findViewById(R.id.tax_amt_str)).setText(PrintUtil.getPrintKey("税率",widthType,type));
                        ((TextView)findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位",widthType,type));
                        ((TextView)findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价",widthType,type));
                        ((TextView)findViewById(R.id.tv_count)).setText(PrintUtil.getPrintKey("数量",widthType,type));
                        ((TextView)findViewById(R.id.tv_amt)).setText(PrintUtil.getPrintKey("金额",widthType,type));
                        ((TextView)findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计",widthType,type));
                    }

                    // For the sale slip, product type 2 hides the logistics number and company as
                    // well as the four delivery fields.
                    if (BusiUtil.getProductType() == 2) {
                        findViewById(R.id.send_date).setVisibility(View.GONE);
                        findViewById(R.id.send_tel).setVisibility(View.GONE);
                        findViewById(R.id.send_link).setVisibility(View.GONE);
                        findViewById(R.id.send_address).setVisibility(View.GONE);
                        findViewById(R.id.logistics_busi_no).setVisibility(View.GONE);
                        findViewById(R.id.logistics_company).setVisibility(View.GONE);
                    }

                    // Enlarged font for type 1 covers the title, contact and the three delivery
                    // text fields.
                    if (fontSizeEnlarge.equals("1")) {
                        ((TextView)findViewById(R.id.busi_name)).setTextSize(18);
                        ((TextView)findViewById(R.id.contact)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_address)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_tel)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_link)).setTextSize(18);
                    }

                    // As for type 9, the price header depends on the sale detail discount switch
                    // and overrides any 808 relabel.
                    if(UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount())
                        ((TextView)findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价",""+widthType,type));
                    else
                        ((TextView)findViewById(R.id.tv_price)).setText( PrintUtil.getPrintKey("单价",""+widthType,type));

                    hideTaxAmtIfNotOpen();
                }
                else if ("2".equals(type)) {
                    // Type 2 uses the sale-return layout with the same 808 relabel pattern as type
                    // 1. Its enlarged font covers only the title and contact.
                    setContentView(R.layout.print_preview_sale_return);

                    if ("808".equals(widthType)) {
                        ((TextView)findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("销售退货单",widthType,type));
                        ((TextView)findViewById(R.id.tax_amt_str)).setText(PrintUtil.getPrintKey("税率",widthType,type));
                        ((TextView)findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位",widthType,type));
                        ((TextView)findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价",widthType,type));
                        ((TextView)findViewById(R.id.tv_count)).setText(PrintUtil.getPrintKey("数量",widthType,type));
                        ((TextView)findViewById(R.id.tv_amt)).setText(PrintUtil.getPrintKey("金额",widthType,type));
                        ((TextView)findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计",widthType,type));
                    }

                    // The return slip has no delivery fields to enlarge, so only the title and
                    // contact grow.
                    if (fontSizeEnlarge.equals("1")) {
                        ((TextView)findViewById(R.id.busi_name)).setTextSize(18);
                        ((TextView)findViewById(R.id.contact)).setTextSize(18);
                    }

                    if(UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount())
                        ((TextView)findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价",""+widthType,type));
                    else
                        ((TextView)findViewById(R.id.tv_price)).setText( PrintUtil.getPrintKey("单价",""+widthType,type));

                    hideTaxAmtIfNotOpen();
                }
                else if ("3".equals(type)) {
                    // Purchase types 3, 10 and 4 only pick their layout and hide the tax header
                    // according to the purchase tax switch. Their texts come later from bodySet
                    // and the type-specific header block.
                    setContentView(R.layout.print_preview_buy);
                    hideTaxAmtIfNotOpen();
                }  else if ("10".equals(type)) {
                    setContentView(R.layout.print_preview_buy_order);
                    hideTaxAmtIfNotOpen();
                } else if ("4".equals(type)) {
                    setContentView(R.layout.print_preview_buy_return);
                    hideTaxAmtIfNotOpen();
                } else if ("7".equals(type)) {
                    // Type 7 uses the receive layout. At width 808 its title and write-off column
                    // headers are relabelled through getPrintKey.
                    setContentView(R.layout.print_preview_receive);
                    if ("808".equals(widthType)) {
                        ((TextView)findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("收款单",widthType,type));
                        ((TextView)findViewById(R.id.tv_hx_label)).setText(PrintUtil.getPrintKey("核销单据",widthType,type));
                        ((TextView)findViewById(R.id.da)).setText(PrintUtil.getPrintKey("单号",widthType,type));
                        ((TextView)findViewById(R.id.tv_business)).setText(PrintUtil.getPrintKey("业务",widthType,type));
                        ((TextView)findViewById(R.id.tv_old_amt)).setText(PrintUtil.getPrintKey("原单欠款",widthType,type));
                        ((TextView)findViewById(R.id.tv_now_amt)).setText(PrintUtil.getPrintKey("本次核销",widthType,type));
                        ((TextView)findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计",widthType,type));
                    }
                } else if ("8".equals(type)) {
                    // Type 8 shares the receive layout with type 7 but gets no 808 relabel; its
                    // fixed payment labels are set further down.
                    setContentView(R.layout.print_preview_receive);
                } else if ("11".equals(type)) {
                    // Types 11 and 12 have their own write-off and transfer layouts and no extra
                    // header handling here.
                    setContentView(R.layout.print_preview_writeoff);
                } else if ("12".equals(type)) {
                    setContentView(R.layout.print_preview_transfer);
                }
                //产品类型为2时去掉税额列
                if(2 == BusiUtil.getProductType() && !"7".equals(type) && !"8".equals(type)){
                    findViewById(R.id.tax_amt_str).setVisibility(View.GONE);
                }

            } else if ("58".equals(widthType)) {
                // Width 58 has one shared layout for types 7 and 8, one for write-off (11) and one
                // for transfer (12). All other types share print_preview_model58, except 10 and 3,
                // which have their own layouts.
                if ("7".equals(type) || "8".equals(type)) {
                    setContentView(R.layout.print_preview_receive_pay_58);
                } else if ("11".equals(type)) {
                    setContentView(R.layout.print_preview_writeoff_58);
                } else if ("12".equals(type)) {
                    setContentView(R.layout.print_preview_transfer_58);
                } else {
                    if ("10".equals(type)) {
                        setContentView(R.layout.print_preview_buy_order_model58);
                    } else if ("3".equals(type)) {
                        setContentView(R.layout.print_preview_buy_model58);
                    } else
                        setContentView(R.layout.print_preview_model58);

                    // At width 58, product type 2 hides the delivery fields and the logistics
                    // fields for every product slip type.
                    if (BusiUtil.getProductType() == 2) {
                        findViewById(R.id.send_date).setVisibility(View.GONE);
                        findViewById(R.id.send_tel).setVisibility(View.GONE);
                        findViewById(R.id.send_link).setVisibility(View.GONE);
                        findViewById(R.id.send_address).setVisibility(View.GONE);
                        findViewById(R.id.logistics_busi_no).setVisibility(View.GONE);
                        findViewById(R.id.logistics_company).setVisibility(View.GONE);
                    }

                    // With the enlarged font, the 58-width product slips enlarge the title,
                    // contact and delivery fields.
                    if (fontSizeEnlarge.equals("1")) {
                        ((TextView)findViewById(R.id.busi_name)).setTextSize(18);
                        ((TextView)findViewById(R.id.contact)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_address)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_tel)).setTextSize(18);
                        ((TextView)findViewById(R.id.send_link)).setTextSize(18);
                    }

                    // updateBranchNameVisibility only acts for type 9, so for the other types in
                    // this branch it changes nothing.
                    updateBranchNameVisibility();
                }
                // At width 58 the price header is set only for the sale-side types 1, 2, 9 and 13,
                // using the same discount switch rule as the wide layouts.
                if ("1".equals(type) || "2".equals(type) || "9".equals(type) || "13".equals(type)) {
                    if(UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount())
                        ((TextView)findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价",""+widthType,type));
                    else
                        ((TextView)findViewById(R.id.tv_price)).setText( PrintUtil.getPrintKey("单价",""+widthType,type));
                }
            }
        }

        // The print button is made visible and wired for every type; a tap goes through onClick to
        // startPrint.
        findViewById(R.id.print_model).setVisibility(View.VISIBLE);
        findViewById(R.id.print_model).setOnClickListener(this);

        // The title bar is looked up here and given its title in initData.
        titleBar = (TitleBarView) findViewById(R.id.titleBar);

        //初始化界面的一些设置
        bodySet();

        // Type 11 needs the two bill list containers. Every other type uses product_List,
        // including 7 and 8, whose bill container is assigned separately in initData.
        if ("11".equals(type)) {
            billListOneLayout = (LinearLayout) findViewById(R.id.bill_list_one);
            billListTwoLayout = (LinearLayout) findViewById(R.id.bill_list_two);
        } else
            productListLayout = (LinearLayout) findViewById(R.id.product_List);


        // These header texts are written after bodySet. For a type that bodySet also fills, such
        // as type 11's busi_name and busi_no, the value set here replaces it. The width-58 block
        // below may replace it once more.
        if ("12".equals(type)) {
            ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("调拨单",widthType,type));
            ((TextView) findViewById(R.id.out_warehouse)).setText(PrintUtil.getPrintKey("出库仓库",widthType,type)+"：" + BusiUtil.getNowVersionStr("总部", "默认仓库"));
            ((TextView) findViewById(R.id.in_warehouse)).setText(PrintUtil.getPrintKey("入库仓库",widthType,type)+"：" + BusiUtil.getNowVersionStr("分店", "仓库一"));
            ((TextView) findViewById(R.id.busi_no)).setText(PrintUtil.getPrintKey("单号",widthType,type)+"：" + "DBD20140716001");
        }
        else if("13".equals(type)){
            ((TextView)findViewById(R.id.order_date)).setText(PrintUtil.getPrintKey("下单日期",widthType,type)+"：2018-1-26");
        }
        else if(!"9".equals(type) && !"10".equals(type)){
            // Types 9 and 10 skip this block. For the rest the warehouse view is looked up once,
            // but it is written only for types 1, 4, 2 and 3.
            TextView warehouse = (TextView) findViewById(R.id.warehouse);
            if ("1".equals(type) || "4".equals(type)) {

                // The outbound warehouse line is filled only when multi-warehouse is off and the
                // product type is not 2. Otherwise the layout's own text stays. The settlement
                // account line is written for types 1 and 4 either way.
                if (!UserLoginInfo.getInstances().getIsOpenMultiWarehouse() && 2 != BusiUtil.getProductType()) {
                    warehouse.setText(PrintUtil.getPrintKey("出库仓库",widthType,type)+"：" + BusiUtil.getNowVersionStr("总部", "默认仓库"));
                }


                ((TextView) findViewById(R.id.account)).setText(PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");
            } else if ("2".equals(type) || "3".equals(type)) {
                // Sale returns (2) and purchases (3) get the inbound warehouse label, always,
                // because no multi-warehouse check is made here.
                warehouse.setText(PrintUtil.getPrintKey("入库仓库",widthType,type)+"：" + BusiUtil.getNowVersionStr("总部", "默认仓库"));
                ((TextView) findViewById(R.id.account)).setText(PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");
            } else if ("5".equals(type)) {
                ((TextView) findViewById(R.id.contact)).setText("供应商：鑫隆商贸");
                ((TextView) findViewById(R.id.busi_name)).setText("入库单");
                ((TextView) findViewById(R.id.busi_no)).setText("单号：" + "RKD20140716001");
                ((TextView) findViewById(R.id.count_label)).setText("入库数量");
            } else if ("6".equals(type) || "666".equals(type)) {
                ((TextView) findViewById(R.id.contact)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey(type.equals("6")?"出库单":"待出库单",widthType,type));
                ((TextView) findViewById(R.id.busi_no)).setText(PrintUtil.getPrintKey("单号",widthType,type)+"：CKD20140716001");
            } else if ("7".equals(type)) {
                ((TextView) findViewById(R.id.busi_name)).setText(""+PrintUtil.getPrintKey("收款单",widthType,type));
                ((TextView) findViewById(R.id.contact)).setText(PrintUtil.getPrintKey("客户",widthType,type)+"：鑫隆商贸");
                ((TextView) findViewById(R.id.busi_no)).setText(PrintUtil.getPrintKey("单号",widthType,type)+"：SKD20140716001");
                ((TextView) findViewById(R.id.cur_amt)).setText(PrintUtil.getPrintKey("本次实收",widthType,type)+"：430");
                ((TextView) findViewById(R.id.tv_hx)).setText(PrintUtil.getPrintKey("合计核销",widthType,type)+"：200");
                ((TextView) findViewById(R.id.tv_yf)).setText(PrintUtil.getPrintKey("本次预收",widthType,type)+"：230");
                ((TextView) findViewById(R.id.all_amt_two)).setText("200");
            } else if ("8".equals(type)) {
                ((TextView) findViewById(R.id.busi_name)).setText("付款单");
                ((TextView) findViewById(R.id.contact)).setText("供应商：鑫隆商贸");
                ((TextView) findViewById(R.id.busi_no)).setText("单号：FKD20140716001");
                ((TextView) findViewById(R.id.cur_amt)).setText("本次实付：430");
                ((TextView) findViewById(R.id.tv_hx)).setText("合计核销：200");
                ((TextView) findViewById(R.id.tv_yf)).setText("本次预付：230");
                ((TextView) findViewById(R.id.all_amt_two)).setText("200");
            } else if ("11".equals(type)) {
                ((TextView) findViewById(R.id.busiType)).setText("业务类型：预收冲应收");
                ((TextView) findViewById(R.id.busi_name)).setText("核销单");
                ((TextView) findViewById(R.id.client)).setText(PrintUtil.getPrintKey("客户",widthType,type)+"：鑫隆商贸");
                ((TextView) findViewById(R.id.busi_no)).setText("单号：HXD20140716001");
                ((TextView) findViewById(R.id.all_amt_one)).setText("1.00");
                ((TextView) findViewById(R.id.all_amt_two)).setText("1.00");
            }
        }

        // At width 58 the header fields are written once more with plain strings, mostly without
        // getPrintKey, so for these types the texts set above are replaced. Type 12 keeps the
        // texts written earlier. All seven views are looked up even for types that use none of
        // them.
        if("58".equals(widthType) && !"12".equals(type))
        {
            TextView warehouse = (TextView) findViewById(R.id.warehouse);
            TextView contact = (TextView) findViewById(R.id.contact);
            TextView busi_name = (TextView) findViewById(R.id.busi_name);
            TextView busi_no = (TextView) findViewById(R.id.busi_no);
            TextView busi_date = (TextView) findViewById(R.id.busi_date);
            TextView account = (TextView) findViewById(R.id.account);
            TextView oderAmt = (TextView) findViewById(R.id.oderAmt);
            if("1".equals(type) ){
                // The width-58 sale slip uses the fixed 销售单 title regardless of width-specific
                // keys.
                busi_name.setText("销售单");
                contact.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                busi_no.setText("单号：XSD20140716001");
                // Same warehouse rule as above: written only without multi-warehouse and for a
                // product type other than 2.
                if(!UserLoginInfo.getInstances().getIsOpenMultiWarehouse()&&2 != BusiUtil.getProductType()){
                warehouse.setText("出库仓库："+BusiUtil.getNowVersionStr("总部","默认仓库"));
                }
            }else if("9".equals(type)) {
                // The order title again depends on product type 51, mirroring the wide layout and
                // buildPrintJson.
                String busiName = BusiUtil.getProductType() == 51 ? "门店订单" : "销售订单";
                busi_name.setText(busiName);
                contact.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                busi_no.setText("单号：XDD20140716001");
                // Sale orders (9) hide the warehouse line at width 58, while online orders (13)
                // force it visible with a fixed shipping warehouse text.
                warehouse.setVisibility(View.GONE);
            } else if ("13".equals(type)) {

                busi_name.setText("网店订单(待发货)");
                contact.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                busi_no.setText("单号：WD20180116001");
                warehouse.setVisibility(View.VISIBLE);
                warehouse.setText("发货仓库：默认仓库");
                // Type 13 relabels the date line as the business date, replacing the generic date
                // written by bodySet.
                busi_date.setText( PrintUtil.getPrintKey("业务日期",widthType,type)+"：2018-1-26");
            } else if ("10".equals(type)) { //进货订单
                busi_name.setText("进货订单");
                contact.setText("供应商：鑫隆商贸");
                busi_no.setText("单号：JDD20140716001");
                // Purchase orders (10) hide both the warehouse and the settlement account at width
                // 58. applyPrintItemVisibility shows the account again for product type 0 or 51.
                warehouse.setVisibility(View.GONE);
                account.setVisibility(View.GONE);
            } else if ("2".equals(type)) {
                busi_name.setText("销售退货单");
                contact.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                busi_no.setText("单号：XTD20140716001");
                // Returns and purchases take the inbound label, purchase returns (4) the outbound
                // label; all of them use BusiUtil.getNowVersionStr for the warehouse name.
                warehouse.setText("入库仓库："+BusiUtil.getNowVersionStr("总部","默认仓库"));
            } else if ("3".equals(type)) {
                busi_name.setText("进货单");
                contact.setText("供应商：鑫隆商贸");
                busi_no.setText("单号：JHD20140716001");
                warehouse.setText("入库仓库："+BusiUtil.getNowVersionStr("总部","默认仓库"));
            } else if ("4".equals(type)) {
                busi_name.setText("进货退货单");
                contact.setText("供应商：鑫隆商贸");
                busi_no.setText("单号：JTD20140716001");
                warehouse.setText("出库仓库："+BusiUtil.getNowVersionStr("总部","默认仓库"));
            } else  if ("11".equals(type)) {
                ((TextView) findViewById(R.id.busiType)).setText("业务类型：预收冲应收");
                busi_name.setText("核销单");
                ((TextView) findViewById(R.id.client)).setText(PrintUtil.getPrintKey("客户",widthType,type)+"：鑫隆商贸");
                busi_no.setText("单号：HXD20140716001");
            }
        }

        // The static lists are recreated before initData, so rows from an earlier preview are not
        // shown again. The loaders only append to them.
        listData = new ArrayList<Map<String, Object>>();
        listDataTwo = new ArrayList<Map<String, Object>>();

        // initData must run last: it needs the lists, all header and body texts, and the views
        // whose visibility buildPrintJson reads.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view does nothing; only print_model starts printing.
        if (v.getId() == R.id.print_model)
        {
            startPrint();
        }
    }

    /**
     * 初始化界面的一些设置
     */
    private void bodySet() {
        // The date, handler and remark lines are written for every type, so every layout must
        // contain busi_date, operate_user and remark. The lookup is kept in a local because type
        // 13 rewrites the date further down.
        TextView busi_date = (TextView) findViewById(R.id.busi_date);

        busi_date.setText(PrintUtil.getPrintKey("日期",widthType,type)+"：2014-10-14");
        ((TextView) findViewById(R.id.operate_user)).setText(PrintUtil.getPrintKey("经手人",widthType,type)+"：管理员");
        ((TextView) findViewById(R.id.remark)).setText(PrintUtil.getPrintKey("备注",widthType,type)+"：天天开心");

        // Types 5 and 6 fill the total count and the logistics lines. For type 6, the
        // logistics_info block holding them is made visible only when Field3 is 1.
        if ("5".equals(type) || "6".equals(type)) {
            ((TextView) findViewById(R.id.all_count)).setText("2");
            ((TextView) findViewById(R.id.logistics_company)).setText(PrintUtil.getPrintKey("物流公司",widthType,type)+"：顺风快递");
            ((TextView) findViewById(R.id.logistics_busi_no)).setText(PrintUtil.getPrintKey("物流单号",widthType,type)+"：11111111111111");
            ((TextView) findViewById(R.id.logistics_account)).setText(PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");
            ((TextView) findViewById(R.id.logistics_amt)).setText(PrintUtil.getPrintKey("运费(元)",widthType,type)+"：0.00");
        } else if ("666".equals(type)) {
            ((TextView) findViewById(R.id.all_count)).setText("2");
            ((TextView) findViewById(R.id.not_io_all_count)).setText("2");

            ((TextView) findViewById(R.id.contact)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
            ((TextView) findViewById(R.id.send_date)).setText(PrintUtil.getPrintKey("送货日期",widthType,type)+"：2015-05-20");
            ((TextView) findViewById(R.id.send_link)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户联系人",widthType,type)+":")+"鑫隆商贸");
            ((TextView) findViewById(R.id.send_tel)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("联系电话",widthType,type)+":")+"15712344321");
            ((TextView) findViewById(R.id.send_address)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("送货地址",widthType,type)+":")+"示例省示例市示例路1号");
        } else if ("11".equals(type)) {
            ((TextView) findViewById(R.id.busiType)).setText("业务类型：预收冲应收");
            ((TextView) findViewById(R.id.busi_name)).setText("核销单");
            ((TextView) findViewById(R.id.client)).setText("客户：鑫隆商贸");
            // The branch row of the write-off slip appears only for product type 1.
            if (1==BusiUtil.getProductType()) {
                findViewById(R.id.ll_branch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.branch)).setText("门店：总店");
            }
            ((TextView) findViewById(R.id.busi_no)).setText("单号：HXD20140716001");
        }  else if ("12".equals(type)) {
            ((TextView) findViewById(R.id.account)).setText("结算账户：现金");
            ((TextView) findViewById(R.id.other_fee)).setText("其他费用：10");
            ((TextView) findViewById(R.id.all_count)).setText("2");
        }
        else {
            // The settlement account is skipped here for order types 9 and 10. Type 9 sets it
            // again below, and type 10 only for product type 0 or 51.
            if (!"9".equals(type) && !"10".equals(type))
                ((TextView) findViewById(R.id.account)).setText(PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");

            // Wide layouts fill the full body per type, with labels through getPrintKey for the
            // sale-side types and plain strings for the purchase types.
            if ("80".equals(widthType) || "808".equals(widthType)) {
                if ("9".equals(type)) {
                    ((TextView) findViewById(R.id.sale_type)).setText(PrintUtil.getPrintKey("销售类型",widthType,type)+"：" + PrintUtil.getPrintKey("零售",widthType,type));  //销售类型
                    ((TextView) findViewById(R.id.contact)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                    // The busi_no lookup is kept in a local and written after the totals; the
                    // number text differs per type.
                    TextView busi_no = (TextView) findViewById(R.id.busi_no);
                    ((TextView) findViewById(R.id.all_count)).setText("2");
                    ((TextView) findViewById(R.id.all_amt)).setText("420");
                    busi_no.setText(PrintUtil.getPrintKey("单号",widthType,type)+"：XDD20140716001");
                    ((TextView) findViewById(R.id.discount_rate)).setText(PrintUtil.getPrintKey("折扣率",widthType,type)+"：100%");
                    //税额
                    ((TextView) findViewById(R.id.rate_amt)).setText(PrintUtil.getPrintKey("折后税额",widthType,type)+"："+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits));
                    ((TextView) findViewById(R.id.other_fee)).setText(PrintUtil.getPrintKey("其他费用",widthType,type)+"：10");
                    ((TextView) findViewById(R.id.should_pay_amt)).setText(PrintUtil.getPrintKey("应收金额",widthType,type)+"：430");

                    // The 抹零 (rounding) line gets its text only at width 80. At 808 the layout
                    // text stays, in line with buildPrintJson and applyPrintItemVisibility, which
                    // both skip FractionAmt at width 808.
                    TextView tv_odd = (TextView) findViewById(R.id.tv_odd);
                    if ("80".equals(widthType)) {
                        tv_odd.setText(PrintUtil.getPrintKey("抹零",widthType,type)+"：0");
                    }
                    // The deposit (订金) line is written only for product type 0.
                    if (BusiUtil.getProductType() == 0)
                        ((TextView) findViewById(R.id.oderAmt)).setText(PrintUtil.getPrintKey("订金",widthType,type)+"：10");
                    ((TextView) findViewById(R.id.account)).setText(PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");

                    //送货信息
                    ((TextView) findViewById(R.id.send_date)).setText(PrintUtil.getPrintKey("送货日期",widthType,type)+"：2015-05-20");
                    ((TextView) findViewById(R.id.send_link)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户联系人",widthType,type)+":")+"鑫隆商贸");
                    ((TextView) findViewById(R.id.send_tel)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("联系电话",widthType,type)+":")+"15712344321");
                    ((TextView) findViewById(R.id.send_address)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("送货地址",widthType,type)+":")+"示例省示例市示例路1号");

                } else if ("13".equals(type)) {
                    ((TextView) findViewById(R.id.contact)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                    TextView busi_no = (TextView) findViewById(R.id.busi_no);
                    ((TextView) findViewById(R.id.all_count)).setText("2");
                    ((TextView) findViewById(R.id.warehouse)).setText("发货仓库：默认仓库");
                    ((TextView) findViewById(R.id.order_date)).setText(PrintUtil.getPrintKey("下单日期",widthType,type)+"：2018-1-26");
                    // The local busi_date from the start of this method is reused here, so type 13
                    // shows a business date instead of the generic date.
                    busi_date.setText(PrintUtil.getPrintKey("业务日期",widthType,type)+"：2018-1-26");
                    ((TextView) findViewById(R.id.all_amt)).setText("420");
                    busi_no.setText(PrintUtil.getPrintKey("单号",widthType,type)+"：WD20180116001");
                    ((TextView) findViewById(R.id.discount_rate)).setText(PrintUtil.getPrintKey("折扣率",widthType,type)+"：100%");
                    //税额
                    ((TextView) findViewById(R.id.rate_amt)).setText(PrintUtil.getPrintKey("折后税额",widthType,type)+"："+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits));
                    ((TextView) findViewById(R.id.other_fee)).setText(PrintUtil.getPrintKey("其他费用",widthType,type)+"：10");
                    if (BusiUtil.getProductType() == 0)
                        ((TextView) findViewById(R.id.oderAmt)).setText(PrintUtil.getPrintKey("订金",widthType,type)+"：10");

                    //物流信息
                    ((TextView) findViewById(R.id.logistics_company)).setText(PrintUtil.getPrintKey("物流公司",widthType,type)+"：顺风快递");
                    ((TextView) findViewById(R.id.logistics_busi_no)).setText(PrintUtil.getPrintKey("物流单号",widthType,type)+"：11111111111111");
                    ((TextView) findViewById(R.id.account)).setText(PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");

                    ((TextView) findViewById(R.id.send_date)).setText(PrintUtil.getPrintKey("送货日期",widthType,type)+"：2015-05-20");
                    ((TextView) findViewById(R.id.send_link)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户联系人",widthType,type)+":")+"鑫隆商贸");
                    ((TextView) findViewById(R.id.send_tel)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("联系电话",widthType,type)+":")+"15712344321");
                    ((TextView) findViewById(R.id.send_address)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("送货地址",widthType,type)+":")+"示例省示例市示例路1号");
                } else if ("1".equals(type)) {
                    ((TextView) findViewById(R.id.sale_type)).setText(PrintUtil.getPrintKey("销售类型",widthType,type)+"：" + PrintUtil.getPrintKey("零售",widthType,type));  //销售类型

                    //出库仓库
                    TextView warehouse = (TextView) findViewById(R.id.warehouse);
                    // Same warehouse rule as in onCreate: written only without multi-warehouse and
                    // for a product type other than 2.
                    if (!UserLoginInfo.getInstances().getIsOpenMultiWarehouse()&&2 != BusiUtil.getProductType()) {
                        warehouse.setText(PrintUtil.getPrintKey("出库仓库",widthType,type)+"：默认仓库");
                    }

                    ((TextView) findViewById(R.id.contact)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                    TextView busi_no = (TextView) findViewById(R.id.busi_no);
                    ((TextView) findViewById(R.id.all_count)).setText("2");
                    ((TextView) findViewById(R.id.all_amt)).setText("420");
                    busi_no.setText(PrintUtil.getPrintKey("单号",widthType,type)+"：XSD20140716001");

                    ((TextView) findViewById(R.id.discount_rate)).setText(PrintUtil.getPrintKey("折扣率",widthType,type)+"：100%");
                    //税额
                    ((TextView) findViewById(R.id.rate_amt)).setText(PrintUtil.getPrintKey("折后税额",widthType,type)+"："+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits));
                    ((TextView) findViewById(R.id.other_fee)).setText(PrintUtil.getPrintKey("其他费用",widthType,type)+"：10");
                    ((TextView) findViewById(R.id.should_pay_amt)).setText(PrintUtil.getPrintKey("应收金额",widthType,type)+"：430");
                    ((TextView) findViewById(R.id.real_pay_amt)).setText(PrintUtil.getPrintKey("实收金额",widthType,type)+"：420");
                    ((TextView) findViewById(R.id.all_debt)).setText(PrintUtil.getPrintKey("累计应收欠款",widthType,type)+"：10");

                    // The deposit deduction text is written unless the product type is 2.
                    // applyPrintItemVisibility makes the line visible under the same condition.
                    TextView deduct = (TextView) findViewById(R.id.deductAmt);
                    ((TextView) findViewById(R.id.discount_red_packet)).setText(PrintUtil.getPrintKey("红包抵扣",widthType,type)+"：10");
                    if (2 != BusiUtil.getProductType())
                        deduct.setText(PrintUtil.getPrintKey("扣除订金",widthType,type)+"：10");

                    // As for type 9, the rounding text is written only at width 80.
                    TextView tv_odd = (TextView) findViewById(R.id.tv_odd);
                    if ("80".equals(widthType)) {
                        tv_odd.setText(PrintUtil.getPrintKey("抹零",widthType,type)+"：0");
                    }
                    //物流信息
                    ((TextView) findViewById(R.id.logistics_company)).setText(PrintUtil.getPrintKey("物流公司",widthType,type)+"：顺风快递");
                    ((TextView) findViewById(R.id.logistics_busi_no)).setText(PrintUtil.getPrintKey("物流单号",widthType,type)+"：11111111111111");

                    //送货信息
                    ((TextView) findViewById(R.id.send_date)).setText(PrintUtil.getPrintKey("送货日期",widthType,type)+"：2015-05-20");
                    ((TextView) findViewById(R.id.send_link)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户联系人",widthType,type)+":")+"鑫隆商贸");
                    ((TextView) findViewById(R.id.send_tel)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("联系电话",widthType,type)+":")+"15712344321");
                    ((TextView) findViewById(R.id.send_address)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("送货地址",widthType,type)+":")+"示例省示例市示例路1号");
                } else if ("2".equals(type)) {
                    ((TextView) findViewById(R.id.sale_type)).setText(PrintUtil.getPrintKey("销售类型",widthType,type)+"：" + PrintUtil.getPrintKey("零售",widthType,type));
                    ((TextView) findViewById(R.id.warehouse)).setText(PrintUtil.getPrintKey("入库仓库",widthType,type)+"：默认仓库");
                    ((TextView) findViewById(R.id.contact)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                    TextView busi_no = (TextView) findViewById(R.id.busi_no);
                    ((TextView) findViewById(R.id.all_count)).setText("2");
                    ((TextView) findViewById(R.id.all_amt)).setText("420");
                    busi_no.setText(PrintUtil.getPrintKey("单号",widthType,type)+"：XTD20140716001");
                    ((TextView) findViewById(R.id.related_no)).setText(PrintUtil.getPrintKey("关联单号",widthType,type)+"：XSD20140716001");
                    //税额
                    ((TextView) findViewById(R.id.rate_amt)).setText(PrintUtil.getPrintKey("税额",widthType,type)+"："+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits));
                    ((TextView) findViewById(R.id.other_fee)).setText(PrintUtil.getPrintKey("其他费用",widthType,type)+"：10");
                    ((TextView) findViewById(R.id.should_pay_amt)).setText(PrintUtil.getPrintKey("应退金额",widthType,type)+"：430");
                    ((TextView) findViewById(R.id.real_pay_amt)).setText(PrintUtil.getPrintKey("实退金额",widthType,type)+"：420");
                } else if ("10".equals(type)) {
                    ((TextView) findViewById(R.id.contact)).setText("供应商：鑫隆商贸");
                    ((TextView) findViewById(R.id.busi_no)).setText("单号：JDD20140716001");
                    ((TextView) findViewById(R.id.all_count)).setText("2");
                    ((TextView) findViewById(R.id.all_amt)).setText("420");
                    //税额
                    ((TextView) findViewById(R.id.rate_amt)).setText("税额："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                    ((TextView) findViewById(R.id.other_fee)).setText("其他费用：10");
                    ((TextView) findViewById(R.id.should_pay_amt)).setText("应付金额：430");

                    // The purchase-order deposit row is shown for product type 0 or 51, with the
                    // account and deposit texts. applyPrintItemVisibility shows the same row under
                    // the same condition.
                    if (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType()) {
                        findViewById(R.id.ll_order_amt).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.account)).setText(PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");
                        ((TextView) findViewById(R.id.oderAmt)).setText(PrintUtil.getPrintKey("订金",widthType,type)+"：10");
                    }
                } else if ("3".equals(type)) {
                    ((TextView) findViewById(R.id.warehouse)).setText("入库仓库：默认仓库");
                    ((TextView) findViewById(R.id.contact)).setText("供应商：鑫隆商贸");
                    ((TextView) findViewById(R.id.busi_no)).setText("单号：JHD20140716001");
                    ((TextView) findViewById(R.id.all_count)).setText("2");
                    ((TextView) findViewById(R.id.all_amt)).setText("420");
                    //税额
                    ((TextView) findViewById(R.id.rate_amt)).setText("税额："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                    ((TextView) findViewById(R.id.other_fee)).setText("其他费用：10");
                    ((TextView) findViewById(R.id.should_pay_amt)).setText("应付金额：430");
                    ((TextView) findViewById(R.id.real_pay_amt)).setText("实付金额：420");

                    // The purchase deposit deduction is made visible here for product type 0 or
                    // 51. applyPrintItemVisibility repeats this and also puts DeductAmt into the
                    // payload.
                    if (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType()) {
                        TextView deduct = (TextView) findViewById(R.id.deductAmt);
                        deduct.setVisibility(View.VISIBLE);
                        deduct.setText(PrintUtil.getPrintKey("扣除订金",widthType,type)+"：10");
                    }

                } else if ("4".equals(type)) {
                    ((TextView) findViewById(R.id.warehouse)).setText("出库仓库：默认仓库");
                    ((TextView) findViewById(R.id.contact)).setText("供应商：鑫隆商贸");
                    ((TextView) findViewById(R.id.busi_no)).setText("单号：JTD20140716001");
                    ((TextView) findViewById(R.id.related_no)).setText("关联单号：JHD20140716001");
                    ((TextView) findViewById(R.id.all_count)).setText("2");
                    ((TextView) findViewById(R.id.all_amt)).setText("420");
                    //税额
                    ((TextView) findViewById(R.id.rate_amt)).setText("税额："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                    ((TextView) findViewById(R.id.other_fee)).setText("其他费用：10");
                    ((TextView) findViewById(R.id.should_pay_amt)).setText("应退金额：430");
                    ((TextView) findViewById(R.id.real_pay_amt)).setText("实退金额：420");
                } else if ("7".equals(type)) {
                    ((TextView) findViewById(R.id.FavAmt)).setText(PrintUtil.getPrintKey("优惠",widthType,type)+"：10");
                } else if ("8".equals(type)) {
                    ((TextView) findViewById(R.id.FavAmt)).setText("优惠：10");
                }
            } else if ("58".equals(widthType)) {
                // At width 58 every type except 7 and 8 shares one body, and the amount labels are
                // picked per type below. Types 7 and 8 get only the discount line.
                if (!"7".equals(type) && !"8".equals(type)) {
                    ((TextView) findViewById(R.id.sale_type)).setText("销售类型：零售");
                    ((TextView) findViewById(R.id.warehouse)).setText("出库仓库：默认仓库");
                    ((TextView) findViewById(R.id.contact)).setText((fontSizeEnlarge.equals("1")?"":"客户：")+"鑫隆商贸");
                    TextView busi_no = (TextView) findViewById(R.id.busi_no);
                    ((TextView) findViewById(R.id.all_count)).setText("2");
                    ((TextView) findViewById(R.id.all_amt)).setText("420");
                    busi_no.setText("单号：XSD20140716001");
                    ((TextView) findViewById(R.id.discount_rate)).setText("折扣率：100%");
                    //税额
                    ((TextView) findViewById(R.id.rate_amt)).setText("折后税额："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                    ((TextView) findViewById(R.id.other_fee)).setText("其他费用：10");
                    // Type 13 shows the order date instead of the rounding line. All other
                    // shared-body types write the rounding text.
                    if ("13".equals(type)) {
                        findViewById(R.id.order_date).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) findViewById(R.id.tv_odd)).setText("抹零：0");
                    }
                    TextView should_pay_amt = (TextView) findViewById(R.id.should_pay_amt);
                    // The deduction text is written for type 1 always, and for type 3 only with
                    // product type 0 or 51. Visibility comes from applyPrintItemVisibility.
                    if ("1".equals(type))
                        ((TextView) findViewById(R.id.deductAmt)).setText("扣除订金：10");
                    if ("3".equals(type) && (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType()))
                        ((TextView) findViewById(R.id.deductAmt)).setText("扣除订金：10");
                    // Type 9 always gets the deposit and account texts here; type 10 only for
                    // product type 0 or 51.
                    if ("9".equals(type)) {
                        ((TextView) findViewById(R.id.oderAmt)).setText("订金：10");
                        ((TextView) findViewById(R.id.account)).setText("结算账户：现金");
                    }
                    if ("10".equals(type) && (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType())) {
                        ((TextView) findViewById(R.id.oderAmt)).setText("订金：10");
                        ((TextView) findViewById(R.id.account)).setText("结算账户：现金");
                    }
                    // The should-pay label follows the slip: 应收 for sales (1, 9), 应付 for purchases
                    // (3, 10), 应退 for returns (2, 4), and 总计 for anything else, such as 13, whose
                    // text applyPrintItemVisibility replaces later.
                    if ("1".equals(type) || "9".equals(type))
                        should_pay_amt.setText("应收金额：430");
                    else if ("3".equals(type) || "10".equals(type))
                        should_pay_amt.setText("应付金额：430");
                    else if ("2".equals(type) || "4".equals(type))
                        should_pay_amt.setText("应退金额：430");
                    else
                        should_pay_amt.setText("总计金额：430");

                    // Order types 9 and 10 hide the real-pay line. Any type not listed falls back
                    // to 实收金额.
                    TextView real_pay_amt = (TextView) findViewById(R.id.real_pay_amt);
                    if ("9".equals(type) || "10".equals(type))
                        real_pay_amt.setVisibility(View.GONE);
                    else if ("1".equals(type))
                        real_pay_amt.setText("实收金额：420");
                    else if ("3".equals(type))
                        real_pay_amt.setText("实付金额：420");
                    else if ("2".equals(type) || "4".equals(type))
                        real_pay_amt.setText("实退金额：420");
                    else
                        real_pay_amt.setText("实收金额：420");

                    ((TextView) findViewById(R.id.all_debt)).setText("累计应收欠款：10");
                    ((TextView) findViewById(R.id.discount_red_packet)).setText(PrintUtil.getPrintKey("红包抵扣",widthType,type)+"：10");

                    //送货信息
                    ((TextView) findViewById(R.id.send_date)).setText(PrintUtil.getPrintKey("送货日期",widthType,type)+"：2015-05-20");
                    ((TextView) findViewById(R.id.send_link)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户联系人",widthType,type)+":")+"鑫隆商贸");
                    ((TextView) findViewById(R.id.send_tel)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("联系电话",widthType,type)+":")+"15712344321");
                    ((TextView) findViewById(R.id.send_address)).setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("送货地址",widthType,type)+":")+"示例省示例市示例路1号");
                } else {
                    ((TextView) findViewById(R.id.FavAmt)).setText("优惠：10");
                }
                // At width 58 only types 1 and 13 get the logistics company and number texts.
                if (type.equals("1") || type.equals("13")) {
                    //物流信息
                    ((TextView) findViewById(R.id.logistics_company)).setText(PrintUtil.getPrintKey("物流公司",widthType,type)+"：顺风快递");
                    ((TextView) findViewById(R.id.logistics_busi_no)).setText(PrintUtil.getPrintKey("物流单号",widthType,type)+"：11111111111111");
                }
            }
        }
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        // Sets the title and creates the Bluetooth helper and the empty payload before anything
        // else. The loaders and applyPrintItemVisibility put keys into printData, so it has to
        // exist first.
        titleBar.setTitle("打印预览");

        mBluetoothBusiness = new BluetoothBusiness(this);
        printData = new JSONObject();
        // BusiUtil.getValueFromIntent reads the device extras. PrintIP later decides between the
        // immediate-print action and Bluetooth.
        PrintIP = BusiUtil.getValueFromIntent(getIntent(), "DeviceIP");
        DeviceName = BusiUtil.getValueFromIntent(getIntent(), "DeviceName");
        String Header = getIntent().getStringExtra("header");
        String Footer = getIntent().getStringExtra("footer");
        // Header and Footer are put as read. Android's JSONObject.put removes the key when the
        // value is null, so a missing extra leaves the key out of the payload.
        try {
            printData.put("Header", Header);
            printData.put("Footer", Footer);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // An empty header hides its view. The footer is hidden when empty and forced visible when
        // not, so the layout's default visibility never decides it.
        TextView header = (TextView) findViewById(R.id.header);
        if (StringUtil.isStringEmpty(Header)) {
            header.setVisibility(View.GONE);
        } else {
            header.setText(Header);
        }

        TextView footer = (TextView) findViewById(R.id.footer);
        if (StringUtil.isStringNotEmpty(Footer)) {
            footer.setText(Footer);
            footer.setVisibility(View.VISIBLE);
        } else
            footer.setVisibility(View.GONE);

        //判断是否是核销单据
        if ("11".equals(type)) {
            // The write-off slip (11) fills both bill lists and never calls
            // applyPrintItemVisibility, so its FieldN flags have no effect on the preview.
            loadWriteOffSampleData();
            addWriteOffItemViews();
        } else if ("12".equals(type)) {//调拨单
            // Transfer (12): products are loaded before the flags are applied, and the rows use
            // the IO item layout showing TranCount instead of prices.
            loadSampleProducts();
            applyPrintItemVisibility();
            addTransferItemViews();
        } else {
            // Receipts and payments (7, 8) have no product rows. With write-off on they show the
            // bill section with two detail rows. Otherwise that section is hidden and listData is
            // replaced with an empty list.
            if ("7".equals(type) || "8".equals(type)) {
                if (UserLoginInfo.getInstances().getIsOpenWriteOff()) {
                    // billListOneLayout is reassigned from product_List's sibling container for
                    // these types, because addWriteOffItems appends to it.
                    billListOneLayout = (LinearLayout) findViewById(R.id.ll_bill_list);
                    findViewById(R.id.ll_bill).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_hx_info).setVisibility(View.VISIBLE);
                    loadWriteOffDetailSample();
                    addWriteOffItems();
                } else {
                    billListOneLayout = (LinearLayout) findViewById(R.id.ll_bill_list);
                    findViewById(R.id.ll_bill).setVisibility(View.GONE);
                    findViewById(R.id.ll_hx_info).setVisibility(View.GONE);
                    listData = new ArrayList<Map<String, Object>>();
                }
            } else {
                loadSampleProducts();
            }
            // applyPrintItemVisibility runs after loading and before the rows are built, because
            // the row builders read hasTax and field12Value/field13Value that it sets.
            applyPrintItemVisibility();
            // Types 5, 6 and 666 get count-only IO rows. Types 7 and 8 build no product rows here;
            // their bill rows were added above.
            if ("5".equals(type) || "6".equals(type) || "666".equals(type))
                addIoProductItemViews();
            else if (!"7".equals(type) && !"8".equals(type))
                addProductItemViews();
        }

        // buildPrintJson runs last, so its summary values reflect the flags already applied. For
        // type 1 the amounts depend on whether discount_red_packet ended up visible.
        buildPrintJson();
    }

    /**
     * Puts the per-type title, party, number and amount keys into printData. A key put here
     * replaces a value with the same key from applyPrintItemVisibility, for example FractionAmt
     * for type 9.
     */
    private void buildPrintJson() {
        try {
            // Type 5 uses fixed labels, while 6 and 666 route labels through getPrintKey and drop
            // the customer label when fontSizeEnlarge is "1".
            if ("5".equals(type)) {
                printData.put("BusiName", "入库单");
                printData.put("Name", "供应商：鑫隆商贸");
                printData.put("BusiNo", "单号：RKD20140716001");
                printData.put("OperateUserName", "经手人：管理员");
            } else if ("6".equals(type)) {
                printData.put("BusiName", PrintUtil.getPrintKey("出库单",widthType,type));
                printData.put("Name", (fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                printData.put("BusiNo", PrintUtil.getPrintKey("单号",widthType,type)+"：CKD20140716001");
                printData.put("OperateUserName", PrintUtil.getPrintKey("经手人",widthType,type)+"：管理员");
            } else if ("666".equals(type)) {
                printData.put("BusiName", PrintUtil.getPrintKey("待出库单",widthType,type));
                printData.put("Name", (fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                printData.put("BusiNo", PrintUtil.getPrintKey("单号",widthType,type)+"：CKD20140716001");
                printData.put("OperateUserName", PrintUtil.getPrintKey("经手人",widthType,type)+"：管理员");
            } else if ("7".equals(type)) {
                // The receipt slip routes its labels through getPrintKey; the payment slip (8)
                // below uses fixed strings.
                printData.put("BusiName", PrintUtil.getPrintKey("收款单",widthType,type));
                printData.put("ClientName", PrintUtil.getPrintKey("客户",widthType,type)+"：鑫隆商贸");
                printData.put("BusiNo", PrintUtil.getPrintKey("单号",widthType,type)+"：SKD20140716001");
                printData.put("OperateUserName", "管理员");
                printData.put("CurAmt", PrintUtil.getPrintKey("本次实收",widthType,type)+"：430");

                // HX (write-off total) and YSYF (advance amount) are sent only when write-off is
                // on, matching the ll_hx_info section that initData shows.
                if (UserLoginInfo.getInstances().getIsOpenWriteOff()) {
                    printData.put("HX", PrintUtil.getPrintKey("合计核销",widthType,type)+"：200");
                    printData.put("YSYF", PrintUtil.getPrintKey("本次预收",widthType,type)+"：230");
                }

            } else if ("8".equals(type)) {
                printData.put("BusiName", "付款单");
                printData.put("ClientName", "供应商：鑫隆商贸");
                printData.put("BusiNo", "单号：FKD20140716001");
                printData.put("OperateUserName", "管理员");
                printData.put("CurAmt", "本次实付：430");

                if (UserLoginInfo.getInstances().getIsOpenWriteOff()) {
                    printData.put("HX", "合计核销：200");
                    printData.put("YSYF", "本次预付：230");
                }
            } else {
                // Every type not handled above (1, 2, 3, 4, 9, 10, 11, 12, 13 and any unknown
                // code) first gets AllAmt 420 and the operator name, then its own keys.
                printData.put("AllAmt", "420");
                printData.put("OperateUserName", "管理员");

                if ("9".equals(type)) {
                    String busiName = BusiUtil.getProductType() == 51 ? "门店订单" : "销售订单";
                    // The order title follows the same product type 51 rule as the layout texts.
                    printData.put("BusiName", "" + PrintUtil.getPrintKey(busiName,widthType,type));
                    printData.put("ClientName", (fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                    printData.put("BusiNo", PrintUtil.getPrintKey("单号",widthType,type)+"：XDD20140716001");
                    // With sale tax on, the should-pay total is 434.2 instead of 430, that is 4.2
                    // of tax on top, and IsOpenTax tells the receiving activity whether tax is
                    // included.
                    if(isOpenSaleTaxRate==1){
                        printData.put("ShouldPayAmt", PrintUtil.getPrintKey("应收金额",widthType,type)+"：434.2");
                        printData.put("IsOpenTax",true);
                    }else{
                        printData.put("ShouldPayAmt", PrintUtil.getPrintKey("应收金额",widthType,type)+"：430");
                        printData.put("IsOpenTax",false);
                    }
                    // The rounding line is sent only when odd processing is non-zero and the width
                    // is not 808, the same rule applyPrintItemVisibility uses.
                    if (UserLoginInfo.getInstances().getOddProcess() != 0 && !widthType.equals("808"))
                        printData.put("FractionAmt", PrintUtil.getPrintKey("抹零",widthType,type)+"：0");
                } else if ("13".equals(type)) {
                    printData.put("BusiName", "" + PrintUtil.getPrintKey("网店订单(待发货)",widthType,type));
                    printData.put("ClientName", (fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                    printData.put("BusiNo", PrintUtil.getPrintKey("单号",widthType,type)+"：WD20180116001");
                    // Online orders always send IsOpenTax false and no should-pay value here;
                    // their totals come from applyPrintItemVisibility.
                    printData.put("IsOpenTax",false);
                } else if ("1".equals(type)) {
                    printData.put("BusiName", "" + PrintUtil.getPrintKey("销售单",widthType,type));
                    printData.put("ClientName", (fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                    printData.put("BusiNo", PrintUtil.getPrintKey("单号",widthType,type)+"：XSD20140716001");
                    if(isOpenSaleTaxRate==1){
                        printData.put("ShouldPayAmt", PrintUtil.getPrintKey("应收金额",widthType,type)+"：434.2");
                        printData.put("RealPayAmt", PrintUtil.getPrintKey("实收金额",widthType,type)+"：424.2");
                        printData.put("IsOpenTax",true);
                        // When discount_red_packet is visible, the red-packet deduction of 10 is
                        // taken from both totals: with tax 434.2/424.2 become 424.2/414.2, without
                        // tax 430/420 become 420/410. Visibility was set by
                        // applyPrintItemVisibility, or is the layout default when no flags were
                        // given.
                        if(findViewById(R.id.discount_red_packet).getVisibility()==View.VISIBLE) {
                            printData.put("ShouldPayAmt", PrintUtil.getPrintKey("应收金额",widthType,type)+"：424.2");
                            printData.put("RealPayAmt", PrintUtil.getPrintKey("实收金额",widthType,type)+"：414.2");
                        }
                    }else{
                        printData.put("ShouldPayAmt", PrintUtil.getPrintKey("应收金额",widthType,type)+"：430");
                        printData.put("RealPayAmt", PrintUtil.getPrintKey("实收金额",widthType,type)+"：420");
                        if(findViewById(R.id.discount_red_packet).getVisibility()==View.VISIBLE) {
                            printData.put("ShouldPayAmt", PrintUtil.getPrintKey("应收金额",widthType,type)+"：420");
                            printData.put("RealPayAmt", PrintUtil.getPrintKey("实收金额",widthType,type)+"：410");
                        }
                        printData.put("IsOpenTax",false);
                    }

                } else if ("2".equals(type)) {
                    printData.put("BusiName", "" + PrintUtil.getPrintKey("销售退货单",widthType,type));
                    printData.put("ClientName", (fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户：",widthType,type))+"鑫隆商贸");
                    printData.put("BusiNo", PrintUtil.getPrintKey("单号",widthType,type)+"：XTD20140716001");
                    // Sale returns follow the sale tax switch, with 应退 and 实退 labels and the same
                    // 434.2/424.2 versus 430/420 pairs.
                    if(isOpenSaleTaxRate==1){
                        printData.put("ShouldPayAmt", PrintUtil.getPrintKey("应退金额",widthType,type)+"：434.2");
                        printData.put("RealPayAmt", PrintUtil.getPrintKey("实退金额",widthType,type)+"：424.2");
                        printData.put("IsOpenTax",true);
                    }else{
                        printData.put("ShouldPayAmt", PrintUtil.getPrintKey("应退金额",widthType,type)+"：430");
                        printData.put("RealPayAmt", PrintUtil.getPrintKey("实退金额",widthType,type)+"：420");
                        printData.put("IsOpenTax",false);
                    }
                } else if ("10".equals(type)) {
                    printData.put("BusiName", "进货订单");
                    printData.put("ClientName", "供应商：鑫隆商贸");
                    printData.put("BusiNo", "单号：JDD20140716001");
                    // Purchase types 10, 3 and 4 follow the purchase tax switch instead of the
                    // sale one. Purchase orders send only the should-pay amount.
                    if(isOpenPurchaseTaxRate==1){
                        printData.put("ShouldPayAmt", "应付金额：434.2");
                        printData.put("IsOpenTax",true);
                    }else{
                        printData.put("ShouldPayAmt", "应付金额：430");
                        printData.put("IsOpenTax",false);
                    }
                } else if ("3".equals(type)) {
                    printData.put("BusiName", "进货单");
                    printData.put("ClientName", "供应商：鑫隆商贸");
                    printData.put("BusiNo", "单号：JHD20140716001");
                    if(isOpenPurchaseTaxRate==1){
                        printData.put("ShouldPayAmt", "应付金额：434.2");
                        printData.put("RealPayAmt", "实付金额：424.2");
                        printData.put("IsOpenTax",true);
                    }else{
                        printData.put("ShouldPayAmt", "应付金额：430");
                        printData.put("RealPayAmt", "实付金额：420");
                        printData.put("IsOpenTax",false);
                    }
                } else if ("4".equals(type)) {
                    printData.put("BusiName", "进货退货单");
                    printData.put("ClientName", "供应商：鑫隆商贸");
                    printData.put("BusiNo", "单号：JTD20140716001");
                    if(isOpenPurchaseTaxRate==1){
                        printData.put("ShouldPayAmt", "应退金额：434.2");
                        printData.put("RealPayAmt", "实退金额：424.2");
                        printData.put("IsOpenTax",true);
                    }else{
                        printData.put("ShouldPayAmt", "应退金额：430");
                        printData.put("RealPayAmt", "实退金额：420");
                        printData.put("IsOpenTax",false);
                    }
                } else if ("11".equals(type)) {
                    // The write-off slip sends its own business type, total, branch and handler
                    // keys. BusiType is always "1" here.
                    printData.put("BusiName", "核销单");
                    printData.put("BusiTypeStr", "业务类型：预收冲应收");
                    printData.put("WoTotalAmt", "1.00");
                    printData.put("ClientName", "客户：鑫隆商贸");
                    printData.put("BranchName", "门店：总店");
                    printData.put("BusiType", "1");
                    printData.put("BusiNo", "单号：HXD20160713114");
                    printData.put("OperateUserName", "经手人：管理员");
                }
            }

            // Type 13 sends separate order and business dates; all other types send a single date
            // line.
            if(type.equals("13")) {
                printData.put("OrderDate",PrintUtil.getPrintKey("下单日期",widthType,type)+"：2018-01-26");
                printData.put("BusiDate",PrintUtil.getPrintKey("业务日期",widthType,type)+"：2018-01-26");
            }else {
                printData.put("BusiDate", PrintUtil.getPrintKey("日期",widthType,type)+"：2014-10-14");
            }
            // AllCount and IONCount are sent for every type, including types whose preview shows
            // no count.
            printData.put("AllCount", "2");
            printData.put("IONCount", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the FieldN flags into visible views and payload keys. A flag counts as on only when it
     * equals "1". The same field number means different items per type: Field1 is sale type for 1,
     * 2 and 9, other fee for 13 and 10, and warehouse for 3 and 4. Nothing happens when
     * PrintItemNames is empty.
     */
    private void applyPrintItemVisibility() {
        //屏蔽非打印项
        if (PrintItemNames != null && PrintItemNames.length() > 0) {
            String Field1 = BusiUtil.getValue(PrintItemNames, "Field1");
            String Field2 = BusiUtil.getValue(PrintItemNames, "Field2");
            String Field3 = BusiUtil.getValue(PrintItemNames, "Field3");
            String Field4 = BusiUtil.getValue(PrintItemNames, "Field4");
            String Field5 = BusiUtil.getValue(PrintItemNames, "Field5");
            String Field6 = BusiUtil.getValue(PrintItemNames, "Field6");
            String Field7 = BusiUtil.getValue(PrintItemNames, "Field7");
            String Field8 = BusiUtil.getValue(PrintItemNames, "Field8");
            String Field9 = BusiUtil.getValue(PrintItemNames, "Field9");
            BusiUtil.getValue(PrintItemNames, "Field10");
            String Field11 = BusiUtil.getValue(PrintItemNames, "Field11");
            // Field12 and Field13 are stored in fields, unlike the others, because they are read
            // after this method returns.
            field12Value = BusiUtil.getValue(PrintItemNames, "Field12");
            field13Value = BusiUtil.getValue(PrintItemNames, "Field13");

            // A JSONException from any put stops the remaining flag handling for this type and is
            // only logged.
            try {
                // Type 9 flags: 1 sale type, 2 discount rate, 3 tax amount, 4 other fee, 5 account
                // and deposit, 6 remark, 7 branch, 9 delivery information.
                if ("9".equals(type)) {
                    if ("1".equals(Field1)) {
                        findViewById(R.id.sale_type).setVisibility(View.VISIBLE);

                        printData.put("SaleType", PrintUtil.getPrintKey("销售类型",widthType,type)+"：" + PrintUtil.getPrintKey("零售",widthType,type));
                    }
                    if ("1".equals(Field2)) {
                        findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                        printData.put("DiscountRate", PrintUtil.getPrintKey("折扣率",widthType,type)+"：100%");
                    }
                    // Tax display depends on the sale tax switch first. With the switch on, hasTax
                    // becomes true even if Field3 is off, so the row tax column appears at 80/808
                    // while the tax total line keeps its inflated visibility.
                    if (isOpenSaleTaxRate==1) {
                        hasTax = true;
                        if ("1".equals(Field3)) {
                            // The should-pay text is built by string concatenation: "43" followed
                            // by the formatted 4.2. A formatter returning "4.2" gives 434.2, that
                            // is the 430 base plus 4.2 tax.
                            findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.should_pay_amt)).setText(PrintUtil.getPrintKey("应收金额",widthType,type)+"：43" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                            printData.put("TaxAmt", PrintUtil.getPrintKey("折后税额",widthType,type)+"："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                    if ("1".equals(Field4)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee", PrintUtil.getPrintKey("其他费用",widthType,type)+"：10");
                    }

                    // The rounding line is shown whenever odd processing is on and the width is
                    // not 808, with no FieldN flag involved.
                    if (UserLoginInfo.getInstances().getOddProcess() != 0 && !widthType.equals("808")) {
                        findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
                        printData.put("FractionAmt", PrintUtil.getPrintKey("抹零",widthType,type) + "：0");
                    }

                    // Field5 controls the account line for type 9. The deposit line inside it also
                    // needs product type 0.
                    if ("1".equals(Field5)) {
                        if (BusiUtil.getProductType() == 0) {
                            findViewById(R.id.oderAmt).setVisibility(View.VISIBLE);
                            printData.put("OderAmt", PrintUtil.getPrintKey("订金",widthType,type)+"：10");
                        }
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName",  PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");
                    }

                    if ("1".equals(Field6)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", PrintUtil.getPrintKey("备注",widthType,type)+"：天天开心");
                    }

                    // The branch name needs both Field7 and product type 1. Otherwise it is
                    // hidden, even if updateBranchNameVisibility showed it earlier.
                    if ("1".equals(Field7) && 1 == BusiUtil.getProductType()) {
                        findViewById(R.id.branch_name).setVisibility(View.VISIBLE);
                        printData.put("BranchName", PrintUtil.getPrintKey("门店",widthType,type)+"：总部");
                    } else {
                        findViewById(R.id.branch_name).setVisibility(View.GONE);
                    }

                    // Field9 shows all four delivery fields and sends them, but never for product
                    // type 2.
                    if ("1".equals(Field9) && BusiUtil.getProductType() != 2) {
                        findViewById(R.id.send_date).setVisibility(View.VISIBLE);
                        printData.put("SendDate", "2015-05-20");
                        findViewById(R.id.send_link).setVisibility(View.VISIBLE);
                        printData.put("SendLink", "鑫隆商贸");
                        findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
                        printData.put("SendTel", "15712344321");
                        findViewById(R.id.send_address).setVisibility(View.VISIBLE);
                        printData.put("SendAddress", "示例省示例市示例路1号");
                    }
                } else if ("13".equals(type)) {
                    // For type 13 the totals derive from 420 using Field1 (other fee 10) and
                    // Field8 (red packet 10): both on gives 420 + 10 − 10 = 420, only the red
                    // packet 410, only the other fee 430, neither 420.
                    String sumPay = "420";
                    // Type 13 flags are applied both ways (VISIBLE or GONE), so the flags fully
                    // decide these lines.
                    if ("1".equals(Field1)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee", PrintUtil.getPrintKey("其他费用",widthType,type)+"：10");
                    } else {
                        findViewById(R.id.other_fee).setVisibility(View.GONE);
                    }

                    if ("1".equals(Field2)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", PrintUtil.getPrintKey("备注",widthType,type)+"：天天开心");
                    } else {
                        findViewById(R.id.remark).setVisibility(View.GONE);
                    }

                    // Field3 shows a fixed payment method line; when off the pay_way view is
                    // hidden.
                    if ("1".equals(Field3)) {
                        ((TextView) findViewById(R.id.pay_way)).setText("支付方式：微信支付");
                        printData.put("PayType", "支付方式：微信支付");
                    } else {
                        findViewById(R.id.pay_way).setVisibility(View.GONE);
                    }

                    // The shipping warehouse needs Field4 and multi-warehouse off; otherwise it is
                    // hidden.
                    if ("1".equals(Field4) && !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()) {
                        findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                        printData.put("WarehouseName", PrintUtil.getPrintKey("发货仓库：默认仓库",widthType,type));
                    } else {
                        findViewById(R.id.warehouse).setVisibility(View.GONE);
                    }

                    // Field7 shows logistics and delivery together and sends both groups.
                    if ("1".equals(Field7)) {
                        findViewById(R.id.logistics_company).setVisibility(View.VISIBLE);
                        printData.put("LogisticsCompany", "顺丰快递");
                        findViewById(R.id.logistics_busi_no).setVisibility(View.VISIBLE);
                        printData.put("LogisticsCode", "1234567890");

                        findViewById(R.id.send_date).setVisibility(View.VISIBLE);
                        printData.put("SendDate", "2018-03-02");
                        findViewById(R.id.send_link).setVisibility(View.VISIBLE);
                        printData.put("SendLink", "鑫隆商贸");
                        findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
                        printData.put("SendTel", "15712344321");
                        findViewById(R.id.send_address).setVisibility(View.VISIBLE);
                        printData.put("SendAddress", "示例省示例市示例路1号");
                    }
                    if ("1".equals(Field8)) {
                        TextView discount_red_packet = (TextView) findViewById(R.id.discount_red_packet);
                        discount_red_packet.setText("红包抵扣: 10");
                        findViewById(R.id.discount_red_packet).setVisibility(View.VISIBLE);
                        // RedPacket is sent with the text just put into the view.
                        printData.put("RedPacket", discount_red_packet.getText());
                    } else {
                        findViewById(R.id.discount_red_packet).setVisibility(View.GONE);
                    }

                    if ("1".equals(Field8) && "1".equals(Field1)) {
                        sumPay = "420";
                    } else if ("1".equals(Field8)) {
                        sumPay = "410";
                    } else if ("1".equals(Field1)) {
                        sumPay = "430";
                    }
                    ((TextView) findViewById(R.id.should_pay_amt)).setText("总计金额：" + sumPay);
                    ((TextView) findViewById(R.id.real_pay_amt)).setText("支付金额：" + sumPay);
                    printData.put("ShouldPayAmt", "总计金额：" + sumPay);
                    printData.put("RealPayAmt", "支付金额：" + sumPay);
                } else if ("1".equals(type)) {
                    // Type 1 always shows and sends the deposit deduction unless the product type
                    // is 2, independent of any flag.
                    if(BusiUtil.getProductType()!=2) {
                        findViewById(R.id.deductAmt).setVisibility(View.VISIBLE);
                        printData.put("DeductAmt", PrintUtil.getPrintKey("扣除订金",widthType,type) + "：10");
                    }
                    // Type 1 flags: 1 sale type, 2 warehouse, 3 discount rate, 4 tax, 5 other fee,
                    // 6 account, 7 remark, 8 accumulated debt, 11 logistics and delivery, 12 red
                    // packet (product type 51) or barcode image (product types 0 and 1), 13
                    // barcode image (product type 51).
                    if ("1".equals(Field1)) {
                        findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                        printData.put("SaleType", PrintUtil.getPrintKey("销售类型",widthType,type) + "：" + PrintUtil.getPrintKey("零售",widthType,type));
                    }

                    if ("1".equals(Field2)) {
                        // Field2 shows the warehouse only when multi-warehouse is off and the
                        // product type is not 2, the same rule used when its text was written.
                        if (!UserLoginInfo.getInstances().getIsOpenMultiWarehouse()&&2 != BusiUtil.getProductType()) {
                            findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                            printData.put("WarehouseName", PrintUtil.getPrintKey("出库仓库",widthType,type)+"：" + BusiUtil.getNowVersionStr("总部", "默认仓库"));
                        }
                    }

                    if ("1".equals(Field3)) {
                        findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                        printData.put("DiscountRate", PrintUtil.getPrintKey("折扣率",widthType,type)+"：100%");
                    }

                    // Creator name and date are sent for type 1 regardless of any flag.
                    printData.put("CreateUserName", "制单人:周某");
                    printData.put("CreateDate", "制单日期:2017-12-12");


                    // As for type 9, hasTax follows the sale tax switch, while Field4 alone
                    // decides the tax line and the tax-inclusive totals.
                    if (isOpenSaleTaxRate==1) {
                        hasTax = true;
                        if ("1".equals(Field4)) {
                            findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
                            TextView should_pay_amt = (TextView) findViewById(R.id.should_pay_amt);
                            TextView real_pay_amt = (TextView) findViewById(R.id.real_pay_amt);
                            should_pay_amt.setText(PrintUtil.getPrintKey("应收金额",widthType,type)+"：43" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                            real_pay_amt.setText(PrintUtil.getPrintKey("实收金额",widthType,type)+"：42" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));

                            // With Field12 on and product type 51, the red-packet 10 is also taken
                            // from the tax totals: "42"/"41" followed by the formatted 4.2 give
                            // 424.2/414.2 instead of 434.2/424.2.
                            if(field12Value.equals("1") && 51 == BusiUtil.getProductType()){
                                should_pay_amt.setText(PrintUtil.getPrintKey("应收金额",widthType,type)+"：42" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                                real_pay_amt.setText(PrintUtil.getPrintKey("实收金额",widthType,type)+"：41" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                            }

                            printData.put("TaxAmt", PrintUtil.getPrintKey("折后税额",widthType,type)+"："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                    if ("1".equals(Field5)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee", PrintUtil.getPrintKey("其他费用",widthType,type)+"：10");
                    }

                    // Same rounding rule as type 9, with no flag involved.
                    if (UserLoginInfo.getInstances().getOddProcess() != 0 && !widthType.equals("808")) {
                        findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
                        printData.put("FractionAmt", PrintUtil.getPrintKey("抹零",widthType,type) + "：0");
                    }

                    if ("1".equals(Field6)) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName", PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");
                    }

                    if ("1".equals(Field7)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", PrintUtil.getPrintKey("备注",widthType,type)+"：天天开心");
                    }

                    if ("1".equals(Field8)) {
                        findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
                        printData.put("AllDebt", PrintUtil.getPrintKey("累计应收欠款",widthType,type)+"：10");
                    }
                    // Field11 shows the logistics and delivery groups for type 1, except for
                    // product type 2.
                    if ("1".equals(Field11) && BusiUtil.getProductType() != 2) {
                        findViewById(R.id.logistics_company).setVisibility(View.VISIBLE);
                        printData.put("LogisticsCompany", "顺丰快递");
                        findViewById(R.id.logistics_busi_no).setVisibility(View.VISIBLE);
                        printData.put("LogisticsCode", "1234567890");

                        findViewById(R.id.send_date).setVisibility(View.VISIBLE);
                        printData.put("SendDate", "2015-05-20");
                        findViewById(R.id.send_link).setVisibility(View.VISIBLE);
                        printData.put("SendLink", "鑫隆商贸");
                        findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
                        printData.put("SendTel", "15712344321");
                        findViewById(R.id.send_address).setVisibility(View.VISIBLE);
                        printData.put("SendAddress", "示例省示例市示例路1号");
                    }

                    // Field12 shows the red packet only for product type 51. For product types 0
                    // and 1 the same flag instead turns on the barcode image in
                    // addProductItemViews.
                    if ("1".equals(field12Value) && BusiUtil.getProductType() == 51) {
                        findViewById(R.id.discount_red_packet).setVisibility(View.VISIBLE);
                        printData.put("RedPacket", PrintUtil.getPrintKey("红包抵扣",widthType,type)+"：10");
                    } else {
                        findViewById(R.id.discount_red_packet).setVisibility(View.GONE);
                    }
                } else if ("2".equals(type)) {
                    // Type 2 flags: 1 sale type, 2 warehouse, 3 related number, 4 other fee, 5
                    // account, 6 remark, 7 tax.
                    if ("1".equals(Field1)) {
                        findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                        printData.put("SaleType", PrintUtil.getPrintKey("销售类型",widthType,type)+"：" + PrintUtil.getPrintKey("零售",widthType,type));
                    }

                    if ("1".equals(Field2)) {
                        // For returns the warehouse check ignores the product type and looks only
                        // at multi-warehouse.
                        if (!UserLoginInfo.getInstances().getIsOpenMultiWarehouse()) {
                            findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                            printData.put("WarehouseName", PrintUtil.getPrintKey("入库仓库",widthType,type)+"：" + BusiUtil.getNowVersionStr("总部", "默认仓库"));
                        }
                    }

                    if ("1".equals(Field3)) {
                        TextView related_no = (TextView) findViewById(R.id.related_no);
                        related_no.setText(PrintUtil.getPrintKey("关联单号",widthType,type)+"：XSD20140716001");
                        related_no.setVisibility(View.VISIBLE);
                        printData.put("RelatedNo", related_no.getText().toString());
                    }

                    // The sale-return tax line follows Field7, with should/real refund totals
                    // built the same way as for type 1: "43"/"42" plus the formatted 4.2.
                    if (isOpenSaleTaxRate==1) {
                        hasTax = true;
                        if ("1".equals(Field7)) {
                            TextView rate_amt = (TextView) findViewById(R.id.rate_amt);
                            rate_amt.setText(PrintUtil.getPrintKey("税额",widthType,type)+"：" + StringUtil.parseMoneyEdit("" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits), MoneyDecimalDigits));
                            rate_amt.setVisibility(View.VISIBLE);
                            TextView should_pay_amt = (TextView) findViewById(R.id.should_pay_amt);
                            TextView real_pay_amt = (TextView) findViewById(R.id.real_pay_amt);
                            should_pay_amt.setText(PrintUtil.getPrintKey("应退金额",widthType,type)+"：43" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                            real_pay_amt.setText(PrintUtil.getPrintKey("实退金额",widthType,type)+"：42" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));

                            printData.put("TaxAmt", PrintUtil.getPrintKey("税额",widthType,type)+"："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                    if ("1".equals(Field4)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee", PrintUtil.getPrintKey("其他费用",widthType,type)+"：10");
                    }

                    if ("1".equals(Field5)) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName",  PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");
                    }

                    if ("1".equals(Field6)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", PrintUtil.getPrintKey("备注",widthType,type)+"：天天开心");
                    }
                }  else if ("10".equals(type)) {
                    // Type 10 flags: 1 other fee, 2 remark, 3 tax. hasTax follows the purchase tax
                    // switch.
                    if(isOpenPurchaseTaxRate==1){
                        hasTax = true;
                        if ("1".equals(Field3)) {
                            TextView rate_amt = (TextView) findViewById(R.id.rate_amt);
                            rate_amt.setText("税额："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                            rate_amt.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.should_pay_amt)).setText("应付金额：43" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                            printData.put("TaxAmt", "税额："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                        }
                    }else{
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }

                    // Purchase orders show the deposit for product type 0 or 51 regardless of
                    // flags: at width 58 as separate oderAmt and account lines, otherwise as the
                    // ll_order_amt row. Both keys are sent in either case.
                    if (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType()) {
                        if("58".equals(widthType)){
                            findViewById(R.id.oderAmt).setVisibility(View.VISIBLE);
                            findViewById(R.id.account).setVisibility(View.VISIBLE);
                        }else {
                            findViewById(R.id.ll_order_amt).setVisibility(View.VISIBLE);
                        }
                        printData.put("OderAmt", PrintUtil.getPrintKey("订金",widthType,type)+"：10");
                        printData.put("AccountName",  PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");
                    }

                    if ("1".equals(Field1)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee", "其他费用：10");
                    }

                    if ("1".equals(Field2)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", "备注：天天开心");
                    }
                } else if ("3".equals(type)) {
                    // Type 3 flags: 1 warehouse, 2 tax, 3 other fee, 4 account, 5 remark. The
                    // deposit deduction depends only on product type 0 or 51.
                    if ("1".equals(Field1)) {
                        findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                        printData.put("WarehouseName", "入库仓库："+BusiUtil.getNowVersionStr("总部","默认仓库"));
                    }

                    if (BusiUtil.getProductType() == 0 || 51 == BusiUtil.getProductType()) {
                        findViewById(R.id.deductAmt).setVisibility(View.VISIBLE);
                        printData.put("DeductAmt", PrintUtil.getPrintKey("扣除订金",widthType,type)+"：10");
                    }

                    // Purchases build their tax totals like sales: "43"/"42" followed by the
                    // formatted 4.2 give 434.2/424.2 when the formatter returns "4.2".
                    if (isOpenPurchaseTaxRate==1) {
                        hasTax = true;
                        if ("1".equals(Field2)) {
                            TextView rate_amt = (TextView) findViewById(R.id.rate_amt);
                            rate_amt.setText("税额："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                            rate_amt.setVisibility(View.VISIBLE);
                            TextView should_pay_amt = (TextView) findViewById(R.id.should_pay_amt);
                            TextView real_pay_amt = (TextView) findViewById(R.id.real_pay_amt);
                            should_pay_amt.setText("应付金额：43" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                            real_pay_amt.setText("实付金额：42" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                            printData.put("TaxAmt", "税额："+StringUtil.parseMoneyEdit(""+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits),MoneyDecimalDigits));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                    if ("1".equals(Field3)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee", "其他费用：10");
                    }

                    if ("1".equals(Field4)) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName", "结算账户：现金");
                    }

                    if ("1".equals(Field5)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", "备注：天天开心");
                    }
                } else if ("4".equals(type)) {
                    // Type 4 flags: 1 warehouse, 2 related number, 3 tax, 4 other fee, 5 account,
                    // 6 remark.
                    if ("1".equals(Field1)) {
                        findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                        printData.put("WarehouseName", "出库仓库："+BusiUtil.getNowVersionStr("总部","默认仓库"));
                    }

                    if ("1".equals(Field2)) {
                        TextView related_no = (TextView) findViewById(R.id.related_no);
                        related_no.setText("关联单号：JHD20140716001");
                        related_no.setVisibility(View.VISIBLE);
                        printData.put("RelatedNo", related_no.getText().toString());
                    }

                    if (isOpenPurchaseTaxRate==1) {
                        hasTax = true;
                        if ("1".equals(Field3)) {
                            TextView rate_amt = (TextView) findViewById(R.id.rate_amt);
                            // Type 4 formats 4.2 once, while types 2, 3 and 10 pass it through
                            // parseMoneyEdit twice; for the same digits setting both give the same
                            // text only if formatting an already formatted value leaves it
                            // unchanged.
                            rate_amt.setText("税额："+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits));
                            rate_amt.setVisibility(View.VISIBLE);
                            TextView should_pay_amt = (TextView) findViewById(R.id.should_pay_amt);
                            TextView real_pay_amt = (TextView) findViewById(R.id.real_pay_amt);
                            should_pay_amt.setText("应退金额：43" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                            real_pay_amt.setText("实退金额：42" + StringUtil.parseMoneyEdit("4.2", MoneyDecimalDigits));
                            printData.put("TaxAmt", "税额："+StringUtil.parseMoneyEdit("4.2",MoneyDecimalDigits));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                    if ("1".equals(Field4)) {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee", "其他费用：10");
                    }

                    if ("1".equals(Field5)) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName", "结算账户：现金");
                    }

                    if ("1".equals(Field6)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", "备注：天天开心");
                    }
                } else if ("5".equals(type)) {
                    // Type 5 flags: 1 related number, 2 warehouse, 3 remark. Fields 4 to 6 (form,
                    // barcode, PC) are read in loadSampleProducts instead.
                    if ("1".equals(Field1)) {
                        TextView related_no = (TextView) findViewById(R.id.related_no);
                        related_no.setText("关联单号：JHD20140716001");
                        related_no.setVisibility(View.VISIBLE);
                        printData.put("RelatedNo", related_no.getText().toString());
                    }

                    if ("1".equals(Field2)) {
                        TextView warehouse = (TextView) findViewById(R.id.warehouse);
                        warehouse.setText("入库仓库："+BusiUtil.getNowVersionStr("总部","默认仓库"));
                        warehouse.setVisibility(View.VISIBLE);
                        printData.put("WarehouseName", warehouse.getText().toString());
                    }

                    if ("1".equals(Field3)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", "备注：天天开心");
                    }
                } else if ("666".equals(type)) {
                    // Type 666 flags: 1 related number, 2 warehouse, 3 delivery information, 4
                    // remark. Fields 5 and 6 (form and barcode) are read in loadSampleProducts.
                    if ("1".equals(Field1)) {
                        TextView related_no = (TextView) findViewById(R.id.related_no);
                        related_no.setText(PrintUtil.getPrintKey("关联单号",widthType,type)+"：XSD20140716001");
                        related_no.setVisibility(View.VISIBLE);
                        printData.put("RelatedNo", related_no.getText().toString());
                    }

                    if ("1".equals(Field2)) {
                        TextView warehouse = (TextView) findViewById(R.id.warehouse);
                        warehouse.setText(PrintUtil.getPrintKey("出库仓库",widthType,type)+"："+BusiUtil.getNowVersionStr("总部","默认仓库"));
                        warehouse.setVisibility(View.VISIBLE);
                        printData.put("WarehouseName", warehouse.getText().toString());
                    }

                    // The delivery fields are hidden whenever Field3 is off or the product type is
                    // 2, so for type 666 this flag decides their visibility outright.
                    if ("1".equals(Field3) && BusiUtil.getProductType() != 2) {
                        findViewById(R.id.send_date).setVisibility(View.VISIBLE);
                        printData.put("SendDate", "2015-05-20");
                        findViewById(R.id.send_link).setVisibility(View.VISIBLE);
                        printData.put("SendLink", "鑫隆商贸");
                        findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
                        printData.put("SendTel", "15712344321");
                        findViewById(R.id.send_address).setVisibility(View.VISIBLE);
                        printData.put("SendAddress", "示例省示例市示例路1号");
                    } else {
                        findViewById(R.id.send_date).setVisibility(View.GONE);
                        findViewById(R.id.send_link).setVisibility(View.GONE);
                        findViewById(R.id.send_tel).setVisibility(View.GONE);
                        findViewById(R.id.send_address).setVisibility(View.GONE);
                    }

                    if ("1".equals(Field4)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", PrintUtil.getPrintKey("备注",widthType,type)+"：天天开心");
                    }
                } else if ("6".equals(type)) {
                    // Type 6 uses the same flag numbers as 666 for related number, warehouse and
                    // remark, but Field3 means the logistics block instead of delivery.
                    if ("1".equals(Field1)) {
                        TextView related_no = (TextView) findViewById(R.id.related_no);
                        related_no.setText(PrintUtil.getPrintKey("关联单号",widthType,type)+"：XSD20140716001");
                        related_no.setVisibility(View.VISIBLE);
                        printData.put("RelatedNo", related_no.getText().toString());
                    }

                    if ("1".equals(Field2)) {
                        TextView warehouse = (TextView) findViewById(R.id.warehouse);
                        warehouse.setText(PrintUtil.getPrintKey("出库仓库",widthType,type)+"："+BusiUtil.getNowVersionStr("总部","默认仓库"));
                        warehouse.setVisibility(View.VISIBLE);
                        printData.put("WarehouseName", warehouse.getText().toString());
                    }

                    // Field3 shows the whole logistics_info block for type 6 and sends its four
                    // lines under the wl_ keys. The account text is written to the view as well as
                    // sent.
                    if ("1".equals(Field3)) {
                        findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
                        TextView logistics_account = (TextView) findViewById(R.id.logistics_account);
                        String sAccount = PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金";
                        logistics_account.setText(sAccount);
                        printData.put("wl_no", PrintUtil.getPrintKey("物流单号",widthType,type)+"：11111111111111");
                        printData.put("wl_fee", PrintUtil.getPrintKey("运费(元)",widthType,type)+"：0.00");
                        printData.put("wl_account", sAccount);
                        printData.put("wl_company", PrintUtil.getPrintKey("物流公司",widthType,type)+"：顺丰快递");
                    }

                    if ("1".equals(Field4)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", PrintUtil.getPrintKey("备注",widthType,type)+"：天天开心");
                    }
                } else if ("7".equals(type)) {
                    // Types 7 and 8 flags: 1 discount, 2 account, 3 remark. FavAmt is sent with
                    // the text bodySet already put in the view, so bodySet must have run first.
                    if ("1".equals(Field1)) {
                        TextView tv_hx = (TextView) findViewById(R.id.FavAmt);
                        tv_hx.setVisibility(View.VISIBLE);
                        printData.put("FavAmt", tv_hx.getText().toString());
                    }
                    if ("1".equals(Field2)) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName",  PrintUtil.getPrintKey("结算账户",widthType,type)+"：现金");
                    }
                    if ("1".equals(Field3)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", PrintUtil.getPrintKey("备注",widthType,type)+"：天天开心");
                    }
                } else if ("8".equals(type)) {
                    if ("1".equals(Field1)) {
                        TextView tv_hx = (TextView) findViewById(R.id.FavAmt);
                        tv_hx.setVisibility(View.VISIBLE);
                        printData.put("FavAmt", tv_hx.getText().toString());
                    }
                    if ("1".equals(Field2)) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName", "结算账户：现金");
                    }
                    if ("1".equals(Field3)) {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", "备注：天天开心");
                    }
                } else if ("12".equals(type)) {
                    // Transfer flags are applied both ways: 1 other fee, 2 account, 3 remark.
                    if("1".equals(Field1))
                    {
                        findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                        printData.put("OtherFee", "其他费用：10");
                    }else
                    {
                        findViewById(R.id.other_fee).setVisibility(View.GONE);
                    }
                    if("1".equals(Field2))
                    {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        printData.put("AccountName", "结算账户：现金");
                    }else {
                        findViewById(R.id.account).setVisibility(View.GONE);
                    }
                    if("1".equals(Field3))
                    {
                        findViewById(R.id.remark).setVisibility(View.VISIBLE);
                        printData.put("Remark", "备注：天天开心");
                    }else {
                        findViewById(R.id.remark).setVisibility(View.GONE);
                    }
                    // After the flags, AccountName, both warehouses and the bill number are put
                    // unconditionally, so AccountName is in the payload even when Field2 is off.
                    printData.put("AccountName", "结算账户：现金");
                    printData.put("OutWarehouseName", "出库仓库："+BusiUtil.getNowVersionStr("总部","默认仓库"));
                    printData.put("InWarehouseName", "入库仓库："+BusiUtil.getNowVersionStr("分店","仓库一"));
                    printData.put("BillNo", "单号：DBD20140716001");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds one bill row to each write-off list: listData for the first container and listDataTwo
     * for the second. addWriteOffItemViews reads busino, busitypestr, woamt and thiswoamt with
     * get(...).toString(), so all four keys must be present in every map.
     */
    private void loadWriteOffSampleData() {
        Map<String, Object> map1 = new HashMap<String, Object>();
        Map<String, Object> map2 = new HashMap<String, Object>();

        map1.put("busino", "XSD20140707001");
        map1.put("busitypestr", "销售");
        map1.put("woamt", "1.00");
        map1.put("thiswoamt", "1.00");
        listData.add(map1);

        map2.put("busino", "SKD20140708000");
        map2.put("busitypestr", "收款单");
        map2.put("woamt", "90.00");
        map2.put("thiswoamt", "1.00");
        listDataTwo.add(map2);
    }

    /**
     * Adds two bill rows to listData for types 7 and 8 with write-off on. They carry the same four
     * keys addWriteOffItems reads, plus detailtype.
     */
    private void loadWriteOffDetailSample()
    {
        Map<String, Object> map1 = new HashMap<String, Object>();
        Map<String, Object> map2 = new HashMap<String, Object>();

        map1.put("busino", "XSD20140707001");
        map1.put("busitypestr", "销售");
        map1.put("woamt", "400.00");
        map1.put("thiswoamt", "100.00");
        map1.put("detailtype", 2);
        listData.add(map1);

        map2.put("busino", "无");
        map2.put("busitypestr", "期初");
        map2.put("woamt", "200.00");
        map2.put("thiswoamt", "100.00");
        map2.put("detailtype", 2);
        listData.add(map2);
    }

    /**
     * Appends two product maps to listData and records in printData whether product form, PC and
     * barcode are printed. IO types (5, 6, 666) get count keys, all others get price and amount
     * keys, so this branch must match the row builder initData picks.
     */
    private void loadSampleProducts() {
        Map<String, Object> map1 = new HashMap<String, Object>();
        Map<String, Object> map2 = new HashMap<String, Object>();

        // IO rows carry unit, name, tax rate and both counts. map2 gets its counts at the end of
        // this branch.
        if ("5".equals(type) || "6".equals(type) || "666".equals(type)) {
            map1.put("UnitName", "个");
            map1.put("ProductName", "水洗麻坐垫");
            map1.put("TaxRate", "1%");
            map1.put("IOCount", "1");
            map1.put("IONCount", "1");

            map2.put("UnitName", "个");
            map2.put("ProductName", "水洗麻坐垫");

            TextView product_label = null;

            // Which PrintItemNames key holds each flag depends on the type, and the local names
            // differ from the keys read. For 5: Field4 form, Field5 barcode, Field6 PC. For 6 and
            // 666: Field5 form, Field6 barcode, and for 6 only, Field7 PC.
            String Field5 = "";
            String Field6 = "";
            String Field7 = "";
            if ("5".equals(type)) {
                Field5 = BusiUtil.getValue(PrintItemNames, "Field4");
                product_label = (TextView) findViewById(R.id.product_label);
                Field7 = BusiUtil.getValue(PrintItemNames, "Field5");
                Field6 = BusiUtil.getValue(PrintItemNames, "Field6");
            } else if ("6".equals(type)||"666".equals(type)) {
                Field7 = BusiUtil.getValue(PrintItemNames, "Field6");
                Field5 = BusiUtil.getValue(PrintItemNames, "Field5");
                product_label = (TextView) findViewById(R.id.product_label);
                if("6".equals(type))
                {
                    Field6 = BusiUtil.getValue(PrintItemNames, "Field7");
                }
            }
            // The product column header is relabelled through getPrintKey only for the types that
            // looked it up.
            if(product_label!=null)
                product_label.setText(""+PrintUtil.getPrintKey("商品",widthType,type));

            // An empty flag counts as on, so without PrintItemNames the form is shown, plus the
            // /大号 property suffix unless the product type is 2. Only a value other than "1" turns
            // it off.
            if (StringUtil.isStringEmpty(Field5) || "1".equals(Field5)) {
                map1.put("ProductForm", "蓝格子");
                map2.put("ProductForm", "红格子");
                if(BusiUtil.getProductType() != 2){
                    map1.put("PropertyList","/大号");
                    map2.put("PropertyList","/大号");
                }
                try {
                    printData.put("PrintProductForm", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                map1.put("ProductForm", "");
                map2.put("ProductForm", "");
                map1.put("PropertyList", "");
                map2.put("PropertyList", "");
                try {
                    printData.put("PrintProductForm", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // PC code and end date are added to the maps only when the flag is "1".
            // addIoProductItemViews shows them only when QPB is also on.
            if ("1".equals(Field6)) {
                map1.put("PCCode", "PC20190810");
                map1.put("PCEndDate", "2019-10-12");
                map2.put("PCCode", "PC20190811");
                map2.put("PCEndDate", "2019-10-11");
                try {
                    printData.put("PrintPC", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    printData.put("PrintPC", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // BarCodeForImage is always set, independent of the barcode flag, while BarCode, used
            // as the name prefix, is blank when the flag is off.
            map1.put("BarCodeForImage", "23333");
            map2.put("BarCodeForImage", "23333");

            if ("1".equals(Field7)) {
                map1.put("BarCode", "23333");
                map2.put("BarCode", "23333");
                try {
                    printData.put("PrintBarCode", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                map1.put("BarCode", "");
                map2.put("BarCode", "");
                try {
                    printData.put("PrintBarCode", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            map2.put("IOCount", "1");
            map2.put("IONCount", "1");

        } else {
            // Priced rows: each carries code, serial, unit, name, remark, tax rate, sale price
            // 210, count 1 and amount 210, plus TranCount for the transfer rows.
            map1.put("ProductCode", "SP1234");
            map1.put("ProductSN", "10001342312312312434");
            map1.put("UnitName", "个");
            map1.put("ProductName", "水洗麻坐垫");
            map1.put("ProductRemark", "我是备注我撒大叔大婶大所多撒多奥术大师大所大所多奥术大师大所大所大发的发生发的舒服舒服奥术大师大所大所大撒多萨达萨达是范德萨发生的告诉对方爱迪生撒多撒多所");
            map1.put("TaxRate", "1%");
            // Only type 13 rows carry a discount price.
            if("13".equals(type))
                map1.put(SaleModifyDataAdapter.PARAM_DiscountPrice, "210");
            map1.put(SaleModifyDataAdapter.PARAM_SalePrice, "210");
            map1.put(SaleModifyDataAdapter.PARAM_SaleCount, "1");
            map1.put("TranCount", "1");
            map1.put(SaleModifyDataAdapter.PARAM_SaleAmt, "210");

            map2.put("ProductCode", "SP1235");
            map2.put("ProductSN", "10003435352312312312434");
            map2.put("UnitName", "个");
            map2.put("ProductRemark", "我是啥");
            map2.put("ProductName", "水洗麻坐垫");
            map2.put("TaxRate", "1%");
            map2.put(SaleModifyDataAdapter.PARAM_SalePrice, "210");
            if("13".equals(type))
                map2.put(SaleModifyDataAdapter.PARAM_DiscountPrice, "210");
            map2.put(SaleModifyDataAdapter.PARAM_SaleCount, "1");
            map2.put("TranCount", "1");
            map2.put(SaleModifyDataAdapter.PARAM_SaleAmt, "210");


            // The form and barcode flag keys are looked up per type below. A type not listed, such
            // as 7 or 8, leaves both empty, which means form on and barcode off.
            String Field6 = "";
            String Field7 = "";
            TextView product_label = null;
            // Type 9: product type 1 reads Field8 (form) and Field9 (barcode); other product types
            // read Field7 and Field8.
            if ("9".equals(type)) {
                if(BusiUtil.getProductType()==1) {
                    Field6 = BusiUtil.getValue(PrintItemNames, "Field8");
                    Field7 = BusiUtil.getValue(PrintItemNames, "Field9");
                }else{
                    Field6 = BusiUtil.getValue(PrintItemNames, "Field7");
                    Field7 = BusiUtil.getValue(PrintItemNames, "Field8");
                }
                product_label = (TextView) findViewById(R.id.product_label);
            } else if ("1".equals(type)) {

                // Types 1 and 2: product type 2 reads only a form flag (Field7) and leaves the
                // barcode flag empty, which counts as off. Otherwise type 1 reads Field9/Field10
                // and type 2 reads Field8/Field9.
                if(BusiUtil.getProductType() == 2) {
                    Field6 = BusiUtil.getValue(PrintItemNames, "Field7");
                }else {
                    Field6 = BusiUtil.getValue(PrintItemNames, "Field9");
                    Field7 = BusiUtil.getValue(PrintItemNames, "Field10");
                }
                product_label = (TextView) findViewById(R.id.product_label);
            } else if ("2".equals(type)) {

                if(BusiUtil.getProductType() == 2) {
                    Field6 = BusiUtil.getValue(PrintItemNames, "Field7");
                }else {
                    Field6 = BusiUtil.getValue(PrintItemNames, "Field8");
                    Field7 = BusiUtil.getValue(PrintItemNames, "Field9");
                }

                product_label = (TextView) findViewById(R.id.product_label);
            } else if ("3".equals(type)) {
                // Types 3, 10, 4 and 12 read their barcode flag only when the product type is not
                // 2, using Field7, Field5, Field8 and Field5.
                Field6 = BusiUtil.getValue(PrintItemNames, "Field6");
                product_label = (TextView) findViewById(R.id.product_label);
                if(BusiUtil.getProductType() != 2)
                    Field7 = BusiUtil.getValue(PrintItemNames, "Field7");
            }else if ("10".equals(type)) {
                Field6 = BusiUtil.getValue(PrintItemNames, "Field4");
                product_label = (TextView) findViewById(R.id.product_label);
                if(BusiUtil.getProductType() != 2)
                    Field7 = BusiUtil.getValue(PrintItemNames, "Field5");
            }
            else if ("4".equals(type)) {
                Field6 = BusiUtil.getValue(PrintItemNames, "Field7");
                product_label = (TextView) findViewById(R.id.product_label);
                if(BusiUtil.getProductType() != 2)
                    Field7 = BusiUtil.getValue(PrintItemNames, "Field8");
            } else if ("12".equals(type)) {
                Field6 = BusiUtil.getValue(PrintItemNames, "Field4");
                product_label = (TextView) findViewById(R.id.product_label);
                if(BusiUtil.getProductType() != 2)
                    Field7 = BusiUtil.getValue(PrintItemNames, "Field5");
            }else if ("13".equals(type)) {
                Field6 = BusiUtil.getValue(PrintItemNames, "Field5");
                Field7 = BusiUtil.getValue(PrintItemNames, "Field6");
                product_label = (TextView) findViewById(R.id.product_label);
            }
            if(product_label!=null)
                product_label.setText(""+PrintUtil.getPrintKey("商品",widthType,type));



            // Same empty-means-on rule as for the IO rows. PropertyList is left absent for product
            // type 2, where the row builders do not read it.
            if (StringUtil.isStringEmpty(Field6) || "1".equals(Field6)) {
                map1.put("ProductForm", "蓝格子");
                map2.put("ProductForm", "红格子");
                if(BusiUtil.getProductType() != 2) {
                    map1.put("PropertyList", "/大号");
                    map2.put("PropertyList", "/大号");
                }
                try {
                    printData.put("PrintProductForm", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                map1.put("ProductForm", "");
                map2.put("ProductForm", "");
                if(BusiUtil.getProductType() != 2) {
                    map1.put("PropertyList", "");
                    map2.put("PropertyList", "");
                }
                try {
                    printData.put("PrintProductForm", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            map1.put("BarCodeForImage", "23333");
            map2.put("BarCodeForImage", "23333");

            if ("1".equals(Field7)) {
                map1.put("BarCode", "23333");
                map2.put("BarCode", "23333");
                try {
                    printData.put("PrintBarCode", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                map1.put("BarCode", "");
                map2.put("BarCode", "");
                try {
                    printData.put("PrintBarCode", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Both maps are appended in order, giving the two preview rows.
        listData.add(map1);
        listData.add(map2);
    }

    /**
     * Inflates one print_merchat_item per listData row into productListLayout. UnitName,
     * ProductName, TaxRate and the sale price, count and amount keys are read with
     * get(...).toString(), so every row must carry them; optional keys go through
     * BusiUtil.getValueFromMap.
     */
    private void addProductItemViews() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> map = listData.get(i);
                View v = getLayoutInflater().inflate(R.layout.print_merchat_item, null);
                String unitname = map.get("UnitName").toString();
                String productname = map.get("ProductName").toString();
                String ProductForm = BusiUtil.getValueFromMap(map, "ProductForm");
                String BarCode = BusiUtil.getValueFromMap(map, "BarCode");
                String BarCodeForImage = BusiUtil.getValueFromMap(map, "BarCodeForImage");
                // The product name becomes 【barcode】name/form+property. For example barcode 23333,
                // 水洗麻坐垫, 蓝格子 and /大号 give 【23333】水洗麻坐垫/蓝格子/大号. Without a form the property suffix
                // is dropped as well, unlike in the IO row builder.
                String printPropertyList = "";
                if(BusiUtil.getProductType() != 2)
                    printPropertyList = BusiUtil.getValueFromMap(map, "PropertyList");
                if (StringUtil.isStringNotEmpty(BarCode)) {
                    productname = "【" + BarCode + "】" + productname;
                }
                if (StringUtil.isStringNotEmpty(ProductForm)) {
                    productname += "/" + ProductForm + printPropertyList;
                }
                String taxrate = map.get("TaxRate").toString();
                String SalePrice = map.get(SaleModifyDataAdapter.PARAM_SalePrice).toString();
                String SaleCount = map.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
                // Amount and price are formatted with MoneyDecimalDigits through
                // parseMoneySplitEdit; the count is shown as stored.
                String SaleAmt = StringUtil.parseMoneySplitEdit(map.get(SaleModifyDataAdapter.PARAM_SaleAmt).toString(), MoneyDecimalDigits);

                SalePrice = StringUtil.parseMoneySplitEdit(SalePrice, MoneyDecimalDigits);

                TextView product_name = (TextView) v.findViewById(R.id.product_name);
                TextView price = (TextView) v.findViewById(R.id.price);
                TextView amout = (TextView) v.findViewById(R.id.amout);
                TextView unit_name = (TextView) v.findViewById(R.id.unit_name);
                TextView tax_Rate = (TextView) v.findViewById(R.id.tax_Rate);
                TextView sale_amt = (TextView) v.findViewById(R.id.sale_amt);
                TextView money = (TextView) v.findViewById(R.id.money);
                ImageView barcodeBitmap = (ImageView) v.findViewById(R.id.barcode_img);
                LinearLayout ll58 = (LinearLayout) v.findViewById(R.id.print_58);

                // Width 58 shows the amount in the extra print_58 row and hides the inline amount
                // column; wider widths do the reverse. Both views get the same amount text.
                if("58".equals(widthType)){
                    ll58.setVisibility(View.VISIBLE);
                    sale_amt.setVisibility(View.GONE);
                }else {
                    ll58.setVisibility(View.GONE);
                    sale_amt.setVisibility(View.VISIBLE);
                }

                // A 300×60 barcode image is drawn only for type 1 with a non-empty
                // BarCodeForImage, and only when product type 51 has Field13 on or product type 0
                // or 1 has Field12 on. With no PrintItemNames both fields are "", so no image
                // appears.
                if ("1".equals(type) && ("58".equals(widthType) || "80".equals(widthType) || "808".equals(widthType)) && StringUtil.isStringNotEmpty(BarCodeForImage)) {
                    boolean hasBarCode = false;
                    if((51 == BusiUtil.getProductType() && "1".equals(field13Value)) || ((BusiUtil.getProductType() == 0 || 1 == BusiUtil.getProductType()) && "1".equals(field12Value))) {
                        hasBarCode = true;
                    }

                    if (hasBarCode) {
                        barcodeBitmap.setVisibility(View.VISIBLE);
                        barcodeBitmap.setImageBitmap(ImageUtil.createBarcode(BarCodeForImage, 300, 60));
                    }
                }

                product_name.setText(productname);
                price.setText(SalePrice);
                amout.setText(SaleCount);
                unit_name.setText(unitname);

                // The tax rate column is hidden first, then shown only with hasTax at width 80 or
                // 808, so at width 58 it never appears.
                tax_Rate.setVisibility(View.GONE);
                if (hasTax && ("80".equals(widthType) || "808".equals(widthType))) {
                    tax_Rate.setVisibility(View.VISIBLE);
                    tax_Rate.setText(taxrate);

                }

                sale_amt.setText(SaleAmt);
                money.setText(SaleAmt);

                // Rows are appended to whatever productListLayout already contains.
                productListLayout.addView(v);
            }
        }

    }

    /**
     * Type 11 only: listData rows go to bill_list_one and listDataTwo rows to bill_list_two, both
     * with print_writeoff_item. The four bill keys are required in each map.
     */
    private void addWriteOffItemViews()
    {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> map = listData.get(i);
                View v = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                String billno = map.get("busino").toString();
                String billtype = map.get("busitypestr").toString();
                String billamt = map.get("woamt").toString();
                String billbalance = map.get("thiswoamt").toString();

                TextView tv_billno = (TextView) v.findViewById(R.id.billNo);
                TextView tv_billtype = (TextView) v.findViewById(R.id.busitypestr);
                TextView tv_billamt = (TextView) v.findViewById(R.id.woamt);
                TextView tv_billbalance = (TextView) v.findViewById(R.id.thiswoamt);

                tv_billno.setText(billno);
                tv_billtype.setText(billtype);
                tv_billamt.setText(billamt);
                tv_billbalance.setText(billbalance);

                // billListOneLayout was assigned in onCreate for type 11.
                billListOneLayout.addView(v);
            }
        }

        // The second list is handled the same way into billListTwoLayout; its rows come from
        // loadWriteOffSampleData.
        if (listDataTwo != null) {
            for (int i = 0; i < listDataTwo.size(); i++) {
                Map<String, Object> map = listDataTwo.get(i);
                View v = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                String billno = map.get("busino").toString();
                String billtype = map.get("busitypestr").toString();
                String billamt = map.get("woamt").toString();
                String billbalance = map.get("thiswoamt").toString();

                TextView tv_billno = (TextView) v.findViewById(R.id.billNo);
                TextView tv_billtype = (TextView) v.findViewById(R.id.busitypestr);
                TextView tv_billamt = (TextView) v.findViewById(R.id.woamt);
                TextView tv_billbalance = (TextView) v.findViewById(R.id.thiswoamt);

                tv_billno.setText(billno);
                tv_billtype.setText(billtype);
                tv_billamt.setText(billamt);
                tv_billbalance.setText(billbalance);

                billListTwoLayout.addView(v);
            }
        }
    }

    /**
     * Uses the same row layout and keys as addWriteOffItemViews but only listData, appended to the
     * ll_bill_list container that initData gave billListOneLayout for types 7 and 8.
     */
    private void addWriteOffItems() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> map = listData.get(i);
                View v = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                String billno = map.get("busino").toString();
                String billtype = map.get("busitypestr").toString();
                String billamt = map.get("woamt").toString();
                String billbalance = map.get("thiswoamt").toString();

                TextView tv_billno = (TextView) v.findViewById(R.id.billNo);
                TextView tv_billtype = (TextView) v.findViewById(R.id.busitypestr);
                TextView tv_billamt = (TextView) v.findViewById(R.id.woamt);
                TextView tv_billbalance = (TextView) v.findViewById(R.id.thiswoamt);

                tv_billno.setText(billno);
                tv_billtype.setText(billtype);
                tv_billamt.setText(billamt);
                tv_billbalance.setText(billbalance);

                billListOneLayout.addView(v);
            }
        }

    }

    /**
     * IO rows show the composed name, IO count and unit in print_merchat_io_item. UnitName,
     * ProductName, IOCount and IONCount must be present in every map.
     */
    private void addIoProductItemViews() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> map = listData.get(i);
                View v = getLayoutInflater().inflate(R.layout.print_merchat_io_item, null);
                String productname = map.get("ProductName").toString();
                String ProductForm = BusiUtil.getValueFromMap(map, "ProductForm");
                String BarCode = BusiUtil.getValueFromMap(map, "BarCode");
                String printPropertyList = "";
                if(BusiUtil.getProductType() != 2)
                    printPropertyList = BusiUtil.getValueFromMap(map, "PropertyList");

                if (StringUtil.isStringNotEmpty(BarCode)) {
                    productname = "【" + BarCode + "】" + productname;
                }
                // Unlike the priced rows, the property suffix is appended even without a form.
                // loadSampleProducts clears both when the form flag is off, so the result matches
                // there.
                if (StringUtil.isStringNotEmpty(ProductForm)) {
                    productname += "/" + ProductForm+printPropertyList;
                }else
                    productname += printPropertyList;

                String unitname = map.get("UnitName").toString();
                String IOCount = map.get("IOCount").toString();
                String IONCount = map.get("IONCount").toString();

                TextView product_name = (TextView) v.findViewById(R.id.product_name);
                TextView amout = (TextView) v.findViewById(R.id.amout);
                TextView unit_name = (TextView) v.findViewById(R.id.unit_name);

                product_name.setText(productname);
                amout.setText(IOCount);
                // Type 666 adds the not-yet-out count column: IONCount parsed with strToDouble and
                // formatted with the count decimal digits from UserLoginInfo.
                if ("666".equals(type)) {
                    v.findViewById(R.id.io_not_amout).setVisibility(View.VISIBLE);
                    ((TextView) v.findViewById(R.id.io_not_amout)).setText(StringUtil.doubleToStringForCount(StringUtil.strToDouble(IONCount),UserLoginInfo.getInstances().getCountDecimalDigits()));
                }else {
                    // Other IO types show the PC block only when QPB is on and the row has a
                    // non-empty PCCode. The end date gets the 到期 suffix only when present, and
                    // stays blank otherwise.
                    if (UserLoginInfo.getInstances().getIsOpenQPB() && map.containsKey("PCCode") && StringUtil.isStringNotEmpty(map.get("PCCode").toString())) {
                        v.findViewById(R.id.ll_qpb_info).setVisibility(View.VISIBLE);
                        TextView tv_pc = (TextView) v.findViewById(R.id.tv_pc);
                        TextView tv_end_date = (TextView) v.findViewById(R.id.tv_end_date);
                        tv_pc.setText(map.get("PCCode").toString());
                        tv_end_date.setText(StringUtil.isStringEmpty(BusiUtil.getValueFromMap(map,"PCEndDate")) ? "" : BusiUtil.getValueFromMap(map,"PCEndDate")+"到期");
                    }
                }
                unit_name.setText(unitname);

                productListLayout.addView(v);
            }
        }

    }

    //调拨增加不含价格的商品列表
    private void addTransferItemViews() {
        // Transfer rows reuse the IO item layout but take the count from TranCount, which
        // loadSampleProducts sets on the non-IO maps. The name is composed the same way as in
        // addIoProductItemViews.
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> map = listData.get(i);
                View v = getLayoutInflater().inflate(R.layout.print_merchat_io_item, null);
                String productname = map.get("ProductName").toString();
                String ProductForm = BusiUtil.getValueFromMap(map, "ProductForm");
                String printPropertyList = "";
                String BarCode = BusiUtil.getValueFromMap(map, "BarCode");

                if (StringUtil.isStringNotEmpty(BarCode)) {
                    productname = "【" + BarCode + "】" + productname;
                }
                if(BusiUtil.getProductType() != 2)
                    printPropertyList = BusiUtil.getValueFromMap(map, "PropertyList");
                if (StringUtil.isStringNotEmpty(ProductForm)) {
                    productname += "/" + ProductForm+printPropertyList;
                }else
                    productname += printPropertyList;

                String unitname = map.get("UnitName").toString();
                String IOCount = map.get("TranCount").toString();

                TextView product_name = (TextView) v.findViewById(R.id.product_name);
                TextView amout = (TextView) v.findViewById(R.id.amout);
                TextView unit_name = (TextView) v.findViewById(R.id.unit_name);

                product_name.setText(productname);
                amout.setText(IOCount);
                unit_name.setText(unitname);

                productListLayout.addView(v);
            }
        }
    }

    /**
     * Prints only when Bluetooth is open, even on the IP route. Otherwise it asks
     * BluetoothBusiness to open Bluetooth, and onActivityResult sends the payload for request code
     * 1 with RESULT_OK.
     */
    private void startPrint() {
        if (mBluetoothBusiness.isOpen()) {
            Intent intent = null;
            // Types 1, 9 and 13 with a device IP go to the immediate-print action with the IP and
            // device name. All other cases start BluetoothActivity explicitly.
            if (("1".equals(type) || "9".equals(type) || "13".equals(type)) && StringUtil.isStringNotEmpty(PrintIP)) {
                intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
                intent.putExtra("PrintIP", PrintIP);
                intent.putExtra("DeviceName", DeviceName);
            } else
                intent = new Intent(PrintPreviewModelActivity.this, BluetoothActivity.class);
            // printData is serialized at tap time, so it holds everything put during onCreate.
            intent.putExtra("PrintData", printData.toString());

            // PrintSize is the integer form of widthType through StringUtil.StringToInt; for
            // example "808" becomes 808.
            intent.putExtra("PrintSize", StringUtil.StringToInt(widthType));
            intent.putExtra("IsModel", true);
            intent.putExtra("FontSizeEnlarge", fontSizeEnlarge);
            intent.putExtra("Type", type);
            // Field12 and Field13 are forwarded only for type 1, the only type whose rows can
            // carry the barcode image.
            if("1".equals(type)) {
                intent.putExtra("Field12", field12Value);
                intent.putExtra("Field13", field13Value);
            }

            // ReceivePay marks types 7 and 8. IsIO is true only for 5 and 6, so 666 is sent as
            // non-IO even though its rows use the IO layout.
            if(("7".equals(type) || "8".equals(type)))
            {
                intent.putExtra("ReceivePay",true);
            }
            if (("5".equals(type) || "6".equals(type)))
                intent.putExtra("IsIO", true);
            else
                intent.putExtra("IsIO", false);
            startActivity(intent);


        } else {
            mBluetoothBusiness.openBluetooth(PrintPreviewModelActivity.this);
        }
    }

    /**
     * Handles request code 1 with RESULT_OK. It repeats startPrint's routing without checking
     * Bluetooth again, uses the implicit Bluetooth action instead of the BluetoothActivity class,
     * and sends neither FontSizeEnlarge nor Field12/Field13.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = null;
            if (("1".equals(type) || "9".equals(type) || "13".equals(type)) && StringUtil.isStringNotEmpty(PrintIP)) {
                intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
                intent.putExtra("PrintIP", PrintIP);
                intent.putExtra("DeviceName", DeviceName);
            } else {
                intent = new Intent();
                intent.setAction(WiseActions.Bluetooth_Action);
            }
            intent.putExtra("PrintData", printData.toString());
            intent.putExtra("PrintSize", StringUtil.StringToInt(widthType));
            intent.putExtra("IsModel", true);
            intent.putExtra("Type", type);

            if(("7".equals(type) || "8".equals(type)))
            {
                intent.putExtra("ReceivePay",true);
            }
            if (("5".equals(type) || "6".equals(type)))
                intent.putExtra("IsIO", true);
            else
                intent.putExtra("IsIO", false);
            startActivity(intent);
        }

    }

    //设置是否隐藏税额
    private void hideTaxAmtIfNotOpen() {
        boolean isSaleTax = false;
        boolean isPurchaseTax = false;

        // Sale types are 1, 2 and 9; purchase types are 3, 4 and 10. Any other type leaves both
        // false and the method does nothing.
        if ("1".equals(type) || "2".equals(type) || "9".equals(type))
            isSaleTax = true;
        else if ("3".equals(type) || "4".equals(type) || "10".equals(type))
            isPurchaseTax = true;

        // && binds tighter than ||, so this reads (sale switch 0 and sale type) or (purchase
        // switch 0 and purchase type). For example type 3 with purchase tax 0 hides the header,
        // while type 3 with only sale tax 0 keeps it. The method never shows the header.
        if ((isOpenSaleTaxRate == 0) && isSaleTax || (isOpenPurchaseTaxRate == 0) && isPurchaseTax)
            findViewById(R.id.tax_amt_str).setVisibility(View.GONE);
    }

    //修改门店显示
    private void updateBranchNameVisibility()
    {
        // Only type 9 is handled. The branch name is shown with the 总部 text for product type 1
        // when the system-branch flag is set, and hidden otherwise.
        if("9".equals(type))
        {
            TextView branchNameTv = (TextView) findViewById(R.id.branch_name);
            if (1 == BusiUtil.getProductType() &&  UserLoginInfo.getInstances().getIsSysBranch()) {
                branchNameTv .setVisibility(View.VISIBLE);
                branchNameTv.setText("门店：总部");
            } else {
                branchNameTv.setVisibility(View.GONE);
            }
        }

    }

}
