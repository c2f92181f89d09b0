/*
 * Shares the current item through the Facebook SDK's Session and WebDialog API. One instance
 * serves the process, and getInstance rebinds it to the calling activity. loginFacebook queues a
 * progress dialog on mHandler and opens a session with the listed permissions. Its callback
 * dismisses that dialog and, once the session is open, shows a feed dialog built from selfie_text,
 * CommonClass.engName, the app's store link and the launch icon. postImage instead sends
 * selfie_text as a status update on the active session. The dialog field is shared between the
 * handler and these callbacks, and setSelfiText must be called beforehand for the text to appear.
 */
package com.pelbeNo.daily;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Facebook {

	private Dialog dialog;
	private Activity context;
	/**
	 * Starts empty. It becomes the feed description and the status message.
	 */
	String selfie_text="";
	Bitmap bitmapimg;
	private static Facebook instance;

	public static Facebook getInstance(Activity context){

		if(instance==null){
			instance=new Facebook(context);
		}
		// Dialogs and toasts go to the activity that asks now, not to one that may be gone.
		instance.context=context;
		return instance;

	}
	private Facebook(Activity context){
		this.context=context;    	
	}

	public void setBitmap(Bitmap bitmapimg){
		this.bitmapimg=bitmapimg;
	}
	/**
	 * Message codes: 0 shows "Please wait...", 1 starts login, 2 shows "Loading...". Each dialog
	 * is kept in the dialog field so the callbacks can dismiss it.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				try { 
					dialog = ProgressDialog.show(context, "","Please wait...");            		            		
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 1:
				loginFacebook();
				break;
			case 2:
			{
				dialog = ProgressDialog.show(context, "","Loading...");            		            		
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
			}
			break;
			}
		}
	};

	public void loginFacebook(){
		try {
			// Queues the dialog on the handler with a 1 ms delay instead of showing it inside this
			// call.
			mHandler.sendEmptyMessageDelayed(0, 1);
			List<String> permissions = new ArrayList<String>();
			permissions.add("email");
			permissions.add("user_friends");
			permissions.add("publish_actions");

			openActiveSession(context, true, new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state, Exception exception) {

					// Setting dialog to null keeps a later state change from dismissing it again,
					// since the callback may run for each session state.
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}

					Log.e("session opened", "StatusCallback");

					// Only an opened session leads to the feed dialog. Other states just clear the
					// progress dialog.
					if (session.isOpened()) {
						Log.e("session opened", "true");
						publishFeedDialog();
					}
				}
			}, permissions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh session each time. With allowLoginUI true, the only value passed here, it
	 * always becomes active and opens for read. With false it would open only when a cached token
	 * loaded, otherwise returning null.
	 */
	private static Session openActiveSession(Activity activity, boolean allowLoginUI, Session.StatusCallback callback, List<String> permissions) {
		Session.OpenRequest openRequest = new Session.OpenRequest(activity).setPermissions(permissions).setCallback(callback);
		Session session = new Session.Builder(activity).build();
		if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState()) || allowLoginUI) {
			Session.setActiveSession(session);
			session.openForRead(openRequest);
			return session;
		}
		return null;
	}    

	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("name", "Dr.Food Daily");
		params.putString("description", selfie_text);
		params.putString("caption", CommonClass.engName+" benefit's :");
		params.putString("link", "https://play.google.com/store/apps/details?id=" + context.getPackageName());

		// The launch icon is sent as picture bytes, JPEG-compressed at quality 100.
		Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(),com.pelbeNo.daily.R.drawable.launch_icon);
		ByteArrayOutputStream bos1 = new ByteArrayOutputStream();
		bitmap1.compress(Bitmap.CompressFormat.JPEG, 100,bos1);
		byte[] data = bos1.toByteArray();

		params.putByteArray("picture", data);

		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(context,Session.getActiveSession(),params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values,FacebookException error) {

				// A null error with a post_id means posted. A null post_id means the dialog was
				// closed without posting. A cancel exception means cancelled, and any other error
				// is reported as a network problem.
				if (error == null) {

					final String postId = values.getString("post_id");
					if (postId != null) {
						Toast.makeText(context, "Shared Successfully", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context.getApplicationContext(),"Publish cancelled", Toast.LENGTH_SHORT).show();
					}

				} else if (error instanceof FacebookOperationCanceledException) {
					Toast.makeText(context.getApplicationContext(),"Publish cancelled", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context.getApplicationContext(),"Please check your network connection and try again!", Toast.LENGTH_SHORT).show();
				}
			}

		}).build();
		feedDialog.show();
	}


	private void postPhoto(){
	}

	/**
	 * Posts only selfie_text as a status update through the session that loginFacebook made
	 * active, dismissing the progress dialog when the response arrives.
	 */
	public void postImage() {
		
		try 
		{
			mHandler.sendEmptyMessageDelayed(0, 1);
			
			Request uploadRequest=Request.newStatusUpdateRequest(Session.getActiveSession(), selfie_text, new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					Log.e("", "response: " + response);
					// Counts as failed only when there is an error and no graph object. Every
					// other response is reported as shared.
					if (response.getError() != null && response.getGraphObject() == null) {	
						try {
							Toast.makeText(context, "Please try Again!",Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.e("", "getRequestStatusCode: " + response.getError().getRequestStatusCode());
					} else {
						Toast.makeText(context, "Shared successfully",Toast.LENGTH_LONG).show();
					}
				}
			});
			uploadRequest.executeAsync();
		} 
		catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Fetches a fixed page feed and logs each entry's picture and message. An entry missing either
	 * field throws JSONException, which ends the loop.
	 */
	private void readGroup() {	
		try {
			Request request = new Request(Session.getActiveSession(),"/osho.international/feed",null, HttpMethod.GET, new Request.Callback() {
				@Override
				public void onCompleted(Response response){ 
					try {
						Log.e("", "response: " + response);

						JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
						JSONArray jsonData = graphResponse.getJSONArray("data");
						int l = jsonData.length();
						for (int i = 0; i < l; i++) {
							JSONObject feedlist = jsonData.getJSONObject(i);

							String imgurl = feedlist.getString("picture");
							String message = feedlist.getString("message");

							Log.e("", "picture: " + imgurl);
							Log.e("", "message: " + message);
						}
					} catch (JSONException e) { 
						e.printStackTrace();
					}
				}
			});
			request.executeAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setSelfiText(String selfie_text) {
		this.selfie_text = selfie_text;
	}
}
