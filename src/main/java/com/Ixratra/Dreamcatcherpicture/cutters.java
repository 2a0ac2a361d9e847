package com.Ixratra.Dreamcatcherpicture;

/**
 * Parses eight comma-separated settings: three limits, the three values for shouldShow, then the
 * ad type and the unit id. Spaces are removed from every field.
 */
public class cutters {
	long showLimit;
	long startDelay;
	long clickLimit;
	long adFreeInstalls;
	long showAdFrequency;
	long maxDaily;
	String adType;
	String unitId;



	public boolean isNumeric(String str) {
		try {
			Long.parseLong(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}



	public cutters(String s) {
		String[] opt;
		String setting = s;
		opt = setting.split(",");
		// With fewer than eight fields, or a non-numeric first six, all numbers stay zero and
		// both targets empty. Example: "5, 0, 3, 1, 2, 0, A, b" gives showLimit 5,
		// clickLimit 3, showAdFrequency 2, adType "a".
		if(opt.length > 7) {
			if(((isNumeric(opt[0].replace(" ",""))) && (isNumeric(opt[1].replace(" ",""))) &&
					(isNumeric(opt[2].replace(" ",""))) && (isNumeric(opt[3].replace(" ","")))
					&& (isNumeric(opt[4].replace(" ",""))) && (isNumeric(opt[5].replace(" ",""))))) {
				showLimit = Long.parseLong(opt[0].replace(" ",""));
				startDelay = Long.parseLong(opt[1].replace(" ",""));
				clickLimit = Long.parseLong(opt[2].replace(" ",""));
				adFreeInstalls = Long.parseLong(opt[3].replace(" ",""));
				showAdFrequency = Long.parseLong(opt[4].replace(" ",""));
				// showAdFrequency is never below 1; 0 or a negative value becomes 1.
				if (showAdFrequency<1) { showAdFrequency = 1; }
				maxDaily = Long.parseLong(opt[5].replace(" ",""));
				// Only adType is lower-cased; unitId keeps its case.
				adType = opt[6].replace(" ","").toLowerCase();
				unitId = opt[7].replace(" ","");
			} else {
				showLimit = 0;
				startDelay = 0;
				clickLimit = 0;
				adFreeInstalls = 0;
				showAdFrequency = 0;
				maxDaily = 0;
				adType = "";
				unitId = "";
			}
		} else {
			showLimit = 0;
			startDelay = 0;
			clickLimit = 0;
			adFreeInstalls = 0;
			showAdFrequency = 0;
			maxDaily = 0;
			adType = "";
			unitId = "";

		}

	}
}
