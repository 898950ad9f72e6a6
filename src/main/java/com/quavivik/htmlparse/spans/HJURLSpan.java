/*
 * URL span whose click splits the URL on "||" and acts on the parts. An event:note link shows the
 * third part, with HTML removed, in a dialog. An http or https URL opens through a VIEW intent. An
 * event:show link shows an image from the current item's media folder in a dialog.
 */
package com.quavivik.htmlparse.spans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.entity.OCSItemEntity;

public class HJURLSpan extends URLSpan {

	public HJURLSpan( String url ) {
		super(url);
	}

	@Override
	public void onClick(View widget) {
		String url = getURL();
		Context ctx = widget.getContext();
		// The pattern escapes the pipes so they match literally. With no separator present, arr[0]
		// holds the whole URL.
		String[] arr = url.split( "\\|\\|" );
		
		// This check comes before the web-URL case. A note with no third part shows an empty
		// message.
		if ( arr[ 0 ].equals("event:note") ){
			String note = ( arr.length > 2 ) ? Html.fromHtml( arr[2] ).toString() : "";
			
			AlertDialog popup = new AlertDialog.Builder( ctx ).setMessage(note).create();
			popup.setCanceledOnTouchOutside(true);
			popup.show();
		}
		else if ( url.startsWith( "http://" ) || url.startsWith( "https://" ) ){
			// Any exception here, such as when no activity can handle the intent, is printed and
			// the click does nothing else.
			try {
	            Intent intent = new Intent();
	            intent.setAction("android.intent.action.VIEW");
	            Uri Url = Uri.parse( url );
	            intent.setData(Url);
	            ctx.startActivity( intent );
	        }
	        catch ( Exception e ) {
	            e.printStackTrace();
	        }
		}
		else if ( arr[ 0 ].equals( "event:show" ) ){
			OCSItemEntity currentItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
			String mediaPath = (currentItem != null) ? currentItem.mMediaPath : "";
			
			// With no current item the path is empty and nothing is shown. Otherwise the second
			// part is a file name under the media path, for example "/m" and "event:show||a.png"
			// give "/m/a.png".
			if ( !mediaPath.equals( "" ) ){
				ImageView iv = new ImageView( ctx );
				Bitmap bmp = BitmapFactory.decodeFile( mediaPath + "/" + arr[ 1 ] );
				iv.setImageBitmap( bmp );
				
				AlertDialog popup = new AlertDialog.Builder( ctx ).setView( iv ).create();
				popup.setCanceledOnTouchOutside( true );
				popup.show();
			}
		}
	}
}
