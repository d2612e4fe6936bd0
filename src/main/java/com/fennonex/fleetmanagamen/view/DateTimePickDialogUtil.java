/*
 * Shows an alert dialog with a date wheel and a 24-hour time wheel. The wheels start from
 * initDateTime, or from defaultDate when that text does not parse. Every wheel change rebuilds
 * dateTime from both wheels and shows it as the title, and OK copies the latest dateTime into the
 * text view. The listeners read the picker fields set by dateTimePickDialog, so it must run before
 * any change callback.
 */
package com.fennonex.fleetmanagamen.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.fennonex.fleetmanagamen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time picker dialog (layout layout_datetime). It opens on initDateTime, given as
 * "yyyy年MM月dd日 HH:mm"; the title follows the wheels, and OK writes the choice back into the text
 * view as "yyyy/MM/dd HH:mm". Cancel leaves the text view unchanged.
 */
public class DateTimePickDialogUtil implements OnDateChangedListener, OnTimeChangedListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	private String dateTime;
	private String initDateTime;
	private Activity activity;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * Shows the picker for inputDate. defaultDate is where the wheels start when initDateTime
	 * cannot be read.
	 */
	public void dateTimePickDialog(final TextView inputDate, Date defaultDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.layout_datetime, null);
		datePicker = dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = dateTimeLayout.findViewById(R.id.timepicker);
		Calendar calendar = Calendar.getInstance();
		try {
			// The start text must use the 年/月/日 pattern, so text written back in the slash format
			// by OK does not parse here and falls back to defaultDate.
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).parse(initDateTime));
		} catch (ParseException e) {
			calendar.setTime(defaultDate);
		}
		// Calendar months are zero-based, as DatePicker's are, so the month needs no adjustment.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		// Fills dateTime before the dialog is built so the initial title shows the starting value.
		onDateChanged(null, 0, 0, 0);

		ad = new AlertDialog.Builder(activity)
				.setTitle(dateTime)
				.setView(dateTimeLayout)
				.setPositiveButton(activity.getString(R.string.text_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton(activity.getString(R.string.text_cancel), null)
				.show();
	}

	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The arguments are ignored because onDateChanged reads both wheels, so time and date
		// changes share one path.
		onDateChanged(null, 0, 0, 0);
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Seconds are set to zero, and the minute-level format drops any milliseconds left from
		// getInstance.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getHour(), timePicker.getMinute(), 0);
		dateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(calendar.getTime());
		// ad is still null during the first call from dateTimePickDialog, before the dialog
		// exists.
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
