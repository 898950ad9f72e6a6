package com.quavivik.ralnotor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.PhotoViewActivity;
import com.quavivik.ralnotor.chat.ChatManager;
import com.quavivik.ralnotor.chat.HJImageSpan;
import com.quavivik.ralnotor.manager.EmojiManager;
import com.quavivik.ralnotor.model.ChatEmojiVO;
import com.quavivik.ralnotor.model.ChatMessageVO;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import o.anh;

public class ChatEmoUtils {
	private final static ArrayList<ChatEmojiVO> cc_emojis = new ArrayList<ChatEmojiVO>();
	private final static ArrayList<ChatEmojiVO> hh_emojis = new ArrayList<ChatEmojiVO>();
	private final static ArrayList<ChatEmojiVO> zz_emojis = new ArrayList<ChatEmojiVO>();
	private final static ArrayList<ChatEmojiVO> all_emojis = new ArrayList<ChatEmojiVO>();
	private static final int MIN_IMG_WIDTH = 90; // 最小宽度
	private static final int MIN_IMG_HEIGHT = 120; // 最小高度
	private static final int IMG_WIDTH = 400; // 宽度
	private static final int IMG_HEIGHT = 300; // 高度
	
	public final static String M_TAG = "emoji_";
	public final static String C_TAG = "cc";
	public final static String H_TAG = "hh";
	public final static String Z_TAG = "zz";
	public final static String ASC_TAG="\u0001/"+"";

	private static final String[] CC_EMO_CHARS = {"wx","nn","by","zc","hb",
						"da","bi","jd","bb","lh",
						"ym","kn","mm","lb","rz",
						"bz","fk","zm","qz","hq",
						"xh","ch","fd","nl","bd",
						"sh","kf","yw","zj","nh",
						"qi","fh","jl","bs","jj",
						"yt","qq","ee","kx","gg",
						"ot","ty","fl","xx","el",
						"dc","sx","ws","ll","qy",
						"me","sj","jx","sk","yh",
						"am","ld","br","gm","sl",
						"fn","ja","kb","kk","so",
						"yq","zq","ba"};
	
	private static final String[] HH_EMO_CHARS = {"zh","cz","gd","jy","ys",
						"bl","kb","gz","yl","tj",
						"yw","hx","xy","wy","tx",
						"tq","dj","zd","ss","sd",
						"jx","sq","kl","lk","js",
						"fw","sx","jb","ay","bs",
						"xs","cf","zk","oo","sb",
						"bo","hm","cs","cj","cg",
						"yy","dy","gm","fq","fl",
						"by","jh","sh","tz","jt",
						"hl","fp","gg","xi","nt",
						"ji","hu","ja","jj","kq",
						"lb","cx","qq","su","to",
						"ws","yt","zj","zz","zu",
						"gl","zo"};
	
	private static final String[] ZZ_EMO_CHARS = {"sh","ds","pd","dd","dx",
						"mm","zh","aj","bt","lb",
						"cd","hq","dt","ce","hx",
						"jx","kz","wl","lh","rd",
						"nn","my","wa","qs","dj",
						"zq","xs","bd","bz","sx",
						"qj","wg","rs","lt","xz",
						"wf","ml","ey","lg","dl",
						"tx","xj","zj","bx","cq",
						"ph","fh","gw","gg","ha",
						"bs","du","ot","pp","xd",
						"ry","sq","lj","do","bl",
						"ee","jn","ft"};
	private static DisplayImageOptions options = null;
	
	public static ArrayList<ChatEmojiVO> getCCEmojiList(){
		if(cc_emojis.size()==0){
			for(String s : CC_EMO_CHARS){
				ChatEmojiVO chatEmojiVO = new ChatEmojiVO(ASC_TAG+C_TAG+s,M_TAG+C_TAG+s);
				cc_emojis.add(chatEmojiVO);
			}
		}
		return cc_emojis;
	}
	
	public static ArrayList<ChatEmojiVO> getHHEmojiList(){
		if(hh_emojis.size()==0){
			for(String s: HH_EMO_CHARS){
				ChatEmojiVO chatEmojiVO = new ChatEmojiVO(ASC_TAG+H_TAG+s,M_TAG+H_TAG+s);
				hh_emojis.add(chatEmojiVO);
			}
		}
		return hh_emojis;
	}
	
	public static ArrayList<ChatEmojiVO> getZZEmojiList(){
		if(zz_emojis.size()==0){
			for(String s : ZZ_EMO_CHARS){
				ChatEmojiVO chatEmojiVO = new ChatEmojiVO(ASC_TAG+Z_TAG+s,M_TAG+Z_TAG+s);
				zz_emojis.add(chatEmojiVO);
			}
		}
		return zz_emojis;
	}

