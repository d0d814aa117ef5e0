/*
 * Shared base activity with helpers used by the app's screens: header title, toasts and alerts,
 * email checks, keyboard hiding, network and GPS checks, timestamps gated on the device's
 * automatic-time setting, image display, and small SharedPreferences stores. Image display starts
 * in displayImageWithUri, which asks getFilePathByUri for a MediaStore path. With a path, it
 * decodes the file, sizes it through getAspectRatio and rotates it through
 * imageOreintationValidator and rotateImage. Without one, it falls back to getImageFromGallery.
 * District info and the saved app version share the "audit_prefs" preferences file, and
 * initializeAndCreateAuditData reads the user id from the Constants.USER_DETAILS file.
 */
package com.bradetra.telmero.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.Constants;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.GetDistrictInformation;
import com.bradetra.telmero.models.HandloomDetails;
import com.bradetra.telmero.models.LoomSpecifics;
import com.bradetra.telmero.models.PhotoInformation;
import com.bradetra.telmero.service.SubmitHandloomRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends AppCompatActivity
{

	/**
	 * Longest side allowed when displayImageWithUri scales a decoded file; getAspectRatio fits
	 * both width and height inside it.
	 */
	static final int BARCODE_IMAGE_MAX_DIMENSION = 800;
	/**
	 * Pattern gives an abbreviated English month, two-digit day, four-digit year and 12-hour time
	 * with AM/PM. One instance serves every getCurrentTimeStamp call on this activity.
	 */
	private SimpleDateFormat fmtDateandtime = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.ENGLISH);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Writes into the default_header_title view, so subclasses call it after setContentView with a
	 * layout that contains that id.
	 */
	protected void setupTemplate(String title)
	{
		updateTextView(R.id.default_header_title, title, false);
	}
	
	private void setupHeader()
	{

		
		ImageView imgView = (ImageView)findViewById(R.id.app_icon);
		String highColor = "#329378";
		String lowColor = "#329378";
		String textColor = "#FFFFFF";
		
		((TextView)findViewById(R.id.default_header_title)).setTextColor(Color.parseColor(textColor));
		
		GradientDrawable gb = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(highColor), Color.parseColor(lowColor)});
		findViewById(R.id.default_header_container).setBackgroundDrawable(gb);
		imgView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			}
		});
	}
	
	protected void updateTextView(int textViewID, String text, boolean isLinkable)
	{
		TextView tv = (TextView)findViewById(textViewID);
        updateTextView(tv, text, isLinkable);
	}
	
	protected void updateTextView(TextView tv, String text,boolean isLinkable)
	{
		tv.setText(text);
	}
	
	protected void longToast(String message)
	{
		toast(message,Toast.LENGTH_LONG);
	}
	
	protected void shortToast(String message)
	{
		toast(message,Toast.LENGTH_SHORT);
	}
	
	private void toast(String message, int toastLength)
	{
		Toast.makeText(this, message, toastLength).show();
	}
	
	/**
	 * Input is trimmed first. An empty field counts as valid. Only non-empty text that fails the
	 * pattern gets the R.string.email_error message and returns false.
	 */
	protected boolean validateEmailField(EditText email)
    {
        boolean isValid = true;

        String emailAddress = email.getText().toString().trim();
        // Case-insensitive: a local part of word characters, dots and hyphens, then '@', one or
        // more domain labels each followed by a dot, and a final 2 to 4 letters.
        Pattern emailPattern = Pattern.compile("^[\\w\\-](([\\.\\w])*[\\w])?@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher emailMatcher = emailPattern.matcher(emailAddress);
        
        if (!emailMatcher.matches() && emailAddress.length() > 0)
        {
            email.setError(getString(R.string.email_error));
            isValid = false;
        }
        
        return isValid;
    }

    protected String getCurrentTimeStamp()
    {
        return getCurrentTimeStamp(null);
    }
	/**
	 * When AUTO_TIME is present and not "1", this shows a non-cancelable dialog whose OK button
	 * opens HandloomLandingActivity. The dialog does not block, so the timestamp is still
	 * formatted and returned at once. A null setting skips the dialog.
	 */
	public String getCurrentTimeStamp(String fromPage)
	{
		String autoTime = getAutoTimeSetting();
		if(autoTime!=null && !autoTime.equals("1")){
			Dialog dlg = new AlertDialog.Builder(this).setMessage("Your Date and Time settings are not set to Automatic Time zone. Please change and continue.").setCancelable(false)
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int whichButton) {
									Intent intent = new Intent(BaseActivity.this,HandloomLandingActivity.class);
									BaseActivity.this.startActivity(intent);
								}
							}).create();
			dlg.show();
		}
		String timeStamp = "";
		try
		{
			Date date = new Date(System.currentTimeMillis());
			timeStamp = fmtDateandtime.format(date);
		}
		catch (Exception e)
		{
			// On a formatting failure the empty string set above is returned.
			Log.e("", e.getMessage());
		}
		return timeStamp;
	}
	
	/**
	 * Returns the raw system setting, where "1" means automatic time is on; Settings returns null
	 * when the key is absent.
	 */
	public String getAutoTimeSetting(){
		return Settings.System.getString(this.getContentResolver(),
                Settings.System.AUTO_TIME);
	}
	
	protected boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (cm.getActiveNetworkInfo() == null)
        	return false;
        else 
        	return cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    
    /**
     * Reports whether the GPS provider is switched on in settings, not whether a location fix
     * exists.
     */
    protected boolean isGpsAvailable()
    {
        LocationManager lm = (LocationManager)getSystemService(LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    
    /**
     * Returns "width,height" fitted inside maxSize with proportions kept. When both sides are
     * below maxSize they are returned as given, so 640x480 with 800 gives "640,480". Otherwise the
     * smaller of maxSize/width and maxSize/height scales both sides, truncated. For example,
     * 1600x1200 gives ratios 0.5 and 0.667, so 0.5 is used and the result is "800,600". Callers
     * split the result on the comma.
     */
    public static String getAspectRatio(int width, int height, int maxSize)
    {
        String aspectRatio;
        if(maxSize > width && maxSize > height)
        {
            aspectRatio = width + "," + height;
        }
        else
        {
            final int originalWidth = width;
            final int originalHeight = height;
            
            float ratioX = (float)maxSize / originalWidth;
            float ratioY = (float)maxSize / originalHeight;
            float ratio = Math.min(ratioX, ratioY);
            
            int newWidth = (int)(originalWidth * ratio);
            int newHeight = (int)(originalHeight * ratio);
            
            aspectRatio = newWidth + "," + newHeight;
        }
        return aspectRatio;
    }
    
	/**
	 * opt_size becomes inSampleSize, so 2 yields half the width and height. Base64.decode throws
	 * on malformed input, and BitmapFactory returns null for bytes it cannot decode.
	 */
	public static Bitmap getImageFromEncodedString(String encodedImage,
			int opt_size) {
		byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = opt_size;
		return BitmapFactory.decodeByteArray(decodedString, 0,
				decodedString.length, options);
	}

	 protected void makeLabelRequired(TextView label, String labelText)
	    {
	        label.setText(convertLabelToRequired(labelText));
	    }
	    
	    /**
	     * The label itself is also parsed as HTML before the red asterisk is appended.
	     */
	    public static Spanned convertLabelToRequired(String label)
	    {
	        return Html.fromHtml(label + "<font color='red'>*</font>");    
	    }
	    
	    /**
	     * Returns true once the image is shown. With no MediaStore path it hands off to
	     * getImageFromGallery. If the resolved file is missing, it returns false without trying to
	     * decode.
	     */
	    public boolean displayImageWithUri(ImageView imageView, Uri uri, boolean fitXY)
	    {

	    	String filePath = getFilePathByUri(BaseActivity.this, uri);

			if(filePath == null){
				return getImageFromGallery(imageView, uri);
			}else{
		    	
		    	File fn = new File(filePath);
		        if (! fn.exists()){
		            Log.d("ANDRO_ASYNC", String.format("missing file %s", fn.getAbsolutePath()));
		            return false;
		        }
		        BitmapFactory.Options o = new BitmapFactory.Options();
		        // try sample sizes from 1 to 9
		        for (int i = 1; i < 10; i++){
		            o.inSampleSize = i;
		            o.inJustDecodeBounds = true;
		            BitmapFactory.decodeFile(fn.getAbsolutePath(), o);
		            int h = o.outHeight;
		            int w = o.outWidth;
		            Log.d("ANDRO_ASYNC",
		                String.format("going in h=%d w=%d resample = %d", h, w, o.inSampleSize)
		                );
		            o.inJustDecodeBounds = false;
		            try{
		                String[] dim = BaseActivity.getAspectRatio(o.outWidth, o.outHeight, BARCODE_IMAGE_MAX_DIMENSION).split(",");
		                int scaledWidth = Integer.parseInt(dim[0]);
		                int scaledHeight = Integer.parseInt(dim[1]);
		                Bitmap scaledBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(fn.getAbsolutePath(), o), scaledWidth, scaledHeight, true);
		                // Rotates the scaled bitmap according to the EXIF orientation stored in
		                // the source file.
		                scaledBitmap = imageOreintationValidator(scaledBitmap, fn.getAbsolutePath());
		                imageView.setImageBitmap(scaledBitmap);
		                // FIT_XY is set only on request; otherwise the view keeps its current
		                // scale type.
		                if(fitXY)
		                    imageView.setScaleType( ImageView.ScaleType.FIT_XY);
		                return true;
		            }
		            catch (OutOfMemoryError e){
		                Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
		                System.gc();
		            }
		            catch(Exception e)
		            {
		                Log.e("BaseActivity", e.getMessage());
		            }
		        }
		        return false;
			}
	    }
	    
	    /**
	     * Opens the external storage root joined with the URI path and decodes the image at full
	     * size. It shows that image first, then replaces it with a copy scaled to fit 800 px. An
	     * OutOfMemoryError while scaling calls gc and tries again, up to nine times. Any other
	     * exception returns false, leaving whatever was already set on the view.
	     */
	    public boolean getImageFromGallery(ImageView imageView, Uri uri) {

			try {
				 final int THUMBNAIL_SIZE = 800;
				InputStream input  = new FileInputStream(Environment.getExternalStorageDirectory() + uri.getPath());
				Bitmap image  = BitmapFactory.decodeStream(input);
				input.close();
				imageView.setImageBitmap(image);

				    BitmapFactory.Options options = new BitmapFactory.Options();
				    for (int i = 1; i < 10; i++){
				        options.inSampleSize = i;
				        options.inJustDecodeBounds = true;
				        BitmapDrawable  bdrawable = new BitmapDrawable(image);
				        int height = bdrawable.getIntrinsicHeight();
				        int width = bdrawable.getIntrinsicWidth();
				        options.inJustDecodeBounds = false;
					    try{
				        	String[] dim = BaseActivity.getAspectRatio(width, height, THUMBNAIL_SIZE).split(",");
				            int scaledWidth = Integer.parseInt(dim[0]);
				            int scaledHeight = Integer.parseInt(dim[1]);
				            Bitmap scaledBitmap = Bitmap.createScaledBitmap(image, scaledWidth, scaledHeight, true);
				            imageView.setImageBitmap(scaledBitmap);
				            return true;
				            }
				            catch (OutOfMemoryError e){
				                Log.d("ANDRO_ASYNC", String.format("catch Out Of Memory error"));
				                System.gc();
				            }
				       
		        }
				}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	    
	    /**
	     * Reads the MediaStore DATA column from the first row the URI returns; that value can
	     * itself be null, which also sends displayImageWithUri to the gallery fallback.
	     */
	    public String getFilePathByUri(Context context, Uri uri) {
	    	String filePath = null;
	    	Cursor cursor = null;
	    	try{
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };
	 
	        cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
	        // If the query returns no cursor or no row, the exception is caught, the cursor closed
	        // and null is returned, which sends the caller to the gallery fallback.
	        cursor.moveToFirst();
	 
	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        filePath = cursor.getString(columnIndex);
	        cursor.close();
	    	}catch (Exception e) {
				e.printStackTrace();
				if (cursor != null)
					cursor.close();
				return null;
			}
	        return filePath;
	    }
	    
	    /**
	     * Unlike getFilePathByUri, failures propagate to the caller. A missing DATA column makes
	     * getColumnIndexOrThrow raise IllegalArgumentException. The cursor is closed in finally on
	     * every path once the query has returned one.
	     */
	    public String getRealPathFromURI(Context context, Uri contentUri) {
	        Cursor cursor = null;
	        try { 
	            String[] proj = { MediaStore.Images.Media.DATA };
	            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
	            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            cursor.moveToFirst();
	            return cursor.getString(column_index);
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	    }
	    
	    /**
	     * Reads the EXIF orientation, defaulting to normal, and rotates by 90, 180 or 270 degrees.
	     * Any other value, including mirrored ones, leaves the bitmap as given. An exception while
	     * reading the tags returns the bitmap as given.
	     */
	    public Bitmap imageOreintationValidator(Bitmap bitmap, String path) {

	    	
	        try {
	            ExifInterface ei = new ExifInterface(path);
	            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	            switch(orientation) {

	                case ExifInterface.ORIENTATION_ROTATE_90:
	                    bitmap = rotateImage(bitmap, 90);
	                    break;

	                case ExifInterface.ORIENTATION_ROTATE_180:
	                    bitmap = rotateImage(bitmap, 180);
	                    break;

	                case ExifInterface.ORIENTATION_ROTATE_270:
	                    bitmap = rotateImage(bitmap, 270);
	                    break;
	      
	                }

	        } catch(IOException e) {
	            e.printStackTrace();
	        }
	        catch (Exception e) {
	        	Log.e("BaseActivity", e.getMessage());
			}
	        return bitmap;
	    }
	 
	    /**
	     * Builds a filtered copy rotated by angle degrees around the origin; on OutOfMemoryError
	     * or any other exception the result is null.
	     */
	    public Bitmap rotateImage(Bitmap source, float angle) {
	        Bitmap bitmap = null;
	        Matrix matrix = new Matrix();
	        matrix.postRotate(angle);
	        try{
	            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	        }
	        catch (OutOfMemoryError err){
	                err.printStackTrace();
	            } 
	        catch (Exception e) {
	        	Log.e("BaseActivity", e.getMessage());
			}
	        return bitmap;
	    }
	    
	    
	    /**
	     * Resolves the file through getFilePathByUri and deletes it if it exists; the result of
	     * delete is not read. When no path resolves, the File constructor throws
	     * NullPointerException, which is logged, and nothing is deleted.
	     */
	    public void deletePhoto(Uri uri)
	    {
	        try
	        {   
	            File fn = new File(getFilePathByUri(BaseActivity.this, uri));
	            if(fn != null)
	            {
	                if (fn.exists())
	                {
	                    fn.delete();
	                }
	            }
	        }
	        catch(OutOfMemoryError err)
	        {
	            err.printStackTrace();
	        }
	        catch(Exception e)
	        {
	        	Log.e("BaseActivity", e.getMessage());
	        }
	    }
	    
	    /**
	     * Logs under the tag "LargeJSON" in 1000-character chunks; for example, 2500 characters
	     * are logged as 1000, 1000 and 500. A length that is an exact multiple of 1000 ends with
	     * one empty chunk.
	     */
	    public static void logLargeString(String veryLongString) {
            int maxLogSize = 1000;
            for(int i = 0; i <= veryLongString.length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end = (i+1) * maxLogSize;
                end = end > veryLongString.length() ? veryLongString.length() : end;
                Log.v("LargeJSON", veryLongString.substring(start, end));
            }
        }
	    
	    /**
	     * Hides the keyboard for the focused view's window and does nothing when no view has
	     * focus.
	     */
	    public static void hideSoftKeyboard(Activity activity) {
	        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
	        if(activity.getCurrentFocus() != null) {
	        	inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	        }
	        
	    }
	    /**
	     * Uses the details' own latitude and longitude when both are set. Otherwise it uses the
	     * first photo of the first LoomSpecifics entry, if that photo has both values. If neither
	     * source has them, the request is left unchanged. The fallback requires getLoomProfile to
	     * be non-null.
	     */
	    protected void updateRequestWithLatLong(HandloomDetails details, SubmitHandloomRequest request){
	    	if(details.getLatitude()!=null && details.getLongitude()!=null){
	    		request.setLattitude(details.getLatitude());
				request.setLongitude(details.getLongitude());
	    	}else if(details.getLoomProfile().getLoomSpecifics()!=null 
	    			&& details.getLoomProfile().getLoomSpecifics().size()>0 
	    			&& details.getLoomProfile().getLoomSpecifics().get(0).getPhotos()!=null
	    			&& details.getLoomProfile().getLoomSpecifics().get(0).getPhotos().size()>0
	    			&& details.getLoomProfile().getLoomSpecifics().get(0).getPhotos().get(0)!=null
	    			&& details.getLoomProfile().getLoomSpecifics().get(0).getPhotos().get(0).getLattitude()!=null
	    			&& details.getLoomProfile().getLoomSpecifics().get(0).getPhotos().get(0).getLongitude()!=null
	    			){
	    		request.setLattitude(details.getLoomProfile().getLoomSpecifics().get(0).getPhotos().get(0).getLattitude());
				request.setLongitude(details.getLoomProfile().getLoomSpecifics().get(0).getPhotos().get(0).getLongitude());
	    	}
	    }
	    
	    /**
	     * The only button is OK, which just dismisses the dialog.
	     */
	    protected void showAlert(String message)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.dismiss();
				}
			});

			builder.setMessage(message);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	    
	    /**
	     * One instance is shared by every field passed to setOnFocusChangeListener. On gaining
	     * focus, text that is exactly "0" is cleared, while values such as "00" or "0.0" stay. The
	     * view is cast to EditText, so only EditTexts can be registered.
	     */
	    private View.OnFocusChangeListener numericTextFieldFocusChangeListener = new View.OnFocusChangeListener()
	    {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus)
	        {
	            if(hasFocus && ((EditText)v).getText().toString().equals("0"))
	            {
	                ((EditText)v).setText("");
	            }
	        }
	    };
	    
	    protected void setOnFocusChangeListener(EditText editText)
	    {
	        editText.setOnFocusChangeListener(numericTextFieldFocusChangeListener);
	    }
		
		/**
		 * Converts with the display density and truncates; for example, 16 dip at density 2.0
		 * gives 32 px.
		 */
		public int getPXValue(int dipValue)
	    {
	        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
	    }
		
		protected OfflineAuditData initializeAndCreateAuditData() {
	    	SharedPreferences userDetails = getSharedPreferences(Constants.USER_DETAILS, MODE_PRIVATE); 
			String name = userDetails.getString(Constants.USER_ID, "");
			// The id is the stored user id followed by the current epoch milliseconds. With no
			// stored user id it is the milliseconds alone. The address screen stores the
			// OfflineAuditData built here.
			String auditId = name+System.currentTimeMillis();
			
			OfflineAuditData auditData = new OfflineAuditData();
			auditData.setHhdId(auditId);
			auditData.setUsername(name);
			auditData.setStatus(AuditDataAccessObject.IN_PROGRESS);
			// The start time comes from getCurrentTimeStamp, so creating audit data can also raise
			// the automatic-time dialog.
			auditData.setAuditStartTime(getCurrentTimeStamp());
			return auditData;
		}
		
		/**
		 * Stored as JSON under "districtInfo". Gson with the same date format reads it back in
		 * getDistrictInfo, and commit writes synchronously.
		 */
		protected void saveDistrictInfo(GetDistrictInformation info){
			SharedPreferences sharedPref = getSharedPreferences("audit_prefs",MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("districtInfo", convertToJson(info));
			editor.commit();
		}
		
		protected GetDistrictInformation getDistrictInfo(){
			SharedPreferences sharedPref = getSharedPreferences("audit_prefs",MODE_PRIVATE);
	    	Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd")
            .create();
	    	// When nothing has been saved, getString gives null and Gson returns null for it.
	    	return gson.fromJson(sharedPref.getString("districtInfo",null), GetDistrictInformation.class);
		}
		
		private String convertToJson(GetDistrictInformation data){
			Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd")
            .create();
			return gson.toJson(data);
		}
		
		
		/**
		 * Shares the "audit_prefs" file with the district info; commit writes synchronously.
		 */
		protected void saveAppVersion(String version){
			SharedPreferences sharedPref = getSharedPreferences("audit_prefs",MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("APP_VERSION", version);
			editor.commit();
		}
		
		protected String getAppVersion(){
			SharedPreferences sharedPref = getSharedPreferences("audit_prefs",MODE_PRIVATE);
	    	// Gives "" when no version has ever been saved.
	    	if(sharedPref.contains("APP_VERSION")){
	    		return sharedPref.getString("APP_VERSION","");
	    	}
	    	return "";
		}

	/**
	 * Returns the installed package's versionName. If the package info is null or not found, it
	 * falls back to the R.string.version resource.
	 */
	protected String getAppVersionName() {
		PackageInfo pInfo = null;
		String version = null;
		try {
			pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
			if(pInfo!=null)
				version = pInfo.versionName;
			else
				version = getResources().getString(R.string.version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = getResources().getString(R.string.version);
		}
		return version;
	}
}
