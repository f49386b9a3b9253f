package com.jalvatix.suiff.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.felipecsl.gifimageview.library.GifImageView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Files live in the app's internal storage. MODE_PRIVATE replaces any existing file of the same
 * name.
 */
public class FileHelper {

	static final String TAG = FileHelper.class.getSimpleName();

	public FileHelper(){

	}

	/****************** ENMAGATZEMATGE DEL FITXERS STRING **************/

	/**
	 * Desa el fitxer de text en memoria interna
	 * @param name
	 * @param form
	 * @param context
	 * @return
	 */
	public static boolean saveTxtFile(String name, String form, Context context){
		try{
			// Any failure is logged and returned as false rather than thrown.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(name, Context.MODE_PRIVATE));
			try {
				outputStreamWriter.write(form);
			} finally {
				outputStreamWriter.close();
			}
			return true;
		}catch (Exception e) {
			Log.e(TAG, "Error al escribir el fichero: " + name + " a memoria interna");
			return false;
		}
	}

	// GUARDAR IMAGEN EN ANDROID STORAGE
	public static boolean saveImageFile(Context context, String fileName, Bitmap data) {

		FileOutputStream outStream = null;
		try{
			outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// Always JPEG at quality 100, whatever the file name. JPEG keeps no alpha channel.
			data.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
			return true;

		}catch (Exception e){
			Log.d(TAG, e.getMessage().toString());
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Save fitxer amb Bytes
	 * @param context
	 * @param name
	 * @param form
	 * @return boolean resultat
	 */
	public static boolean saveByteFile(Context context, String name, byte[] form){
		try{
			FileOutputStream outputStream = context.openFileOutput(name, Context.MODE_PRIVATE);
			outputStream.write(form);
			outputStream.close();
			return true;
		}catch (Exception e) {
			Log.e(TAG, "Error al escribir el fichero: " + name + " a memoria interna");
			return false;
		}
	}

	public static String chargeFile(String name, Context context) {
		String fromFileString="";
		FileInputStream sFileInputStream;

		try{
			// ".txt" is appended here but not in saveTxtFile, so a file saved as "x.txt" is loaded
			// as "x".
			sFileInputStream = context.openFileInput(name + ".txt");
			BufferedReader sBufferedReader = new BufferedReader(new InputStreamReader(sFileInputStream));

			String line ;
			while( (line = sBufferedReader.readLine()) != null) {
				// readLine strips line terminators, so multi-line content comes back joined. A
				// missing file returns "".
				fromFileString+=line;
			}
			sBufferedReader.close();
		}catch (IOException e){
			e.printStackTrace();
			Log.i(TAG,"FILE - false");
		}
		return fromFileString;
	}


	// BORRAR IMAGEN DEL ANDROID STORAGE
	public static boolean deleteFile(Context context, String fileName) {
		try{
			File dir = context.getFilesDir();
			File file = new File(dir, fileName);
			// Returns false when the file does not exist.
			return file.delete();

		}catch (Exception e){
			Log.d(TAG, e.getMessage().toString());
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Executa a dins el GifImageView
	 * @param context
	 * @param name
	 * @param gifView
	 * @return
	 */
	public static Boolean chargeBytesFile(Context context, String name, GifImageView gifView){
		File file = new File(context.getFilesDir(), name);
		int size = (int) file.length();

		// An empty or missing file returns false without touching the view.
		if (size>0){
			byte[] byteArray = new byte[size];
			try {
				BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
				buf.read(byteArray, 0, byteArray.length);
				buf.close();
				gifView.setBytes(byteArray);
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;
	}



	/**
	 * Copy the database SQLite to public folder
	 * @param folder the name of folder
	 * @param file name of the DB file
	 * @param oldDatabase ruta completa del folder lloc de origen. Ruta complerta amb nom de fitxer inclós
	 * @param context necessari per l'avis emergent
	 */
	public static void copyFile (final String folder, final String file, final String oldDatabase, Context context) {

		try {
			File sd = new File(Environment.getExternalStorageDirectory(), folder + "/");
			File data = new File(oldDatabase);
			// mkdir creates only the last directory level.
			sd.mkdir();

			if (data.exists()) {
				InputStream src = new FileInputStream(data);
				try {
					// Any existing copy with the same name is overwritten.
					FileOutputStream dst = new FileOutputStream(sd + "/" + file);
					try {
						byte[] buffer = new byte[1024];
						int length;
						while ((length = src.read(buffer)) != -1)
							dst.write(buffer, 0, length);
					} finally {
						//close connections
						dst.close();
					}
				} finally {
					src.close();
				}

				// The toast appears only after a copy. A missing source does nothing, and errors
				// are only logged.
				Toast.makeText(context, "Se ha realizado una copia de la BBDD", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Log.e("copyFile", "Error copiando archivo: " + e.getMessage());
		}

	}

}
