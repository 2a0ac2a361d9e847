/*
 * Builds a screen of labels and tappable images whose texts, store keys and URL prefixes all come
 * from the "coalition" preferences, and may load and show an ad under limits parsed from the
 * hector41 setting. onCreate fills the prefix, store-package and share fields that openStorePage
 * and the share menu read later, so those handlers depend on onCreate having run first. Each image
 * click looks up its own preference key and passes it to openStorePage, which prefers the
 * configured store app and falls back to a web URL. Activity results are forwarded to antigen.
 */
package com.Ixratra.Dreamcatcherpicture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Screen listing entries whose labels, store keys and URL prefixes all come from the "coalition"
 * preferences. Each image opens a store page through openStorePage.
 */
public class decimal extends Activity
{
	/**
	 * Package name of the store app; openStorePage only targets a resolver from this package.
	 */
	String canterbury;
	String entitled;
	String suggested;
	/**
	 * Prefix that openStorePage joins to an app name to build the store URI.
	 */
	String deepesh;
	/**
	 * Prefix used twice: for the web fallback in openStorePage and at the start of the shared
	 * text.
	 */
	String species;
	String mysteries;
	/**
	 * MIME type for the share intent.
	 */
	String pepper;
	String payable;
	String extensions;
	/**
	 * Key under which antigen counts shows and clicks for this screen's ad.
	 */
	String studied;
	SharedPreferences tautik;
	/**
	 * Closes this activity.
	 * 
	 * @param view
	 *            The clicked view
	 */
	public void exits(View view)
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip);
		Button backButton = (Button) findViewById(R.id.bernie);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Every read below defaults to the string in mysteries, so a missing key yields that value
		// instead of null.
		tautik = getSharedPreferences("coalition", 0);
		mysteries = "";
		extensions = tautik.getString("satyanarayan", mysteries);
		studied = tautik.getString("credited", mysteries);
		deepesh = tautik.getString("thirds", mysteries);
		species = tautik.getString("bits", mysteries);
		entitled = tautik.getString("curricula", mysteries);
		payable = tautik.getString("carpenter", mysteries);
		canterbury = tautik.getString("gigabyte", mysteries);
		pepper = tautik.getString("publishes", mysteries);
		suggested = tautik.getString("colour", mysteries);
		tautik = getSharedPreferences("coalition", 0);
		// Records the "satyanarayan" value under "hides", the key that english.onResume checks
		// when it decides whether to keep its screen open.
		tautik.edit().putString("hides", extensions).apply();

		TextView firstText = (TextView) findViewById(R.id.galerie);
		// Each entry's label comes from its own key, while the smaller text under each image reads
		// the shared "sanity" key, so all those texts match.
		firstText.setText(tautik.getString("marsh", mysteries));
		TextView secondText = (TextView) findViewById(R.id.thanks);
		secondText.setText(tautik.getString("jessica", mysteries));
		final ImageView thirdView = (ImageView) findViewById(R.id.briefing);
		TextView thirdText = (TextView) findViewById(R.id.oni);
		thirdText.setText(tautik.getString("sanity", mysteries));
		thirdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is read when the image is clicked, not during onCreate, so a value
				// stored after the screen opened is still used.
				openStorePage(decimal.this,tautik.getString("closes", mysteries));

			}
		});
		TextView fourthText = (TextView) findViewById(R.id.belonged);
		fourthText.setText(tautik.getString("aspirin", mysteries));
		final ImageView fourthView = (ImageView) findViewById(R.id.suryakanta);
		TextView fifthText = (TextView) findViewById(R.id.capacities);
		fifthText.setText(tautik.getString("sanity", mysteries));
		fourthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage(decimal.this,tautik.getString("jawahar", mysteries));

			}
		});
		TextView sixthText = (TextView) findViewById(R.id.violin);
		sixthText.setText(tautik.getString("dozens", mysteries));
		final ImageView sixthView = (ImageView) findViewById(R.id.bubbles);
		TextView seventhText = (TextView) findViewById(R.id.iri);
		seventhText.setText(tautik.getString("sanity", mysteries));
		sixthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage(decimal.this,tautik.getString("aboard", mysteries));

			}
		});
		TextView eighthText = (TextView) findViewById(R.id.midtown);
		eighthText.setText(tautik.getString("courtroom", mysteries));
		final ImageView eighthView = (ImageView) findViewById(R.id.guild);
		TextView ninethText = (TextView) findViewById(R.id.affair);
		ninethText.setText(tautik.getString("sanity", mysteries));
		eighthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage(decimal.this,tautik.getString("merriam", mysteries));

			}
		});
		TextView thenthText = (TextView) findViewById(R.id.hyundai);
		thenthText.setText(tautik.getString("hotels", mysteries));
		final ImageView thenthView = (ImageView) findViewById(R.id.claire);
		TextView eleventhText = (TextView) findViewById(R.id.subsequent);
		eleventhText.setText(tautik.getString("sanity", mysteries));
		thenthView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage(decimal.this,tautik.getString("bias", mysteries));

			}
		});
		TextView twelveText = (TextView) findViewById(R.id.advice);
		twelveText.setText(tautik.getString("organized", mysteries));
		final ImageView twelveView = (ImageView) findViewById(R.id.impression);
		TextView thirteenText = (TextView) findViewById(R.id.indie);
		thirteenText.setText(tautik.getString("sanity", mysteries));
		twelveView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage(decimal.this,tautik.getString("growth", mysteries));

			}
		});
		TextView fourteenText = (TextView) findViewById(R.id.opposite);
		fourteenText.setText(tautik.getString("mindless", mysteries));
		final ImageView fourteenView = (ImageView) findViewById(R.id.principals);
		TextView fifteenText = (TextView) findViewById(R.id.abhinandana);
		fifteenText.setText(tautik.getString("sanity", mysteries));
		fourteenView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage(decimal.this,tautik.getString("tyre", mysteries));

			}
		});
		TextView sixteenText = (TextView) findViewById(R.id.kitten);
		sixteenText.setText(tautik.getString("lennon", mysteries));
		final ImageView sixteenView = (ImageView) findViewById(R.id.urls);
		TextView seventeenText = (TextView) findViewById(R.id.sclerosis);
		seventeenText.setText(tautik.getString("sanity", mysteries));
		sixteenView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openStorePage(decimal.this,tautik.getString("hottest", mysteries));

			}
		});

		RelativeLayout RL = (RelativeLayout) findViewById(R.id.mainLL);
		RL.setBackgroundColor(Color.BLACK);


		// Parses the JSON under "aliases" into continual; only hector41 is used on this screen.
		Gson ras = new Gson();
		String svalue = tautik.getString("aliases", "");
		continual jsettings = ras.fromJson(svalue, continual.class);
		// An absent hector41 becomes "" so cutters receives a string; cutters then leaves every
		// limit at zero, and no nonnegative count passes the "<" tests below.
		if (jsettings.hector41 == null) {
			jsettings.hector41 = "";
		}

		// init runs before any antigen count is queried in this method.
		antigen.init(this);

		cutters creditedLimits;
		// Example: hector41 "3,0,2,1,2,0,x,y" gives showLimit 3 and clickLimit 2, so with 2 shows
		// and 1 click today both count tests pass.
		creditedLimits = new cutters(jsettings.hector41);

		Boolean summonAd = false;
		// All must hold: shownToday and clickedToday for studied below their limits, "frog" still
		// below 1, and "vitality" true. Only then does shouldShow decide.
		if((antigen.shownToday(this, studied)<creditedLimits.showLimit)&&
				(antigen.clickedToday(this, studied)<creditedLimits.clickLimit)&&
				(tautik.getLong("frog", 0) < 1) && (tautik.getBoolean("vitality", false) == true)) {
			if(antigen.shouldShow(this, studied, creditedLimits.adFreeInstalls, creditedLimits.showAdFrequency, creditedLimits.maxDaily)) {
				summonAd = true;
			}
		}
		// setAdType runs before loadAndShow; both take values parsed from hector41.
		if(summonAd == true) {
			antigen.setAdType(creditedLimits.adType);
			// startDelay is the second parsed field, and studied keys the show that antigen
			// records.
			antigen.loadAndShow(creditedLimits.unitId, this, creditedLimits.startDelay, studied);
		}

	}

	/**
	 * Inflates the menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.pirates, menu);
		return (super.onCreateOptionsMenu(menu));
	}

	/**
	 * Handles selection events on the menu items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{

		case R.id.action_share:
		{
			Intent shareIntent;
			shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The shared text is the species prefix followed directly by this app's package name,
			// with no separator.
			shareIntent.putExtra(Intent.EXTRA_TEXT, species + this.getPackageName());
			// Uses the "publishes" preference as the MIME type.
			shareIntent.setType(pepper);
			startActivity(shareIntent);
			return (true);
		}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	public void openStorePage(Context context, String applicationName) {
		// Joins the deepesh prefix and the name by plain concatenation, so the prefix must carry
		// any separator it needs.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepesh + applicationName));
		boolean marketFound = false;

		// find all applications able to handle the intent
		final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
		// Takes the first resolver whose package equals canterbury; other handlers of the same URI
		// are ignored.
		for (ResolveInfo otherApp: otherApps) {
			// look for the configured store application
			if (otherApp.activityInfo.applicationInfo.packageName.equals(canterbury)) {

				ActivityInfo otherAppActivity = otherApp.activityInfo;
				ComponentName componentName = new ComponentName(
						otherAppActivity.applicationInfo.packageName,
						otherAppActivity.name
						);
				// make sure it does NOT open in the stack of your activity
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// task reparenting if needed
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// if the store was already open in a search result
				//  this make sure it still go to the app page you requested
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// this make sure only the store app is allowed to
				// intercept the intent
				intent.setComponent(componentName);
				// Launches the store activity, then sets marketFound so the web fallback below is
				// skipped.
				context.startActivity(intent);
				marketFound = true;
				break;

			}
		}

		// if the store app is not present on the device, open the web link
		if (!marketFound) {
			// Fallback when no resolver matched canterbury: the same name joined to the species
			// prefix.
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(species + applicationName));
			context.startActivity(webIntent);
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results are handed to antigen.onResult unchanged.
		antigen.onResult(requestCode, resultCode, data);
	}
}