	/**
	 * @return 這裡所有的是指系统显示的所有表情
	 */
	public static ArrayList<ChatEmojiVO> getAllEmojis(){
		if (all_emojis.size() == 0) {
			all_emojis.addAll(getCCEmojiList());
			all_emojis.addAll(getHHEmojiList());
			all_emojis.addAll(getZZEmojiList());
		}
		
		return all_emojis;
	}
	
	/**
	 * 判斷最後是否是表情字符
	 */
	public static boolean isLastCharactersEmoji(String str){
		//最短的符号为 6个字符一个表情
		if(str.length() < 6){
			return false;
		}
		//判断最后的6位
		String last_character = str.substring(str.length() - 6);
		List<ChatEmojiVO> emojis = getAllEmojis();
		for(ChatEmojiVO vo:emojis){
			if(vo.getCode().equals(last_character)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断是否包含表情
	 */
	public static boolean isContainEmoji(String str){
		List<ChatEmojiVO> emojis = getAllEmojis();
		for(ChatEmojiVO vo:emojis){
			if(str.contains(vo.getCode())){
				return true;
			}
		}
		return false;
	}
	
	public static SpannableString addFace(Context context,String str){
		int  imageId = context.getResources().getIdentifier(str.replace(ASC_TAG, M_TAG), "drawable", context.getPackageName());
		
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				imageId);
		Matrix matrix = new Matrix();

		Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		ImageSpan imageSpan = new ImageSpan(context, newBitMap);
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(imageSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	/**
	 * 获取转化带表情的文字
	 * @param str  需要转化的字符串
	 * @param isSelf  是否是自己发的信息
	 * @param tv_content 显示的控件
	 * @param isHjNumberIgnorable 为true时链接使用普通链接颜色
	 */
	public static SpannableStringBuilder getShowString(
			Context context, String str, boolean isSelf, TextView tv_content,
			boolean isHjNumberIgnorable) {
		SpannableStringBuilder sb = new SpannableStringBuilder(str);
		
		List<ChatEmojiVO> emojis = getAllEmojis();

        for (ChatEmojiVO vo : emojis) {  
			int i = 0;
			int value = -1; 
			while ((value = str.indexOf(vo.getCode(), i)) != -1) {  
				i = value+vo.getCode().length();
				Bitmap bitmap = EmojiManager.getInstance().getBitmap(context, vo.getRes_code(), 0, 0); 
                ImageSpan span = new ImageSpan(context,bitmap);
                sb.setSpan(span, value, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}  
        }
        tv_content.setAutoLinkMask(Linkify.WEB_URLS);
        if(isSelf && !isHjNumberIgnorable){
        	tv_content.setLinkTextColor(context.getResources().getColor(R.color.white));
        }else{
        	tv_content.setLinkTextColor(context.getResources().getColor(R.color.hyper_link));
        }
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

		return sb;
	}
	
	/**
	 * 轉換成小圖
	 * @param str  需要转化的字符串
	 */
	public static SpannableStringBuilder getSmallShowString(
			Context context, String str) {
		SpannableStringBuilder sb = new SpannableStringBuilder(str);
		
		List<ChatEmojiVO> emojis = getAllEmojis();

        for (ChatEmojiVO vo : emojis) {  
			int i = 0;
			int value = -1; 
			while ((value = str.indexOf(vo.getCode(), i)) != -1) {  
				i = value+vo.getCode().length();
				Bitmap bitmap = EmojiManager.getInstance().getBitmap(context, vo.getRes_code(), DensityUtil.dip2px(context, 15f), DensityUtil.dip2px(context, 15f));
                ImageSpan span = new ImageSpan(context,bitmap);
                sb.setSpan(span, value, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}  
        }
        
		return sb;
	}
	
	public static SpannableStringBuilder getSmallShowString(
			Context context, String str, int length) {
		if (str == null) {
			return null;
		}
		String temp = str;
		if (str.length() > length) {
			temp = str.substring(0, length);
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(temp);
	
		List<ChatEmojiVO> emojis = getAllEmojis();
		
		Resources res = context.getResources();
		
        for (ChatEmojiVO vo : emojis) {  
			int i = 0;
			int value = -1; 
			while ((value = temp.indexOf(vo.getCode(), i)) != -1) {  
				i = value+vo.getCode().length();
				Bitmap bitmap = EmojiManager.getInstance().getBitmap(context,
						vo.getRes_code(), DensityUtil.dip2px(context, 15f), DensityUtil.dip2px(context, 15f));
				ImageSpan span = new ImageSpan(context, bitmap);
				sb.setSpan(span, value, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}  
        }
        
		return sb;
	}
	
	/**
	 * 将消息内容中的表情代码替换为文字
	 * @param contentStr 原来的消息内容
	 * @param c 上下文
	 * @param isHJNumberIgnorable 是否被过滤
	 * @return 替换后的文字内容
	 */
	public static String replaceEmojiCode(String contentStr, Context c, boolean isHJNumberIgnorable) {
		String resultStr = contentStr;
		
		Resources res = c.getResources();
		String emojiStr = c.getString(R.string.emoji);
		
		List<ChatEmojiVO> emojisList = ChatEmoUtils.getAllEmojis();
		
	    for (ChatEmojiVO vo : emojisList) {  
			int i = 0;
			int value = -1;
			while ((value = resultStr.indexOf(vo.getCode(), i)) != -1) {  
				i = value + vo.getCode().length();
				String toBeReplacedStr = resultStr.substring(value, i); // 要替换的部分
				
				if (isHJNumberIgnorable) { // 如果被过滤掉,显示表情对应的文字
					int resId = res.getIdentifier(vo.getRes_code(), "string", c.getPackageName());
					if (resId != 0) {
						String emojiCodeIndexStr = c.getString(resId);
						resultStr = resultStr.replace(toBeReplacedStr, emojiCodeIndexStr);
					}
				} else { // 替换为统一的表情文字
					resultStr = resultStr.replace(toBeReplacedStr, emojiStr);
				}
			}
			
	    }
	    
		return resultStr;
	}
	
	/**
	 * 获取转化包含图片的字符串(Chat)
	 */
	public static SpannableStringBuilder getShowString(ChatMessageVO chatMsg, Context context, final TextView tvContent) {
		
		String str = chatMsg.getContent();

		SpannableStringBuilder sb = new SpannableStringBuilder(str);
		
		Resources res = context.getResources();
		
		List<ChatEmojiVO> emojis = getAllEmojis();

        for (ChatEmojiVO vo : emojis) {  
			int i = 0;
			int value = -1;
			while ((value = str.indexOf(vo.getCode(), i)) != -1) {  
				i = value+vo.getCode().length();
				int emIresId = res.getIdentifier(vo.getRes_code(), "drawable", context.getPackageName());
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						emIresId);
				Matrix matrix = new Matrix();

				Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				
                ImageSpan span = new ImageSpan(context,newBitMap);
                sb.setSpan(span, value, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}  
        }
    	// 处理图片
		String headUrl[] = chatMsg.getHeadUrl();
		
	    int j = 0;
	    int value1 = -1;
	    if (chatMsg.getHeadUrl() != null) {
			if (chatMsg.getHeadUrl() != null) {
				int size = chatMsg.getHeadUrl().length;
				for (int i = 0; i < 3; i++) {
					while ((value1 = str.indexOf("[\u0001图片" + (i + 1) + "\u0001]", j)) != -1) {
						j = value1 +7;
						if (i < size) {
							loadImage(0, 0, context, headUrl[i],
									value1, j, sb, tvContent);
						}
					}
				}
			}
	    }

        tvContent.setAutoLinkMask(Linkify.WEB_URLS);
        tvContent.setLinkTextColor(context.getResources().getColor(R.color.hyper_link));
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
	    
		return sb;
	}
	
	
	/**
	 * 通过异步加载图片，加载完成后设置到builder的start到end区间并刷新tv
	 */
	private static void loadImage(
			final int type,
			final int id,
			final Context context,
			final String imgUrl,
			final int start,
			final int end,
			final SpannableStringBuilder builder,
			final TextView tv) {
		
		if (options == null) {
			options = HJImageLoader.getInstance_v1().getDefaultImageOptions();
		}
		
		HJImageLoader.getInstance_v1().loadImage(imgUrl, options, new anh(){
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						R.drawable.pic_image_loading);
				Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

				ImageSpan span = new ImageSpan(context,scaleBitmap);
		        builder.setSpan(span, start, end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}



			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				if(failReason.getType() == FailReason.FailType.OUT_OF_MEMORY){
					HJImageLoader.getInstance_v1().clearMemoryCache();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				float bitmapWidth = loadedImage.getWidth() * 1f;
				float bitmapHeight = loadedImage.getHeight() * 1f;
				float widthRatio = IMG_WIDTH / bitmapWidth;
				widthRatio = widthRatio > 1 ? 1 : widthRatio;

				Matrix matrix = new Matrix();
				matrix.postScale(widthRatio, widthRatio);
				try {
					Bitmap newBitMap = Bitmap.createBitmap(
							loadedImage,
							0,
							0,
							loadedImage.getWidth(), loadedImage.getHeight(),
							matrix, true);

					HJImageSpan span = new HJImageSpan(context,newBitMap);
	                builder.setSpan(span, start, end,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	                
	                ClickableSpan clickableSpan = new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent inten = new Intent();
							inten.setClass(context, PhotoViewActivity.class);
							inten.putExtra("imgUrl", imgUrl);
							inten.putStringArrayListExtra("imgUrlArray",
									getImageUrls(type, id));
							inten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(inten);
							AnimUtils.startActivityAnimFromFade((Activity) (context));
						}
					};
					builder.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	                
	            } catch (Exception e) {
	              e.printStackTrace();
	             }
	            tv.setText(builder);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
			
		});
		
    }
	
	public static String[] filterEmoji(String str) {
		
		String temp = str;
		int count = 0;
		
		List<ChatEmojiVO> emojisList = ChatEmoUtils.getAllEmojis();
		
        for (ChatEmojiVO vo : emojisList) {  
			int i = 0;
			int value = -1;
			while ((value = temp.indexOf(vo.getCode(), i)) != -1) {
				if (count >= 3) {
					temp = temp.substring(0, value) + temp.substring(value + vo.getCode().length());
					i = value;
				} else {
					i = value+vo.getCode().length();
				}
				count++;
			}
        }
        String[] reslut = new String[2] ;
        reslut[0] = count+"";
        reslut[1] = temp;
        return reslut;
	}
	
	public static String[] filterEmoji(String str,int size) {
		
		String temp = str;
		int count = 0;
		
		List<ChatEmojiVO> emojisList = ChatEmoUtils.getAllEmojis();
		
        for (ChatEmojiVO vo : emojisList) {  
			int i = 0;
			int value = -1;
			while ((value = temp.indexOf(vo.getCode(), i)) != -1) {
				if (count >= size) {
					temp = temp.substring(0, value) + temp.substring(value + vo.getCode().length());
					i = value;
				} else {
					i = value+vo.getCode().length();
				}
				count++;
			}
        }
        String[] reslut = new String[2] ;
        reslut[0] = count+"";
        reslut[1] = temp;
        return reslut;
	}
	
	
	public static String[] filterEmo(String str) {
		String temp = str;
		int count = 0;
		List<ChatEmojiVO> emojisList = ChatEmoUtils.getAllEmojis();
		
        for (ChatEmojiVO vo : emojisList) {  
			int i = 0;
			int value = -1;
			while ((value = temp.indexOf(vo.getCode(), i)) != -1) {
				temp = temp.replaceFirst(vo.getCode(), "");
				i = value;
				count++;
			}
        }
        String[] reslut = new String[2] ;
        reslut[0] = count+"";
        reslut[1] = temp;
        return reslut;
	}

	public static SpannableString getCustomImage(String location, Context context) {
		SpannableString spannableString = new SpannableString(location);

		Resources res = context.getResources();

		List<ChatEmojiVO> emojisList = ChatEmoUtils.getAllEmojis();

        for (ChatEmojiVO vo : emojisList) {  
			int i = 0;
			int value = -1; 
			while ((value = location.indexOf(vo.getCode(), i)) != -1) {  
				i = value+vo.getCode().length();
				int emIresId = res.getIdentifier(vo.getRes_code(), "drawable", context.getPackageName());
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(),
						emIresId);
				Matrix matrix = new Matrix();

				Bitmap newBitMap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);

	            ImageSpan span = new ImageSpan(context,newBitMap);
	            spannableString.setSpan(span, value, i, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}  
        }
		return spannableString;
	}
	
	public static int getDrawableResourceId(String resName, Context context) {
		int resourceId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
		return resourceId;
	}
	
	public static ArrayList<String> getImageUrls(int type, int id) {
		List<String> urls = null;
		if (type == 0) {
			ChatManager cm = ChatManager.getInstance();
			urls = cm.getChatImages();
		} 
		ArrayList<String> arr = new ArrayList<String>();
		if (urls != null) {
			int size = urls.size();
			for (int i = 0; i < size; i++) {
				String url = urls.get(i);
				if (!TextUtils.isEmpty(url)) {
					String[] ary = url.split("\\|");
					if (ary != null && ary.length > 0) {
						for(int j = 0; j < ary.length; j++) {
							arr.add(ary[j]);
						}
					}
				}
			}
		}
		return arr;
	}
}
