/*
 * Fetches a sound file into a folder named after the app on external storage, then registers it
 * with MediaStore and applies it as a ringtone, notification, alarm or contact ringtone. The file
 * comes either from an HTTP GET of baseUrl plus the file name or, when baseUrl is null, from a
 * bundled raw resource. onPreExecute shows the progress dialog, doInBackground writes outputFile
 * and returns "Success" or "fail", and onPostExecute passes that string to onDownloadFinished on
 * the UI thread, which dismisses the dialog. onDownloadFinished reads the outputFile field set in
 * the background step, so it relies on doInBackground having run first.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.ringtonesound.animalsound.ringtone.MainActivity;
import com.ringtonesound.animalsound.ringtone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RingtoneDownloadTask extends AsyncTask<String, String, String> {

	/**
	 * Either a RingtoneManager type constant or the value 100, which onDownloadFinished handles as
	 * a contact assignment.
	 */
	int ringtoneType;
	File outputFile;
	String fileName, title, baseUrl;

	Context context;
	
	public RingtoneDownloadTask(String filename, String title, String url, int ringtoneType, Context context) {
		this.fileName = filename;
		this.title = title;
		this.baseUrl = url;
		this.ringtoneType = ringtoneType;
		this.context = context;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPreExecute() {
		ProgressHelper.show(context);
	}

	@Override
	protected String doInBackground(String... params) {
		InputStream is;
		OutputStream os;

		try {
			String root = Environment.getExternalStorageDirectory() + File.separator  + context.getResources().getString(R.string.app_name);
			File direct = new File(root);
			// mkdir returns false when the folder already exists, the usual case after the first
			// run; if the folder cannot be made, opening the output stream throws and the catch
			// returns "fail".
			direct.mkdir();

			outputFile = new File(direct, fileName);

			// An existing file counts as complete, so it is neither downloaded nor copied again. A
			// failed run deletes what it wrote, so only a finished file is left here.
			if (outputFile.exists()) {
				return "Success";
			}
			// No download url: copy the bundled raw resource instead
			if(baseUrl==null){
				AssetFileDescriptor afd = null;
				try{
					// The resource name is the file name without its extension, e.g. "cat.mp3"
					// opens raw/cat, so the file name must contain a dot.
					afd = context.getContentResolver().openAssetFileDescriptor(
							Uri.parse("android.resource://"+ context.getPackageName() + "/raw/"+fileName.substring(0, fileName.lastIndexOf('.'))), "r");
				}catch(FileNotFoundException e){
					return "fail";
				}
				byte[] buffer = new byte[1024];
				int len =0;
				FileInputStream instream = afd.createInputStream();
				os = new FileOutputStream(outputFile);
				while((len = instream.read(buffer)) != -1){
					os.write(buffer,0,len);
				}
				os.close();
				instream.close();
				return "Success";
			}
			// the full path here will be "Root dir" + "folder name" + "file name" (outputFile)
			HttpURLConnection con = (HttpURLConnection) new URL((baseUrl + fileName).replace(" ", "%20")).openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true);
			con.connect();

			os = new FileOutputStream(outputFile);

			is = con.getInputStream();

			byte[] buffer = new byte[1024];
			int len1;
			// Copies in 1 KB chunks and stops when read returns -1 at end of stream.
			while ((len1 = is.read(buffer)) > 0) {
					os.write(buffer, 0, len1);
				}
			
			os.close();
			is.close();
			con.disconnect();

			return "Success";
			
		} catch (IOException e) {
			Log.d("Error....", e.toString());
			outputFile.delete();
			return "fail";
		}
	}

	@Override
	protected void onPostExecute(String result) {
			onDownloadFinished(result);
	}

	protected void onDownloadFinished(String result) {
		ProgressHelper.dismiss();
		if (result.equals("Success")) {
			ContentResolver cr = context.getContentResolver();
			ContentValues cv = new ContentValues();
			cv.put(MediaStore.Audio.Media.DATA, outputFile.getAbsolutePath());
			cv.put(MediaStore.Audio.Media.TITLE, title);
			cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
			cv.put(MediaStore.Audio.Media.SIZE, outputFile.length());
			cv.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.app_name));
			
			// Type 100 and any other unlisted value fall to default, which flags the file as a
			// ringtone and shows no toast.
			switch(ringtoneType){
			case RingtoneManager.TYPE_RINGTONE :
				cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				Toast.makeText(context, title + context.getString(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				Toast.makeText(context, title + context.getString(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT).show();
				break;
			case RingtoneManager.TYPE_ALARM:
				cv.put(MediaStore.Audio.Media.IS_ALARM, true);
				Toast.makeText(context, title + context.getString(R.string.ringi_info_setalarmtoast), Toast.LENGTH_SHORT).show();
				break;
			default:
				cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);				
				break;
			}
			
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(outputFile.getAbsolutePath());
			// The file is looked up by its DATA path: a found row is updated and its id appended
			// to the content URI, otherwise a new row is inserted, so running again for the same
			// file does not add a second MediaStore entry.
			Cursor cursor = cr.query(uri, new String[]{BaseColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[] {outputFile.getAbsolutePath() }, null);
			Uri newUri;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                long _id = cursor.getLong(0);
                try{
                	cr.update(uri, cv, MediaStore.MediaColumns.DATA + "=?", new String[] {outputFile.getAbsolutePath() });
                }catch(Exception ex){
            		
            	}
                // newUri is built from the found id even when the update above threw.
                newUri = ContentUris.withAppendedId(uri, _id);
                cursor.close();                
            } else {
                newUri = cr.insert(uri, cv);
                if (cursor != null) cursor.close();
            }
			if (newUri != null) {
				// 100: assign the ringtone to a contact picked by the user
				if(ringtoneType == 100){
					try{
						// The URI is kept in the shared AppState field while the contact picker,
						// started with request code 1, is open; the cast requires context to be a
						// MainActivity.
						AppState.contactRingtoneUri = newUri.toString();
						Intent peopleintent = new Intent(Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI);
						((MainActivity)context).startActivityForResult(peopleintent, 1);
					}catch(Throwable throwable){
						
					}
					return;
				}
				// For the standard types the registered file becomes the system default for that
				// type; nothing is set when insert returned null.
				RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, newUri);
			}
		} else {
			// On "fail" only the error toast is shown and nothing is registered.
			Toast.makeText(context, context.getString(R.string.dwld_error),Toast.LENGTH_LONG).show();
		}
	}
}
