/*
 * Wraps ShareSDK to send text, links and images to WeChat chats, WeChat Moments, QQ, QZone and
 * email, and to open a WeChat mini program. Every share method follows the same path: look up the
 * platform by name, fill a ShareParams, attach a PlatformActionListener, then call share. All but
 * the email method first return early with a toast when the client app is not usable. The
 * link-sharing methods fill a missing image from the logged-in user's contact logo, then from a
 * fixed default chosen by product type. Toasts read BaseActivity.baseAct, so an activity must have
 * set it before any share call.
 */
package com.obbedor.app.core.share;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.bean.UserLoginInfo;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.R;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class ShareUtil {
	/**
	 * Lazily created sole instance, built by getInstance under the class lock.
	 */
	private static ShareUtil instance = null;
	private ShareUtil(){
		
	}
	/**
	 * Double-checked creation: the outer null test skips the lock once the instance exists, and
	 * the inner test stops two threads that both passed the outer test from each building one.
	 */
	public static ShareUtil getInstance(){
		if(null==instance){
    		synchronized (ShareUtil.class) {  
    			if(null==instance){
    				instance = new ShareUtil();
       			}
    		}
    	}
		return instance; 
	}

	
	/**
	 * Built together with the singleton, so it binds to the Looper of whichever thread first calls
	 * getInstance; that thread must have a Looper or construction throws.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Walks every installed package looking for WeChat's package name. It keeps scanning after a
	 * match, and it returns false when the package list is null or empty.
	 */
	public static boolean isWXAvailable(Context context) {
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        boolean isAppExist = false;
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    isAppExist = true;
                }
            }
        }
        return isAppExist;
    }
	
	/**
	 * Shares a mini program card through the WeChat chat platform, using share type 11.
	 * wxWebPageUrl is the page path inside the mini program, not a web link. The caller's listener
	 * is attached as given.
	 */
	public static void shareMiniProgram(String title,String content,String shareImg,String wxWebPageUrl,PlatformActionListener cusShareListener,boolean isCusView){
		Platform wx = ShareSDK.getPlatform(Wechat.NAME); //微信
		if(!wx.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.wechat_client_inavailable), 1);
			return;
		}
		 Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(11); //小程序
        sp.setImageUrl(shareImg);
        sp.setWxUserName("YOUR_MINI_PROGRAM_ID"); //小程序原始id
        sp.setWxPath(wxWebPageUrl);//拉起小程序页面的路径
        sp.setTitle(title);
        sp.setImageUrl(shareImg);
        sp.setText("mini program");
        sp.setUrl("http://www.qq.com");
        // The build flavour comes from LogUtil.isReal(). Real builds open the release mini
        // program, or the trial edition when the logged-in business phone matches the fixed value.
        // Any other build opens the development edition.
        if(LogUtil.isReal() && UserLoginInfo.getInstances().getBusiTel().equals("0123456789")){
        	sp.setWxMiniProgramType(2); //体验版
        }else if(LogUtil.isReal()){
        	sp.setWxMiniProgramType(0); //正式版
        }else{
        	sp.setWxMiniProgramType(1); //开发版
        }

        // The listener must be set before share so the callbacks for this share reach the caller.
        wx.setPlatformActionListener(cusShareListener);   //设置分享事件回调
        // 执行分享
        wx.share(sp);
	}
	
	/**
	 * Crops from the top-left corner, not the centre, to a square whose side is the shorter edge.
	 * For example, a 300x200 bitmap gives h=200 and w=300; since h>w is false, both become 200,
	 * and the 200x200 top-left region is copied into an RGB_565 bitmap.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,final boolean needRecycle){  
        // 按短边裁成正方形并压缩为JPEG字节数组
		int h = bmp.getHeight();
		int w = bmp.getWidth();
		if(h>w){
			h = bmp.getWidth();
			w = bmp.getWidth();
		}else{
			h = bmp.getHeight();
			w = bmp.getHeight();
		}
        Bitmap bitmap = Bitmap.createBitmap(h, w, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bitmap);
        // Source and destination rects are the same, so pixels are copied one to one with no
        // scaling.
        c.drawBitmap(bmp, new Rect(0, 0, h, w), new Rect(0, 0, h, w), null);
        // Only recycle when the caller hands over the source bitmap; after this it must not be
        // drawn again.
        if(needRecycle)
            bmp.recycle();  
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail. The RGB_565 copy has no alpha channel, which JPEG
        // cannot store either.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);  
        // The square copy is freed only after compress has written all its bytes into the stream.
        bitmap.recycle();  
  
        byte[] result = output.toByteArray();
        try {  
            output.close();  
        } catch (Exception e) {  
        	h = bmp.getHeight();
        	w = bmp.getHeight();
        }  
          
        return result;  
    }
	
	/**
	 * Shares a single image, given by URL, to a QQ friend. The default listener receives the
	 * result.
	 */
	public static void shareImageToQQFriend(String shareImg){
		Platform qq = ShareSDK.getPlatform(QQ.NAME); //QQ好友
		if(!qq.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.qq_client_inavailable), 1);
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(shareImg);
		qq.setPlatformActionListener(new JoyinWisePlatformActionListener());   //设置分享事件回调
		// 执行分享
		qq.share(sp);
	}
	
	/**
	 * @param title
	 * @param content
	 * @param shareUrl
	 */
	public static void shareToQQFriend(String title,String content,String shareUrl,String imgScreenUrl){
		// Link share to a QQ friend. The title is the clickable part, and it opens shareUrl.
		Platform qq = ShareSDK.getPlatform(QQ.NAME); //QQ好友
		if(!qq.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.qq_client_inavailable), 1);
			return;
		}
       
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitleUrl(shareUrl);                  // 标题的超链接
        sp.setText(content);		//内容
        sp.setTitle(title); //标题

        // Image priority: an explicit screenshot URL first, then the user's contact logo, then a
        // fixed default. Only that last default depends on whether the product type is 51.
        if(StringUtil.isStringNotEmpty(imgScreenUrl)){
        	sp.setImageUrl(imgScreenUrl);
        }else if(BusiUtil.getProductType() == 51){
    		if(StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getContactLogo())){
    			sp.setImageUrl(UserLoginInfo.getInstances().getContactLogo());
    		}else{
    			sp.setImageUrl("http://cdn.example/qrcode/icon.png");
    		}
    	}else{	
    		if(StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getContactLogo())){
    			sp.setImageUrl(UserLoginInfo.getInstances().getContactLogo());
    		}else{
    			sp.setImageUrl("https://www.example/images/logo.png");
    		}
    	}
        qq.setPlatformActionListener(new JoyinWisePlatformActionListener());   //设置分享事件回调
        // 执行分享
        qq.share(sp);
	}
	
	/**
	 * 分享链接至微信好友
	 * @param content
	 * @param shareUrl
	 */
	public static void shareToWeChartFriend(String title,String content,String shareUrl,String imgUrl){
		// WeChat chat share. The share type depends on whether a link is given.
		Platform wx = ShareSDK.getPlatform(Wechat.NAME); //微信
		if(!wx.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.wechat_client_inavailable), 1);
			return;
		}

		LogUtil.d(BusiUtil.Log_Tag,"调用分享至微信好友");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);		//内容
        sp.setTitle(title); //标题
        // With a non-empty shareUrl the card is a webpage link. With an empty one it falls back to
        // a text-only share, and any image set below is attached to that text share.
        if(StringUtil.isStringNotEmpty(shareUrl)){
	        sp.setShareType(Platform.SHARE_WEBPAGE);			// 链接
	        sp.setUrl(shareUrl);
        }else{
	        sp.setShareType(Platform.SHARE_TEXT);
        }
        if(StringUtil.isStringNotEmpty(imgUrl)){
            // For images hosted on Aliyun OSS, a resize processing parameter is appended. A URL
            // that already has a query gets it after '&', so pic.jpg?v=1 becomes
            // pic.jpg?v=1&x-oss-process=…. Otherwise it is added as a new query after '?'.
            if(imgUrl.indexOf("aliyuncs.com")>-1){
            	if(imgUrl.indexOf("?")>-1)
            		imgUrl += "&x-oss-process=image/resize,p_30";
            	else
            		imgUrl += "?x-oss-process=image/resize,p_30";
            }
        	sp.setImageUrl(imgUrl);
        }else if(BusiUtil.getProductType() == 51){
    		if(StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getContactLogo())){
    			sp.setImageUrl(UserLoginInfo.getInstances().getContactLogo());
    		}else{
    			sp.setImageUrl("http://cdn.example/qrcode/icon.png");
    		}
    	}else{	
    		if(StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getContactLogo())){
    			sp.setImageUrl(UserLoginInfo.getInstances().getContactLogo());
    		}else{
    			sp.setImageUrl("https://www.example/images/logo.png");
    		}
    	}
        
        wx.setPlatformActionListener(new JoyinWisePlatformActionListener());   //设置分享事件回调
        // 执行分享
        wx.share(sp);
	}
	
	/**
	 * Sends an image to a WeChat chat and reports the result to the default listener. The overload
	 * below also accepts a caller's listener.
	 */
	public static void shareImageToWeChartFriend(String title, String content,String imgUrl){
		Platform wx = ShareSDK.getPlatform(Wechat.NAME); //微信
		if(!wx.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.wechat_client_inavailable), 1);
			return;
		}
		
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);		//内容
		sp.setTitle(title); //标题
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imgUrl);
		wx.setPlatformActionListener(new JoyinWisePlatformActionListener());   //设置分享事件回调
		// 执行分享
		wx.share(sp);
	}
	
	/**
	 * Same image share as above. A null listener falls back to the default
	 * JoyinWisePlatformActionListener, so the platform always has a callback attached.
	 */
	public static void shareImageToWeChartFriend(String title, String content,String imgUrl,PlatformActionListener listener){
		Platform wx = ShareSDK.getPlatform(Wechat.NAME); //微信
		if(!wx.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.wechat_client_inavailable), 1);
			return;
		}
		
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);		//内容
		sp.setTitle(title); //标题
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imgUrl);
		if(listener!=null)
			wx.setPlatformActionListener(listener);   //设置分享事件回调
		else
			wx.setPlatformActionListener(new JoyinWisePlatformActionListener());
		// 执行分享
		wx.share(sp);
	}

	/**
	 * Posts an image to WeChat Moments. This uses a different platform from chat shares, but it
	 * checks the same WeChat client and shows the same toast.
	 */
	public static void shareImageToWeChartMFriend(String title, String content,String imgUrl){
		Platform peng = ShareSDK.getPlatform(WechatMoments.NAME); //朋友圈
		if(!peng.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.wechat_client_inavailable), 1);
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);		//内容
		sp.setTitle(title); //标题
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imgUrl);
		peng.setPlatformActionListener(new JoyinWisePlatformActionListener());   //设置分享事件回调
		// 执行分享
		peng.share(sp);
	}
	/**
	 * Moments image share with an optional listener. A null listener falls back to the default
	 * one, as in the chat overload.
	 */
	public static void shareImageToWeChartMFriend(String title, String content,String imgUrl,PlatformActionListener listener){
		Platform peng = ShareSDK.getPlatform(WechatMoments.NAME); //朋友圈
		if(!peng.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.wechat_client_inavailable), 1);
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);		//内容
		sp.setTitle(title); //标题
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImageUrl(imgUrl);
		if(listener!=null)
			peng.setPlatformActionListener(listener);   //设置分享事件回调
		else
			peng.setPlatformActionListener(new JoyinWisePlatformActionListener());   //设置分享事件回调
		// 执行分享
		peng.share(sp);
	}

	/**
	 * 分享链接、文本、图片至微信朋友圈
	 * @param content
	 * @param shareUrl
	 */
	public static void shareToWeChartMFriend(String title,String content,String shareUrl,String imgUrl){
		// Moments link share. It follows the same URL, text-fallback and image rules as
		// shareToWeChartFriend.
		Platform peng = ShareSDK.getPlatform(WechatMoments.NAME); //朋友圈
		if(!peng.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.wechat_client_inavailable), 1);
			return;
		}
		
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(content);		//内容
        if(StringUtil.isStringNotEmpty(shareUrl)){
	        sp.setShareType(Platform.SHARE_WEBPAGE);			// 链接
	        sp.setUrl(shareUrl);
        }else{
	        sp.setShareType(Platform.SHARE_TEXT);
        }
        // The title is set after the share type here; its position does not matter, because
        // everything is read only when share runs.
        sp.setTitle(title); //标题
        if(StringUtil.isStringNotEmpty(imgUrl)){
            if(imgUrl.indexOf("aliyuncs.com")>-1){
            	if(imgUrl.indexOf("?")>-1)
            		imgUrl += "&x-oss-process=image/resize,p_30";
            	else
            		imgUrl += "?x-oss-process=image/resize,p_30";
            }
        	sp.setImageUrl(imgUrl);
        }else if(BusiUtil.getProductType() == 51){
    		if(StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getContactLogo())){
    			sp.setImageUrl(UserLoginInfo.getInstances().getContactLogo());
    		}else{
    			sp.setImageUrl("http://cdn.example/qrcode/icon.png");
    		}
    	}else{	
    		if(StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getContactLogo())){
    			sp.setImageUrl(UserLoginInfo.getInstances().getContactLogo());
    		}else{
    			sp.setImageUrl("https://www.example/images/logo.png");
    		}
    	}
        peng.setPlatformActionListener(new JoyinWisePlatformActionListener());   //设置分享事件回调
        // 执行分享
        peng.share(sp);
	}
	
	/**
	 * 以邮箱分享内容
	 * @param title 标题
	 * @param content 内容
	 * @param address 地址
	 */
	public static void shareByEmail(String title,String content,String address){
        // No client check is made here, so the share is handed to the email platform even when no
        // mail app exists; the outcome is left to the listener.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(content);
        sp.setAddress(address);
        Platform email = ShareSDK.getPlatform(Email.NAME);
        email.setPlatformActionListener(new JoyinWisePlatformActionListener());   //设置分享事件回调
        email.share(sp);
	}

	/**
	 * 分享给QQ空间
	 * @param title 标题
	 * @param content 内容
	 * @param titleUrl 链接
	 * @param imgUrl 图片链接
	 * @param site
	 * @param siteUrl
	 */
	public static void shareByQQZone(String title,String content,String titleUrl,String imgUrl,String site,String siteUrl){
        // The params object is created before the client check, so it is simply dropped when QZone
        // is not usable.
        Platform.ShareParams sp = new Platform.ShareParams();
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		// A missing QZone client shows the QQ-unavailable message. site and siteUrl are passed
		// through unchecked, and the image falls back as in shareToQQFriend.
		if(!qzone.isClientValid()){
			AndroidUtil.showToastMessage(BaseActivity.baseAct, BaseActivity.baseAct.getString(R.string.qq_client_inavailable), 1);
			return;
		}
        sp.setTitle(title);
        sp.setText(content);
        sp.setTitleUrl(titleUrl);
        sp.setSite(site);
        sp.setSiteUrl(siteUrl);
		if(StringUtil.isStringNotEmpty(imgUrl)){
			sp.setImageUrl(imgUrl);
		}else if(BusiUtil.getProductType() == 51){
			if(StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getContactLogo())){
				sp.setImageUrl(UserLoginInfo.getInstances().getContactLogo());
			}else{
				sp.setImageUrl("http://cdn.example/qrcode/icon.png");
			}
		}else{
			if(StringUtil.isStringNotEmpty(UserLoginInfo.getInstances().getContactLogo())){
				sp.setImageUrl(UserLoginInfo.getInstances().getContactLogo());
			}else{
				sp.setImageUrl("https://www.example/images/logo.png");
			}
		}
        qzone.setPlatformActionListener(new JoyinWisePlatformActionListener());   //设置分享事件回调
        qzone.share(sp);
	}
}
