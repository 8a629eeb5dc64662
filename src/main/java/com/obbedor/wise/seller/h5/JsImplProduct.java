/*
 * Bridge methods called from page JavaScript to act on products: each parses a JSON string with
 * Gson, builds an Intent and starts it from the bus's host activity. printLabel turns an array of
 * label entries into print models for the label print confirm screen; promoteProduct and
 * shareNineImageProduct forward product fields to share screens chosen by action.
 */
package com.obbedor.wise.seller.h5;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.app.core.common.WiseActions;
import com.obbedor.wise.seller.labelprint.LabelPrintConfirmActivity;
import com.obbedor.wise.seller.labelprint.LabelPrintModel;
import com.obbedor.wise.seller.order.goods.InviteCustomOpenInternetShopDialog;

import java.util.ArrayList;


/**
 * 商品相关操作层
 */
class JsImplProduct extends JsImplBase {

	JsImplProduct(CommonBus commonBus) {
		super(commonBus);
	}

	/**
	 * 标签打印
	 * @param json 标签打印商品的JSON数组
	 */
	@JavascriptInterface
	public void printLabel(String json) {
		// The payload must be a JSON array; anything else makes getAsJsonArray throw.
		JsonArray array = new JsonParser().parse(json).getAsJsonArray();
		ArrayList<LabelPrintModel> printModelList = new ArrayList<>();
		for (JsonElement jsonEl : array) {
			LabelPrintModel model = LabelPrintModel.objectFromData(jsonEl.toString());
			// When a property field holds a UUID rather than readable text, its matching Str field
			// is copied over it so the label prints the display value; each of the five properties
			// is checked on its own.
			if (StringUtil.isUuid(model.getProductProperty1())) {
				model.setProductProperty1(model.getProductPropertyStr1());
			}
			if (StringUtil.isUuid(model.getProductProperty2())) {
				model.setProductProperty2(model.getProductPropertyStr2());
			}
			if (StringUtil.isUuid(model.getProductProperty3())) {
				model.setProductProperty3(model.getProductPropertyStr3());
			}
			if (StringUtil.isUuid(model.getProductProperty4())) {
				model.setProductProperty4(model.getProductPropertyStr4());
			}
			if (StringUtil.isUuid(model.getProductProperty5())) {
				model.setProductProperty5(model.getProductPropertyStr5());
			}
			// Read once per entry from preferences under a key prefixed by the current suffix;
			// with no saved choice it falls back to BAR_CODE_FIRST, so barcode-first printing is
			// the default.
			int printMode = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext,BaseActivity.suffix+APPConstants.LABEL_PRINT_FIRST,APPConstants.BAR_CODE_FIRST);
			if(printMode == APPConstants.BAR_CODE_FIRST){
				model.setPrintBarCodeFirst(true);
			} else {
				model.setPrintBarCodeFirst(false);
			}
			printModelList.add(model);
		}

		Intent intent = new Intent();
		intent.setClass(mCommonBus.getHostActivity(), LabelPrintConfirmActivity.class);
		Bundle bundle = new Bundle();
		// The list travels as a Serializable inside a nested bundle, alongside printType 1.
		intent.putExtra("printType", 1);
		bundle.putSerializable("printModelArrayList", printModelList);
		intent.putExtra("BUNDLE_LABEL_PRINT",bundle);
		mCommonBus.getHostActivity().startActivity(intent);
	}

	@JavascriptInterface
	public void promoteProduct(String json) {
		JsonObject object = new JsonParser().parse(json).getAsJsonObject();
		LogUtil.e("JsImplProduct", object.toString());
		Intent intent = new Intent();
		byte type = object.get("type").getAsByte();//1:图片含水印的推广 2九宫格图片推广还有一种是组图
		// Image URLs arrive as one string joined by "!@#"; for example "a!@#b" becomes two entries
		// with showOrder 0 and 1, and only the first gets isMainImage 1 and becomes the
		// ProductImageUrl extra.
		String[] image = object.get("ProductImageUrl").getAsString().split("!@#");
		JsonArray imageJsonArray = new JsonArray();
		String ImageUrl = "";
		for (int j = 0; j < image.length; j++) {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("ImageUrl", image[j]);
			jsonObject.addProperty("imageUrl", image[j]);
			jsonObject.addProperty("showOrder", j);
			jsonObject.addProperty("isMainImage", j == 0 ? 1:0);
			jsonObject.addProperty("isDel", 0);
			imageJsonArray.add(jsonObject);
			if (j == 0) {
				ImageUrl = image[j];
			}
		}
		intent.putExtra("ProductImageUrl", ImageUrl);
		// Types 1 to 3 choose a share screen by intent action; type 4 instead targets the invite
		// dialog class directly within the host.
		switch (type) {
			case 1:
				intent.setAction(WiseActions.OrderShareProductWithWatermarkToWeComment_Action);
				break;
			case 2:
				intent.setAction(WiseActions.OrderShareProduct9ImagesToWeComment_Action);
				break;
			case 3:
				intent.setAction(WiseActions.OrderShareProductImagesToWeComment_Action);
				break;
			case 4:
				intent.setClass(mCommonBus.getHostActivity(), InviteCustomOpenInternetShopDialog.class);
				break;
		}
		// These four keys are required: for a missing one get returns null and the getAsString
		// call throws before the activity starts.
		intent.putExtra("ProductUrl", object.get("ProductUrl").getAsString());
		intent.putExtra("ProductName", object.get("ProductName").getAsString());
		intent.putExtra("ProductSpecification", object.get("ProductSpecification").getAsString());
		intent.putExtra("PropertyList", object.get("PropertyList").getAsString());
		intent.putExtra("ProductImageJsonArray", imageJsonArray.toString());
		mCommonBus.getHostActivity().startActivity(intent);
	}
	/**
	 * Requires "ProductImage" and "ProductId" in the JSON object, and starts the activity from the
	 * page's host activity.
	 */
	@JavascriptInterface
	public void shareNineImageProduct(String json) {
		JsonObject object = new JsonParser().parse(json).getAsJsonObject();
		LogUtil.e("JsImplProduct", object.toString());
		Intent intent = new Intent();
		intent.setAction(WiseActions.ShareProduct9ImagesToWeComment_Action);
		intent.putExtra("ProductImage", object.get("ProductImage").getAsString());
		intent.putExtra("ProductId", object.get("ProductId").getAsString());
		mCommonBus.getHostActivity().startActivity(intent);
	}
}
