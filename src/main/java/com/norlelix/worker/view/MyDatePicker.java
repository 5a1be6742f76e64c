/*
 * Year, month, day and morning/afternoon picker built from four wheels around one Calendar. The
 * three date wheel listeners move the Calendar, report the new date through OnChangeListener and
 * rebuild the day wheel for the month's length. The year and month listeners also re-sync the
 * month and day wheels. The getters read the Calendar, not the wheels, and onMeasure pushes the
 * Calendar back onto the wheels. It starts at the current date, and setOnChangeListener must be
 * called before any wheel moves.
 */
package com.norlelix.worker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class MyDatePicker extends LinearLayout {

	private WheelView years;
	private WheelView months;
	private WheelView days;
	private WheelView times;

	/**
	 * Index on the half-day wheel: 0 for 上午, 1 for 下午. Only that wheel's listener assigns it.
	 */
	private int time;

	/**
	 * Holds the selected date for every getter; starts as the current date and time.
	 */
	private Calendar calendar = Calendar.getInstance();
	private String[] times_date = {"上午", "下午"};

	public MyDatePicker(Context context) {
		super(context);
		init(context);
	}

	public MyDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		years = new WheelView(context);
		LinearLayout.LayoutParams p_years = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p_years.weight = 1;
		years.setLayoutParams(p_years);

		months = new WheelView(context);
		LinearLayout.LayoutParams p_months = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p_months.weight = 1;
		months.setLayoutParams(p_months);

		days = new WheelView(context);
		LinearLayout.LayoutParams p_days = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p_days.weight = 1;
		days.setLayoutParams(p_days);

		times = new WheelView(context);
		LinearLayout.LayoutParams p_times = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		p_times.weight = 1;
		times.setLayoutParams(p_times);

		// Wheel index is year - 1900, so 2024 sits at item 124; setYear and the year listener both
		// rely on this offset.
		NumericWheelAdapter years_adapter = new NumericWheelAdapter(getContext(), 1900, 9999);

		years.setViewAdapter(years_adapter);
		months.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 12, "%02d"));
		months.setCyclic(true);
		// Sized for the current month at start; the listeners rebuild it whenever the month can
		// have changed.
		int maxday_of_month = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		days.setViewAdapter(new NumericWheelAdapter(getContext(), 1, maxday_of_month, "%02d"));
		days.setCyclic(true);
		times.setViewAdapter(new ArrayWheelAdapter<String>(context, times_date));
		times.setCyclic(true);
		years.addChangingListener(onYearsChangedListener);
		months.addChangingListener(onMonthsChangedListener);
		days.addChangingListener(onDaysChangedListener);
		times.addChangingListener(onTimesChangedListener);
		this.addView(years);
		this.addView(months);
		this.addView(days);
		this.addView(times);
	}

	/*
	 * SetOnChangeListener
	 */
	private OnChangeListener onChangeListener;
	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/**
	 * 
	 * OnChangeListener.
	 *
	 */
	public interface OnChangeListener {
		void onChange(int year,int month,int day,int day_of_week,int time);
	}

	public void setYear(int year) {
		// Moves only the wheel; getYear keeps reading the Calendar.
		years.setCurrentItem(year - 1900);
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public void setMonth(int month) {
		months.setCurrentItem(month - 1);
	}

	public int getMonth() {
		// Calendar months are 0-based, so January is returned as 1 to match the 1-based month
		// wheel.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public void setDay(int day) {
		days.setCurrentItem(day - 1);
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public void setTime(int time) {
		// The index is used as-is: 0 selects 上午 and 1 selects 下午.
		times.setCurrentItem(time);
	}

	public int getTime() {
		return time;
	}

	public int getDayOfWeek() {
		// Returns a Calendar constant, 1 for Sunday through 7 for Saturday, as getDayOfWeekCN
		// expects.
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Returns the Chinese weekday character for a Calendar DAY_OF_WEEK value, or null for anything
	 * outside 1 to 7.
	 */
	public static String getDayOfWeekCN(int day_of_week) {
		String result = null;
		switch (day_of_week) {
			case Calendar.SUNDAY:
				result = "日";
				break;
			case Calendar.MONDAY:
				result = "一";
				break;
			case Calendar.TUESDAY:
				result = "二";
				break;
			case Calendar.WEDNESDAY:
				result = "三";
				break;
			case Calendar.THURSDAY:
				result = "四";
				break;
			case Calendar.FRIDAY:
				result = "五";
				break;
			case Calendar.SATURDAY:
				result = "六";
				break;
			default:
				break;
		}
		return result;
	}

	private OnWheelChangedListener onYearsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// add keeps the day within the month, so 2023 chosen while on Feb 29 gives Feb 28 where
			// a lenient set would roll on to Mar 1.
			calendar.add(Calendar.YEAR, newValue + 1900 - getYear());
			onChangeListener.onChange(getYear(),getMonth(),getDay(),getDayOfWeek(),time);
			// The wheels are re-synced to that date.
			MyDatePicker.this.setMonth(getMonth());
			MyDatePicker.this.setDay(getDay());
			// Rebuilt after the change so the day count matches the new month, for example 28 for Feb
			// 2023.
			days.setViewAdapter(new NumericWheelAdapter(getContext(), 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		}
	};

	private OnWheelChangedListener onMonthsChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The wheel index equals the 0-based Calendar month. add keeps the year and the day
			// within the month, so February chosen while on the 31st gives Feb 28 or 29.
			calendar.add(Calendar.MONTH, newValue - calendar.get(Calendar.MONTH));
			onChangeListener.onChange(getYear(),getMonth(),getDay(),getDayOfWeek(),time);
			MyDatePicker.this.setMonth(getMonth());
			MyDatePicker.this.setDay(getDay());
			days.setViewAdapter(new NumericWheelAdapter(getContext(), 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		}
	};

	private OnWheelChangedListener onDaysChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Wheel item 0 is day 1. Unlike add in the other listeners, set changes only the day,
			// so the month and year stay put.
			calendar.set(Calendar.DATE, newValue + 1);
			onChangeListener.onChange(getYear(),getMonth(),getDay(),getDayOfWeek(),time);
			// The month is unchanged here, so the rebuilt adapter keeps the same day count.
			days.setViewAdapter(new NumericWheelAdapter(getContext(), 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
		}
	};

	private OnWheelChangedListener onTimesChangedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The date part of the Calendar is left as it is; only the half-day index changes.
			time = newValue;
			onChangeListener.onChange(getYear(),getMonth(),getDay(),getDayOfWeek(),time);
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Runs on every measure, so any wheel moved without updating the Calendar returns to the
		// Calendar's date at the next layout.
		setYear(getYear());
		setMonth(getMonth());
		setDay(getDay());
	}

}
