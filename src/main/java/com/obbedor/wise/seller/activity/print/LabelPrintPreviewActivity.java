/*
 * Builds a sample label preview from the print size, property names and four field flags in the
 * launching intent, then starts a sample print job. onCreate reads the extras and clears the
 * property flag for the free edition before setupViews runs. setupViews draws a CODE_128 sample
 * barcode and uses printSize to choose which text rows and layouts are visible. Tapping the
 * preview text calls sendPrintRequest, which builds one LabelPrintModel from string resources. It
 * passes that model, the same flag list and the size to whatever activity handles
 * WiseActions.Bluetooth_Action.
 */
package com.obbedor.wise.seller.activity.print;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.R;
import com.obbedor.wise.seller.labelprint.LabelPrintModel;

import java.util.ArrayList;

/*
标签打印预览
 */
public class LabelPrintPreviewActivity extends BaseActivity{

    private final String logTag="LabelPrintPreviewActivity";

    private TitleBarView titleBar;

    //产品名称、标准价格
    private TextView productContentView;
    private TextView productUnitLineView;

    private String productText ="";
    /**
     * Defaults to 2 when the extra is missing; sizes 1 and 2 use the product and unit lines, while
     * 3 to 10 switch to the property rows or alternative layouts.
     */
    private int printSize = 2;
    private String propertyName1 = "";
    private String propertyName2 = "";
    /**
     * True when BusiUtil.getProductType() returns 2; it then hides the property field in both the
     * preview text and the print model.
     */
    private boolean isFreeEdition = false;
    public BluetoothAdapter bluetoothAdapter;//蓝牙适配器

