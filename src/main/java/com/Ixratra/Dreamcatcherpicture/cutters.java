package com.Ixratra.Dreamcatcherpicture;

/**
 * Parses eight comma-separated settings: three limits, three eliminate values, then the cycle and
 * self targets. Spaces are removed from every field.
 */
public class cutters {
	long hearsLimit;
	long startDelay;
	long complementLimit;
	long eliminateFirst;
	long eliminateSecond;
	long eliminateThird;
	String cycleTarget;
	String selfTarget;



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
		// both targets empty. Example: "5, 0, 3, 1, 2, 0, A, b" gives hearsLimit 5,
		// complementLimit 3, eliminateSecond 2, cycleTarget "a".
		if(opt.length > 7) {
			if(((isNumeric(opt[0].replace(" ",""))) && (isNumeric(opt[1].replace(" ",""))) &&
					(isNumeric(opt[2].replace(" ",""))) && (isNumeric(opt[3].replace(" ","")))
					&& (isNumeric(opt[4].replace(" ",""))) && (isNumeric(opt[5].replace(" ",""))))) {
				hearsLimit = Long.parseLong(opt[0].replace(" ",""));
				startDelay = Long.parseLong(opt[1].replace(" ",""));
				complementLimit = Long.parseLong(opt[2].replace(" ",""));
				eliminateFirst = Long.parseLong(opt[3].replace(" ",""));
				eliminateSecond = Long.parseLong(opt[4].replace(" ",""));
				// eliminateSecond is never below 1; 0 or a negative value becomes 1.
				if (eliminateSecond<1) { eliminateSecond = 1; }
				eliminateThird = Long.parseLong(opt[5].replace(" ",""));
				// Only cycleTarget is lower-cased; selfTarget keeps its case.
				cycleTarget = opt[6].replace(" ","").toLowerCase();
				selfTarget = opt[7].replace(" ","");
			} else {
				hearsLimit = 0;
				startDelay = 0;
				complementLimit = 0;
				eliminateFirst = 0;
				eliminateSecond = 0;
				eliminateThird = 0;
				cycleTarget = "";
				selfTarget = "";
			}
		} else {
			hearsLimit = 0;
			startDelay = 0;
			complementLimit = 0;
			eliminateFirst = 0;
			eliminateSecond = 0;
			eliminateThird = 0;
			cycleTarget = "";
			selfTarget = "";

		}

	}
}
