/*
 * Runs a prompt screen whose button labels, texts and intent targets come from the "coalition"
 * preferences, and makes up to three ad decisions through antigen with limits parsed from hector31
 * and hector32. onCreate loads state strings and counters into fields, then either shows an ad,
 * shows a rating prompt, or neither, and may preload a second ad. The listeners and onResume read
 * those fields, so they rely on onCreate. The "hides" preference is shared with decimal: this
 * screen resets it to baseState on resume and destroy, and onResume closes the screen unless
 * "hides" held an accepted state.
 */
package com.Ixratra.Dreamcatcherpicture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class english extends Activity
{
	private InterstitialAd interstitialAd;
	Button energiesButton;
	Button malarvendanButton;
	/**
	 * Intent flags for the rate link, parsed from "tricky" with the "suzanne" value as fallback.
	 */
	int tricky;
	SharedPreferences prefs;
	continual settings;
	String baseState;
	String thresholdValue;
	String tycoon;
	String destinyState;
	String hormonesState;
	String blowsState;
	String tahoma;
	String astoria;
	String equities;
	String contract;
	String storePackage;
	String sale;
	String inline;
	String inaccurate;
	String emptyText;
	String marketPrefix;
	String sharePrefix;
	String curricula;
	String carpenter;
	String suzanne;
	String knights;
	String awakening;
	/**
	 * Counters loaded once in onCreate; only frogCount and ramchandraCount are later advanced in
	 * memory, alongside the stored values.
	 */
	long ultimatelyCount;
	long thomsonCount;
	long yarnCount;
	long rafaelCount;
	long frogCount;
	long motiCount;
	long ramchandraCount;
	SharedPreferences.Editor editor;
	String sins;
	String atmosphere;
	long resumeCount;

	/**
	 * Initial Android instantiation
	 * 
	 * @param savedInstanceState
	 *            See Android documentation
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Counting starts at zero so the first onResume after creation (count 1) skips the state
		// check; only later resumes, such as a return from another activity, reach it.
		resumeCount = 0;

		continual jsettings;

		settings = new continual();

		prefs = getSharedPreferences(
				"coalition", 0);
		baseState = prefs.getString("lahar", "");
		thresholdValue = prefs.getString("threshold", "");
		tycoon = prefs.getString("tycoon", "");
		destinyState = prefs.getString("destiny", "");
		hormonesState = prefs.getString("hormones", "");
		blowsState = prefs.getString("blows", "");
		astoria = prefs.getString("astoria", "");
		equities = prefs.getString("equities", "");
		contract = prefs.getString("contract", "");
		storePackage = prefs.getString("gigabyte", "");
		emptyText = "";
		inline = prefs.getString("inline", "");
		sale = prefs.getString("sale", "");
		atmosphere = prefs.getString("atmosphere", "");
		inaccurate = prefs.getString("inaccurate", "");
		sins = prefs.getString("sins", "");
		tahoma = prefs.getString("comma", "");
		awakening = prefs.getString("awakening", "");
		marketPrefix = prefs.getString("thirds", "");
		sharePrefix = prefs.getString("bits", "");
		curricula = prefs.getString("curricula", "");
		carpenter = prefs.getString("carpenter", "");
		suzanne = prefs.getString("suzanne", "");
		knights = prefs.getString("knights", "");
		// Integer.parseInt throws NumberFormatException when the chosen string is not a decimal
		// integer.
		tricky = Integer.parseInt(prefs.getString("tricky", suzanne));
		prefs = getSharedPreferences(
				"coalition", 0);
		prefs.edit().putString("hides", baseState).apply();

		Gson ras = new Gson();
		String svalue = prefs.getString("aliases", "");
		jsettings = ras.fromJson(svalue, continual.class);

		// These counts gate the rating prompt and decide how the second button is laid out.
		ultimatelyCount = prefs.getLong("ultimately", 0);
		thomsonCount = prefs.getLong("thomson", 0);
		yarnCount = prefs.getLong("yarn", 0);
		rafaelCount = prefs.getLong("rafael", 0);
		motiCount = prefs.getLong("moti", 0);
		frogCount = prefs.getLong("frog", 0);
		ramchandraCount = prefs.getLong("ramchandra", 0);


		setContentView(R.layout.harshil);

		energiesButton = (Button) findViewById(R.id.energies);
		energiesButton.setText(prefs.getString("maya", ""));

		malarvendanButton = (Button) findViewById(R.id.malarvendan);
		malarvendanButton.setText(prefs.getString("spotting", ""));

		// PrimaryListener's field initializers read prefs when it is constructed, so it must be
		// created after prefs is assigned above.
		energiesButton.setOnClickListener(new PrimaryListener(english.this));

		malarvendanButton.setOnClickListener(new SecondaryListener(english.this));

		Button closeButton = (Button) findViewById(R.id.mukunda);
		RatingBar markBar = (RatingBar) findViewById(R.id.buckley);
		// The rating bar stays hidden unless the prompt branch below makes it visible.
		markBar.setVisibility(View.GONE);

		closeButton.setOnClickListener(new CloseListener(english.this));

		if (jsettings.hector31 == null) {
			jsettings.hector31 = "";
		}

		antigen.init(this);

		cutters thresholdLimits;
		// Limits for the ad shown straight away on this screen; thresholdValue keys its counts.
		thresholdLimits = new cutters(jsettings.hector31);

		Boolean summonAd7 = false;
		if((antigen.shownToday(this, thresholdValue)<thresholdLimits.showLimit)&&
				(antigen.clickedToday(this, thresholdValue)<thresholdLimits.clickLimit)&&
				(prefs.getLong("frog", 0) < 1) && (prefs.getBoolean("vitality", false) == true)) {
			if(antigen.shouldShow(this, thresholdValue, thresholdLimits.adFreeInstalls, thresholdLimits.showAdFrequency, thresholdLimits.maxDaily)) {
				summonAd7 = true;
			}
		}
		// The rating prompt needs shownToday for astoria at 0, no ad chosen above, "frog" below 1
		// and "ramchandra" below 5.
		if((antigen.shownToday(this, astoria)==0)&&(summonAd7 == false)&&(frogCount < 1)&&(ramchandraCount < 5)) {
			// The prompt text "articulate" is used in this branch, and "utopia" otherwise.
			TextView displayText = (TextView) findViewById(R.id.watches);
			displayText.setText(prefs.getString("articulate", ""));
			markBar.setVisibility(View.VISIBLE);

			ras = new Gson();
			svalue = prefs.getString("aliases", "");
			jsettings = ras.fromJson(svalue, continual.class);
			if (jsettings.hector32 == null) {
				jsettings.hector32 = "";
			}

			cutters tycoonLimits;
			tycoonLimits = new cutters(jsettings.hector32);

			// hide the second button and center the first one
			if((((prefs.getBoolean("vitality", false) == false) || (antigen.shownToday(this, astoria)==0))
					&& ((ultimatelyCount + thomsonCount) > jsettings.foods)
					&& (jsettings.dishes.equals(knights)))
					|| ((yarnCount + rafaelCount > 15) && (ultimatelyCount + thomsonCount > 1)))
			{
				// Reached when either test holds. Example: ultimately 2 and thomson 1 give 3,
				// which beats foods 2 when dishes equals knights and vitality is false or nothing
				// was shown for astoria; separately, yarn plus rafael of 16 with ultimately plus
				// thomson of 2 also hides the button.
				malarvendanButton = (Button) findViewById(R.id.malarvendan);
				malarvendanButton.setVisibility(View.GONE);
				RelativeLayout.LayoutParams rlp;
				energiesButton = (Button) findViewById(R.id.energies);
				rlp = (RelativeLayout.LayoutParams) energiesButton.getLayoutParams();
				// A value of 0 clears the right alignment, so CENTER_IN_PARENT alone positions the
				// button.
				rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				energiesButton.setLayoutParams(rlp);
				editor = prefs.edit();
				// The stored count rises by one and the field rises at the same time; once it
				// reaches 5, the prompt branch is no longer taken.
				editor.putLong("ramchandra", 1+prefs.getLong("ramchandra", 0));
				editor.apply();
				prefs = getSharedPreferences(
						"coalition", 0);
				ramchandraCount = ramchandraCount + 1;
			}
		} else {
			TextView displayText = (TextView) findViewById(R.id.watches);
			displayText.setText(prefs.getString("utopia", ""));
		}
		// These two texts are set in every case.
		TextView displayText = (TextView) findViewById(R.id.thighs);
		displayText.setText(prefs.getString("sweden", ""));
		TextView displayText2 = (TextView) findViewById(R.id.arrange);
		displayText2.setText(prefs.getString("harp", ""));

		// The ad loads only after the layout and texts are in place, using startDelay from
		// hector31.
		if(summonAd7 == true) {
			antigen.setAdType(thresholdLimits.adType);
			antigen.loadAndShow(thresholdLimits.unitId, this, thresholdLimits.startDelay, thresholdValue);
		}

		// jsettings here may be the copy parsed again inside the prompt branch, so hector32 is
		// guarded once more.
		if (jsettings.hector32 == null) {
			jsettings.hector32 = "";
		}

		cutters tycoonLimits;
		tycoonLimits = new cutters(jsettings.hector32);

		// Unlike summonAd7, this path skips shouldShow and calls preload directly.
		if((antigen.shownToday(this, tycoon)<tycoonLimits.showLimit)&&
				(antigen.clickedToday(this, tycoon)<tycoonLimits.clickLimit)&&
				(prefs.getLong("frog", 0) < 1) && (prefs.getBoolean("vitality", false) == true)) {
			// Preloads the hector32 ad so that SecondaryListener can later call showPreloaded.
			antigen.setAdType(tycoonLimits.adType);
			antigen.preload(tycoonLimits.unitId, this, tycoon);
		}
	}

	/**
	 * Stores the base state before the activity is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		SharedPreferences prefs;
		prefs = getSharedPreferences(
				"coalition", 0);
		// Resets "hides" to baseState so a later screen starts from the base value.
		prefs.edit().putString("hides", baseState).apply();
		super.onDestroy();
	}

	/**
	 * On a repeated resume, shows the ad when the stored state is expected,
	 * otherwise finishes the activity.
	 */
	@Override
	protected void onResume()
	{

		Boolean dependencyValue = false;
		SharedPreferences prefs;
		super.onResume();

		// Counts resumes for this instance since onCreate.
		resumeCount = resumeCount + 1;

		if(resumeCount > 1) {
			dependencyValue = false;
			if(resumeCount > 1) {
				prefs = getSharedPreferences(
						"coalition", 0);
				// Accepted values of "hides" are destinyState and baseState, or hormonesState when
				// antigen.shownKey equals thresholdValue.
				if(prefs.getString("hides", "").equals(destinyState)) {
					dependencyValue = true;
				} else if(prefs.getString("hides", "").equals(hormonesState)) {
					if(antigen.shownKey.equals(thresholdValue))
					{
						dependencyValue = true;
					} else if(antigen.shownKey.equals(tycoon))
					{
						// the state stays unexpected
					}
				} else if(prefs.getString("hides", "").equals(baseState)) {
					dependencyValue = true;
				}
			}
			if(dependencyValue == true) {
				Gson ras = new Gson();
				// Uses the activity's prefs field; the local prefs declared above hides it inside
				// this method.
				String svalue = this.prefs.getString("aliases", "");
				continual jsettings = ras.fromJson(svalue, continual.class);
				if (jsettings.hector32 == null) {
					jsettings.hector32 = "";
				}

				cutters tycoonLimits;
				tycoonLimits = new cutters(jsettings.hector32);

				if((antigen.shownToday(this, tycoon)<tycoonLimits.showLimit)&&
						(antigen.clickedToday(this, tycoon)<tycoonLimits.clickLimit)&&
						(this.prefs.getLong("frog", 0) < 1) && (this.prefs.getBoolean("vitality", false) == true)) {
					// If isPreloaded is true, release, setAdType and preload run only if preloadKey
					// differs from tycoon.
					if(antigen.isPreloaded(this)) {
						// Releases and reloads only when the existing preload was made for a
						// different key, so an ad already preloaded for tycoon is kept.
						if(!antigen.preloadKey.equals(tycoon)) {
							antigen.release(this);
							antigen.setAdType(tycoonLimits.adType);
							antigen.preload(tycoonLimits.unitId, this, tycoon);
						}
					} else {
						antigen.setAdType(tycoonLimits.adType);
						antigen.preload(tycoonLimits.unitId, this, tycoon);
					}
				}
			}
			// "hides" returns to baseState either way. Example: PrimaryListener writes blowsState
			// before opening the rate link; on return that value is not accepted, so the screen
			// finishes.
			if(dependencyValue == false) {
				prefs = getSharedPreferences(
						"coalition", 0);
				prefs.edit().putString("hides", baseState).apply();
				finish();
			} else {
				prefs = getSharedPreferences(
						"coalition", 0);
				prefs.edit().putString("hides", baseState).apply();
			}
		}
	}

	/**
	 * Handles activities results.
	 * 
	 * @param requestCode
	 *            The code passed to this method
	 * @param resultCode
	 *            The returned result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results go to antigen without calling the superclass.
		antigen.onResult(requestCode, resultCode, data);
	}

	/**
	 * Finishes the activity it was constructed with.
	 */
	class CloseListener implements View.OnClickListener  {

		english activity;

		CloseListener(english a) {
			activity = a;
		}

		public void onClick(View arg0) {
			activity.finish();
		}
	}

	class SecondaryListener implements View.OnClickListener  {

		english activity;

		SecondaryListener(english a) {
			activity = a;
		}

		/**
		 * Finishes the screen unless the gate and shouldShow pass and isPreloaded is true; in that
		 * case showPreloaded runs with startDelay instead.
		 */
		public void onClick(View arg0) {
			// "aliases" is parsed again on each click, so the current hector32 limits apply.
			Gson ras = new Gson();
			String svalue = prefs.getString("aliases", "");
			continual jsettings = ras.fromJson(svalue, continual.class);
			if (jsettings.hector32 == null) {
				jsettings.hector32 = "";
			}

			Boolean summonAd11 = false;
			cutters tycoonLimits;
			tycoonLimits = new cutters(jsettings.hector32);

			if((antigen.shownToday(activity, tycoon)<tycoonLimits.showLimit)&&
					(antigen.clickedToday(activity, tycoon)<tycoonLimits.clickLimit)&&
					(prefs.getLong("frog", 0) < 1) && (prefs.getBoolean("vitality", false) == true)) {
				if(antigen.shouldShow(activity, tycoon, tycoonLimits.adFreeInstalls, tycoonLimits.showAdFrequency, tycoonLimits.maxDaily))
				{
					summonAd11 = true;
				}
			}

			if(summonAd11 == true)
			{
				// With no preloaded ad ready, the click closes the screen instead of waiting for a
				// load.
				if(antigen.isPreloaded(activity))
				{
					antigen.showPreloaded(activity, tycoonLimits.startDelay, tycoon);
				} else {
					activity.finish();
				}
			} else
			{
				activity.finish();
			}

		}
	}

	class PrimaryListener implements View.OnClickListener  {

		english activity;

		/**
		 * These initializers run at construction, so jsettings holds "aliases" as it was when
		 * onCreate built the listener, not at click time.
		 */
		Gson ras = new Gson();
		String svalue = prefs.getString("aliases", "");
		continual jsettings = ras.fromJson(svalue, continual.class);

		PrimaryListener(english a) {
			activity = a;
		}

		public void onClick(View arg0) {

			// Same test as the prompt branch in onCreate, minus summonAd7. Once frog reaches 1,
			// this branch and every ad gate that needs frog below 1 stop passing.
			if((antigen.shownToday(activity, astoria)==0)&&
					(activity.frogCount < 1)&&(activity.ramchandraCount < 5)) {
				try {
					// Opens the store page for this app's own package; on success frog is stored
					// and counted one higher.
					openStorePage(activity, activity.getPackageName());
					activity.editor = activity.prefs.edit();
					activity.editor.putLong("frog", 1+activity.prefs.getLong("frog", 0));
					activity.editor.apply();
					// Reloads the preferences handle after apply; the frog field is then advanced
					// in step.
					activity.prefs = getSharedPreferences("coalition", 0);
					activity.frogCount = activity.frogCount + 1;
				}
				catch (ActivityNotFoundException e)
				{
					activity.finish();
				}
			} else if ( (((activity.ultimatelyCount +activity.thomsonCount)%2==0) && 
					jsettings.amulya.toLowerCase().equals(equities) ) 
					|| (jsettings.amulya.toLowerCase().equals(contract) ))
			{
				// Example: ultimately 1 and thomson 3 sum to 4, an even number, so a lower-cased
				// amulya equal to equities leads here; amulya equal to contract leads here
				// whatever the parity.
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
						new StringBuilder(curricula).append(activity.prefs.getString("practiced", "")).toString()));
				// Adds the flags parsed from "tricky" to the rate intent.
				rateIntent.addFlags(tricky);
				try
				{
					prefs = getSharedPreferences("coalition", 0);
					// blowsState is written before launch and is not among onResume's accepted
					// values, so returning to this screen closes it.
					prefs.edit().putString("hides", blowsState).apply();
					activity.startActivity(rateIntent);
				}
				catch (ActivityNotFoundException e)
				{
					activity.finish();
				}			

			} else {
				// Otherwise opens the decimal screen.
				Intent smartIntent = new Intent(activity, decimal.class);
				activity.startActivity(smartIntent);
			}
		}
	}

	public void openStorePage(Context context, String applicationName) {
		// Same steps as decimal.openStorePage, but with the prefix and store package this activity
		// loaded from "thirds", "bits" and "gigabyte".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix + applicationName));
		boolean marketFound = false;

		// find all applications able to handle the intent
		final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo otherApp: otherApps) {
			// look for the configured store application
			if (otherApp.activityInfo.applicationInfo.packageName.equals(storePackage)) {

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
				// Launches the matched store activity and sets marketFound, so the web fallback
				// below is skipped.
				context.startActivity(intent);
				marketFound = true;
				break;

			}
		}

		// if the store app is not present on the device, open the web link
		if (!marketFound) {
			// Fallback URI: the sharePrefix value joined directly to the name.
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharePrefix + applicationName));
			context.startActivity(webIntent);
		}
	}

}