    private TextView printPreviewView;
    private ImageView barcodeImage;
    /**
     * Expected to hold four flags: 0 product name, 1 the 原木箱装 form, 2 property, 3 price line; the
     * code only reads them when the size is exactly four.
     */
    private ArrayList<Boolean> labelPrintFlags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_print_preview);

        if(BusiUtil.getProductType()== 2){
            isFreeEdition = true;
        }

        if (getIntent().hasExtra("PrintSize")){
            printSize = getIntent().getIntExtra("PrintSize",2);
        }

        if(getIntent().hasExtra("PName1")){
            propertyName1 = getIntent().getStringExtra("PName1");
        }

        if(getIntent().hasExtra("PName2")){
            propertyName2 = getIntent().getStringExtra("PName2");
        }

        // The launching intent must carry this bundle with a "labelPrintField" list, because both
        // are dereferenced below without a null check.
        Bundle bundle = getIntent().getBundleExtra("BUNDLE_LABEL_PRINT");

        labelPrintFlags = (ArrayList<Boolean>) bundle.getSerializable("labelPrintField");
        // Clearing index 2 changes the shared list itself, so updateProductText drops the property
        // text and sendPrintRequest forwards the cleared flag.
        if(isFreeEdition && labelPrintFlags != null && labelPrintFlags.size() == 4){
            //免费版无属性字段
            labelPrintFlags.set(2,false); //属性复选框
            LogUtil.d(logTag,"免费版无属性字段");
        }

        for (int i = 0; i < labelPrintFlags.size(); i++) {
            LogUtil.d(logTag,"selectList:"+ labelPrintFlags.get(i));
        }

        setupViews();
    }


    private void setupViews(){

        titleBar = (TitleBarView)findViewById(R.id.titleBar);
        bluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
        printPreviewView= (TextView)findViewById(R.id.tvPrintLabelPreview);
        barcodeImage = (ImageView)findViewById(R.id.ivBarcodeDemo);
        //产品名称、标准价格
        productContentView = (TextView)findViewById(R.id.tv_ProductContent);
        productUnitLineView = (TextView)findViewById(R.id.tvProductUnitLine);





        titleBar.setTitle("打印预览");
        // One sample bitmap is reused for all three barcode views; if encoding fails it is null
        // and the views keep their layout images.
        Bitmap barcodeImg = createBarCodeBitmap("6190388299");
        if(barcodeImg !=null){
            barcodeImage.setImageBitmap(barcodeImg);
            ImageView imgType2= (ImageView)findViewById(R.id.iv_barcode_img_type2);
            imgType2.setImageBitmap(barcodeImg);
            ImageView imgType3= (ImageView)findViewById(R.id.iv_barcode_img_type3);
            imgType3.setImageBitmap(barcodeImg);
        }

        // Sizes 1 and 2 show the product and unit lines and hide the property block.
        if(printSize == 1 || printSize==2){
            updateProductText();
            productContentView.setVisibility(View.VISIBLE);
            productUnitLineView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_property).setVisibility(View.GONE);
            findViewById(R.id.barCodeDemo).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.ll_property).setVisibility(View.VISIBLE); //属性
            productContentView.setVisibility(View.GONE);
            productUnitLineView.setVisibility(View.GONE);
            if(printSize == 3 || printSize==4){
                findViewById(R.id.property_3).setVisibility(View.GONE);
                findViewById(R.id.property_4).setVisibility(View.GONE);
                findViewById(R.id.property_5).setVisibility(View.GONE);
                ( (TextView)findViewById(R.id.property_1)).setText("品名：山东勇闯天涯青岛啤酒");
                // Size 3 leaves the date value blank and shows the tip; size 4 shows a price
                // instead.
                if(printSize==3){
                    ( (TextView)findViewById(R.id.property_2)).setText("日期：");
                    findViewById(R.id.tip).setVisibility(View.VISIBLE);
                }else{
                    ( (TextView)findViewById(R.id.property_2)).setText("价格：5.00/瓶");
                }

            }else if(printSize == 6){
                findViewById(R.id.property_4).setVisibility(View.GONE);
                ( (TextView)findViewById(R.id.property_3)).setText(propertyName1 +"：属性值");
            }else if(printSize == 7){

                findViewById(R.id.property_3).setVisibility(View.GONE);
                findViewById(R.id.property_4).setVisibility(View.GONE);
                findViewById(R.id.property_5).setVisibility(View.GONE);
                ( (TextView)findViewById(R.id.property_1)).setText("t63DiningTable金菱3589-4雪花白+双1065白纹龙面,配t63加大脚2.1*1.1\n0.3立方，每个一件");
                ( (TextView)findViewById(R.id.property_2)).setText("$200.00/SET");
                findViewById(R.id.barCodeDemo).setVisibility(View.VISIBLE);
                findViewById(R.id.company_name).setVisibility(View.VISIBLE);
            }else if(5== printSize || 8== printSize){

                ( (TextView)findViewById(R.id.property_3)).setText(propertyName1 +"：属性值");
                ( (TextView)findViewById(R.id.property_4)).setText(propertyName2 +"：属性值");
            }else if(9== printSize){
                findViewById(R.id.rl_type1).setVisibility(View.GONE);
                findViewById(R.id.rl_type2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_type3).setVisibility(View.GONE);
            }else if(10== printSize){
                findViewById(R.id.rl_type1).setVisibility(View.GONE);
                findViewById(R.id.rl_type2).setVisibility(View.GONE);
                findViewById(R.id.rl_type3).setVisibility(View.VISIBLE);
                ( (TextView)findViewById(R.id.property_33)).setText(propertyName1 +"：属性值");
            }
        }


        printPreviewView.setOnClickListener(v -> {
            onPreviewClick(v);
        });
    }

    private void onPreviewClick(View v) {
        sendPrintRequest();
    }

    /**
     * Joins the selected sample parts in the order name, form, property. The property goes on a
     * new line only when both name and form are selected; otherwise parts are joined with "/". For
     * example, flags [true,false,true,…] give "山东勇闯天涯青岛啤酒/250ml".
     */
    private void updateProductText() {
        // With any count other than four, nothing is written, so both lines keep their layout
        // text.
        if (labelPrintFlags != null && labelPrintFlags.size() == 4){
            if(labelPrintFlags.get(0)){ //产品按钮
                productText ="山东勇闯天涯青岛啤酒";

                if(labelPrintFlags.get(1)){ //原木箱装按钮
                    productText +="/原木箱装"; //产品+原木箱装
                    if(labelPrintFlags.get(2)){
                        productText +="\n250ml"; //产品+原木箱装+属性
                    }
                }else { //原木箱装按钮没选
                    if(labelPrintFlags.get(2)) {
                        productText +="/250ml"; //产品+属性
                    }
                }

            }else{ //产品按钮没选
                if(labelPrintFlags.get(1)){ //原木箱装按钮
                    productText ="原木箱装"; //原木箱装
                    if(labelPrintFlags.get(2)){
                        productText +="/250ml"; //原木箱装+属性
                    }
                }else{ //原木箱装按钮没选
                    if(labelPrintFlags.get(2)) {
                        productText = "250ml";//属性
                    }
                }
            }
            // With none of the first three flags set, productText stays "" and the content line is
            // hidden instead.
            if(!labelPrintFlags.get(0) && !labelPrintFlags.get(1) && !labelPrintFlags.get(2)){//都不选
                productContentView.setVisibility(View.GONE);
            }else {
                productContentView.setText(productText);
            }

            // The price text is only replaced when flag 3 is set; otherwise the line stays visible
            // with its layout text.
            if(labelPrintFlags.get(3)){
                productUnitLineView.setText("￥ 10.00/ 箱");
            }
        }
    }


    /**
     * Encodes codeNum as CODE_128 at a requested 500×200 and reads the size back from the matrix.
     * Pixels not set stay 0, which is fully transparent in ARGB_8888, so only the bars are drawn,
     * in opaque black.
     */
    public Bitmap createBarCodeBitmap(String codeNum){
        Bitmap bitmap = null;
        try
        {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(codeNum, BarcodeFormat.CODE_128,  500,
                    200);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    if (matrix.get(x, y))
                    {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Every model field comes from string resources, so the print is a sample product; for the
     * free edition the attribute is left unset.
     */
    private void sendPrintRequest(){

        LabelPrintModel model = new LabelPrintModel();
        model.setProductName(getResources().getString(R.string.productName));
        model.setProductCode(getResources().getString(R.string.productCode));
        model.setBarCodeStr(getResources().getString(R.string.productBarCode));
        model.setProductForm(getResources().getString(R.string.productForm));
        if(!isFreeEdition){ //免费版无属性字段
            model.setProductAttr(getResources().getString(R.string.productAttr));
        }
        model.setSalePrice(getResources().getString(R.string.productSalePrice));
        model.setProductCount(getResources().getString(R.string.productCount));
        model.setProductUnitName(getResources().getString(R.string.productUnitName));
        model.setPrintCount(1);

        ArrayList<LabelPrintModel> alist= new ArrayList<>();
        alist.add(model);

        Intent bIntent = new Intent();
        // The target is resolved only by this action, so an activity must be registered for it.
        bIntent.setAction(WiseActions.Bluetooth_Action);
        Bundle mbundle = new Bundle();

        // printType sits on the intent itself, while the model list and flags go inside a nested
        // bundle under the same "BUNDLE_LABEL_PRINT" key this activity read.
        bIntent.putExtra("printType", 1);
        mbundle.putSerializable("printModelArrayList", alist);

        mbundle.putSerializable("labelPrintField",labelPrintFlags);
        for (int i = 0; i < labelPrintFlags.size(); i++) {
            LogUtil.d(logTag,"selectList:"+ labelPrintFlags.get(i));
        }

        bIntent.putExtra("printSize",printSize);
        // ColorId and SizeId are copied from the incoming intent, defaulting to 2 and 1 when
        // absent.
        bIntent.putExtra("ColorId",getIntent().getIntExtra("ColorId",2));
        bIntent.putExtra("SizeId",getIntent().getIntExtra("SizeId",1));
        bIntent.putExtra("BUNDLE_LABEL_PRINT",mbundle);
        bIntent.putExtra("LabelPrintPreviewActivityTag", "LabelPrintPreviewActivityTag");
        startActivity(bIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidUtil.showToast(""+resultCode);
    }
    /**
     * Asks the system to turn Bluetooth on; the outcome returns to onActivityResult with request
     * code 2.
     */
    public void openBluetooth(){
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enabler, 2);
    }


}
