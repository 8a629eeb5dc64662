package com.obbedor.wise.seller.activity.print;

import android.content.Intent;
import android.view.View;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.wise.seller.adapter.SaleModifyDataAdapter;
import com.obbedor.wise.seller.business.BluetoothBusiness;
import org.json.JSONObject;

public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener
{
    int paperWidth = 58;
    boolean isIO = false;
    String enlargeFont = "0";
    String barCodeNormalFlag;
    String barCodeSpecialFlag;
    private BluetoothBusiness bluetoothBusiness = null;

    private JSONObject billData = null;//数据源 对象
    private JSONObject printData = null;//打印数据

    //单据类型
    private String printType = "1";

    private int saleOrderType = 1;

    private void launchPrint()
    {
        // Network printing applies only to types 1, 9 and 13, and only when a non-empty PrintIP
        // extra was passed in; every other case, including these types without an IP, goes to
        // Bluetooth.
        if((printType.equals("1") || printType.equals("9") || printType.equals("13"))
                && getIntent().hasExtra("PrintIP")
                && StringUtil.isStringNotEmpty(getIntent().getStringExtra("PrintIP")))//热敏网络打印
        {
            Intent intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
            intent.putExtra("SaleOrderType",saleOrderType);
            intent.putExtra("Type", printType);
            intent.putExtra("FontSizeEnlarge", enlargeFont);
            // Only types 1 and 9 get a classType; type 13 is sent without one.
            if("1".equals(printType)){
                intent.putExtra("classType", "SaleDetailActivity");
            }else if("9".equals(printType)){
                intent.putExtra("classType", "SaleOrderDetail");
            }
            intent.putExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt,getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt));
            intent.putExtra("IsMultiWarehouse",getIntent().getStringExtra("IsMultiWarehouse"));
            intent.putExtra("PrintIP", getIntent().getStringExtra("PrintIP"));
            intent.putExtra("DeviceName", getIntent().getStringExtra("DeviceName"));
            intent.putExtra("PrintData", billData.toString());
            startActivity(intent);
        }
        else
        {   //蓝牙打印
            // With Bluetooth off, this call only asks to open it; no print screen starts.
            if (bluetoothBusiness.isOpen())
            {
                Intent intent = new Intent(this, BluetoothActivity.class);
                intent.putExtra("FontSizeEnlarge", enlargeFont);
                // Types 7 and 8 are flagged as receipt/payment prints.
                if ("7".equals(printType)||"8".equals(printType)) {
                    intent.putExtra("ReceivePay", true);
                }
                // Types 1, 9 and 13 print from the bill source object; all other types use the
                // prepared printData.
                if("1".equals(printType)||"9".equals(printType)||"13".equals(printType)){
                    intent.putExtra("PrintData", billData.toString());
                }else{
                    intent.putExtra("PrintData", printData.toString());
                }
                // Barcode flags are forwarded only for type 1.
                if("1".equals(printType)){
                    intent.putExtra("Field12", barCodeNormalFlag);
                    intent.putExtra("Field13", barCodeSpecialFlag);
                }
                intent.putExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt,getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt));
                intent.putExtra("IsMultiWarehouse",getIntent().getStringExtra("IsMultiWarehouse"));
                intent.putExtra("PrintSize", paperWidth);
                intent.putExtra("IsIO", isIO);
                intent.putExtra("Type", printType);
                startActivity(intent);
            }
            else
                bluetoothBusiness.openBluetooth(this);  //打开蓝牙
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result path for request code 1: it always sends printData, never billData, and omits
        // Type and the barcode flags that launchPrint adds.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            Intent intent = new Intent();
            intent.setAction(WiseActions.Bluetooth_Action);
            if (printData.toString() != null) {
                intent.putExtra("PrintData", printData.toString());
            }
            if("7".equals(printType)||"8".equals(printType)) {
                intent.putExtra("ReceivePay", true);
            }
            intent.putExtra("PrintSize", paperWidth);
            intent.putExtra("IsIO",isIO);
            intent.putExtra("FontSizeEnlarge", enlargeFont);
            startActivity(intent);
        }
    }

}
