package com.fensabex.railways.pnr;

/**
 * Railway helpline numbers: MealCharge's list, each row of the railway_helplines array a service
 * and its number.
 */
public class RailwayHelpline extends MealCharge {
	{
		titleId = R.string.railway_helpline_title;
		rowsId = R.array.railway_helplines;
	}
}
