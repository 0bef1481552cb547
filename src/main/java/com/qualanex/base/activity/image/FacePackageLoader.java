/*
 * Loads face-package metadata and face images from the app's assets. loadFacePackages reads
 * face_packages.json and turns each of four named JSON arrays into a list of LinkItem, whose url
 * is the entry's code and whose label is its name. It stores the four lists in one MessageGroups.
 * loadFaceImage then opens an image from the face/ asset folder by that code.
 */
package com.qualanex.base.activity.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualanex.common.net.model.LinkItem;
import com.qualanex.common.net.model.MessageGroups;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacePackageLoader {

	/**
	 * Each of these four keys names one array in the JSON, filled into items, images, attachments
	 * and links respectively.
	 */
	private static final String YCT_KEY = "face_yct";
	private static final String GTTZ_KEY = "face_gttz";
	private static final String DDT_KEY = "face_ddt";
	private static final String YTM_KEY = "face_ytm";

	/**
	 * Field names inside each array entry: CODE_KEY becomes the LinkItem url and NAME_KEY its
	 * label.
	 */
	private static final String NAME_KEY = "face_name";
	private static final String CODE_KEY = "face_code";
	private static final String FACE_DIR = "face/";
	private static final String PACKAGES_FILE = "face_packages.json";

	public static MessageGroups loadFacePackages(Context context) {
		MessageGroups facePackages = new MessageGroups();
		try {
			// The whole asset is read into one buffer sized by available() and decoded as UTF-8.
			InputStream in = context.getAssets().open(PACKAGES_FILE);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String json = new String(buffer, "UTF-8");
			JSONObject jsonObject = new JSONObject(json);

			// The four arrays are parsed in order. If one is missing or malformed, the exception
			// ends parsing and the groups set so far are returned; a missing face_ddt, for
			// example, leaves attachments and links unset.
			JSONArray emoticon = jsonObject.getJSONArray(YCT_KEY);
			ArrayList<LinkItem> items = new ArrayList<LinkItem>();
			for (int i = 0; i < emoticon.length(); i++) {
				JSONObject object = emoticon.getJSONObject(i);
				LinkItem item = new LinkItem();
				item.setUrl(object.getString(CODE_KEY));
				item.setLabel(object.getString(NAME_KEY));
				items.add(item);
			}
			facePackages.setItems(items);

			JSONArray tupian = jsonObject.getJSONArray(GTTZ_KEY);
			items = new ArrayList<LinkItem>();
			for (int i = 0; i < tupian.length(); i++) {
				JSONObject object = tupian.getJSONObject(i);
				LinkItem item = new LinkItem();
				item.setUrl(object.getString(CODE_KEY));
				item.setLabel(object.getString(NAME_KEY));
				items.add(item);
			}
			facePackages.setImages(items);

			JSONArray attachment = jsonObject.getJSONArray(DDT_KEY);
			items = new ArrayList<LinkItem>();
			for (int i = 0; i < attachment.length(); i++) {
				JSONObject object = attachment.getJSONObject(i);
				LinkItem item = new LinkItem();
				item.setUrl(object.getString(CODE_KEY));
				item.setLabel(object.getString(NAME_KEY));
				items.add(item);
			}
			facePackages.setAttachments(items);

			JSONArray link = jsonObject.getJSONArray(YTM_KEY);
			items = new ArrayList<LinkItem>();
			for (int i = 0; i < link.length(); i++) {
				JSONObject object = link.getJSONObject(i);
				LinkItem item = new LinkItem();
				item.setUrl(object.getString(CODE_KEY));
				item.setLabel(object.getString(NAME_KEY));
				items.add(item);
			}
			facePackages.setLinks(items);

		} catch (Exception e) {
		}
		// Never null; an empty MessageGroups comes back when the asset can't be opened or parsed.
		return facePackages;
	}

	/**
	 * url is a code from loadFacePackages, resolved under face/, so "a.png" opens face/a.png.
	 * Returns null if the asset is missing or can't be decoded.
	 */
	public static Bitmap loadFaceImage(Context context, String url) {
		Bitmap bm = null;
		try {
			java.io.InputStream in = context.getAssets().open(FACE_DIR + url);
			bm = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}
}
