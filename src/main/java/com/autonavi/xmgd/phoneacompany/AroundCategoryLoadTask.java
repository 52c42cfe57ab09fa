/*
 * Loads aroundcategory.txt through the activity's readAssetFile off the UI thread, then on the UI
 * thread passes the text to the activity's parseCategories.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.AsyncTask;

class AroundCategoryLoadTask extends AsyncTask<String, Void, String> {
	
	final AroundSearchActivity activity;
	
	AroundCategoryLoadTask(AroundSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	protected String loadCategoryText(String... o) {
		return this.activity.readAssetFile("aroundcategory.txt");
	}

	protected void applyCategoryText(String categories) {
		this.activity.parseCategories(categories);
		// Message 0 is sent only after parsing, so the handler sees the finished categories.
		this.activity.handler.sendEmptyMessage(0);
	}

	@Override
	protected String doInBackground(String... o) {
		return this.loadCategoryText(o);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		this.applyCategoryText(result);
	}

}
